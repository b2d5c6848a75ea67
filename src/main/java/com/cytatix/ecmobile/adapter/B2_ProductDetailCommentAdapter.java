/*
 * Shows product comments, each with author icon, name, formatted time, text and an optional grid
 * of comment images. putData loads pages, where page 1 replaces the list and later pages append.
 * For each bind, getView converts the stored seconds value to milliseconds for TimeUtil, loads the
 * icon through Universal Image Loader, and builds a new E9_CommentImageGridAdapter for the nested
 * grid, hiding the grid when the comment has no images.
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
import com.cytatix.ecmobile.entity.B2_ProductDetailCommentEntity;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class B2_ProductDetailCommentAdapter extends BaseAdapter {

    private List<B2_ProductDetailCommentEntity> lists;
    Context context;

    public B2_ProductDetailCommentAdapter(Context context) {
        lists = new ArrayList<B2_ProductDetailCommentEntity>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public B2_ProductDetailCommentEntity getItem(int position) {
        return lists.get(position);
    }

    /**
     * Takes the page before the list. Page 1 clears unconditionally, so 10 comments on page 1 and
     * 10 on page 2 give 20 rows.
     */
    public void putData(int page, List<B2_ProductDetailCommentEntity> newLists) {
        if (page == 1)
            lists.clear();
        lists.addAll(newLists);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Child views, including the nested image grid, are looked up once and reused for recycled
        // rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.b2_productdetail_comment_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.b2_productdetail_comment_icon);
            holder.name = (TextView) convertView.findViewById(R.id.b2_productdetail_comment_name);
            holder.time = (TextView) convertView.findViewById(R.id.b2_productdetail_comment_time);
            holder.comment = (TextView) convertView.findViewById(R.id.b2_productdetail_comment);
            holder.imageGridView = (ScrollGridView) convertView.findViewById(R.id.b2_productdetail_comment_img_grid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        B2_ProductDetailCommentEntity item = getItem(position);

        // The time string is read as seconds, truncated to whole seconds, then scaled to
        // milliseconds: "1400000000.5" becomes 1400000000 and then 1400000000000. A string that
        // Double.parseDouble cannot read throws NumberFormatException.
        holder.time.setText(TimeUtil.formatTime(((long) Double.parseDouble(item.getTime())) * 1000, "yyyy-MM-dd HH:mm:ss"));
        holder.comment.setText(item.getContent());
        holder.name.setText(item.getAuthor_name());
        // Universal Image Loader loads the icon into the view using the shared options_head
        // display options.
        ImageLoader.getInstance().displayImage(item.getAuthor_icon(),
                holder.icon, EcmobileApp.options_head);

        // A fresh nested adapter is made on every bind, so a recycled row never shows images of
        // the comment it held before.
        E9_CommentImageGridAdapter gridAdapter = new E9_CommentImageGridAdapter(context);
        holder.imageGridView.setAdapter(gridAdapter);
        // size() is called on this list, so getImgs must not return null.
        List<String> imgStrings = item.getImgs();
        // The grid is hidden when a comment has no images, so empty comments take no space.
        if (imgStrings.size() > 0)
            holder.imageGridView.setVisibility(View.VISIBLE);
        else
            holder.imageGridView.setVisibility(View.GONE);
        gridAdapter.setList(imgStrings);
        return convertView;
    }

    /**
     * Caches one comment row's child views, including the nested grid.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView time;
        public TextView comment;
        public ScrollGridView imageGridView;
    }

}
