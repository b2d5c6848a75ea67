/*
 * Lists Gegion entries by name and reports which one the user tapped. putData replaces the rows
 * and stores an integer flag. A tap then sends a Message whose what is that flag and whose obj is
 * the tapped entry. This lets one Handler serve several lists and tell their selections apart by
 * flag.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.ecmobile.region.Gegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note:C12 送货时间段选择适配器
 */
public class C12_CheckOut_AddressAdapter extends BaseAdapter {

    /**
     * Read when a click happens, not when the row is bound. A later putData with a new flag
     * therefore changes what already-bound rows send.
     */
    private int flag ;
    private Context  context ;
    private Handler handler ;
    private List<Gegion> lists  = new ArrayList<Gegion>();

    public C12_CheckOut_AddressAdapter(Context context, Handler handler) {
        this.context = context ;
        this.handler = handler ;
    }
    /**
     * @param lists
     * @param flag 数据对应的标志位
     */
    public void putData(List<Gegion> lists, int flag) {

        // Replaces the old contents instead of appending. The caller's list is copied, not kept.
        if( this.lists.size()!=0 ) {
            this.lists.clear();
        }
        this.flag = flag ;
        this.lists.addAll(lists);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Gegion getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;
        if( convertView == null ) {
            convertView = LayoutInflater.from(context).inflate(R.layout.timeframe_item, null) ;
            holder = new ViewHolder() ;
            holder.deliveryTime = (TextView) convertView.findViewById(R.id.timeframe_delivery_time) ;
            convertView.setTag(holder) ;
        } else {
            holder = (ViewHolder)convertView.getTag() ;
        }
        final Gegion item = getItem(position) ;
        holder.deliveryTime.setText(item.getName());
        // A fresh listener on each bind ties the click to the entry now shown in this possibly
        // recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message() ;
                msg.what = flag ;
                msg.obj = item ;
                handler.sendMessage(msg) ;
            }
        });
        return convertView;
    }
    public static class  ViewHolder {
        private TextView deliveryTime ;
    }
}
