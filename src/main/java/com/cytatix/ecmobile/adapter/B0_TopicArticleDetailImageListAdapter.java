/*
 * Shows article images either as one full-width column or as a grid of square cells, chosen once
 * at construction by singleImageMode. Each cell loads its URL through the shared ImageLoader and
 * passes clicks to one listener, with the cell position in the R.id.tag_pos tag. setList swaps in
 * a new URL list and redraws.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章内容图片 List Adapter
 */
public class B0_TopicArticleDetailImageListAdapter extends BaseAdapter {


    public Context mContext;
    public List<String> lists = new ArrayList<>();
    private int itemWidth;
    private int COLOMNS = 3;
    private View.OnClickListener mClickListener;

    private final boolean singleImageMode;


    public B0_TopicArticleDetailImageListAdapter(Context context, boolean singleImageMode) {
        this.singleImageMode = singleImageMode;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public String getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_product_detail_img, null);

            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Single mode keeps the image at its own scale, centred; grid mode crops it to fill the
        // square cell.
        if(singleImageMode) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The tag is set again on each bind so a recycled cell reports its current position.
        holder.imageView.setTag(R.id.tag_pos, position);
        holder.imageView.setOnClickListener(mClickListener);

        String url = getItem(position);
        ImageLoader.getInstance().displayImage(url, holder.imageView, EcmobileApp.options);

        // In single mode the height follows the image; grid cells use the width for both sides.
        if(singleImageMode) {
            Tools.resizeView(holder.imageView, getItemWidth(), LayoutParams.WRAP_CONTENT);
        } else {
            Tools.resizeView(holder.imageView, getItemWidth(), getItemWidth());
        }

        return convertView;
    }

    private int getItemWidth() {

        // Cached after first use because the mode is fixed at construction. For the grid, if 30dp
        // is 90px on a 1080px screen, (1080 - 90) / 3 = 330px per cell.
        if (itemWidth == 0) {
            if(singleImageMode) {
                itemWidth = Tools.getScreenWidth(this.mContext);
            } else {
                itemWidth = (Tools.getScreenWidth(this.mContext) - Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLOMNS * 10)) / COLOMNS;
            }
        }

        return itemWidth;
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }


    private static class ViewHolder {
        public ImageView imageView;
    }


    public void setList(List<String> lists) {

        if (this.lists.size() != 0)
            this.lists.clear();
        // The adapter keeps the caller's list object itself, not a copy, so later edits to that
        // list show up at the next redraw.
        this.lists = lists;

        notifyDataSetChanged();
    }
}
