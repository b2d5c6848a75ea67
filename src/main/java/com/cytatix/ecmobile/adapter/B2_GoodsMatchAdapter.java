/*
 * Shows plain strings, one TextView per row, and attaches the same caller-supplied click listener
 * to every row. setList replaces the contents and notifies observers. update notifies without
 * changing anything, for callers that edit the public list directly.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

import java.util.ArrayList;
import java.util.List;

public class B2_GoodsMatchAdapter extends BaseAdapter {

    /**
     * Public, so it can be edited in place; call update afterwards so the view redraws.
     */
    public List<String> lists = new ArrayList<String>();
    public Context mContext;
    private View.OnClickListener mClickListener;

    public B2_GoodsMatchAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public String getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates and caches the TextView only when no recycled row is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_goods_match, null);
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.grid_item_goods_match);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        String item = getItem(position);
        holder.name.setText(item);

        // No position or model tag is set here, so the listener gets only the tapped view.
        convertView.setOnClickListener(mClickListener);

        return convertView;
    }

    private static class ViewHolder {
        public TextView name;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Needed after outside code changes lists, since those changes do not notify on their own.
     */
    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Clears, then copies every entry from list, so the adapter keeps its own list.
     */
    public void setList(List<String> list) {
        if (lists.size() != 0)
            lists.clear();
        lists.addAll(list);
        notifyDataSetChanged();
    }
}
