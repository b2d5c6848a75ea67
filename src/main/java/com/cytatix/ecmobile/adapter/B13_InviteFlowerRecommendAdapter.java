/*
 * Holds the recommendation texts and the index of the chosen row. Each bound row carries its
 * position under tag_pos and the host's click listener. The host reads that tag, calls
 * setSelected, and later gets the chosen text with getSelected.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of invite recommendation texts. mSelectedPos is -1 when nothing is chosen.
 */
public class B13_InviteFlowerRecommendAdapter extends BaseAdapter {

    public Context mContext;
    public List<String> lists;
    private View.OnClickListener mClickListener;
    /**
     * -1 means nothing is chosen; putData on page 1 sets it back to -1.
     */
    private int mSelectedPos = -1;

    public B13_InviteFlowerRecommendAdapter(Context context) {
        this.mContext = context;
        this.lists = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public String getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.b13_list_item_invite_recommend, null);
            holder = new ViewHolder();
            holder.root = convertView.findViewById(R.id.root);
            holder.textView = (TextView) convertView.findViewById(R.id.invite_recommend_text);
            holder.chooseStatus = (ImageView) convertView.findViewById(R.id.invite_recommend_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(getItem(position));
        // Visibility is set on every bind because rows are recycled and may still show another
        // row's check mark.
        holder.chooseStatus.setVisibility(position == mSelectedPos ? View.VISIBLE : View.GONE);

        // The listener reads the row position from tag_pos.
        holder.root.setOnClickListener(mClickListener);
        // The position tag is written again on each bind, since a recycled row would otherwise
        // keep the position of the row it last showed.
        holder.root.setTag(R.id.tag_pos, position);

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    /**
     * Page 1 replaces the rows and clears the selection; other pages append.
     */
    public void putData(List<String> data, int page) {
        // Replacing the rows resets the selection because the old index would point at a different
        // text; appending keeps existing indexes valid.
        if (page == 1) {
            lists.clear();
            mSelectedPos = -1;
        }
        // A null list adds nothing, so page 1 with null data leaves the list empty.
        if (data != null) {
            lists.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        // Any index is accepted here; getSelected checks the range when it reads.
        mSelectedPos = position;
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * The chosen text, or null when nothing is chosen.
     */
    public String getSelected() {
        // An out-of-range index gives null. For example, after setSelected(5) with three rows,
        // getSelected returns null.
        return mSelectedPos >= 0 && mSelectedPos < lists.size() ? lists.get(mSelectedPos) : null;
    }

    private static class ViewHolder {
        public View root;
        public TextView textView;
        public ImageView chooseStatus;
    }
}
