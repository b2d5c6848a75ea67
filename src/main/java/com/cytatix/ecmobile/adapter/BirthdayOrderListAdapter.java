/*
 * Shows birthday orders; each row has its date, card content, status and a nested list of the
 * order's goods. For each bound row, getView gets a BirthdayOrderGoodsListAdapter from
 * getGoodsAdapter, hands it the shared click listener, attaches it to the row's ScrollListView and
 * fills it with that order's goods. A click on the top area carries the I2_BirthdayOrderEntity as
 * the view's plain tag. A click on a goods row carries the goods object under R.id.tag_model, so
 * one listener can tell the two kinds of click apart.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.I2_BirthdayOrderEntity;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BirthdayOrderListAdapter extends BaseAdapter {
	private static class ViewHolder {
		public ScrollListView goodsList;
		private ImageView imageView;
		public TextView goodsTitle;
		TextView priceView;
		TextView dateView;
		TextView sendView;
		TextView contentView;
		public View toOrderTop;
	}
	
	public Context mContext;
	public List<I2_BirthdayOrderEntity> lists;
	private View.OnClickListener mClickListener;
	/**
	 * A raw map from an Integer row position to a goods adapter; getGoodsAdapter reads it using
	 * the boxed position.
	 */
	private HashMap mAdapterMap;

	public BirthdayOrderListAdapter(Context context) {
		this.mContext = context;
		this.lists = new ArrayList<I2_BirthdayOrderEntity>();
		this.mAdapterMap = new HashMap();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public I2_BirthdayOrderEntity getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.i2_birthday_detail_order_item, null);
			holder = new ViewHolder();
			holder.goodsList = (ScrollListView) convertView.findViewById(R.id.birthday_order_item_goods_list);
			holder.toOrderTop = convertView.findViewById(R.id.birthday_detail_order_item_top);
			holder.imageView = (ImageView) convertView.findViewById(R.id.birthday_detail_order_item_goods_image);
			holder.goodsTitle = (TextView)convertView.findViewById(R.id.birthday_detail_order_item_goods_title);
			holder.priceView = (TextView)convertView.findViewById(R.id.birthday_detail_order_item_goods_price);
			
			holder.dateView = (TextView)convertView.findViewById(R.id.birthday_order_item_date);
			holder.sendView = (TextView)convertView.findViewById(R.id.birthday_order_item_send_status);
			holder.contentView = (TextView)convertView.findViewById(R.id.birthday_order_item_content);
				
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		I2_BirthdayOrderEntity item = getItem(position);
		holder.dateView.setText(item.getDate());
		holder.contentView.setText(item.getOrderCardContent());
		holder.sendView.setText(item.getOrderStatus());
		
		// The goods adapter gets the listener before putData, so the goods rows it binds
		// afterwards pick it up.
		BirthdayOrderGoodsListAdapter adapter = getGoodsAdapter(position);
		adapter.setOnClickListener(mClickListener);
		
		holder.toOrderTop.setOnClickListener(mClickListener);
		holder.toOrderTop.setTag(item);
		holder.goodsList.setAdapter(adapter);
		
		// A refreshType of 1 replaces the goods, so a reused adapter shows only this order's
		// goods. The call comes after setAdapter, so the notifyDataSetChanged inside putData
		// redraws the list that is already attached.
		adapter.putData(item.getGoods(),1);
		return convertView;
	}

	private BirthdayOrderGoodsListAdapter getGoodsAdapter(int position) {
		
		// Looks the position up in mAdapterMap and falls back to a new, empty adapter when the map
		// has no entry for it.
		BirthdayOrderGoodsListAdapter adapter = (BirthdayOrderGoodsListAdapter) mAdapterMap.get(position);
		if (adapter == null) {
			adapter = new BirthdayOrderGoodsListAdapter(mContext);
		}
		return adapter;
	}

	public void setOnClickListener(View.OnClickListener l) {
		mClickListener = l;
	}
	/**
	 * @param lists 要添加的数据
	 * @param refreshType 列表刷新类型，1：下拉刷新，2上啦加载；
	 */
	public void putData(List<I2_BirthdayOrderEntity> lists, int refreshType) {
		// A refreshType of 1 clears the orders first for pull-to-refresh; any other value appends
		// them for load-more. A null list makes addAll throw.
		if (refreshType == 1) {
			this.lists.clear();
		}
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

}
