/*
 * Shows attribute options whose look follows each GoodsAttrItem's selected flag: a pink background
 * with red text when selected, and a gray background with gray text otherwise. Each row carries
 * its item under the tag_model key, so one shared click listener can tell which option was tapped.
 * setList replaces the contents and notifies observers, which redraws the highlight after a
 * selection changes.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.model.GoodsAttrItem;

import java.util.ArrayList;
import java.util.List;

public class B2_GoodsAttrAdapter extends BaseAdapter {

    /**
     * Public; code that changes it directly must call notifyDataSetChanged itself, as setList
     * does.
     */
    public List<GoodsAttrItem> lists = new ArrayList<GoodsAttrItem>();
    public Context mContext;
    private View.OnClickListener mClickListener;
    /**
     * Colors are resolved once in the constructor, not on every bind.
     */
    private final int mRedColor;
    private final int mGrayColor;

    public B2_GoodsAttrAdapter(Context context) {
        mContext = context;
        mRedColor = mContext.getResources().getColor(R.color.red);
        mGrayColor = mContext.getResources().getColor(R.color.font_color_gray_0);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public GoodsAttrItem getItem(int position) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_goods_attr, null);
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.attr_name);
            holder.attrRoot = (LinearLayout)convertView.findViewById(R.id.attr_root);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        GoodsAttrItem item = getItem(position);

        // Both branches set the background, so a recycled row never keeps a highlight from an item
        // it showed before.
        if (item.isSelected()) {
            holder.attrRoot.setBackgroundResource(R.drawable.rectangle_pink_shape);
        } else {
            holder.attrRoot.setBackgroundResource(R.drawable.rectangle_gray_shape);
        }
        holder.name.setTextColor(item.isSelected() ? mRedColor : mGrayColor);
        holder.name.setText(item.getName());

        convertView.setOnClickListener(mClickListener);
        // The item object itself, not its position, is attached, so the listener gets the model
        // straight from the tapped view.
        convertView.setTag(R.id.tag_model, item);

        return convertView;
    }

    private static class ViewHolder {
        public TextView name;
        public LinearLayout attrRoot;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }


    /**
     * Replaces the whole list; an empty input leaves no rows.
     */
    public void setList(List<GoodsAttrItem> list) {
        if (lists.size() != 0)
            lists.clear();
        lists.addAll(list);
        notifyDataSetChanged();
    }
}
