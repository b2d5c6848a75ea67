/*
 * Shows greeting options as a grid of check boxes with one checked at a time, starting with the
 * first after each load. map holds the checked flag for each position. putData rebuilds it and
 * getView reads it. A tap rewrites it so only the tapped position is true, then tells the
 * GreetingItemListener and redraws the grid.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cytatix.com.ecombile.interfaces.GreetingItemListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.H2_GreetingsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H2_GreetingsHeadGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Maps position to checked flag. getView unboxes map.get(position), so every position in lists
     * needs an entry, which initCheckState provides.
     */
    private Map<Integer, Boolean> map;
    private List<H2_GreetingsEntity.H2_GreetingsInfo> lists;
    private GreetingItemListener mListener;

    public H2_GreetingsHeadGridAdapter(Context context, GreetingItemListener listener) {
        mContext = context;
        lists = new ArrayList<H2_GreetingsEntity.H2_GreetingsInfo>();
        map = new HashMap<Integer, Boolean>();
        mListener = listener;
        initCheckState();
    }


    /*记录每一个赠言标签的选中情况*/
    private void initCheckState() {
        // An empty list leaves the map empty, as it is when the constructor runs.
        map.clear();
        for (int i = 0; i < lists.size(); i++) {
            //设置默认第一个选中
            if (i == 0) {
                map.put(0, true);
            } else {
                map.put(i, false);
            }
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * New data always replaces the old rows and resets the selection.
     */
    public void putData(List<H2_GreetingsEntity.H2_GreetingsInfo> data) {
        if (lists.size() != 0) {
            lists.clear();
        }
        lists.addAll(data);
        initCheckState();
        notifyDataSetChanged();
    }

    @Override
    public H2_GreetingsEntity.H2_GreetingsInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.h2_greetings_radio_item, null);
            viewHolder = new ViewHolder();
            viewHolder.childName = (CheckBox) convertView.findViewById(R.id.h2_greeting_item_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.childName.setChecked(map.get(position));
        final H2_GreetingsEntity.H2_GreetingsInfo info = getItem(position);
        viewHolder.childName.setText(info.getText());
        viewHolder.childName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a box that is already checked still marks it true. notifyDataSetChanged
                // then redraws every box from the map, which undoes the CheckBox's own toggle.
                final int counts = getCount();
                for (int i = 0; i < counts; i++) {
                    if (i == position) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }
                mListener.selectGreetingItem(info, position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Holds the check box in the cell tag so that rebinding skips findViewById.
     */
    public static class ViewHolder {
        private CheckBox childName;
    }

}
