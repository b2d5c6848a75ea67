/*
 * Lists the replies under one article comment, with the nickname plus a trailing colon and the
 * reply text on each row. By default only the first MAX_SHOW_COUNT replies appear. expand switches
 * between that and the full list and redraws, and isExpand lets the parent row choose its more or
 * collapse label.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity.TopicArticleDetailMsgReply;
import com.cytatix.ecmobile.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章评论回复ListView Adapter
 */
public class B0_TopicArticlDetailCommentReplyListAdapter extends BaseAdapter {

    public Context mContext;
    public List<TopicArticleDetailMsgReply> lists;
    private int bannerWidth;
    private View.OnClickListener mClickListener;
    public static final int MAX_SHOW_COUNT = 3;
    private boolean expand;

    public B0_TopicArticlDetailCommentReplyListAdapter(Context context) {

        this.mContext = context;
        this.lists = new ArrayList<>();

        bannerWidth = Tools.getScreenWidth(this.mContext);
    }


    @Override
    public int getCount() {
        int count = 0;
        if (expand) {
            count = lists.size();
        } else {
            // When collapsed the count is capped. With 5 replies the list shows 3 rows collapsed
            // and all 5 expanded; with 2 replies both states show 2.
            count = lists.size() <= MAX_SHOW_COUNT ? lists.size() : MAX_SHOW_COUNT;
        }

        return count;
    }


    @Override
    public TopicArticleDetailMsgReply getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.b0_list_item_comment_reply, null);
            holder = new ViewHolder();

            holder.nickNameView = (TextView) convertView.findViewById(R.id.list_item_comment_reply_nickname);
            holder.contentView = (TextView) convertView.findViewById(R.id.list_item_comment_reply_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicArticleDetailMsgReply item = getItem(position);

        // The colon is added here, so the nickname text itself never includes it.
        holder.nickNameView.setText(item.getName() + ":");
        holder.contentView.setText(item.getContent());

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }

    public void expand() {
        // A toggle, not a one-way open: a second call collapses the list again.
        expand = !expand;

        notifyDataSetChanged();
    }

    public boolean isExpand() {
        return expand;
    }

    public void putData(List<TopicArticleDetailMsgReply> topicList) {

        if (lists.size() != 0)
            lists.clear();
        // Copies the entries into the adapter's own list and leaves the expand flag alone, so a
        // refill keeps the current expanded or collapsed state.
        lists.addAll(topicList);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView nickNameView;
        public TextView contentView;
    }
}
