/*
 * Shows category sections, each a heading plus a nested ScrollGridView of its subcategories. On
 * each bind, getView builds a new B14_productClassifyTagCellAdapter with the same handler and
 * gives it the item's subcategory list. Subcategory taps therefore reach the owner's handler as
 * MSG_NAME 3 messages without passing through this adapter. putData replaces all sections at once.
 */
package com.cytatix.ecmobile.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B14_ProductClassifyContentTagItem;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class B14_ProductClassifyTagAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<B14_ProductClassifyContentTagItem> lists;
    private Handler mHandler;

    public B14_ProductClassifyTagAdapter(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
        lists = new ArrayList<B14_ProductClassifyContentTagItem>();
    }

    /**
     * Clears and refills the same list object, so the adapter never switches to the caller's list.
     */
    public void putData(List<B14_ProductClassifyContentTagItem> list) {
        if (lists != null) {
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public B14_ProductClassifyContentTagItem getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The ViewHolder is kept in the row's tag, so the heading and grid lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.classifytag_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.classify_content_tag_name);
            holder.mScrollView = (ScrollGridView) convertView.findViewById(R.id.classify_content_tag_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        B14_ProductClassifyContentTagItem item = getItem(position);
        holder.nameText.setText(item.getCategoryname());
        // A fresh cell adapter on every bind means a recycled row keeps nothing from the section
        // it showed before.
        B14_productClassifyTagCellAdapter adapter = new B14_productClassifyTagCellAdapter(mActivity, mHandler);
        holder.mScrollView.setAdapter(adapter);
        // The cell adapter holds this item's subcategory list itself, not a copy.
        adapter.putData(item.getSubcategory());
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameText;
        public ScrollGridView mScrollView;
    }

}
