/*
 * Shows red packets as rows whose icon, name colour and time line depend on the packet's state: 1
 * unused, 2 used, 3 expired. putData(list) replaces the rows, and putData(list, page) appends to
 * them. getView first applies the unused look and then lets the state switch override it for used
 * and expired packets, while name, description and price are filled the same way for every state.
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
import com.cytatix.ecmobile.entity.RedPacketList;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class H1_RedPacketListAdapter extends BaseAdapter {

/**
 * These values are matched against getRpacket_state in getView's switch.
 */
private final int STATE_AVAILABLE =1;//未使用
    private final int STATE_UNAVAILABLE =2;//已使用
    private final int STATE_PASTDUE =3;//已过期

    private Context mContext;
    private List<RedPacketList> mLists;
    private String type;

    public H1_RedPacketListAdapter(Context context) {
        this.mContext = context;
        this.mLists = new ArrayList<RedPacketList>();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public RedPacketList getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the whole list, clearing any earlier rows first.
     */
    public void putData(List<RedPacketList> lists) {
        if (mLists.size() != 0) {
            mLists.clear();
        }
        mLists.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * page is not read, so every call appends; calling it with page 1 after other data keeps the
     * old rows.
     */
    public void putData(List<RedPacketList> lists, int page) {
        mLists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.h1_redpacket_item, null);
            viewHolder.redPacketDesText = (TextView) convertView.findViewById(R.id.redpacket_item_des);
            viewHolder.redPacketContentText = (TextView) convertView.findViewById(R.id.redpacket_item_content);
            viewHolder.redPacketNameText = (TextView) convertView.findViewById(R.id.redpacket_item_name);
            viewHolder.redPacketTimeText = (TextView) convertView.findViewById(R.id.redpacket_item_time);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.redpacket_item_image);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RedPacketList redPacketList = getItem(position);
        // The normal icon and name colour are set on every bind, so a recycled row that showed a
        // used or expired packet does not keep its gray look.
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_redpacket, viewHolder.imageView);
        viewHolder.redPacketNameText.setTextColor(mContext.getResources().getColor(R.color.app_text_font_btn_bg_color));
        switch (redPacketList.getRpacket_state()){
            case STATE_AVAILABLE:
                // Packet dates are in seconds and are scaled to milliseconds with a long literal,
                // which keeps the product in long arithmetic; a start of 100 becomes 100000 ms. A
                // packet whose start is still ahead shows its activation date as yyyy-MM-dd. Once
                // it has started, the row shows its end date through TimeUtil.formatDate instead.
                if (redPacketList.getRpacket_start_date()*1000L > System.currentTimeMillis()) {
                    String time = TimeUtil.formatTime(redPacketList.getRpacket_start_date() * 1000L,"yyyy-MM-dd");
                    viewHolder.redPacketTimeText.setText("激活时间:"+time);
                } else {
                    String time = TimeUtil.formatDate(redPacketList.getRpacket_end_date() * 1000L);
                    viewHolder.redPacketTimeText.setText("有效期:" + time);
                }
                break;
            case STATE_UNAVAILABLE:
                viewHolder.redPacketNameText.setTextColor(mContext.getResources().getColor(R.color.app_text_font_hint_color));
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_redpacket_gray, viewHolder.imageView);
                viewHolder.redPacketTimeText.setText("已使用");
                break;
            case STATE_PASTDUE:
                viewHolder.redPacketNameText.setTextColor(mContext.getResources().getColor(R.color.app_text_font_hint_color));
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_redpacket_gray, viewHolder.imageView);
                viewHolder.redPacketTimeText.setText("已过期");
                break;
        }
        viewHolder.redPacketNameText.setText(redPacketList.getRpacket_title());
        viewHolder.redPacketDesText.setText(redPacketList.getRpacket_desc());
        // The price is followed by the yuan sign; for example, 5 shows as "5元".
        viewHolder.redPacketContentText.setText(redPacketList.getRpacket_price() + "元");

        return convertView;
    }

    public void setType(String type){
        this.type = type;
    }

    /**
     * Caches the row's views in the row tag so that rebinding skips findViewById.
     */
    public static final class ViewHolder {
        TextView redPacketNameText;
        TextView redPacketContentText;
        TextView redPacketTimeText;
        TextView redPacketDesText;
        public ImageView imageView;
    }

}
