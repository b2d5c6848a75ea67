/*
 * Supplies ProductItemInfo rows to an AdapterView using the b1_goodslist_grid_item1 layout, which
 * binds name, buy count, price and image but no attribute line. Recycled rows are rebound through
 * a ViewHolder kept in the plain tag. putData either replaces the list, on page 1, or appends a
 * further page, then notifies observers. Every row gets the same caller-supplied click listener
 * and stores its position under tag_pos so the listener can find the item.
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

public class B1_ProductGridBaseAdapter1 extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter and grown only through putData.
     */
    private List<ProductItemInfo> lists;
    private static final int COLUMNS = 2;
    private boolean showAttr = true;

    public B1_ProductGridBaseAdapter1(Context context) {
        this.context = context;

        lists = new ArrayList<ProductItemInfo>();

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * Page 1 clears the old rows before adding, and later pages append; for example, 10 items on
     * page 1 followed by 10 on page 2 leave 20 rows. Clearing is skipped when the list is already
     * empty.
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

    public boolean isShowAttr() {
        return showAttr;
    }

    public void setShowAttr(boolean showAttr) {
        this.showAttr = showAttr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and caches child views only when no recycled row is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.b1_goodslist_grid_item1, null);
            holder = new ViewHolder(context);
            // attrText is never looked up here, so it stays null in holders made by this adapter.
            holder.buyNumText = (TextView) convertView.findViewById(R.id.b1_goodslist_grid_buynum);
            holder.img = (ImageView) convertView.findViewById(R.id.b1_goodslist_grid_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.b1_goodslist_grid_name);
            holder.shopPriceText = (TextView) convertView.findViewById(R.id.b1_goodslist_grid_shop_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductItemInfo data = getItem(position);

        // Concatenation turns a null buy count or price into the text "null".
        holder.buyNumText.setText(data.getBuynum() + "人已付款");
        holder.nameText.setText(data.getName());
        holder.shopPriceText.setText("¥" + data.getShop_price());
        CommonAction.loadImageWithAnim(context, holder.img, data.getImg());
        // The keyed tag leaves the holder in the plain tag intact and tells the shared listener
        // the row's position.
        convertView.setTag(R.id.tag_pos, position);
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so rebinding a recycled row needs no
     * findViewById.
     */
    public static class ViewHolder {

        private Context mContext;
        public TextView
                attrText,
                buyNumText,
                nameText,
                shopPriceText;
        public ImageView img;

        private int itemSize;

        public ViewHolder(Context context) {
            mContext = context;

        }

        private int getItemWidth() {
            if (itemSize == 0) {
            }
            return itemSize;
        }

    }

    private View.OnClickListener onClickListener;

    /**
     * Applies only to rows bound after this call.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
