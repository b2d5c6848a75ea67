/*
 * Shows a menu of plain string labels, one list_item_profit_loss_menu row each. putData refills
 * the adapter's own list and redraws. getView reuses recycled rows through a ViewHolder tag. The
 * item id equals the position.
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

/**
 * Menu of balance record types, one label per row. Taps are taken by the list's item click listener.
 */
public class E13_ProfitLossDetailMenuListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Public, so callers can also change it directly, but they must then call notifyDataSetChanged
	 * themselves.
	 */
	public List<String> list;

	public E13_ProfitLossDetailMenuListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<String>();
	}

	public int getCount() {
		return list.size();
	}

	public String getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		// The id equals the position, so an item click listener can use either one.
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_profit_loss_menu, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.list_item_profit_loss_menu_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position));
		return convertView;
	}

	/**
	 * Replaces all labels.
	 */
	public void putData(List<String> entities) {
		// A null entities list is not allowed: addAll on it throws after the old labels are
		// already cleared.
		if (this.list.size() != 0) {
			this.list.clear();
		}
		this.list.addAll(entities);
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView name;
	}
}
