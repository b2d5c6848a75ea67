/*
 * Lists a store's orders, each showing an image, time, address, material and a two-state delivery
 * icon. Rows are added page by page through putData: page 1 replaces the list, and any other page
 * is appended. The image is handed to the shared Universal Image Loader instance, using the
 * application's rectangle display options. A click listener can be stored with setOnClickListener,
 * but getView never reads it, so rows have no click handling from this adapter.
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
import com.cytatix.ecmobile.entity.C13_ShopHomeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class C13_ShopHomeOrderListAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Public and changeable from outside. A caller that edits it directly has to call
     * notifyDataSetChanged itself.
     */
    public List<C13_ShopHomeEntity.StoreOrder> lists;
    private View.OnClickListener mClickListener;

    private static class ViewHolder {
        public TextView timeView;
        public TextView addressView;
        public TextView materialView;
        public ImageView orderStatusView;
        private ImageView imageView;
    }

    public C13_ShopHomeOrderListAdapter(Context context) {
        this.mContext = context;
        this.lists = new ArrayList<C13_ShopHomeEntity.StoreOrder>();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public C13_ShopHomeEntity.StoreOrder getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c13_shop_home_order_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.shop_home_order_item_image);
            holder.timeView = (TextView) convertView.findViewById(R.id.shop_home_order_item_time);
            holder.addressView = (TextView) convertView.findViewById(R.id.shop_home_order_item_address);
            holder.materialView = (TextView) convertView.findViewById(R.id.shop_home_order_item_material);
            holder.orderStatusView = (ImageView) convertView.findViewById(R.id.shop_home_order_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        C13_ShopHomeEntity.StoreOrder item = getItem(position);

        // The holder's current ImageView is passed on every bind, so a recycled row is asked for
        // the image of the order it now shows.
        ImageLoader.getInstance().displayImage(item.getImage(), holder.imageView, EcmobileApp.optionsRectangle);

        holder.timeView.setText(item.getTime());
        holder.addressView.setText(item.getAddr());
        holder.materialView.setText(item.getMaterial());
        // Only two states exist. Any order that is not delivering shows the received icon.
        holder.orderStatusView.setImageResource(item.isDelivering() ? R.drawable.delivery_status_ing : R.drawable.delivery_status_received);

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }


    /**
     * There is no guard against repeats here. Calling putData twice with page 2 and the same list
     * appends those orders twice. Page 1 always clears first, and a null list throws in addAll.
     */
    public void putData(List<C13_ShopHomeEntity.StoreOrder> list, int mPage) {
        if (mPage == 1) {
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }
}
