/*
 * Shows property entries as name-and-value rows, reusing recycled row views through a ViewHolder
 * stored in the view tag. setList replaces the contents and refreshes. An optional click listener
 * is attached to each row as it is bound.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B2_ProductDetailPropertiesEntity;

import java.util.ArrayList;
import java.util.List;

public class C0_ShopCartGoodsAttrListAdapter extends BaseAdapter {

    public List<B2_ProductDetailPropertiesEntity> lists;
    public  Context mContext;
    private View.OnClickListener mClickListener;

    public C0_ShopCartGoodsAttrListAdapter( Context context ) {
        lists=new ArrayList<>();
        mContext = context;
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public B2_ProductDetailPropertiesEntity getItem( int position ) {
        return lists.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; otherwise the tag
        // supplies the text views found earlier.
        if(convertView == null){
            convertView = LayoutInflater.from( mContext ).inflate( R.layout.list_item_cart_product_info, null );
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById( R.id.list_item_product_info_name);
            holder.value = (TextView)convertView.findViewById( R.id.list_item_product_info_value );
            convertView.setTag( holder );

        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        B2_ProductDetailPropertiesEntity m = getItem( position );
        // A colon is appended to the name, so "Color" shows as "Color:".
        holder.name.setText( m.getName() + ":" );
        holder.value.setText(m.getValue());
        // Only rows bound after setOnClickListener get the listener; a null listener leaves a
        // listener already set on a recycled view in place.
        if(mClickListener!=null){
            convertView.setOnClickListener( mClickListener );
        }
        return convertView;
    }

    private static class ViewHolder{
        public TextView name;
        public TextView value;
    }
    public void setOnClickListener(View.OnClickListener listener){
        mClickListener=listener;
    }
    /**
     * Copies the entries into lists instead of keeping the passed reference, then refreshes; a
     * null list fails in addAll.
     */
    public void setList(List<B2_ProductDetailPropertiesEntity> list) {
        if ( lists.size() != 0 )
        {
            lists.clear();
        }
        lists.addAll(list);
        notifyDataSetChanged();
    }
}
