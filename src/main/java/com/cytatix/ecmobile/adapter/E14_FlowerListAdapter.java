/*
 * Lists received flower gifts as rows of list_item_received_flower. Each row has the gift image, a
 * send line built from a label and the goods name, the accepted date, a formatted price and a
 * count. Data arrives page by page through putData: page 1 replaces the list, any other page
 * number appends to it, and each call refreshes the view.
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
import com.cytatix.ecmobile.entity.CheckOutGroupGoodsInfo;
import com.cytatix.ecmobile.entity.E14_ReceivedFlowerEntity.ReceivedFlowerInfo;
import com.cytatix.ecmobile.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class E14_FlowerListAdapter extends BaseAdapter {

    private List<ReceivedFlowerInfo> mLists = new ArrayList<ReceivedFlowerInfo>();
    private Context mContext;
    private CheckOutGroupGoodsInfo mGroupGoodsInfo;

    private View.OnClickListener onClickListener;

    public E14_FlowerListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Loading page 1 with 10 items and then page 2 with 10 items leaves 20 rows, and loading page
     * 1 again leaves only that page's items. lists must not be null.
     */
    public void putData(List<ReceivedFlowerInfo> lists, int page) {
        if (page == 1) {
            mLists.clear();
        }
        mLists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public ReceivedFlowerInfo getItem(int position) {
        return mLists.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot tell items apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated and its views cached in a ViewHolder stored as the tag. A recycled row
     * reuses that holder, and each field bound below is set again from the item at this position.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_received_flower, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.list_item_received_flower_image);
            holder.senderNickName = (TextView) convertView.findViewById(R.id.list_item_received_flower_sender);
            holder.senderCountView = (TextView) convertView.findViewById(R.id.list_item_received_flower_send_count);
            holder.timeView = (TextView) convertView.findViewById(R.id.list_item_received_flower_send_time);
            holder.countViwe = (TextView) convertView.findViewById(R.id.list_item_received_flower_count);
            holder.priceView = (TextView) convertView.findViewById(R.id.list_item_received_flower_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReceivedFlowerInfo temp = getItem(position);
        // The image is requested on every bind, so a recycled row's image view is pointed at the
        // current item's image.
        ImageLoader.getInstance().displayImage(temp.getGoods_image(), holder.imageView);
        holder.senderCountView.setText(mContext.getString(R.string.send_u) + temp.getGoods_name());
        holder.timeView.setText(temp.getAccepted_date());
        // Tools.priceView is given the localized currency label and the goods price to build the
        // price text.
        holder.priceView.setText(Tools.priceView(mContext.getString(R.string.chinese_money_label), temp.getGoods_price()));
        // The count gets an "x" prefix, so a num of 3 shows "x3".
        holder.countViwe.setText("x" + temp.getNum());
        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private static class ViewHolder {
        public View root;
        ImageView imageView;
        TextView senderNickName;
        TextView senderCountView;
        TextView timeView;
        TextView priceView;
        TextView countViwe;
    }
}
