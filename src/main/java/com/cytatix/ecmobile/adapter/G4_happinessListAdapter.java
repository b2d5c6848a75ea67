/*
 * Shows a paged feed of SunHappinessInfo posts, each with an author avatar, text, three counts and
 * an optional image grid. putData replaces the feed on page 1 and appends on later pages. getView
 * binds each post to a recycled cell and, when the post has images, gives its grid a fresh
 * ImageBaseAdapter over that post's URL list. The avatar and every grid image load through the one
 * shared ImageLoader with EcmobileApp.options.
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
import com.cytatix.ecmobile.entity.SunHappinessEntity;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class G4_happinessListAdapter extends BaseAdapter {

    private Context context;
    private List<SunHappinessEntity.SunHappinessInfo> lists;
    /**
     * Shared with ImageBaseAdapter, which is an inner class and so can reach this field.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int page;

    public G4_happinessListAdapter(Context context) {
        this.context = context;
        lists = new ArrayList<>();
    }

    /**
     * Any page other than 1 is appended as it is, so sending the same page twice shows its posts
     * twice. An empty list on page 1 leaves the feed empty.
     */
    public void putData(List<SunHappinessEntity.SunHappinessInfo> data, int page) {
        if (page == 1 && lists.size() != 0) {
            lists.clear();
        }
        lists.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; changing it changes the rows without notifyDataSetChanged
     * being called.
     */
    public List<SunHappinessEntity.SunHappinessInfo> getList() {
        return lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public SunHappinessEntity.SunHappinessInfo getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.g4_happines_item, null);
            viewHolder.authorNameText = (TextView) convertView.findViewById(R.id.g4_happines_item_author_name);
            viewHolder.commentNumText = (TextView) convertView.findViewById(R.id.g4_happines_item_comment_num);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.g4_happines_item_content);
            viewHolder.goodNumText = (TextView) convertView.findViewById(R.id.g4_happines_item_good_num);
            viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.g4_happines_item_icon);
            viewHolder.imagesGrid = (ScrollGridView) convertView.findViewById(R.id.g4_happines_item_images);
            viewHolder.shareNumText = (TextView) convertView.findViewById(R.id.g4_happines_item_share_num);
            viewHolder.imagesView = convertView.findViewById(R.id.g4_happines_item_images_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SunHappinessEntity.SunHappinessInfo info = getItem(position);

        viewHolder.contentText.setText(info.getContent());
        // Each count is shown in parentheses; for example, a share count of 12 becomes "(12)".
        viewHolder.shareNumText.setText("(" + info.getShare_num() + ")");
        viewHolder.authorNameText.setText(info.getAuthor_name());
        viewHolder.commentNumText.setText("(" + info.getComment_num() + ")");
        viewHolder.goodNumText.setText("(" + info.getGood_num() + ")");

        // getImageList must not be null here. When it is empty, the whole image area is hidden so
        // a recycled cell does not keep a previous post's grid. Otherwise the area is made visible
        // again and the grid gets a new adapter for this post.
        if (info.getImageList().size() != 0) {
            viewHolder.imagesView.setVisibility(View.VISIBLE);
            ImageBaseAdapter adapter = new ImageBaseAdapter(context, info.getImageList());
            viewHolder.imagesGrid.setAdapter(adapter);
        } else {
            viewHolder.imagesView.setVisibility(View.GONE);
        }



        imageLoader.displayImage(info.getAuthor_icon(), viewHolder.iconImg, EcmobileApp.options);
        return convertView;
    }


    public static class ViewHolder {
        public ImageView iconImg;
        public TextView authorNameText;
        public TextView contentText;
        public ScrollGridView imagesGrid;
        public TextView commentNumText;
        public TextView goodNumText;
        public TextView shareNumText;

        public View imagesView;

    }

    /**
     * Feeds one post's image URLs to its grid, with one ImageView per URL.
     */
    public class ImageBaseAdapter extends BaseAdapter {
        private Context context;
        private List<String> lists;

        public ImageBaseAdapter(Context context, List<String> list) {
            this.context = context;
            lists = new ArrayList<String>();
            // The list passed in is kept as the field, so the grid reads the post's own URL list.
            this.lists = list;
        }

        @Override
        public int getCount() {
            return this.lists.size();
        }

        @Override
        public String getItem(int position) {
            return this.lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentImgViewHolder viewImgHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.g4_happiness_list_content_item, null);
                viewImgHolder = new CommentImgViewHolder();
                viewImgHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewImgHolder);
            } else {
                viewImgHolder = (CommentImgViewHolder) convertView.getTag();
            }
            String imgUrl = getItem(position);
            imageLoader.displayImage(imgUrl, viewImgHolder.img, EcmobileApp.options);
            return convertView;
        }
    }

    /**
     * Holds a grid cell's single ImageView so that recycled cells skip findViewById.
     */
    public static class CommentImgViewHolder {
        public ImageView img;
    }
}
