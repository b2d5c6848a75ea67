/*
 * Shows finished sale items as recycled rows: an image, name, attributes and promotional price,
 * the market price struck through after the label "原价", and the buyer count followed by "人付款".
 * putData replaces the items and refreshes the list.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.SpringSale;
import com.cytatix.ecmobile.utils.CommonAction;

import java.util.ArrayList;
import java.util.List;

public class D0_SpringSaleCompleteBaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpringSale> lists;

    /**
     * The list starts empty, so getCount returns 0 until putData is called.
     */
    public D0_SpringSaleCompleteBaseAdapter(Context context) {
        this.mContext =context;

        lists = new ArrayList<SpringSale>();
    }
    /**
     * Copies the given items into the adapter's own list after clearing it, then refreshes; a null
     * argument makes addAll throw.
     */
    public void putData(List<SpringSale> list) {
        if (lists.size() != 0) {
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public SpringSale getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only on a fresh inflation; recycled rows take the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.d0_springsale_complete_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.springsale_complete_img);
            holder.des = (TextView) convertView.findViewById(R.id.springsale_complete_des);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.springsale_complete_market_price);
            holder.name = (TextView) convertView.findViewById(R.id.springsale_complete_name);
            holder.personNum = (TextView) convertView.findViewById(R.id.springsale_complete_person_num);
            holder.price = (TextView) convertView.findViewById(R.id.springsale_complete_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpringSale springSaleItem = getItem(position);
        CommonAction.loadImage(holder.img,springSaleItem.getImg());
        holder.des.setText(springSaleItem.getGoods_attrs());
        // The market price is shown after the label "原价" and a space.
        holder.marketPrice.setText("原价 "+springSaleItem.getMarket_price());
		// The strike-through bit is OR'd into the paint's existing flags, so setting it again on a
		// recycled row changes nothing.
		holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.name.setText(springSaleItem.getName());
        // The buyer count comes first, then the suffix; for example, a count of 12 shows as
        // "12人付款".
        holder.personNum.setText(springSaleItem.getBuynum()+"人付款");
        holder.price.setText(springSaleItem.getPromote_price());

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        public ImageView img;
        public TextView  name;
        public TextView  des;
        public TextView  price;
        public TextView personNum;
        public TextView marketPrice;
    }
}
