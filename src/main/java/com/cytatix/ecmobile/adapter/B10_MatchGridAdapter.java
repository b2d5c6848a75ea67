/*
 * Feeds a two-column grid of goods that can be picked for a match; each cell shows a photo, name,
 * one-unit price label, a count with plus and minus buttons, and an add/cancel toggle. Callers
 * load rows with setList and register one View.OnClickListener through setOnClickListener before
 * cells are tapped. getView gives that listener to the toggle and to the whole cell, and calls it
 * from the plus and minus buttons after they change the count. Each button carries the row's
 * entity as its tag, so the shared listener can tell which goods were touched. Image side length
 * is worked out once from the screen width and cached.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.NumberSelectorListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.AddMatchGoodsEntity;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class B10_MatchGridAdapter extends BaseAdapter {
    /**
     * Backing rows; setList replaces their contents in place, and getView reads them by position.
     */
    public List<AddMatchGoodsEntity> lists = new ArrayList<AddMatchGoodsEntity>();
    public Context mContext;
    private NumberSelectorListener mListener;
    private View.OnClickListener mClickListener;
    private int imageWidth;
    private boolean expanded;
    /**
     * Column count used to split the screen width; e.g. a 1080 px wide screen gives 540 px photos.
     */
    private static final int COLOMN = 2;

    public B10_MatchGridAdapter(Context con) {
        this.mContext = con;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public AddMatchGoodsEntity getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify rows by position or through getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell keeps its ViewHolder in the tag, so the findViewById lookups run once
        // per inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_goods_for_match, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.goods_item_name);
            holder.value = (TextView) convertView.findViewById(R.id.goods_item_price);
            holder.imageView = (ImageView) convertView.findViewById(R.id.goods_item_photo);
            holder.addView = (TextView) convertView.findViewById(R.id.count_add);
            holder.decView = (TextView) convertView.findViewById(R.id.count_dec);
            holder.addConfirmView = (TextView) convertView.findViewById(R.id.add_match_confirm);
            holder.countInput = (TextView) convertView.findViewById(R.id.count_input);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the plus and minus listeners below can change this row's entity.
        final AddMatchGoodsEntity goods = getItem(position);
        CommonAction.loadImageWithAnim(mContext, holder.imageView, goods.getIcon());

        final String num = getNumPrice(goods);
        holder.name.setText(goods.getName());
        holder.value.setText(num);
        // Toggle text and selected state both follow the entity's selection flag, so a recycled
        // cell never shows the previous row's state.
        holder.addConfirmView.setText(goods.isSelcted() ? R.string.cancel : R.string.add_it);
        holder.addConfirmView.setSelected(goods.isSelcted());
        holder.countInput.setText(String.valueOf(goods.getNum()));

        // Increments the entity's count, then forwards to the shared listener; it is called
        // without a null check, so setOnClickListener must run before a tap.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goods.addNum();
                mClickListener.onClick(v);
            }
        });
        holder.decView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Minus acts only while the parsed count is above 0; at 0 the tap changes nothing
                // and the shared listener is not called.
                if (Tools.parseInt(goods.getNum()) > 0) {
                    goods.decNum();
                    mClickListener.onClick(v);
                }
            }
        });
        int size = getImageWidth();
        Tools.resizeView(holder.imageView, size, size);
        // Listener and tags are set on every bind, not only on inflate, so recycled views point at
        // the current row's goods.
        holder.addConfirmView.setOnClickListener(mClickListener);
        holder.addConfirmView.setTag(goods);
        holder.addView.setTag(goods);
        holder.decView.setTag(goods);
        convertView.setOnClickListener(mClickListener);

        return convertView;
    }

    // Builds the unit price label; the count is parsed but the label always shows one unit.
    private String getNumPrice(AddMatchGoodsEntity goods) {
        String num = goods.getNum();
        Integer.valueOf(num);
        double price = Double.valueOf(goods.getGoods_price());
        // The label is also stored on the entity through setNum_price, so the entity carries the
        // same text the cell shows.
        goods.setNum_price("1" + mContext.getString(R.string.zhi) + "¥" + Tools.formatDouble(price, 2));
        return goods.getNum_price();
    }

    public void setSelectorListener(NumberSelectorListener listener) {
        this.mListener = listener;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private static class ViewHolder {
        public TextView name, value, addView, countInput, decView, addConfirmView;
        public ImageView imageView;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getImageWidth() {
        // Zero means not yet computed; the first call fixes the width and later calls reuse it.
        if (imageWidth == 0) {
            imageWidth = Tools.getScreenWidth(mContext) / COLOMN;
        }
        return imageWidth;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the passed list
     * are not seen until setList runs again.
     */
    public void setList(List<AddMatchGoodsEntity> list) {
        if(lists.size() != 0){
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }
}
