/*
 * Shows hot search keywords as text rows and colours each row by its hot flag. The owner passes a
 * Handler to the constructor and fills the rows with putData, which replaces the whole list and
 * redraws. Tapping a row sends a Message with what set to 1 and obj set to the tapped
 * SearchProductHotInfo.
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

public class B9_SearchProductHotBaseAdapter extends BaseAdapter {
	/**
	 * This is the getIshot() value that marks an entry as hot; any other value gets normal_color.
	 */
	private final int ISHOT = 1;
	private Context context;
	private List<SearchProductHotInfo> lists;
	private Handler handler;

	private int hot_color; // 热门商品的颜色
	private int normal_color; // 普通商品的颜色

	public B9_SearchProductHotBaseAdapter(Context context, Handler handler) {
		this.context = context;
		this.lists = new ArrayList<SearchProductHotInfo>();
		// Both colours are resolved once here, so getView only has to set an int on each row.
		this.hot_color = context.getResources().getColor(R.color.b9_search_hot);
		this.normal_color = context.getResources().getColor(
				R.color.b9_search_normal);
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
		// Every position reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	public void putData(List<SearchProductHotInfo> lists) {
		// The old entries are dropped before the new ones are copied in, so each call replaces the
		// list rather than adding to it. A null argument makes addAll throw.
		if (this.lists.size() != 0) {
			this.lists.clear();
		}
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.b9_searchproduct_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById(R.id.search_grid_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchProductHotInfo item = getItem(position);
		if (item.getIshot() == ISHOT) {
			holder.text.setTextColor(hot_color);
		} else {
			holder.text.setTextColor(normal_color);
		}
		holder.text.setText(item.getName());
		// A new listener is set on every bind, so a recycled row reports the item it shows now,
		// not the item it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 1;
				message.obj = item;
				handler.sendMessage(message);
			}
		});
		return convertView;
	}

}
