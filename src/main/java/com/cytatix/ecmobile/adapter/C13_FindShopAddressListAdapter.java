/*
 * Shows the user's saved addresses, one row per address with name, phone and full address, and
 * builds the list up page by page. putData treats page 1 as a fresh start. Any other page number
 * is appended only if it differs from the last page received, so delivering the same page twice
 * does not duplicate rows. The adapter has no click handling of its own.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecombile.request.AddressInfoRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note: 收货地址
 */
public class C13_FindShopAddressListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AddressInfoRequest> mList;
    private final String DEFAULT = "1";
    private int mPage = 0;

    public C13_FindShopAddressListAdapter(Context context) {
        this.context = context;
        this.mList = new ArrayList<AddressInfoRequest>();
        inflater = LayoutInflater.from(context);
    }

    public void putData(List<AddressInfoRequest> list, int page) {
        // Resetting mPage to 0 is what lets the page-1 rows be added below. Example: putData(a,1)
        // clears the list, sets mPage to 0, and since 0 != 1 it adds a. Then putData(b,2) adds b,
        // and repeating putData(b,2) adds nothing.
        if (page == 1) {
            mList.clear();
            mPage = 0;
        }
        // Only an exact repeat of the last page is skipped. An older page number arriving after a
        // newer one is still appended.
        if (mPage != page) {
            mList.addAll(list);
        }
        this.mPage = page;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.c13_list_item_address, null);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_address_name);
            holder.tel = (TextView) convertView.findViewById(R.id.list_item_address_phone);
            holder.area = (TextView) convertView.findViewById(R.id.list_item_address_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressInfoRequest item = mList.get(position);
        holder.tel.setText(item.getShow_tel());
        holder.name.setText(item.getShou_name());
        // Area and street are joined with no separator, and a null part becomes the text "null".
        holder.area.setText(item.getArea_info() + item.getAddress());
        return convertView;
    }


    private class ViewHolder {
        private TextView name, tel, area;
    }

}
