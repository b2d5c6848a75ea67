/*
 * Shows the add-on matches of one goods item at checkout as rows of a name and a value line. The
 * adapter reads straight from the caller's list with no copy and no setter. So changes to that
 * list appear only after the caller triggers a redraw. getView reuses recycled rows through the
 * ViewHolder stored as each row's tag.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CheckOutAddMatchInfo;

import java.util.List;

/**
 * Shows the add-on matches of one goods item at checkout, e.g. "Rose" and "3pcs ¥12".
 */
public class C1_CheckOutGoodsAddMatchAdapter extends BaseAdapter {

    private Context mContext ;
    /**
     * The caller's own list, read on every getCount and getView call.
     */
    private List<CheckOutAddMatchInfo> mList ;

    /**
     * The list is kept as given, not copied, and must be non-null.
     */
    public C1_CheckOutGoodsAddMatchAdapter(Context context, List<CheckOutAddMatchInfo> list) {
        this.mList = list ;
        this.mContext = context ;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CheckOutAddMatchInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if( convertView == null ) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_goods_addmatch_item, null);
            viewHolder = new ViewHolder() ;
            viewHolder.mNameText = (TextView) convertView.findViewById(R.id.goods_addmatch_name);
            viewHolder.mValueText = (TextView) convertView.findViewById(R.id.goods_addmatch_value);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps the holder set when it was inflated, so its TextViews are not
            // looked up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CheckOutAddMatchInfo matchInfo = getItem(position);
        viewHolder.mNameText.setText(matchInfo.getName());
        // Number and unit are joined with no space, then " ¥" and the price: num 3, unit "pcs" and
        // price 12 give "3pcs ¥12".
        viewHolder.mValueText.setText(matchInfo.getNum() + matchInfo.getUnit() + " ¥" + matchInfo.getPrice());
        return convertView;
    }

    public static class ViewHolder {
        public TextView mNameText ;
        public TextView mValueText ;
    }
}
