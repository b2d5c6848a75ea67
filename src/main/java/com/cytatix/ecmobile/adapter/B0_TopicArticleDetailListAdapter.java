/*
 * Drives a one-row list that holds the article body text above a grid of its images. putData
 * stores the text, copies the image URLs and adds one placeholder entry so that getCount becomes
 * 1. getView builds a fresh image adapter on every bind and hands it the current mode, click
 * listener and image list.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章Detail Adapter
 */
public class B0_TopicArticleDetailListAdapter extends BaseAdapter {

    public Context mContext;
    public List<Object> lists;
    private int bannerWidth;
    private View.OnClickListener mClickListener;

    /**
     * Raw list of image URLs, passed to each image adapter that getView builds.
     */
    private List imageLists;
    private boolean singleImageMode;
    private String mContent;

    public B0_TopicArticleDetailListAdapter(Context context) {
        this.mContext = context;
        this.lists = new ArrayList<>();

        bannerWidth = Tools.getScreenWidth(this.mContext);

        imageLists = new ArrayList<>();
    }

    /**
     * Read only in getView, so a change takes effect at the next redraw; call it before putData to
     * affect the first layout.
     */
    public void setSingleImageMode(boolean mode) {
        singleImageMode = mode;
    }


    @Override
    public int getCount() {
        return lists.size();
    }


    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.b0_list_item_comment_detail, null);

            holder = new ViewHolder();

            holder.imageListView = (ScrollGridView) convertView.findViewById(R.id.listview);
            holder.contentView = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // One column in single mode and three otherwise, matching the column count the image
        // adapter assumes when it sizes cells.
        if (singleImageMode) {
            holder.imageListView.setNumColumns(1);
        } else {
            holder.imageListView.setNumColumns(3);
        }

        // A new adapter on each bind picks up the current singleImageMode, which the image adapter
        // fixes at construction.
        B0_TopicArticleDetailImageListAdapter adapter = new B0_TopicArticleDetailImageListAdapter(mContext, singleImageMode);

        holder.imageListView.setAdapter(adapter);
        holder.contentView.setText(mContent);

        adapter.setOnClickListener(mClickListener);
        adapter.setList(imageLists);

        return convertView;
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    private static class ViewHolder {
        public ScrollGridView imageListView;
        public TextView contentView;
    }

    public void putData(List<String> imageLists, String content) {
        if (lists.size() != 0)
            lists.clear();

        // This entry is never read; it only makes the row count one.
        lists.add("");

        mContent = content;

        this.imageLists.clear();
        // A null image list leaves the grid empty instead of failing.
        if(imageLists != null)
            this.imageLists.addAll(imageLists);

        notifyDataSetChanged();
    }
}
