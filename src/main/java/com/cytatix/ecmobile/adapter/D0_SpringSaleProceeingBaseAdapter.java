/*
 * Shows sale items that are still running as recycled rows. Each row has the image, name,
 * attributes and promotional price, the market price struck through after "原价", and the remaining
 * time after "距结束 ". Binding a row sets the item's flag to true. A tap on the row opens
 * B2_ProductDetailActivity with the goods id under "good_ids".
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.entity.SpringSale;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class D0_SpringSaleProceeingBaseAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Public, so callers can read it; editing it directly skips the notifyDataSetChanged that
     * putData performs.
     */
    public List<SpringSale> lists;

    public D0_SpringSaleProceeingBaseAdapter(Context context) {
        this.mContext = context;
        lists = new ArrayList<SpringSale>();
    }

    /**
     * Clears the list, copies in the given items and refreshes; a null argument makes addAll
     * throw.
     */
    public void putData(List<SpringSale> list) {
        if (lists.size() != 0) {
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public SpringSale getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.d0_springsale_proceeing_item, null);
            holder = new ViewHolder();
            // The in-progress layout reuses the springsale_complete ids of the finished-sale
            // layout.
            holder.img = (ImageView) convertView.findViewById(R.id.springsale_complete_img);
            holder.des = (TextView) convertView.findViewById(R.id.springsale_complete_des);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.springsale_complete_market_price);
            holder.name = (TextView) convertView.findViewById(R.id.springsale_complete_name);
            holder.price = (TextView) convertView.findViewById(R.id.springsale_complete_price);
            holder.buy = (TextView) convertView.findViewById(R.id.springsale_complete_buy);
            holder.endTime = (TextView)convertView.findViewById(R.id.springsale_complete_end_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SpringSale springSaleItem = getItem(position);
        CommonAction.loadImage(holder.img,springSaleItem.getImg());
        holder.des.setText(springSaleItem.getGoods_attrs());
        holder.marketPrice.setText("原价 "+springSaleItem.getMarket_price());
		// OR-ing the strike-through bit into the current flags leaves a recycled row unchanged
		// when it is applied again.
		holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.name.setText(springSaleItem.getName());
        holder.price.setText(springSaleItem.getPromote_price());
        // lists.get(position) is the same object as springSaleItem, so an item's flag becomes true
        // once its row has been bound.
        lists.get(position).setFlag(true);
        // remain_date is parsed and formatted by Tools.getTimeLimit once per bind; nothing here
        // refreshes the text until the row is bound again.
        holder.endTime.setText("距结束 "+Tools.getTimeLimit(Tools.parseLong(springSaleItem.getRemain_date())));

        // The listener is set again on each bind so that a recycled row opens the goods it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
                // The goods id goes under the extra key "good_ids", the same key the order-detail
                // adapters put in their Bundle.
                intent.putExtra("good_ids",springSaleItem.getGoods_id());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public TextView des;
        public ImageView img;
        public TextView marketPrice;
        public TextView name;
        public TextView price;
        public TextView buy;
        public TextView endTime;
        public Handler handler;
    }
}
