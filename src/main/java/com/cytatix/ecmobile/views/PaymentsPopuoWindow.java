package com.cytatix.ecmobile.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.PaymentsPopupListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.PayMentsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down popup listing the payments offered at checkout, the current one marked. Tapping a row
 * passes its item to the listener, which decides whether to take it and closes the popup.
 */
public class PaymentsPopuoWindow extends PopupWindow {

    private View mConentView;
    private ListView mListView;
    private PaymentsPopupListener mListener;
    private PaymentsAdapter mAdapter;

    public PaymentsPopuoWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.payments_popup, null);
        mListView = (ListView) mConentView.findViewById(R.id.payments_lists);
        mAdapter = new PaymentsAdapter(context);
        mListView.setAdapter(mAdapter);
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(mConentView);
        this.setWidth(w / 2 + 50);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);
    }

    public void setPaymentsListener(PaymentsPopupListener l) {
        mListener = l;
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void putData(List<PayMentsInfo> payments) {
        mAdapter.putData(payments);
    }

    /**
     * The rows as last put; the list itself, so changes to it show after the next putData.
     */
    public List<PayMentsInfo> getData() {
        return mAdapter.mLists;
    }

    /**
     * Marks the row with the same payment code as the current one.
     */
    public void putPayMentsInfo(PayMentsInfo info) {
        mAdapter.mCurrentCode = info == null ? null : info.getPayment_code();
        mAdapter.notifyDataSetChanged();
    }

    class PaymentsAdapter extends BaseAdapter {
        ArrayList<PayMentsInfo> mLists = new ArrayList<PayMentsInfo>();
        String mCurrentCode;
        private Context mContext;

        PaymentsAdapter(Context context) {
            mContext = context;
        }

        void putData(List<PayMentsInfo> items) {
            List<PayMentsInfo> copy = items == null ? null : new ArrayList<PayMentsInfo>(items);
            mLists.clear();
            if (copy != null) {
                mLists.addAll(copy);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public PayMentsInfo getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.payments_popup_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.payments_popup_item);
            final PayMentsInfo item = getItem(position);
            tv.setText(item.getPayment_name());
            tv.setSelected(TextUtils.equals(item.getPayment_code(), mCurrentCode));
            // Set again on every call so a recycled row reports the item it shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onModel(item);
                    }
                }
            });
            return convertView;
        }
    }
}
