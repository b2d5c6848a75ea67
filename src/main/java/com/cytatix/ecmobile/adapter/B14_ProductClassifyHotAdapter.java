/*
 * Shows a flat list of hot subcategory names and reports taps through the Handler passed to the
 * constructor. Each tap posts a Message with what set to MSG_NAME (2) and the tapped item as obj.
 * The owner can tell these taps from those of the name adapter (1) and the tag cell adapter (3)
 * when they share one handler. Rows are filled from putData, which replaces the whole list.
 */
package com.cytatix.ecmobile.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B14_ProductClassifyContentHotItemCell;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class B14_ProductClassifyHotAdapter extends BaseAdapter {

    public static final int MSG_NAME = 2;
    private Activity mActivity;
    private List<B14_ProductClassifyContentHotItemCell> mList;
    private Handler mHandler;

    public B14_ProductClassifyHotAdapter(Activity activity, Handler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
        mList = new ArrayList<B14_ProductClassifyContentHotItemCell>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Raw list: its elements must be B14_ProductClassifyContentHotItemCell, or getItem fails when
     * a row is bound.
     */
    public void putData(List list) {
        if (mList != null) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public B14_ProductClassifyContentHotItemCell getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is always null, so a new row view is inflated every time.
        ViewHolder holder = null;

        if (holder == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.classifyhot_item, null);
            ViewHolder.nameText = (TextView) convertView.findViewById(R.id.classify_hot_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final B14_ProductClassifyContentHotItemCell item = getItem(position);
        // ViewHolder.nameText is a static field; it is read in the same call that assigned it, so
        // it refers to the row just inflated.
        ViewHolder.nameText.setText(item.getType_sub_name());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Message per tap, carrying the item captured for this row.
                Message message = new Message();
                message.what = MSG_NAME;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public static TextView nameText;
        public static ScrollGridView scrollGridView;
    }

}
