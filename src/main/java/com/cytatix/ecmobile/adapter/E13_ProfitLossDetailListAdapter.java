/*
 * Shows balance detail records as rows of list_item_profit_loss with type, time, pay method,
 * signed amount and status. One click listener, set through setOnClickListener, is shared by the
 * row root, the delete view and the type label of deposit rows. Each of these views carries the
 * bound record as its tag, so the listener can tell which record was clicked. putData replaces the
 * whole list and refreshes.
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
import com.cytatix.ecmobile.entity.BalanceDetailEntity;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E13_ProfitLossDetailListAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;
	public List<BalanceDetailEntity.Data> list;
	private LayoutInflater inflater;
	private View.OnClickListener mClickListener;
	private final int mOrangeColor;
	private final int mGrayColor;

	public E13_ProfitLossDetailListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<BalanceDetailEntity.Data>();
		inflater = LayoutInflater.from(context);
		mOrangeColor = context.getResources().getColor(R.color.orangecolor);
		mGrayColor = context.getResources().getColor(R.color.font_color_normal);
	}

	public int getCount() {
		return list.size();
	}

	public BalanceDetailEntity.Data getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Rows are inflated once and their views cached in a ViewHolder tag. Every text, color,
	 * listener and tag below is set again on each bind, so a recycled row holds nothing from its
	 * earlier position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		final BalanceDetailEntity.Data item = getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_profit_loss,null);
			holder = new ViewHolder();
			holder.type = (TextView) convertView.findViewById(R.id.list_item_profit_loss_type);
			holder.time = (TextView) convertView
					.findViewById(R.id.list_item_profit_loss_time);
			holder.payMethod = (TextView) convertView
					.findViewById(R.id.list_item_profit_loss_pay_way);
			holder.payAmount = (TextView) convertView
					.findViewById(R.id.list_item_profit_loss_amount);
			holder.payStatus = (TextView) convertView
					.findViewById(R.id.list_item_profit_loss_pay_status);
			holder.delView = (TextView) convertView
					.findViewById(R.id.list_item_profit_loss_del);
			holder.payView = (TextView) convertView
					.findViewById(R.id.list_item_profit_loss_pay);
			holder.root = (LinearLayout)convertView.findViewById(R.id.list_item_profit_loss_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.type.setText(item.getType_name());
		// addtime is in seconds, is scaled to milliseconds and is shown to the minute.
		holder.time.setText(TimeUtil.formatTime(item.getAddtime() * 1000L, "yyyy-MM-dd HH:mm"));
		holder.payMethod.setText(item.getPaytype());

		// The comparison matches only the exact text "0.00". A ramount of "0.00" with an amount of
		// "50.00" shows "+50.00", while a ramount of "20.00" shows "-20.00".
		if ("0.00".equals(item.getRamount()))
			holder.payAmount.setText("+" + item.getAmount());
		else
			holder.payAmount.setText("-" + item.getRamount());
		holder.payStatus.setText(item.getStatus());

		// Only a type name equal to the localized deposit string is colored orange and made
		// clickable. Other rows get gray text and a null listener, so a recycled deposit row does
		// not stay clickable.
		if (context.getString(R.string.deposit).equals(item.getType_name())) {
			holder.type.setTextColor(mOrangeColor);
			holder.type.setOnClickListener(mClickListener);
		} else {
			holder.type.setTextColor(mGrayColor);
			holder.type.setOnClickListener(null);
		}
		// Tags are refreshed on each bind, so a recycled row hands the listener its current record
		// and not the one it showed before.
		holder.delView.setOnClickListener(mClickListener);
		holder.root.setTag(item);
		holder.delView.setTag(item);
		holder.type.setTag(item);
		holder.root.setOnClickListener(mClickListener);

		return convertView;
	}

	/**
	 * The listener is read when rows are bound, so rows bound before this call keep the old
	 * listener until they are bound again.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * entities must not be null, since addAll with a null argument throws NullPointerException.
	 */
	public void putData(List<BalanceDetailEntity.Data> entities) {
		if(this.list.size() != 0){
			this.list.clear();
		}
		this.list.addAll(entities);
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		public TextView type;
		public TextView time;
		public TextView payMethod;
		public TextView payAmount;
		public TextView payStatus;
		public TextView payView;
		public TextView delView;
		LinearLayout root;
	}
}
