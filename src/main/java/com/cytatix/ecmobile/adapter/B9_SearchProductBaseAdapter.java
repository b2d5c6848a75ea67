/*
 * Shows hot search keywords as text items, coloured by whether each one is flagged hot. A tap
 * posts the keyword's SearchProductHotInfo to the Handler passed to the constructor, as a message
 * with what set to 1. putData replaces the whole list, and both colours are read from resources
 * once, in the constructor.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.SearchProductHotInfo;

import java.util.ArrayList;
import java.util.List;

public class B9_SearchProductBaseAdapter extends BaseAdapter {
	private Context context;
	private List<SearchProductHotInfo> lists;
	/**
	 * An item whose getIshot() equals this value is drawn in the hot colour; any other value gets
	 * the normal colour.
	 */
	private final int ISHOT = 1;
	private Handler handler;
	private int hot_color, normal_color;

	public B9_SearchProductBaseAdapter(Context context, Handler handler) {
		this.context = context;
		lists = new ArrayList<SearchProductHotInfo>();
		hot_color = context.getResources().getColor(R.color.b9_search_hot);
		normal_color = context.getResources().getColor(R.color.b9_search_normal);
		this.handler = handler;

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public SearchProductHotInfo getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Clears the old entries before copying lllist in; a null lllist throws a NullPointerException
	 * after the clear.
	 */
	public void putData(List<SearchProductHotInfo> lllist) {
		if (lists.size() != 0) {
			lists.clear();
		}
		lists.addAll(lllist);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.b9_searchproduct_item, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.search_grid_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SearchProductHotInfo item = getItem(position);
		// Both branches set a colour, so a recycled view never keeps the previous keyword's
		// colour.
		if (item.getIshot() == ISHOT) {
			viewHolder.text.setTextColor(hot_color);
		}else{
			viewHolder.text.setTextColor(normal_color);
		}
		viewHolder.text.setText(item.getName());
		// A new listener on every bind captures this row's item, so a recycled view posts the
		// keyword it currently shows. The receiving Handler gets what 1 and the
		// SearchProductHotInfo as obj.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = item;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		public TextView text;
	}

}
