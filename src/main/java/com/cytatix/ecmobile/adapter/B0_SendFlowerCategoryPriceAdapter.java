/*
 * Feeds a grid of rounded text buttons, one per FlowerCategoryEntity, and tracks one highlighted
 * entry. putData replaces the backing list, choose records which position is highlighted and
 * redraws, and getView paints that position filled and the others outlined. getSelectedAttrValueId
 * reads the attr_value_id of the highlighted entry, so choose must be called with a valid position
 * first. Each button is sized to a third of the screen width less the spacing between items.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.FlowerCategoryEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择花型花色Adapter
 */
public class B0_SendFlowerCategoryPriceAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<FlowerCategoryEntity> lists = new ArrayList<>();
    /**
     * -1 means nothing is highlighted; no row index equals it, so every row draws in the
     * unselected style.
     */
    private int mChoosed = -1;// 选中的那项
    private int itemWidth;

    public B0_SendFlowerCategoryPriceAdapter(Context context) {
        this.lists = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    public void putData(List<FlowerCategoryEntity> goodEntities) {
        if (lists.size() != 0)
            lists.clear();
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not seen until putData is called again.
        lists.addAll(goodEntities);
        notifyDataSetChanged();
    }

    @Override
    public FlowerCategoryEntity getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and get a ViewHolder; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_simple_corner_text, null);

            holder = new ViewHolder();

            holder.itemTextView = (RoundTextView) convertView
                    .findViewById(R.id.index_data_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FlowerCategoryEntity flowerCategoryListEntity = getItem(position);

        // 选中结果回显
        if (mChoosed == position) {
            // Selected style: white text with both background and stroke in the button colour.
            holder.itemTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.white));
            holder.itemTextView.getDelegate().setBackgroundColor(
                    mContext.getResources().getColor(
                            R.color.app_text_font_btn_bg_color));
            holder.itemTextView.getDelegate().setStrokeColor(
                    mContext.getResources().getColor(
                            R.color.app_text_font_btn_bg_color));
        } else {
            // Unselected style: white text, transparent fill and white stroke. Both branches set
            // all three values because a recycled view keeps whatever the previous row set.
            holder.itemTextView.setTextColor(mContext.getResources().getColor(
                    R.color.white));
            holder.itemTextView.getDelegate().setBackgroundColor(
                    mContext.getResources().getColor(R.color.transparent));
            holder.itemTextView.getDelegate().setStrokeColor(
                    mContext.getResources().getColor(R.color.white));
        }

        holder.itemTextView.setText(flowerCategoryListEntity.getAttr_value_name());

        // 设定item 尺寸
        Tools.resizeView(holder.itemTextView, getItemWidth(),
                LayoutParams.WRAP_CONTENT);
        return convertView;
    }

    /**
     * 高亮选中的值
     *
     * @param position
     */
    public void choose(int position) {
        // Any int is stored; a position outside the list matches no row, so nothing is
        // highlighted.
        mChoosed = position;
        notifyDataSetChanged();
    }

    /**
     * 获取选中项的位置
     */
    public int getChoosee() {
        return mChoosed;
    }

    private static class ViewHolder {
        public RoundTextView itemTextView;
    }

    public int getItemWidth() {
        // item与item间的间隔
        final int padding = Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15);
        // 一行展示几项
        final int colounms = 3;

        // Computed once and cached. For example, if 15dp comes to 45px on a 1080px-wide screen,
        // (1080 - 45 * 3) / 3 = 315px per item.
        if (itemWidth == 0) {
            itemWidth = (Tools.getScreenWidth(mContext) - (padding * colounms))
                    / colounms;
        }
        return itemWidth;
    }

    // 获取选中的花色值是多少
    public String getSelectedAttrValueId() {
        // Needs a highlighted position inside the list; while mChoosed is still -1, lists.get
        // throws IndexOutOfBoundsException.
        return lists.get(mChoosed).getAttr_value_id();
    }

}
