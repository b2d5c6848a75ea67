/*
 * Shows a list of red packet items in a drop-down popup and reports the one the user taps. The
 * constructor inflates the popup layout and attaches a RedPacketAdapter to its ListView. putData
 * hands a new list to that adapter, and showPopupWindow opens the popup under an anchor view or
 * closes it. Tapping a row passes its item to the listener set through setDeliveryModeListener and
 * then dismisses the popup, so that listener needs to be set before the popup is shown.
 */
package com.cytatix.ecmobile.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.RedPacketPopupListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CheckOutRedEnvelopItem;

import java.util.ArrayList;
import java.util.List;

public class RedPacketPopuoWindow extends PopupWindow {

    private View mConentView;
    private ListView mListView;
    private RedPacketPopupListener mListener;
    private RedPacketAdapter mAdapter;


    public RedPacketPopuoWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.redpacket_popup, null);
        mListView = (ListView) mConentView.findViewById(R.id.redpacket_lists);
        mAdapter = new RedPacketAdapter(context);
        mListView.setAdapter(mAdapter);
        // Width is half the screen width plus 50 pixels; for example, a 1080-pixel-wide display
        // gives 590. Height follows the list content.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(mConentView);
        this.setWidth(w / 2 + 50);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);
    }

    public void setDeliveryModeListener(RedPacketPopupListener l) {
        mListener = l;
    }

    /**
     * Keeps its own list, which only putData fills, by adding the given items to it. Every row id
     * is 0, so nothing should rely on getItemId.
     */
    public class RedPacketAdapter extends BaseAdapter {
        List<CheckOutRedEnvelopItem> mLists;
        private Context mContext;

        public RedPacketAdapter(Context context) {
            mContext = context;
            mLists = new ArrayList<CheckOutRedEnvelopItem>();
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        /**
         * Replaces the previous contents rather than appending to them, then tells the ListView to
         * redraw.
         */
        public void putData(List<CheckOutRedEnvelopItem> items) {
            if (mLists.size() != 0) {
                mLists.clear();
            }
            mLists.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public CheckOutRedEnvelopItem getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.redpacket_popup_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.popup_item);
            final CheckOutRedEnvelopItem item = getItem(position);
            tv.setText(item.getRpacket_desc());
            // The click listener is set on every bind, not only when a row is inflated, so a
            // recycled row reports the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onModel(item);
                    dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle, so a call while the popup is showing closes it. The x offset is half
        // the anchor's layout width, which moves the popup's left edge to the anchor's midpoint
        // only for a fixed width; with match_parent (-1), integer division gives an offset of 0.
        if (!this.isShowing())
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2,
                    18);
        else this.dismiss();
    }

    public void putData(List<CheckOutRedEnvelopItem> rpacketData) {
        mAdapter.putData(rpacketData);
    }

}
