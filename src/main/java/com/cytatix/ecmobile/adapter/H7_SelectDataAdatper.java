/*
 * Supplies the rows of a pick-one list of plain strings. The constructor picks the strings by type
 * code: "1" loads the gender array, "2" the profession array, "3" the deposit bank array, and any
 * other code starts with an empty list. putData can later swap in another list, and getView shows
 * each string in a reused or newly inflated row.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H7_SelectDataAdatper extends BaseAdapter {
    private final String TYPE_GENDER = "1";
    private final String TYPE_PROFESSION = "2";
    private final String TYPE_BANK = "3";
    private List<String> lists;
    private Context mContext;
    private String mType;

    public H7_SelectDataAdatper(Context context, String type) {
        this.mContext = context;
        this.mType = type;

        // Switching on a String compares with equals, so the code must match exactly, and a null
        // type throws here before any list is set.
        switch (type) {
            case TYPE_GENDER:
                lists = Arrays.asList(context.getResources().getStringArray(R.array.gender));
                break;
            case TYPE_PROFESSION:
                lists = Arrays.asList(context.getResources().getStringArray(R.array.profession));
                break;
            case TYPE_BANK:
                lists = Arrays.asList(context.getResources().getStringArray(R.array.deposit_banks));
                break;
            default:
                lists = new ArrayList<>();
                break;
        }
    }


    public void putData(List list) {

        // The adapter keeps the caller's list object itself, not a copy, so changes the caller
        // makes to it show up on the next redraw.
        this.lists = list;
        notifyDataSetChanged();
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
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (null == convertView) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.h7_selectdata_item, null);
            holder = new ViewHolder();
            holder.mContentText = (TextView) view.findViewById(R.id.selectdata_item);
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mContentText.setText(getItem(position));

        return convertView;
    }


    public static class ViewHolder {

        public TextView mContentText;

    }
}
