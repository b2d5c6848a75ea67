/*
 * Lists WrapGoodsItem entries as recycled rows, each with the goods title and an image. The image
 * is loaded through Universal Image Loader's singleton using the shared EcmobileApp.options.
 * putData swaps in a new set of items and refreshes the list.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.WrapGoodsItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DialogOrderConfirmListAdapter extends BaseAdapter{
    private Context context;
    private View.OnClickListener onClickListener;
    /**
     * The adapter's own copy of the items; the list object is created once and kept, and only its
     * contents change.
     */
    private List<WrapGoodsItem> lists;
    public DialogOrderConfirmListAdapter(Context context){
        this.context = context;
        lists = new ArrayList<WrapGoodsItem>();
    }

    /**
     * Clears unconditionally before copying, so passing null makes addAll throw after the old
     * items are already gone.
     */
    public void putData(List<WrapGoodsItem> list) {
        lists.clear();
        lists.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public WrapGoodsItem getItem(int position) {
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
        // Title and image views are found only on a fresh inflation; later binds reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item_image_title, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.order_item_goods_title);
            holder.imgImg = (ImageView) convertView.findViewById(R.id.order_item_goods_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WrapGoodsItem item = lists.get(position);
        holder.nameText.setText(item.getGoodsTitle());
        // The image is requested on every bind against the reused ImageView, so a recycled row is
        // pointed at the current item's image.
        ImageLoader.getInstance().displayImage(item.getGoodsImage(),holder.imgImg, EcmobileApp.options);

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }


    public static class ViewHolder {
        public TextView nameText;
        public ImageView imgImg;
    }


}
