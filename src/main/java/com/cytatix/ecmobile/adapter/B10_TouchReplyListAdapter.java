/*
 * Lists the comments on an article, each row showing avatar, nickname, time, content and a nested
 * list of replies. A row object is either a TopicArticleDetailEntity.TopicArticleDetailMsg or a
 * TopicSkillArticleDetailEntity.TopicArticleDetailMsg, and getView reads the same fields from
 * both. Each row position gets its own reply adapter, cached in mAdapterMap, so a row's expanded
 * state survives re-binds and view recycling. putData loads pages, addItem puts a new comment
 * first, and addReplyItem finds a comment by msg_id and prepends the reply. The shared click
 * listener gets the "more" view tagged with the position and the write view tagged with the
 * comment and its position.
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
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity;
import com.cytatix.ecmobile.entity.TopicSkillArticleDetailEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.view.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class B10_TouchReplyListAdapter extends BaseAdapter {
    public List<Object> lists;

    public Context mContext;
    private View.OnClickListener mClickListener;
    private int bannerWidth;
    /**
     * Reply adapters keyed by row position, not by comment; entries are created on demand and
     * never removed.
     */
    private final HashMap<Integer, BaseAdapter> mAdapterMap;

    public B10_TouchReplyListAdapter(Context con) {
        this.mContext = con;
        lists = new ArrayList<Object>();
        bannerWidth = Tools.getScreenWidth(mContext);
        mAdapterMap = new HashMap<Integer, BaseAdapter>();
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
        final ViewHolder holder;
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
        // Must be one of the two comment types; any other object falls into the else branch and
        // fails the cast there.
        final Object object = getItem(position);

        String nickName = "";
        String time = "";
        String content = "";
        String avatarPath = "";

        List<TopicArticleDetailEntity.TopicArticleDetailMsgReply> replys;
        if (object instanceof TopicArticleDetailEntity.TopicArticleDetailMsg) {
            nickName = ((TopicArticleDetailEntity.TopicArticleDetailMsg) object).getName();
            time = ((TopicArticleDetailEntity.TopicArticleDetailMsg) object).getTime();
            content = ((TopicArticleDetailEntity.TopicArticleDetailMsg) object).getContent();
            avatarPath = ((TopicArticleDetailEntity.TopicArticleDetailMsg) object).getIcon();
            replys = ((TopicArticleDetailEntity.TopicArticleDetailMsg) object).getReplay();
        } else {
            nickName = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getName();
            time = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getTime();
            content = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getContent();
            avatarPath = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getIcon();
            replys = ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) object).getReplay();
        }

        holder.nickNameView.setText(nickName);
        holder.timeView.setText(time);

        // A missing reply list is treated as empty so the size checks and putData below work; the
        // entity itself keeps its null.
        if (replys == null)
            replys = new ArrayList<TopicArticleDetailEntity.TopicArticleDetailMsgReply>();

        final int size = replys.size();
        final B0_TopicArticlDetailCommentReplyListAdapter adpater = getReplyAdapter(position);

        // The divider appears only when the comment has at least one reply.
        if (size > 0) {
            holder.divder.setVisibility(View.VISIBLE);
        } else {
            holder.divder.setVisibility(View.GONE);
        }

        // Above three replies the label counts the hidden ones; e.g. 5 replies give
        // have_more_reply + "2" + t_reply. A tap expands this row's reply adapter, tags the view
        // with the position and forwards it to the shared listener.
        if (size > 3) {
            holder.moreTextView.setText(mContext.getString(R.string.have_more_reply) + (size - 3) + mContext.getString(R.string.t_reply));
            holder.moreTextView.setVisibility(View.VISIBLE);
            holder.moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adpater.isExpand();
                    adpater.expand();
                    v.setTag(position);
                    mClickListener.onClick(v);
                }
            });
        } else {
            holder.moreTextView.setVisibility(View.GONE);
        }

        // Runs after the block above and overwrites its text: an expanded row shows the collapse
        // label. For three or fewer replies the view is already hidden, so this text is never
        // seen.
        if (adpater.isExpand()) {
            holder.moreTextView.setText(mContext.getString(R.string.collapse));
        } else {
            holder.moreTextView.setText(mContext.getString(R.string.have_more_reply) + (size - 3) + mContext.getString(R.string.t_reply));
        }

        holder.contentView.setText(content);
        // The write view carries the comment as its plain tag and the row position under
        // R.id.tag_pos, so the listener can read both.
        holder.commentWrite.setOnClickListener(mClickListener);
        holder.commentWrite.setTag(object);
        holder.commentWrite.setTag(R.id.tag_pos, position);

        ImageLoader.getInstance().displayImage(avatarPath, holder.avatarView, EcmobileApp.options_head);

        // The cached adapter is attached before it gets this row's replies, so the nested list
        // redraws with the new data.
        holder.commentListView.setAdapter(adpater);
        adpater.putData(replys);
        return convertView;
    }

    /**
     * Creates the reply adapter for a position on first use; later binds of the same position
     * reuse it and keep its expand state.
     */
    private B0_TopicArticlDetailCommentReplyListAdapter getReplyAdapter(int position) {
        B0_TopicArticlDetailCommentReplyListAdapter adapter = (B0_TopicArticlDetailCommentReplyListAdapter) mAdapterMap.get(position);
        if (adapter == null) {
            adapter = new B0_TopicArticlDetailCommentReplyListAdapter(mContext);
            mAdapterMap.put(position, adapter);
        }

        return adapter;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private static class ViewHolder {
        public TextView timeView, nickNameView, contentView, moreTextView;
        public ScrollListView commentListView;
        public ImageView avatarView;
        public View commentWrite, divder;
    }

    /**
     * The id argument is not read; this only redraws the list.
     */
    public void update(int lastId) {
        notifyDataSetChanged();
    }

    /**
     * New comments go to the top, so every existing row moves down one position.
     */
    public void addItem(Object object) {
        lists.add(0, object);
        notifyDataSetChanged();
    }

    /**
     * Only a TopicArticleDetailEntity reply supplies a msg_id; the reply is added to the first
     * comment of either type whose id matches, and the loop stops there. With no match nothing is
     * added, but the list is still redrawn.
     */
    public void addReplyItem(Object object) {
        String msg_id = "";
        if (object instanceof TopicArticleDetailEntity.TopicArticleDetailMsgReply) {
            msg_id = ((TopicArticleDetailEntity.TopicArticleDetailMsgReply) object).getMsg_id();
        }

        for (Object entry : lists) {
            if (entry instanceof TopicArticleDetailEntity.TopicArticleDetailMsg) {
                if (msg_id.equals(((TopicArticleDetailEntity.TopicArticleDetailMsg) entry).getMsg_id())) {
                    ((TopicArticleDetailEntity.TopicArticleDetailMsg) entry).getReplay().add(0, (TopicArticleDetailEntity.TopicArticleDetailMsgReply) object);
                    break;
                }
            } else if (entry instanceof TopicSkillArticleDetailEntity.TopicArticleDetailMsg) {
                if (msg_id.equals(((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) entry).getMsg_id())) {
                    ((TopicSkillArticleDetailEntity.TopicArticleDetailMsg) entry).getReplay().add(0, (TopicArticleDetailEntity.TopicArticleDetailMsgReply) object);
                    break;
                }
            }

        }

        notifyDataSetChanged();
    }

    /**
     * Page 1 replaces all rows; any other page appends, so pages must arrive in order.
     */
    public void putData(List<? extends Object> lists2, int page) {
        if (page == 1) {
            lists.clear();
        }
        lists.addAll(lists2);
        notifyDataSetChanged();
    }

}
