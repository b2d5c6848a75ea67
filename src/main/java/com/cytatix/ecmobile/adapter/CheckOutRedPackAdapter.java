/*
 * Lists the red packets usable at checkout, one description per row from checkout_redpack_item.
 * Callers fill the public lists field themselves, and the adapter only reads it in getCount and
 * getView.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CheckOutRedEnvelopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Red packets usable at checkout, one description per row.
 */
public class CheckOutRedPackAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Public and with no setter: callers add to it directly and must call notifyDataSetChanged
     * afterwards.
     */
    public List<CheckOutRedEnvelopItem> lists;

    public CheckOutRedPackAdapter(Context context) {
        this.mContext = context;
        this.lists = new ArrayList<CheckOutRedEnvelopItem>();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public CheckOutRedEnvelopItem getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated; a recycled row is reused as is.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_redpack_item, null);
        }
        // With no ViewHolder, the description view is looked up again on every bind.
        TextView descView = (TextView) convertView.findViewById(R.id.checkout_redpack_item_desc);
        descView.setText(getItem(position).getRpacket_desc());
        return convertView;
    }
}
