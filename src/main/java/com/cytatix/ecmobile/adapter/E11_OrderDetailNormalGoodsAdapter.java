/*
 * Binds order goods to recycled rows. Each row shows the name, the low and high prices, the
 * quantity after "x", the reminder, the image and a nested attribute list. The static
 * handleAttrList fills that nested list, and the group adapter also calls it, so both show
 * attributes the same way. It passes the goods' attributes to a C0_ShopCartGoodsAttrListAdapter.
 * If the goods has add-on matches not yet handled, it also adds one entry that summarises them.
 * Taps on the row or inside the attribute list go through toGoodsActivity, which needs the context
 * to be a BaseActivity.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.entity.B2_ProductDetailPropertiesEntity;
import com.cytatix.ecmobile.entity.E8_OrderListGoodsEntity;
import com.cytatix.ecmobile.entity.ShopCarEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E11_OrderDetailNormalGoodsAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Public, so callers can read it; direct edits skip the refresh done by putData.
	 */
	public List<E8_OrderListGoodsEntity> list;

	public Handler parentHandler;

	private int i;
	private MyDialog mDialog;

	String imageType;
	private SharedPreferences shared;

	public E11_OrderDetailNormalGoodsAdapter(Context context) {
		this.context = context;
		list = new ArrayList<E8_OrderListGoodsEntity>();
		inflater = LayoutInflater.from(context);

		// imageType comes from the private "userInfo" preferences once, with "mind" as the default
		// when the key is missing.
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		imageType = shared.getString("imageType", "mind");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public E8_OrderListGoodsEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The item is fetched before the holder work so that the click listener below can capture
		// it as final.
		final E8_OrderListGoodsEntity item = list.get(position);
		if (convertView == null) {
			// Child views are looked up only on a fresh inflation; recycled rows take the holder
			// stored in the tag.
			convertView = inflater.inflate(R.layout.list_item_order_goods_detail, null);
			holder = new ViewHolder();
			holder.goodsName = (TextView) convertView.findViewById(R.id.order_detail_normal_goods_name);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.order_detail_normal_goods_price);
			holder.goodsMarketPrice = (TextView) convertView.findViewById(R.id.order_detail_normal_goods_mark_price);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.order_detail_normal_goods_num);
			holder.tips = (TextView) convertView.findViewById(R.id.list_item_goods_detail_tips);
			holder.imageView = (ImageView) convertView.findViewById(R.id.list_item_goods_detail_img);
			holder.attrListView = (ScrollListView) convertView.findViewById(R.id.order_detail_normal_goods_attr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.goodsName.setText(item.getGoods_name());
		holder.goodsPrice.setText(context.getString(R.string.chinese_money_label) + item.getGoods_low_price());
		holder.goodsMarketPrice.setText(context.getString(R.string.chinese_money_label) + item.getGoods_high_price());
		holder.goodsNum.setText("x" + item.getGoods_num());
		holder.tips.setText(item.getRemind());
		Tools.strikeThruFlag(holder.goodsMarketPrice);
		// A new nested attribute adapter is built on every bind, recycled rows included.
		handleAttrList(context, holder.attrListView, item);
		// The listener is replaced on each bind so that a recycled row opens the goods it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toGoodsActivity(context, item.getGoods_id());
			}
		});

		imageLoader.displayImage(item.getGoods_image(), holder.imageView, EcmobileApp.options);

		return convertView;
	}

	/**
	 * Static so that the group adapter renders a single goods' attributes through the same code;
	 * it creates a fresh C0_ShopCartGoodsAttrListAdapter for each call.
	 */
	public static void handleAttrList(final Context context, ScrollListView attrListView, final E8_OrderListGoodsEntity goods) {
		C0_ShopCartGoodsAttrListAdapter adapter = new C0_ShopCartGoodsAttrListAdapter(context);
		attrListView.setAdapter(adapter);

		List<B2_ProductDetailPropertiesEntity> propertiesEntityList = goods.getGoods_attr();
		List<ShopCarEntity.ShopCartMatchEntity> matchEntityList = goods.getGoods_extra();
		// Records whether the goods supplied its own attribute list before an empty substitute
		// takes the place of null.
		boolean ownList = propertiesEntityList != null;
		if (propertiesEntityList == null) {
			propertiesEntityList = new ArrayList<>();
		}
		// isHandleMatch is set after the entry is appended to the goods' own list, so later binds of
		// the same goods skip this block instead of adding a second entry.
		if (matchEntityList != null && matchEntityList.size() > 0 && !goods.isHandleMatch()) {
			// The value starts with a single space, and each match appends name, space, num and
			// unit, "¥", price and "\n\r". For example, one match named Sauce with num 2, unit bag
			// and price 3 gives " Sauce 2bag¥3\n\r".
			String value = " ";
			for (ShopCarEntity.ShopCartMatchEntity match : matchEntityList) {
				value += (match.getName() + " " + match.getNum() + match.getUnit()
						+ "¥" + match.getPrice() + "\n\r");
			}
			B2_ProductDetailPropertiesEntity newProperties = new B2_ProductDetailPropertiesEntity();
			// The entry's label comes from the add_match string resource.
			newProperties.setName(context.getString(R.string.add_match));
			newProperties.setValue(value);
			propertiesEntityList.add(newProperties);
			// Without an own list, the entry went into a throwaway list, so the flag stays false
			// and the entry is rebuilt on every bind.
			if (ownList) {
				goods.setHandleMatch(true);
			}
		}
		// When the goods has its own list, the adapter receives that same list object, so the
		// appended entry remains part of the goods.
		adapter.setList(propertiesEntityList);

		// Taps inside the attribute list open the same product detail as a tap on the row.
		adapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toGoodsActivity(context, goods.getGoods_id());
			}
		});
	}

	/**
	 * Public and static so that both adapters share it; context must be a BaseActivity, or the
	 * cast throws ClassCastException.
	 */
	public static void toGoodsActivity(Context context, String goods_id) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("good_ids", goods_id);
		((BaseActivity) context).toActivity(B2_ProductDetailActivity.class, bundle);
	}

	/**
	 * Clears the list, copies in the given goods and refreshes; a null argument makes addAll
	 * throw.
	 */
	public void putData(List<E8_OrderListGoodsEntity> list) {
		if (this.list.size() != 0) {
			this.list.clear();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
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
