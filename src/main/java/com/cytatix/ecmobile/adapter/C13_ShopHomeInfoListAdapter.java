/*
 * Adapts a list of StoreInfo lines for a list widget, inflating one c13_shop_home_info_item row
 * per line and filling its two TextViews with the line's title and content. setList refills the
 * adapter's own list and calls notifyDataSetChanged, after which the widget asks getCount and
 * getView again. getView reuses recycled rows through a ViewHolder kept as the row's tag.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.C13_ShopHomeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop introduction lines, each a title above its content.
 */
public class C13_ShopHomeInfoListAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Created empty in the constructor and never replaced, so callers holding this reference see
     * every later setList.
     */
    public List<C13_ShopHomeEntity.StoreInfo> lists;

    private static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
    }

    public C13_ShopHomeInfoListAdapter(Context context) {
        this.mContext = context;
        this.lists = new ArrayList<C13_ShopHomeEntity.StoreInfo>();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public C13_ShopHomeEntity.StoreInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c13_shop_home_info_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.shop_home_info_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.shop_home_info_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        C13_ShopHomeEntity.StoreInfo item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.contentView.setText(item.getContent());

        return convertView;
    }

    /**
     * Replaces the lines. A null list (no "data" argument) empties the list.
     */
    public void setList(List<C13_ShopHomeEntity.StoreInfo> list) {
        // Clearing before adding means the old lines never mix with the new ones, and a caller's
        // list is copied, not kept.
        lists.clear();
        if (list != null) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }
}
