package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures of a comment, shown only (no add cell). Local paths are shown as files.
 */
public class E9_CommentImageGridAdapter extends BaseAdapter {

    /**
     * The number of columns used to size cells; the grid's own column count must match it for the
     * cells to fill the width.
     */
    private static final int COLOMN = 4;
    public Context mContext;
    /**
     * 0 means the width has not been computed yet.
     */
    private int imageWidth;
    public List<String> lists = new ArrayList<String>();

    public E9_CommentImageGridAdapter(Context context) {
        mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_comment_img, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String imgUrl = getItem(position);
        // The check looks for the scheme anywhere in the string, not only at its start.
        if (!imgUrl.contains("http://") && !imgUrl.contains("https://")) { // 本地图片
            ImageLoader.getInstance().displayImage("file:///" + new File(imgUrl), holder.imageView, EcmobileApp.options);
        } else {
            ImageLoader.getInstance().displayImage(imgUrl, holder.imageView, EcmobileApp.options);
        }
        // Every cell is resized to a square of the cached width on each bind.
        Tools.resizeView(holder.imageView, getImageWidth(), getImageWidth());
        return convertView;
    }

    /**
     * Four columns with three 10dp gaps, computed once.
     */
    private int getImageWidth() {
        if (imageWidth == 0) {
            // Three gaps for four columns; if 10dp converts to 30 px, gap is 90.
            int gap = Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10) * (COLOMN - 1);
            // For example, a screen 1080 px wide gives (1080 - 90) / 4 = 247 px, with the integer
            // division dropping the half pixel.
            imageWidth = (Tools.getScreenWidth(mContext) - gap) / COLOMN;
        }
        return imageWidth;
    }

    /**
     * Copies the pictures; null empties the grid.
     */
    public void setList(List<String> images) {
        // The caller's list is copied, not kept, so later changes to it do not reach the grid.
        lists.clear();
        if (images != null) {
            lists.addAll(images);
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView imageView;
    }
}
