/*
 * Shows greeting entries as a list of single text rows, one row per H2_GreetingsItem held in the
 * adapter's own list. putData replaces the held items and asks the list to redraw; getView then
 * inflates or reuses a row and binds the item's content text. Each row's text view carries its
 * item as tag and sends clicks to the activity given to setOnClickListener. Rows drawn before that
 * call get a null listener until they are redrawn.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.H2_GreetingsActivity;
import com.cytatix.ecmobile.entity.H2_GreetingsItem;

import java.util.ArrayList;
import java.util.List;

public class H2_GreetingsListAdapter extends BaseAdapter {

    public Context mConxt;

    public List<H2_GreetingsItem> lists;
    private H2_GreetingsActivity onClickListener;


    public H2_GreetingsListAdapter(Context context) {

        this.mConxt = context;

        lists = new ArrayList<>();
    }


    public int getCount() {


        return lists.size();

    }

    public H2_GreetingsItem getItem(int position) {


        return lists.get(position);

    }

    public void putData(List<H2_GreetingsItem> list) {

        // The given items are copied into the adapter's own list, so later changes to the caller's
        // list are not seen until putData is called again.
        if (lists.size() != 0) lists.clear();

        lists.addAll(list);

        notifyDataSetChanged();
    }

    public long getItemId(int position) {


        return position;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {

            View view = LayoutInflater.from(mConxt).inflate(R.layout.h2_greeting_item, null);

            holder = new ViewHolder();

            holder.text = (TextView) view.findViewById(R.id.h2_greeting_item_text);

            convertView = view;

            convertView.setTag(holder);


        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        H2_GreetingsItem entity = getItem(position);

        holder.text.setText(entity.getContent());

        holder.text.setTag(entity);
        holder.text.setOnClickListener(onClickListener);

        return convertView;
    }

    public static class ViewHolder {

        public TextView text;
    }

    public void setOnClickListener(H2_GreetingsActivity listener) {
        this.onClickListener = listener;
    }
}
