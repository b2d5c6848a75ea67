package com.cytatix.ecmobile.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cytatix.com.ecombile.interfaces.DeliveryModeListener;
import com.cytatix.ecmobile.R;

/**
 * Drop-down popup offering the delivery modes: "0" the shop the system recommends, "1" a shop
 * the buyer picks. Tapping a row passes its mode to the listener and closes the popup.
 */
public class DeliveryModeTypePopuoWindow extends PopupWindow implements View.OnClickListener {

    private static final String MODE_DEFAULT = "0";
    private static final String MODE_SHOP = "1";

    private View mConentView;
    private DeliveryModeListener mListener;

    public DeliveryModeTypePopuoWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.deliverymode_popup, null);
        mConentView.findViewById(R.id.deliverymode_default).setOnClickListener(this);
        mConentView.findViewById(R.id.deliverymode_shop).setOnClickListener(this);
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(mConentView);
        this.setWidth(w / 2);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * Must be set before a row is tapped.
     */
    public void setDeliveryModeListener(DeliveryModeListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        String mode = v.getId() == R.id.deliverymode_shop ? MODE_SHOP : MODE_DEFAULT;
        dismiss();
        if (mListener != null) {
            mListener.onModel(mode);
        }
    }

    /**
     * 显示popupWindow; a second call while showing dismisses it.
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing())
            this.showAsDropDown(parent, 0, 0);
        else this.dismiss();
    }
}
