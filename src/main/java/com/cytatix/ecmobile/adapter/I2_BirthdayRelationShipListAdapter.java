/*
 * Shows relationship choices as a grid where one position can be highlighted. setList copies in
 * the entities, and setSelected stores the highlighted index and redraws; getView then gives that
 * cell a pink background with red text and every other cell white with gray text. Each cell holds
 * its position under tag_pos and the constructor's isBoy flag under tag_bool, so one click
 * listener from setOnClickListener can serve grids built with either flag.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BirthdayAddNotifyEntity;

import java.util.ArrayList;
import java.util.List;

public class I2_BirthdayRelationShipListAdapter extends BaseAdapter {

    public Context mContext;
    public List<BirthdayAddNotifyEntity> lists = new ArrayList<>();
    /**
     * -1 means no cell is highlighted, since no position equals it.
     */
    private int selected = -1;

    private final int mRedColor;
    private final int mGrayColor;
    private final boolean isBoy;

    private View.OnClickListener mClickListener;


    public I2_BirthdayRelationShipListAdapter(Context context, boolean isBoy) {
        this.mContext = context;
        this.isBoy = isBoy;
        mRedColor = mContext.getResources().getColor(R.color.red);
        mGrayColor = mContext.getResources().getColor(R.color.font_color_gray_0);
    }


    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public BirthdayAddNotifyEntity getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (null == convertView) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_relationship, null);

            holder = new ViewHolder();

            holder.name = (TextView) view.findViewById(R.id.attr_name);

            holder.attrRoot = (LinearLayout) view.findViewById(R.id.attr_root);

            convertView = view;

            convertView.setTag(holder);


        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        BirthdayAddNotifyEntity entity = getItem(position);

        // Both branches set the background and the text colour, so a reused cell never keeps the
        // highlight of the row it showed before.
        holder.attrRoot.setBackgroundResource(position == selected ? R.drawable.rectangle_pink_shape : R.color.white);

        holder.name.setTextColor(position == selected ? mRedColor : mGrayColor);

        holder.name.setText(entity.getName());

        convertView.setOnClickListener(mClickListener);

        convertView.setTag(R.id.tag_pos, position);

        convertView.setTag(R.id.tag_bool, isBoy);

        return convertView;
    }

    private static class ViewHolder {
        public TextView name;
        public LinearLayout attrRoot;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    public void setSelected(int position) {
        this.selected = position;

        notifyDataSetChanged();
    }

    public void setList(List<BirthdayAddNotifyEntity> lists) {

        // Copies into the adapter's own list; the selected index is kept, so the same position
        // stays highlighted after a reload.
        if (this.lists.size() != 0) this.lists.clear();

        this.lists.addAll(lists);

        notifyDataSetChanged();
    }
}
