/*
 * Backs a single-choice list of complaint categories. putData loads the categories and resets the
 * choice, and getView binds each row. getView puts the adapter's click listener and the row's
 * position, boxed as an Integer tag, on the row's root layout. choose then records the chosen
 * position and rewrites every entity's selected flag so that exactly that one shows its check
 * image. getSelectedPos hands the position back to the caller.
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
import com.cytatix.ecmobile.entity.E10_ComplainCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of complaint categories. Each row's layout carries its position as the plain
 * tag for the click listener; the chosen row is kept by position, -1 means none.
 */
public class E10_ComplainCategoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<E10_ComplainCategoryEntity.ComplainCategoryEntity> lists;
    private View.OnClickListener onClickListener;
    /**
     * The position of the chosen row, or -1 while none has been chosen since construction or the
     * last putData.
     */
    private int mSelectedPos = -1;

    public E10_ComplainCategoryListAdapter(Context context) {
        this.mContext = context;
        lists = new ArrayList<E10_ComplainCategoryEntity.ComplainCategoryEntity>();
    }

    /**
     * Replaces the categories and clears the choice.
     */
    public void putData(List<E10_ComplainCategoryEntity.ComplainCategoryEntity> list) {
        // A null list is not allowed here: addAll on it throws.
        if (lists.size() != 0) {
            lists.clear();
        }
        lists.addAll(list);
        // Only the position is reset; the new entities keep whatever selected flags they came
        // with, and the check images follow those flags.
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public E10_ComplainCategoryEntity.ComplainCategoryEntity getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_complain, null);
            holder = new ViewHolder();
            holder.root = convertView.findViewById(R.id.list_item_complain_layout);
            holder.name = (TextView) convertView.findViewById(R.id.list_item_complain_name);
            holder.chooseStatus = (ImageView) convertView.findViewById(R.id.list_item_complain_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        E10_ComplainCategoryEntity.ComplainCategoryEntity entity = getItem(position);
        holder.name.setText(entity.getComplain_subject_content());
        // The check image follows the entity's own flag, not mSelectedPos, so choose has to update
        // the flags for the display to change.
        holder.chooseStatus.setVisibility(entity.isSelected() ? View.VISIBLE : View.GONE);
        // Set on every bind, so a listener given after rows exist reaches them on the next redraw.
        holder.root.setOnClickListener(onClickListener);
        // Set after the listener, so a recycled row's root reports its new position, not the one
        // it showed before.
        holder.root.setTag(position);
        return convertView;
    }

    public void setOnClickListenener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Marks the category at pos as the only chosen one.
     */
    public void choose(Integer pos) {
        // Unboxing a null pos throws here. A pos outside 0..size-1 is stored as is, but no row is
        // marked. For example, choose(2) on four rows sets flags false, false, true, false.
        mSelectedPos = pos;
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setSelected(i == mSelectedPos);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when nothing has been chosen.
     */
    public int getSelectedPos() {
        return mSelectedPos;
    }

    public static class ViewHolder {
        public View root;
        public TextView name;
        public ImageView chooseStatus;
    }
}
