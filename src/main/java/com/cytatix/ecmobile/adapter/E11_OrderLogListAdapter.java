/*
 * Binds order log entries to rows of list_item_order_log, each showing a formatted time and a
 * message. Callers fill the adapter through putData, which replaces the whole list and refreshes
 * the view. getView reuses rows through a ViewHolder kept in the view tag, and it sets the top and
 * bottom dividers from the row's place in the list.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.E11_OrderDetailEntity.OrderLog;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.view.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E11_OrderLogListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;
	private int i;

	public List<OrderLog> list;
	private LayoutInflater inflater;
	public Handler parentHandler;
	private MyDialog mDialog;

	private SharedPreferences shared;
	String imageType;

	/**
	 * The imageType preference is read once here, with a default of "mind", so an existing adapter
	 * does not see a later change to the stored value.
	 */
	public E11_OrderLogListAdapter(Context context) {
		this.context = context;
		list = new ArrayList();
		inflater = LayoutInflater.from(context);
		shared = context.getSharedPreferences("userInfo",0);
		imageType = shared.getString("imageType","mind");
	}

	public int getCount() {
		return list.size();
	}

	public OrderLog getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * A new row is inflated and its four views are cached in a ViewHolder stored as the tag. A
	 * recycled row reuses that holder, and every field is set again from the item at this
	 * position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderLog item = getItem(position);

		final E11_OrderLogListAdapter.ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.list_item_order_log,null);
			holder.dividerTop = (ImageView)convertView.findViewById(R.id.divider_top);
			holder.dividerBottom = (ImageView)convertView.findViewById(R.id.divider_bottom);
			holder.timeView = (TextView) convertView.findViewById(R.id.list_item_order_log_time);
			holder.msgView = (TextView) convertView.findViewById(R.id.list_item_order_log_msg);
			convertView.setTag(holder);
		} else {
			holder = (E11_OrderLogListAdapter.ViewHolder) convertView.getTag();
		}

		// Both dividers are set on every call because a recycled row keeps the visibility from its
		// earlier position. With three entries, row 0 hides the top divider, row 2 hides the
		// bottom one and row 1 shows both. A single entry hides both.
		if(position == 0){
			holder.dividerTop.setVisibility(View.INVISIBLE);
		}else{
			holder.dividerTop.setVisibility(View.VISIBLE);
		}
		
		if(position == (getCount()-1)){
			holder.dividerBottom.setVisibility(View.INVISIBLE);
		}else{
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}
		
		// log_time is taken as seconds and scaled to milliseconds before formatting, so 1500000000
		// becomes 1500000000000L.
		holder.timeView.setText(TimeUtil.formatTime(Tools.parseLong(item.getLog_time()) * 1000L,"yyyy-MM-dd HH:mm:ss"));
		holder.msgView.setText(item.getLog_msg());

		return convertView;
	}

	/**
	 * A null argument leaves the current rows and skips the refresh. An empty list clears all
	 * rows.
	 */
	public void putData(List<OrderLog> entities) {
		if(entities != null){
			if(this.list.size() != 0){
				this.list.clear();
			}
			this.list.addAll(entities);
			notifyDataSetChanged();
		}
	}

	public static class ViewHolder {
		public ImageView dividerTop;
		public ImageView dividerBottom;
		public TextView timeView;
		public TextView msgView;
	}
}
