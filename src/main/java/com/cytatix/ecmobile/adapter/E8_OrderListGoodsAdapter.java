/*
 * Binds the goods of one order into list rows: putData copies the given items into the adapter's
 * own list and refreshes, and getView fills a reused row with name, count, prices, reminder text
 * and image. handleAttrList gives each row's nested ScrollListView a new
 * C0_ShopCartGoodsAttrListAdapter holding the item's attributes, plus one summary row for extra
 * matched items. The listener from setOnClickListener is attached both to every row and to each
 * nested attribute adapter, so it must be set before rows are bound to reach them.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B2_ProductDetailPropertiesEntity;
import com.cytatix.ecmobile.entity.E8_OrderListGoodsEntity;
import com.cytatix.ecmobile.entity.ShopCarEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表中商品子项
 */
public class E8_OrderListGoodsAdapter extends BaseAdapter {

	private List<E8_OrderListGoodsEntity> lists;
	private Context context;
	private View.OnClickListener onClickListener;

	public E8_OrderListGoodsAdapter(Context context) {
		this.context = context;
		this.lists = new ArrayList<E8_OrderListGoodsEntity>();
	}

	/**
	 * Items are copied into the adapter's own list, so later changes to the caller's list stay
	 * hidden until putData runs again; a null argument makes addAll throw.
	 */
	public void putData(List<E8_OrderListGoodsEntity> lists) {
		this.lists.clear();
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public E8_OrderListGoodsEntity getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Views are looked up only when a row is first inflated; the ViewHolder stored as its tag
		// serves every later bind of that row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.e8_orderlist_goods_item, null);
			holder = new ViewHolder();
			holder.desText = (ScrollListView) convertView.findViewById(R.id.e8_orderlist_goods_attr);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.e8_orderlist_goods_name);
			holder.numText = (TextView) convertView
					.findViewById(R.id.e8_orderlist_goods_num);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.e8_orderlist_goods_price);
			holder.marketPriceText = (TextView) convertView
					.findViewById(R.id.e8_orderlist_goods_mark_price);
            holder.remindView = (TextView) convertView
                    .findViewById(R.id.shopcar_tips);

			holder.imgImg = (ImageView) convertView
					.findViewById(R.id.e8_orderlist_goods_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		E8_OrderListGoodsEntity entity = getItem(position);

		holder.nameText.setText(entity.getGoods_name());
		handleAttrList(holder.desText, entity);

		holder.numText.setText("x" + entity.getGoods_num());
		// Both prices are the currency label from resources followed by the raw value, e.g. a
		// label "¥" and low price 9.9 give "¥9.9".
		holder.priceText.setText(context.getString(R.string.chinese_money_label)+entity.getGoods_low_price());
		holder.marketPriceText.setText(context.getString(R.string.chinese_money_label)+entity.getGoods_high_price());

        // A null or empty reminder hides the view, so a reused row shows no reminder left over
        // from its previous item.
        if (TextUtils.isEmpty(entity.getRemind())){
            holder.remindView.setVisibility(View.GONE);
        } else {
            holder.remindView.setVisibility(View.VISIBLE);
            holder.remindView.setText(entity.getRemind());
        }

		Tools.strikeThruFlag(holder.marketPriceText);

		ImageLoader.getInstance().displayImage(entity.getGoods_image(),
				holder.imgImg, EcmobileApp.options);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	/**
	 * 处理属性列表
	 * 
	 * @param attrListView
	 * @param entity
	 */
	private void handleAttrList(ScrollListView attrListView,
			E8_OrderListGoodsEntity entity) {
		// A new attribute adapter is built on every bind and wired to the shared click listener
		// before its list is filled.
		List<B2_ProductDetailPropertiesEntity> attrList = entity
				.getGoods_attr();
        List<ShopCarEntity.ShopCartMatchEntity> matchList = entity.getGoods_extra();
		C0_ShopCartGoodsAttrListAdapter attrListAdapter = new C0_ShopCartGoodsAttrListAdapter(context);
		attrListView.setAdapter(attrListAdapter);
		attrListAdapter.setOnClickListener(onClickListener);
		// When the item has its own attribute list, the match row is appended to that same list
		// and the item is flagged as handled, so later binds skip it; when it has none, a new list
		// is used each time, the flag is set false and the row is rebuilt on every bind.
		boolean keepsMatchRow = attrList != null;
		if (attrList == null) {
			attrList = new ArrayList<B2_ProductDetailPropertiesEntity>();
		}
        if (matchList != null && matchList.size() > 0 && !entity.isHandleMatch()) {
            // After a leading space, each extra adds name, space, number, unit, the ¥ sign, price
            // and a line break; e.g. one extra "Cup" with num 2, unit "pcs" and price 5 gives "
            // Cup 2pcs¥5\n\r".
            String values = " ";
            B2_ProductDetailPropertiesEntity matchEntity;
            for (ShopCarEntity.ShopCartMatchEntity match : matchList) {
                values += match.getName() + " " + match.getNum() + match.getUnit()
                        + "\u00a5" + match.getPrice() + "\n\r";
            }
            matchEntity = new B2_ProductDetailPropertiesEntity();
            matchEntity.setName(context.getString(R.string.add_match));
            matchEntity.setValue(values);
            entity.setHandleMatch(keepsMatchRow);
            attrList.add(matchEntity);
        }
		attrListAdapter.setList(attrList);
	}

    public void setOnClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }

	/**
	 * Holds the views found in one inflated row so later binds do not search for them again.
	 */
	public static class ViewHolder {
		public ScrollListView desText;
		public TextView nameText;
		public TextView numText;
		public TextView priceText;
		public TextView marketPriceText;
		public ImageView imgImg;
        public TextView remindView;
	}

}
