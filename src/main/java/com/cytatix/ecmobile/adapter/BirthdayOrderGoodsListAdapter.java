/*
 * Lists the goods of one birthday order; each row shows an image, a title and a price with ¥ in
 * front. One click listener from setOnClickListener is set on every row's root view. That root
 * view also holds the row's goods object under R.id.tag_model, so the listener can tell which item
 * was tapped. BirthdayOrderListAdapter gets one of these through getGoodsAdapter for each order
 * row it binds and fills it with putData using refreshType 1.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.I2_BirthdayOrderEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BirthdayOrderGoodsListAdapter extends BaseAdapter {

	/**
	 * Holds a row's child views so that a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		private ImageView imageView;
		public TextView goodsTitle;
		TextView priceView;
		public View rootView;
	}
	
	public Context mContext;
	public List<I2_BirthdayOrderEntity.BirthdayOrderGoods> lists;
	private View.OnClickListener mClickListener;

	public BirthdayOrderGoodsListAdapter(Context context) {
		this.mContext = context;
		this.lists = new ArrayList<I2_BirthdayOrderEntity.BirthdayOrderGoods>();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public I2_BirthdayOrderEntity.BirthdayOrderGoods getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.i2_birthday_order_goods_item, null);
			holder = new ViewHolder();
			holder.rootView = convertView.findViewById(R.id.order_goods_root);
			holder.imageView = (ImageView) convertView.findViewById(R.id.birthday_detail_order_item_goods_image);
			holder.goodsTitle = (TextView)convertView.findViewById(R.id.birthday_detail_order_item_goods_title);
			holder.priceView = (TextView)convertView.findViewById(R.id.birthday_detail_order_item_goods_price);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		I2_BirthdayOrderEntity.BirthdayOrderGoods goods = getItem(position);
		// The price is shown as getPrice returns it with ¥ in front; for example, 99 is shown as
		// "¥99".
		holder.priceView.setText("¥" + goods.getPrice());
		holder.goodsTitle.setText(goods.getName());
		ImageLoader.getInstance().displayImage(goods.getImage(), holder.imageView, EcmobileApp.optionsRectangle);
		// The listener is read at bind time, so it must be set before rows are bound. The tag is
		// rewritten on every bind so a recycled row reports its current goods.
		holder.rootView.setOnClickListener(mClickListener);
		holder.rootView.setTag(R.id.tag_model, goods);
		return convertView;
	}

	public void setOnClickListener(View.OnClickListener l) {
		mClickListener = l;
	}
	/**
	 * @param lists 要添加的数据
	 * @param refreshType 列表刷新类型，1：下拉刷新，2上啦加载；
	 */
	public void putData(List<I2_BirthdayOrderEntity.BirthdayOrderGoods> lists, int refreshType) {
		// A refreshType of 1 replaces the goods; any other value appends them. A null list makes
		// addAll throw.
		if (refreshType == 1) {
			this.lists.clear();
		}
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

}
