/*
 * Backs a RecyclerView of match categories, each cell a name above a selection indicator, sized so
 * that five cells fill the screen width. Clicks on any cell go to one shared listener, with the
 * cell's position stored under R.id.tag_model. changeTo keeps a single selection by clearing the
 * previously chosen category before marking the new one. add and remove rebind the rows that shift
 * so their position tags stay correct.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.GoodsMatchCategoryEntity.MatchCategory;
import com.cytatix.ecmobile.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭配分类列表 Adapter
 */
public class B10_AddMatchCategoryListAdapter extends RecyclerView.Adapter<B10_AddMatchCategoryListAdapter.ViewHolder> {
    public static final int MAX_SHOW_COUNT = 5;

    private final Context mContext;
    private List items = new ArrayList();
    private int mGoodItemWidth;
    private View.OnClickListener mClickListener;

    private MatchCategory mOldCategory;

    public B10_AddMatchCategoryListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public B10_AddMatchCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_match_category, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Items are cast to MatchCategory here, so setList and add must only supply that type.
        MatchCategory good = (MatchCategory) items.get(position);

        viewHolder.name.setText(good.getName());
        viewHolder.rootView.setOnClickListener(mClickListener);
        // The tag is set again on each bind; the listener reads it to find which position was
        // tapped.
        viewHolder.rootView.setTag(R.id.tag_model, position);

        viewHolder.indicator.setVisibility(good.isSelected() ? View.VISIBLE : View.GONE);
        // 重新调整View尺寸
        Tools.resizeView(viewHolder.rootView, getItemWidth(), RecyclerView.LayoutParams.MATCH_PARENT);

    }

    /**
     * 获取一项的宽度
     *
     * @return
     */
    public int getItemWidth() {
        // For example, a 1080px-wide screen gives 1080 / 5 = 216px per cell; integer division
        // drops any remainder.
        return Tools.getScreenWidth(mContext) / MAX_SHOW_COUNT;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(Object object, int position) {
        items.add(position, object);
        notifyItemInserted(position);
        // the rows after it move, so they are bound again with their new position tags
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void remove(Object object) {
        // The object must be in the list; otherwise indexOf returns -1 and items.remove(-1) throws
        // IndexOutOfBoundsException. Because position is an int, the removal is by index.
        int position = items.indexOf(object);
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up so their position tags match again.
        notifyItemRangeChanged(position, items.size() - position);
    }

    private static int setColorAlpha(int color, int alpha) {
        return alpha << 24 | (color & 0x00ffffff);
    }

    public void setList(List items) {
        // Keeps the caller's list object, so add and remove then change that list directly.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }


    public void update() {
        notifyDataSetChanged();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public void changeTo(int position) {

        // mOldCategory is null until the first call, so the first call only marks the new
        // category.
        if (mOldCategory != null) {
            mOldCategory.setSelected(false);
        }

        MatchCategory category = (MatchCategory) getItem(position);
        // The flag is written into the data object itself, and onBindViewHolder reads isSelected
        // to show or hide the indicator.
        category.setSelected(true);
        mOldCategory = category;

        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView indicator;
        public View rootView;
        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.list_item_match_category_name);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            rootView = view;
        }
    }
}
