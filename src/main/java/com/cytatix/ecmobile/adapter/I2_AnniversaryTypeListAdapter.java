/*
 * Lists anniversary types as a single-choice list. The chosen row is kept as an index in
 * mChoosePos, starting at -1 for none; choose sets it and redraws so only that row shows its check
 * image, and getSelected reads it back. Rows use the ViewHolder type of
 * I2_BirthdayAddNotifyListAdapter, which has the name, image and root fields this row needs. Each
 * row's root carries its position under tag_pos and sends clicks to the listener from
 * setOnClickListener.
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
import com.cytatix.ecmobile.entity.BirthdayAddNotifyEntity;

import java.util.ArrayList;
import java.util.List;

public class I2_AnniversaryTypeListAdapter extends BaseAdapter {


    public Context mConxt;

    public List<BirthdayAddNotifyEntity> lists;
    private View.OnClickListener onClickListener;
    private int mChoosePos = -1;

    public I2_AnniversaryTypeListAdapter(Context context) {

        this.mConxt = context;

        lists = new ArrayList<>();
    }


    public int getCount() {


        return lists.size();

    }

    public BirthdayAddNotifyEntity getItem(int position) {


        return lists.get(position);

    }

    public void putData(List<BirthdayAddNotifyEntity> list) {

        if (lists.size() != 0) lists.clear();

        lists.addAll(list);

        notifyDataSetChanged();
    }

    public long getItemId(int position) {


        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        I2_BirthdayAddNotifyListAdapter.ViewHolder holder = null;

        if (null == convertView) {

            View view = LayoutInflater.from(mConxt).inflate(R.layout.i2_anniversary_add_notify_item, null);

            holder = new I2_BirthdayAddNotifyListAdapter.ViewHolder();

            holder.name = (TextView) view.findViewById(R.id.anniversary_add_notify_name);

            holder.chooseStatus = (ImageView) view.findViewById(R.id.anniversary_add_notify_status);

            holder.root = view;

            convertView = view;

            convertView.setTag(holder);


        } else {

            holder = (I2_BirthdayAddNotifyListAdapter.ViewHolder) convertView.getTag();
        }

        BirthdayAddNotifyEntity entity = getItem(position);

        holder.name.setText(entity.getName());

        holder.root.setOnClickListener(onClickListener);

        holder.root.setTag(R.id.tag_pos, position);

        // The choice is tracked by position and putData leaves mChoosePos as it is, so after a
        // reload the same index stays checked whatever item now sits there.
        holder.chooseStatus.setVisibility(position == mChoosePos ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public static class ViewHolder {

        public TextView name;

        public ImageView chooseStatus;

        public View root;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void choose(int pos) {

        mChoosePos = pos;

        notifyDataSetChanged();
    }

    /**
     * Redraws with the current items and choice, for example after code changes entities obtained
     * through getList.
     */
    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it show after update or another
     * redraw.
     */
    public List<BirthdayAddNotifyEntity> getList(){

        return lists;
    }

    public int getSelected(){
        return mChoosePos;
    }
}
