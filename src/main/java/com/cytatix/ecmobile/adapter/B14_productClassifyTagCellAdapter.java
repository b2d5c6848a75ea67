/*
 * Shows a grid of subcategory names and reports each tap to the owner's Handler. The tap posts a
 * Message with what set to MSG_NAME (3) and the tapped SubcategoryItem as obj.
 * B14_ProductClassifyTagAdapter creates one of these per section and fills it with putData.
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
import com.cytatix.ecmobile.entity.SubcategoryItem;

import java.util.ArrayList;
import java.util.List;

public class B14_productClassifyTagCellAdapter extends BaseAdapter {

    public static final int MSG_NAME = 3;
    private Activity mActivity;
    private Handler mHandler;
    private List<SubcategoryItem> mList;

    public B14_productClassifyTagCellAdapter(Activity activity, Handler handler) {
        this.mActivity = activity;
        mHandler = handler;
        mList = new ArrayList<SubcategoryItem>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SubcategoryItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void putData(List<SubcategoryItem> list) {
        // The list held before is emptied, then replaced by the caller's own list object; that
        // earlier list came from the previous call, so its owner sees it emptied, and later
        // changes to the new list show on the next redraw.
        if (mList.size() != 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.classifytag_item_cell, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.classify_tag_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SubcategoryItem item = getItem(position);
        holder.nameText.setText(item.getName());
        // A new listener on every bind captures the current item, so a recycled cell reports the
        // subcategory it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = MSG_NAME;
                message.obj = item;
                mHandler.sendMessage(message);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameText;
    }

}
