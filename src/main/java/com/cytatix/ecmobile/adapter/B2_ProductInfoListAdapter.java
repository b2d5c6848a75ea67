/*
 * Lists name and value pairs of product properties. When collapsed, it shows at most DEFAULT_COUNT
 * rows. getCount applies that cap from the expand flag, and setExpanded flips the flag and
 * redraws. setList replaces the data without touching the flag. All rows share one caller-supplied
 * click listener.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B2_ProductDetailPropertiesEntity;

import java.util.ArrayList;
import java.util.List;

public class B2_ProductInfoListAdapter extends BaseAdapter {

	/**
	 * Row cap while collapsed.
	 */
	public static final int DEFAULT_COUNT = 6;
	/**
	 * Starts false, so the list starts collapsed.
	 */
	private boolean expand;

	public List<B2_ProductDetailPropertiesEntity> lists = new ArrayList<B2_ProductDetailPropertiesEntity>();
	public Context mContext;
	private View.OnClickListener mClickListener;

	public B2_ProductInfoListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// With 10 properties, collapsed shows 6 and expanded shows 10; with 4, both show 4, so
		// nothing beyond lists.size() is ever requested.
		return expand || lists.size() < DEFAULT_COUNT ? lists.size() : DEFAULT_COUNT;
	}

	/**
	 * Notifies so the visible row count changes at once.
	 */
	public void setExpanded(boolean expand) {
		this.expand = expand;
		notifyDataSetChanged();
	}

	@Override
	public B2_ProductDetailPropertiesEntity getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_product_info, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.list_item_product_info_name);
			holder.value = (TextView)convertView.findViewById(R.id.list_item_product_info_value);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		B2_ProductDetailPropertiesEntity item = getItem(position);
		holder.name.setText(item.getName());
		holder.value.setText(item.getValue());

		// No position or model tag is attached, so the listener receives only the tapped view.
		convertView.setOnClickListener(mClickListener);

		return convertView;
	}

	private static class ViewHolder {
		public TextView name;
		public TextView value;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}

	public boolean isExpanded() {
		return expand;
	}

	/**
	 * Replaces the data but keeps the current expand state, so an expanded list stays expanded
	 * after new data arrives.
	 */
	public void setList(List<B2_ProductDetailPropertiesEntity> list) {
		if (lists.size() != 0)
			lists.clear();
		lists.addAll(list);
		notifyDataSetChanged();
	}
}
