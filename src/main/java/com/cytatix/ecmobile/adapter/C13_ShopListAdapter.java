/*
 * Lists shops with image, name, address, a recommended tag and a choose button whose labels follow
 * each shop's selected state. One click listener, stored by setOnClickListener, is attached to
 * both the choose button and the whole row. The button's plain tag carries the shop entity. The
 * row carries the store id under the key R.id.tag_model, because its plain tag already holds the
 * ViewHolder. The listener must be set before rows are bound, or those rows get a null listener
 * until they are bound again. putData appends pages, with page 1 replacing the list.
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
import com.cytatix.ecmobile.entity.C13_FindShopIndexEntity;
import com.cytatix.ecmobile.views.TwoLineTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class C13_ShopListAdapter extends BaseAdapter {

    public Context mContext;
    public List<C13_FindShopIndexEntity.ShopBaseEntity> lists;
    /**
     * Shared by every row and every choose button, so one listener has to tell them apart by the
     * view it receives.
     */
    private View.OnClickListener mClickListener;

    private static class ViewHolder {
        private ImageView imageView;
        public TextView titleView;
        public TextView addressView;
        public View shopTagView;
        public TwoLineTextView shopChooseView;
        public View shopChooseStatusView;
    }

    public C13_ShopListAdapter(Context context) {
        this.mContext = context;
        this.lists = new ArrayList<C13_FindShopIndexEntity.ShopBaseEntity>();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public C13_FindShopIndexEntity.ShopBaseEntity getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c13_shop_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.shop_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.shop_item_title);
            holder.addressView = (TextView) convertView.findViewById(R.id.shop_item_address);
            holder.shopTagView = convertView.findViewById(R.id.shop_item_intro);
            holder.shopChooseStatusView = convertView.findViewById(R.id.shop_item_choose_status);
            holder.shopChooseView = (TwoLineTextView) convertView.findViewById(R.id.shop_item_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        C13_FindShopIndexEntity.ShopBaseEntity item = getItem(position);

        ImageLoader.getInstance().displayImage(item.getImage(), holder.imageView, EcmobileApp.optionsRectangle);
        holder.titleView.setText(item.getStoreName());
        holder.addressView.setText(item.getAddr());
        // Both branches set visibility, so a recycled row never keeps an earlier shop's tag.
        holder.shopTagView.setVisibility(item.isRecommendShop() ? View.VISIBLE : View.GONE);

        holder.shopChooseView.setOnClickListener(mClickListener);
        // The plain tag is free on the button, unlike on the row, so the whole entity is stored
        // there for the listener to read.
        holder.shopChooseView.setTag(item);
        holder.shopChooseView.setSelected(item.isSelected());

        holder.shopChooseStatusView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // Both resource ids switch together on isSelected. A selected shop gets cancel and
        // rechoose, and an unselected one gets choose_it and send_fl.
        holder.shopChooseView.setText(
                item.isSelected() ? R.string.cancel : R.string.choose_it,
                item.isSelected() ? R.string.rechoose : R.string.send_fl);
        convertView.setOnClickListener(mClickListener);
        // Keyed with setTag, so the ViewHolder kept in the row's plain tag is not overwritten. If
        // it were, the recycling cast in getView would fail.
        convertView.setTag(R.id.tag_model, item.getStoreId()); // 商铺id

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }


    /**
     * Page 1 clears the list first, and every other page is appended with no check for repeats.
     */
    public void putData(List<C13_FindShopIndexEntity.ShopBaseEntity> list, int mPage) {
        if (mPage == 1) {
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }
}
