/*
 * Renders article comments, each with an avatar, nickname, time, text and a nested reply list.
 * Rows may hold either of two TopicArticleDetailMsg types, and getView reads the same fields from
 * whichever one it gets. Each row's nested list is driven by a reply adapter looked up in
 * mAdapterMap by position, so its expanded state outlives view recycling. Clicks on the
 * write-comment view and on the show-more label go to the one listener set through
 * setOnClickListener, with the row position carried as a tag.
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
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity.TopicArticleDetailMsg;
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity.TopicArticleDetailMsgReply;
import com.cytatix.ecmobile.entity.TopicSkillArticleDetailEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章评论ListView Adapter
 */
public class B0_TopicArticleDetailCommentListAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Holds comments of either type. getView casts anything that is not the detail-entity type to
     * the skill-article type, so only these two types may be added.
     */
    public List<Object> lists;
    private int bannerWidth;
    private View.OnClickListener mClickListener;

    /**
     * There is one reply adapter per row position, so a row's expanded state survives view
     * recycling. The map is keyed by position, so addItem shifts each stored state down with its
     * comment and a refresh drops them.
     */
    private final HashMap<Integer, BaseAdapter> mAdapterMap;

    public B0_TopicArticleDetailCommentListAdapter(Context context) {
        this.mContext = context;
        this.lists = new ArrayList<>();

        bannerWidth = Tools.getScreenWidth(this.mContext);

        mAdapterMap = new HashMap<>();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.b0_list_item_article_comment, null);
            holder = new ViewHolder();

            holder.avatarView = (ImageView) convertView.findViewById(R.id.article_comment_avatar);
            holder.commentListView = (ScrollListView) convertView.findViewById(R.id.article_comment_list);
            holder.contentView = (TextView) convertView.findViewById(R.id.article_comment_content);
            holder.nickNameView = (TextView) convertView.findViewById(R.id.article_comment_nick_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.article_comment_time);
            holder.moreTextView = (TextView) convertView.findViewById(R.id.article_comment_show_more);
            holder.commentWrite = convertView.findViewById(R.id.article_comment_comment);
            holder.divder = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object object = getItem(position);

        String userName;
        String time;
        String content;
        String avatarUrl;
        List<TopicArticleDetailMsgReply> replyList;

        // Both comment types expose the same getters, so this branch only decides which cast to
        // use.
        if (object instanceof TopicArticleDetailMsg) {
            userName = ((TopicArticleDetailMsg) object).getName();
            time = ((TopicArticleDetailMsg) object).getTime();
            content = ((TopicArticleDetailMsg) object).getContent();
            avatarUrl = ((TopicArticleDetailMsg) object).getIcon();
            replyList = ((TopicArticleDetailMsg) object).getReplay();
        } else {
            userName = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getName();
            time = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getTime();
            content = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getContent();
            avatarUrl = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getIcon();
            replyList = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getReplay();
        }

        holder.nickNameView.setText(userName);
        holder.timeView.setText(time);

        // A comment without replies gets an empty list, so the size check, the divider and the
        // nested adapter all see zero instead of null.
        replyList = replyList != null ? replyList : new ArrayList<TopicArticleDetailMsgReply>();
        final int replyCount = replyList.size();


        // Fetched before the label is set up so the click handler and the label text can read and
        // toggle this row's expand state.
        final B0_TopicArticlDetailCommentReplyListAdapter adpater = getReplyAdapter(position);

        // 显示评论的线
        if (replyCount > 0) {
            holder.divder.setVisibility(View.VISIBLE);
        } else {
            holder.divder.setVisibility(View.GONE);
        }

        // The label shows only when the replies exceed the reply adapter's cap. For example, 5
        // replies give a hidden count of 5 - 3 = 2 in the label.
        if (replyCount > B0_TopicArticlDetailCommentReplyListAdapter.MAX_SHOW_COUNT) {
            holder.moreTextView.setText(mContext.getString(R.string.have_more_reply) + (replyCount - 3) + mContext.getString(R.string.t_reply));
            holder.moreTextView.setVisibility(View.VISIBLE);

            // 点击更多评论
            holder.moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle runs before the listener is called, so anything the listener
                    // redraws already sees the new state.
                    adpater.expand();

                    // The clicked view carries the row position as its plain tag for the listener
                    // to read.
                    v.setTag(position);
                    mClickListener.onClick(v);//点击的是哪条评论列表

                }
            });
        } else {
            holder.moreTextView.setVisibility(View.GONE);
        }


        // The label follows the stored state, so a recycled row shows collapse or the hidden-reply
        // count for its own position rather than the previous row's.
        if (adpater.isExpand()) {
            holder.moreTextView.setText(mContext.getString(R.string.collapse));
        } else {
            holder.moreTextView.setText(mContext.getString(R.string.have_more_reply) + (replyCount - 3) + mContext.getString(R.string.t_reply));
        }
        holder.contentView.setText(content);
        // The write-comment view carries two tags: the comment object as its plain tag and the
        // position under R.id.tag_pos, so the listener can tell which comment is being answered.
        holder.commentWrite.setOnClickListener(mClickListener);
        holder.commentWrite.setTag(object);
        holder.commentWrite.setTag(R.id.tag_pos, position);

        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, EcmobileApp.options_head);

        holder.commentListView.setAdapter(adpater);

        // Replies are copied in on every bind, so a reply added through addReplyItem shows up at
        // the next redraw.
        adpater.putData(replyList);


        return convertView;
    }



    private B0_TopicArticlDetailCommentReplyListAdapter getReplyAdapter(int pos) {

        // Created on the first bind of each position and reused on every later bind of that
        // position.
        B0_TopicArticlDetailCommentReplyListAdapter adpater = (B0_TopicArticlDetailCommentReplyListAdapter) mAdapterMap.get(pos);
        if (adpater == null) {
            adpater = new B0_TopicArticlDetailCommentReplyListAdapter(mContext);
            mAdapterMap.put(pos, adpater);
        }

        return adpater;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mClickListener = onClickListener;
    }


    /**
     * 更新Listview Item展开
     */
    public void update(int position) {
        // Redraws every row. The expand state lives in the reply adapters, so a plain redraw is
        // enough to refresh the labels and reply lists.
        notifyDataSetChanged();
    }


    /**
     * 添加评论
     */
    public void addItem(Object topicArticleDetailMsg) {
        // New comments go on top, which moves every existing row down by one position.
        lists.add(0, topicArticleDetailMsg);
        // The shifted keys go into a fresh map because the same map cannot gain keys while it is
        // being iterated. For example, states stored at 0 and 1 move to 1 and 2.
        HashMap<Integer, BaseAdapter> shifted = new HashMap<>();
        for (Map.Entry<Integer, BaseAdapter> entry : mAdapterMap.entrySet()) {
            shifted.put(entry.getKey() + 1, entry.getValue());
        }
        mAdapterMap.clear();
        mAdapterMap.putAll(shifted);
        notifyDataSetChanged();
    }

    /**
     * 添加回复
     */
    public void addReplyItem(Object reply) {

        String msgID = "";

        if (reply instanceof TopicArticleDetailMsgReply) {
            msgID = ((TopicArticleDetailMsgReply) reply).getMsg_id();
        }

        // Only the first comment whose msg_id matches gets the reply, placed at the head of its
        // replies. With no match the data is unchanged, but the list still redraws.
        for (Object object : lists) {
            if (object instanceof TopicArticleDetailMsg) {
                if (msgID.equals(((TopicArticleDetailMsg) object).getMsg_id())) {
                    ((TopicArticleDetailMsg) object).getReplay().add(0, (TopicArticleDetailMsgReply) reply);
                    break;
                }
            } else if (object instanceof TopicSkillArticleDetailEntity.TopicArticleDetailMsg) {
                if (msgID.equals(((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getMsg_id())) {
                    ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getReplay().add(0, (TopicArticleDetailMsgReply) reply);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }


    private static class ViewHolder {
        public ImageView avatarView;
        public ScrollListView commentListView;
        public TextView contentView;
        public TextView nickNameView;
        public TextView timeView;
        public TextView moreTextView;
        public View commentWrite;

        public View divder;
    }

    /**
     * Any action other than 1 appends. Existing rows keep their positions, so their reply adapters
     * stay matched to them.
     */
    public void putData(List<? extends Object> objects, int action) {

        // 1 为刷新，清空原有数据
        if (action == 1) {
            lists.clear();
            // The adapters are cleared along with the data; otherwise old expand states would
            // attach to the new comments at the same positions.
            mAdapterMap.clear();
        }

        lists.addAll(objects);
        notifyDataSetChanged();
    }
}
