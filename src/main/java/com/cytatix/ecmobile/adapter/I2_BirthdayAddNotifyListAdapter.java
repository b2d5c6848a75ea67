/*
 * Lists notification options where each entity keeps its own selected flag, so several rows can
 * show their check image at once. getView binds the name, sets the row root's click listener and
 * tags the root with its entity under tag_model, so a click handler can reach the entity and
 * change its flag. Calling update afterwards redraws the rows with the new flags.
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

public class I2_BirthdayAddNotifyListAdapter extends BaseAdapter {


    public Context mConxt;

    public List<BirthdayAddNotifyEntity> lists;
    private View.OnClickListener onClickListener;
    private int mChoosePos = -1;

    public I2_BirthdayAddNotifyListAdapter(Context context) {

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

        // Items are copied into the adapter's list; getList returns that same list, so entities
        // changed through it stay in step with what is drawn.
        lists.addAll(list);

        notifyDataSetChanged();
    }

    public long getItemId(int position) {


        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (null == convertView) {

            View view = LayoutInflater.from(mConxt).inflate(R.layout.i2_birthday_add_notify_item, null);

            holder = new ViewHolder();

            holder.name = (TextView) view.findViewById(R.id.birthday_add_notify_name);

            holder.chooseStatus = (ImageView) view.findViewById(R.id.birthday_add_notify_status);

            holder.root = view;

            convertView = view;

            convertView.setTag(holder);


        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        BirthdayAddNotifyEntity entity = getItem(position);

        holder.name.setText(entity.getName());

        holder.root.setOnClickListener(onClickListener);

        holder.root.setTag(R.id.tag_model, entity);

        // Visibility comes only from the entity flag, so a reused row shows the check state of
        // whichever item it now holds.
        holder.chooseStatus.setVisibility(entity.isSelected() ? View.VISIBLE : View.GONE);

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

         // Only stores the index; unlike update, it requests no redraw.
         mChoosePos = pos;
    }

    public void update() {
        notifyDataSetChanged();
    }

    public List<BirthdayAddNotifyEntity> getList(){

        return lists;
    }
}
