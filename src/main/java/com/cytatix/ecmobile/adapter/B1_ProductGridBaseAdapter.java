/*
 * Supplies ProductItemInfo rows to an AdapterView. It inflates b1_goodslist_grid_item for each new
 * row and rebinds recycled rows through a ViewHolder kept in the view's plain tag. Pages of data
 * arrive through putData, which replaces or extends the backing list and then tells observers to
 * redraw. One caller-supplied click listener goes on every row, and each row carries its position
 * under the tag_pos key so the listener can look up the item with getItem. The showAttr flag
 * decides on each bind whether the attribute line is shown.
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

public class B1_ProductGridBaseAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter and filled only through putData, so it always starts empty rather than
     * null.
     */
    private List<ProductItemInfo> lists;
    private static final int COLUMNS = 2;
    /**
     * Read on every getView, but setShowAttr does not notify, so rows already on screen change
     * only after the next redraw.
     */
    private boolean showAttr = true;

    public B1_ProductGridBaseAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<ProductItemInfo>();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * Page 1 starts a fresh result set, so old rows are dropped first; any other page number
     * appends. For example, 20 items on page 1 give 20 rows, and 20 more on page 2 give 40. The
     * size check only skips clearing an empty list.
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
        // A null convertView means no recycled row is available, so the row is inflated once and
        // its child views are looked up and cached in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.b1_goodslist_grid_item, null);
            holder = new ViewHolder(context);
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
        // Visibility is set on every bind, not only at inflation, because a recycled row still
        // carries whatever an earlier bind left.
        holder.attrText.setVisibility(showAttr ? View.VISIBLE : View.GONE);
        holder.attrText.setText(data.getGoods_attrs());
        // The buy count gets a fixed Chinese suffix and the price a "¥" prefix, both by string
        // concatenation, so a null value shows as "null".
        holder.buyNumText.setText(data.getBuynum() + "人已付款");
        holder.nameText.setText(data.getName());
        holder.shopPriceText.setText("¥" + data.getShop_price());
        CommonAction.loadImageWithAnim(context, holder.img, data.getImg());
        // A keyed tag, so it does not replace the holder in the plain tag; the click listener
        // reads it to learn which item was tapped.
        convertView.setTag(R.id.tag_pos, position);
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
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
     * Only rows bound after this call get the new listener, since getView attaches it while
     * binding.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
