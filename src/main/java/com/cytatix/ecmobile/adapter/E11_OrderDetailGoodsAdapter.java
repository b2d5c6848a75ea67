/*
 * Renders the goods groups of an order detail. Each E8_OrderListGroupGoodsEntity becomes either a
 * package view or a single goods row. A package view has the group name and a nested list bound
 * through E11_OrderDetailNormalGoodsAdapter. A single row is built from the first element of the
 * group's goods. Every getView call inflates a new view. Tapping a single row opens product detail
 * through BaseActivity.toActivity, with the goods id under "good_ids".
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.entity.E8_OrderListGoodsEntity;
import com.cytatix.ecmobile.entity.E8_OrderListGroupGoodsEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E11_OrderDetailGoodsAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Public, so callers can read it; direct edits bypass the notifyDataSetChanged in putData.
	 */
	public List<E8_OrderListGroupGoodsEntity> list;

	public Handler parentHandler;

	private int i;
	private MyDialog mDialog;

	String imageType;
	private SharedPreferences shared;

	/**
	 * imageType is read once from the private "userInfo" preferences and falls back to "mind" when
	 * the key is absent.
	 */
	public E11_OrderDetailGoodsAdapter(Context context) {
		this.context = context;
		list = new ArrayList<E8_OrderListGroupGoodsEntity>();
		inflater = LayoutInflater.from(context);

		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		imageType = shared.getString("imageType", "mind");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public E8_OrderListGroupGoodsEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is never reused; a row may be a package or a single goods with different
		// layouts, so each call inflates a fresh view.
		E8_OrderListGroupGoodsEntity item = list.get(position);
		if(item.isGroup()) {
			return getPackageCartView(item);
		}else {
			return getNormalCartView(item);
		}
	}

	/**
	 * A new nested adapter is created on each call and filled with all of the group's goods.
	 */
	private View getPackageCartView(E8_OrderListGroupGoodsEntity item) {
		View packageView = inflater.inflate(R.layout.e11_order_detail_goods_for_package, null);
		((TextView)packageView.findViewById(R.id.package_name)).setText(item.getGroup_name());
		ScrollListView packageGoodsList = (ScrollListView) packageView.findViewById(R.id.package_goods_list);
		E11_OrderDetailNormalGoodsAdapter packageGoodsAdapter = new E11_OrderDetailNormalGoodsAdapter(context);
		packageGoodsList.setAdapter(packageGoodsAdapter);
		packageGoodsAdapter.putData(item.getGroup_goods());

		return packageView;
	}

	private View getNormalCartView(E8_OrderListGroupGoodsEntity item) {
		View normalView = inflater.inflate(R.layout.list_item_order_goods_detail, null);
		// Non-group entries are read from the first element of group_goods; an empty list throws
		// IndexOutOfBoundsException.
		final E8_OrderListGoodsEntity goods = item.getGroup_goods().get(0);
		TextView goodsName = (TextView) normalView.findViewById(R.id.order_detail_normal_goods_name);
		TextView goodsPrice = (TextView) normalView.findViewById(R.id.order_detail_normal_goods_price);
		TextView goodsMarketPrice = (TextView) normalView.findViewById(R.id.order_detail_normal_goods_mark_price);
		TextView goodsNum = (TextView) normalView.findViewById(R.id.order_detail_normal_goods_num);
		TextView tips = (TextView) normalView.findViewById(R.id.list_item_goods_detail_tips);
		ImageView imageView = (ImageView) normalView.findViewById(R.id.list_item_goods_detail_img);
		ScrollListView attrListView = (ScrollListView) normalView.findViewById(R.id.order_detail_normal_goods_attr);

		goodsName.setText(goods.getGoods_name());
		// The low price is shown as the selling price and the high price as the market price, both
		// after the chinese_money_label string.
		goodsPrice.setText(context.getString(R.string.chinese_money_label) + goods.getGoods_low_price());
		goodsMarketPrice.setText(context.getString(R.string.chinese_money_label) + goods.getGoods_high_price());
		goodsNum.setText("x" + goods.getGoods_num());
		Tools.strikeThruFlag(goodsMarketPrice);

		// The tip is hidden when the remind text is null or empty; its text is set either way.
		if(TextUtils.isEmpty(goods.getRemind())) {
			tips.setVisibility(View.GONE);
		}else {
			tips.setVisibility(View.VISIBLE);
		}
		tips.setText(goods.getRemind());
		// This static helper is shared with the single-goods adapter, and it may append an add-on
		// entry to this goods' own attribute list.
		E11_OrderDetailNormalGoodsAdapter.handleAttrList(context, attrListView, goods);
		// Captures the final goods so that the tap opens the goods shown when the view was built.
		normalView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toGoodsActivity(goods.getGoods_id());
			}
		});

		imageLoader.displayImage(goods.getGoods_image(), imageView, EcmobileApp.options);

		return normalView;
	}

	/**
	 * context must be a BaseActivity; any other Context throws ClassCastException at the cast.
	 */
	private void toGoodsActivity(String goods_id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("good_ids", goods_id);
		((BaseActivity) context).toActivity(B2_ProductDetailActivity.class, bundle);
	}

	/**
	 * Clears, copies the given groups in and refreshes; a null argument makes addAll throw.
	 */
	public void putData(List<E8_OrderListGroupGoodsEntity> list) {
		if (this.list.size() != 0) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public static class ViewHolder {

		public TextView tips;
		public ImageView imageView;
		public TextView goodsName;
		public TextView goodsPrice;
		public TextView goodsMarketPrice;
		public TextView goodsNum;
		public ScrollListView attrListView;
	}



}
