/*
 * Binds a list of filter categories to rows, each showing the category name above a nested grid of
 * that category's subcategories. putData replaces the whole list and refreshes the view. getView
 * reuses row views through a ViewHolder kept as the view's tag. It builds a new
 * B8_FiltrateGridBaseAdapter on every bind and hands it the same Handler the outer adapter
 * received.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateInfo;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class B8_ProductFiltrateBaseAdpater extends BaseAdapter {
	private Context context;
	private List<B8_ProductFiltrateInfo> lists;
	private Handler handler;

	public B8_ProductFiltrateBaseAdpater(Context context, Handler handler) {
		this.context = context;
		lists = new ArrayList<B8_ProductFiltrateInfo>();
		this.handler = handler;

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	/**
	 * Replaces rather than appends: the old entries are cleared, then every element of llist is
	 * copied in. A null llist makes addAll throw a NullPointerException after the clear has
	 * already happened.
	 */
	public void putData(List<B8_ProductFiltrateInfo> llist) {
		if (lists.size() != 0) {
			lists.clear();
		}
		lists.addAll(llist);
		notifyDataSetChanged();
	}

	@Override
	public B8_ProductFiltrateInfo getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.b8_productfiltrate_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.productfiltrate_name);
			viewHolder.gridView = (ScrollGridView) convertView.findViewById(R.id.productfiltrate_grid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		B8_ProductFiltrateInfo info = getItem(position);
		viewHolder.name.setText(info.getCategoryname());
		// A fresh grid adapter on every bind keeps a recycled row from showing the previous
		// category's subcategories. It is attached to the grid before putData fills it, so its
		// change notification reaches a grid that is already using it.
		B8_FiltrateGridBaseAdapter adapter  = new B8_FiltrateGridBaseAdapter(context, handler);
		viewHolder.gridView.setAdapter(adapter);
		adapter.putData(info.getSubcategory());
		return convertView;
	}

	public static class ViewHolder {
		public TextView name;
		public ScrollGridView gridView;
	}
	
	/**
	 * Returns the live backing list, not a copy; edits made through it appear only after the
	 * adapter is notified.
	 */
	public List<B8_ProductFiltrateInfo> getList(){
		return lists;
	}

}
