/*
 * Supplies ProductItemInfo rows to a list using the b1_goodslist_list_item layout, rebinding
 * recycled rows through a ViewHolder stored in the plain tag. Data comes in pages through putData:
 * page 1 replaces the list, and later pages append, after which observers are notified. Each row
 * shows attributes, buy count, name, price and image, and carries its position under tag_pos for
 * the single shared click listener.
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
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.utils.CommonAction;

import java.util.ArrayList;
import java.util.List;

public class B1_ProductListViewBaseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter; putData is the only way entries are added.
     */
    private List<ProductItemInfo> lists;

    public B1_ProductListViewBaseAdapter(Context context) {
        this.context = context;

        lists = new ArrayList<ProductItemInfo>();

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * For example, 15 items on page 1 replace any earlier rows, and 15 on page 2 bring the count
     * to 30. The size check only avoids clearing an empty list.
     */
    public void putData(List<ProductItemInfo> newData, int page) {
        if (page == 1 && lists.size() != 0)
            lists.clear();
        lists.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public ProductItemInfo getItem(int position) {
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
        // Child views are looked up once at inflation and reused through the holder for recycled
        // rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.b1_goodslist_list_item, null);
            holder = new ViewHolder();
            holder.attrText = (TextView) convertView.findViewById(R.id.b1_goodslist_grid_attr);
            holder.buyNumText = (TextView) convertView.findViewById(R.id.b1_goodslist_grid_buynum);
            holder.img = (ImageView) convertView.findViewById(R.id.b1_goodslist_grid_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.b1_goodslist_grid_name);
            holder.shopPriceText = (TextView) convertView.findViewById(R.id.b1_goodslist_grid_shop_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductItemInfo data = getItem(position);
        // The attribute line is always bound and never hidden here.
        holder.attrText.setText(data.getGoods_attrs());
        // Buy count gets a fixed Chinese suffix and price a "¥" prefix; a null value shows as
        // "null".
        holder.buyNumText.setText(data.getBuynum() + "人已付款");
        holder.nameText.setText(data.getName());
        holder.shopPriceText.setText("¥" + data.getShop_price());
        CommonAction.loadImageWithAnim(context, holder.img, data.getImg());
        // Kept under a key so the holder in the plain tag survives, and so the listener can map
        // the tapped view back to its item.
        convertView.setTag(R.id.tag_pos, position);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Caches one row's child views across rebinding.
     */
    public static class ViewHolder {
        public TextView
                attrText,
                buyNumText,
                nameText,
                shopPriceText;
        public ImageView img;
    }

    private View.OnClickListener onClickListener;

    /**
     * Rows bound before this call keep the previous listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
