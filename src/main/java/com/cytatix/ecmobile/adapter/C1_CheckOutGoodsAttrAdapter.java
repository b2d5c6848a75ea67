/*
 * Shows one goods item's attributes as name and value pairs inside a checkout row. The list passed
 * to the constructor is kept by reference, not copied. Changes to it show only after
 * notifyDataSetChanged. The checkout goods adapter builds a new instance for each row it binds.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CheckOutGoodsAttrInfo;

import java.util.List;

public class C1_CheckOutGoodsAttrAdapter extends BaseAdapter {

    private Context mContext ;
    private List<CheckOutGoodsAttrInfo> mList ;

    /**
     * A null list makes getCount throw as soon as the list view asks for its size.
     */
    public C1_CheckOutGoodsAttrAdapter(Context context,List<CheckOutGoodsAttrInfo> list) {
        this.mList = list ;
        this.mContext = context ;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CheckOutGoodsAttrInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each attribute reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder  ;
        if( convertView == null ) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_goods_attr_layout,null);
            viewHolder = new ViewHolder() ;
            // The setters store the views in the same public fields that getView reads directly.
            viewHolder.setmNameText((TextView) convertView.findViewById(R.id.goods_attr_name));
            viewHolder.setmValueText((TextView)convertView.findViewById(R.id.goods_attr_value));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CheckOutGoodsAttrInfo attrInfo = getItem(position);
        // The colon is appended to the name, so name "Color" and value "Red" show as "Color:" and
        // "Red" in two separate views.
        viewHolder.mNameText.setText(attrInfo.getName()+":");
        viewHolder.mValueText.setText(attrInfo.getValue());
        return convertView;
    }

    public static class ViewHolder {
        public TextView mNameText ;
        public TextView mValueText ;

        public TextView getmNameText() {
            return mNameText;
        }

        public void setmNameText(TextView mNameText) {
            this.mNameText = mNameText;
        }

        public TextView getmValueText() {
            return mValueText;
        }

        public void setmValueText(TextView mValueText) {
            this.mValueText = mValueText;
        }
    }
}
