/*
 * Drives a horizontal RecyclerView strip of flower categories, each row a fifth of the screen
 * wide, with one category tracked as selected. Row clicks go to the shared listener, which can
 * read the row position from the R.id.tag_model tag and pass it to changeTo. mOldCategory
 * remembers the current selection so that changeTo can unmark it. If nothing has been recorded
 * yet, binding position 0 records the first model as current.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B9_OrderFlowerCategoryModel;
import com.cytatix.ecmobile.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class B9_OrderFlowerCategoryListAdapter extends RecyclerView.Adapter<B9_OrderFlowerCategoryListAdapter.ViewHolder> {
    public static final int MAX_SHOW_COUNT = 5;
    private View.OnClickListener mClickListener;
    private final Context mContext;
    private int mGoodItemWidth;
    /**
     * The category changeTo last marked, or the first model bound at position 0; changeTo clears
     * its selected flag before marking another.
     */
    private B9_OrderFlowerCategoryModel mOldCategory;
    private List items = new ArrayList();

    public B9_OrderFlowerCategoryListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public B9_OrderFlowerCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return new B9_OrderFlowerCategoryListAdapter.ViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.list_item_order_flower_category, paramViewGroup, false));
    }

    @Override
    public void onBindViewHolder(B9_OrderFlowerCategoryListAdapter.ViewHolder holder, int position) {
        // items is a raw list; every entry must be a B9_OrderFlowerCategoryModel or this cast
        // throws, although add accepts any Object.
        B9_OrderFlowerCategoryModel model =  (B9_OrderFlowerCategoryModel)this.items.get(position);
        // Records the first model as current without setting its selected flag, so the first
        // changeTo clears it harmlessly.
        if (position == 0 && mOldCategory == null) {
            mOldCategory = model;
        }

        holder.name.setText(model.getCate_name());
        holder.rootView.setOnClickListener(this.mClickListener);
        // The position is stored as an Integer and is refreshed only when the row rebinds, for
        // example after add or remove notifications.
        holder.rootView.setTag(R.id.tag_model, Integer.valueOf(position));
        holder.rootView.setSelected(model.isSelected());

        // On a 1080 px wide screen each row becomes 216 px wide, so five fit across.
        Tools.resizeView(holder.rootView, getItemWidth(), -1);
    }

    public int getItemWidth() {
        return Tools.getScreenWidth(mContext) / 5;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void add(Object model, int position) {
        this.items.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * If model is not in the list, indexOf returns -1 and remove(-1) throws an
     * IndexOutOfBoundsException.
     */
    public void remove(Object model) {
        int position = this.items.indexOf(model);
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Keeps the low 24 colour bits and puts alpha in the top byte: color 0xFF336699 with alpha
     * 0x80 gives 0x80336699.
     */
    private static int setColorAlpha(int color, int alpha) {
        return color & 0xFFFFFF | alpha << 24;
    }

    /**
     * Keeps the caller's list object itself rather than a copy.
     */
    public void setList(List list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void update() {
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Unmarks the previous category, marks the one at position, records it and redraws every row.
     * Calling it again with the same position leaves that category selected.
     */
    public void changeTo(int position) {
        if (mOldCategory != null) {
            mOldCategory.setSelected(false);
        }
        B9_OrderFlowerCategoryModel category = (B9_OrderFlowerCategoryModel)getItem(position);
        category.setSelected(true);
        mOldCategory = category;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView)itemView.findViewById(R.id.list_item_match_category_name);
            this.rootView = itemView;
        }
    }
}
