/*
 * Binds purchase stories (TouchEntity.AffectEntity) to list rows. Each row shows a cover image,
 * the buyer's avatar, the card text, the city, the receiver name, the finish time, a coloured love
 * count, and the like and message counts. One View.OnClickListener, given through
 * setOnClickListener, serves the text, the order button, the cover image, the like area and the
 * message area. Each of these views is tagged with the row's item so the listener can read it back
 * from the clicked view. The text and the like and message areas hold it as the plain tag; the
 * order button and the cover image hold it under R.id.tag_model. putData either replaces the list
 * or adds to it, then redraws.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.TouchEntity;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class B9_TouchListAdapter extends BaseAdapter {
	
	/**
	 * Holds a row's child views so that a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {
		private ImageView imageView;
		public TextView contentView;
		public TextView loveCountView;
		public TextView sender;
		public TextView sendTime;
		public TextView location;
		public TextView commentZan;
		public TextView browserNum;
		public ImageView zanImage;
		public ImageView avatarView;
		public TextView commentLeaveMessage;
		public LinearLayout commentZanLayout;
		public LinearLayout commentMsgLayout;
	}
	private String mSenderStr;
	/**
	 * Format string for the love count; getView passes each item's count to String.format with it.
	 */
	private final String mLoveCountText;
	private View.OnClickListener mClickListener;
	public Context mContext;
	public List<TouchEntity.AffectEntity> lists;
	private SpannableString colorSpan;
	private int mRedColor;
	private int bannerWidth;

	public B9_TouchListAdapter(Context context) {
		this.mContext = context;
		this.lists = new ArrayList<TouchEntity.AffectEntity>();
		bannerWidth = Tools.getScreenWidth(mContext);
		mSenderStr = mContext.getString(R.string.flower_sender);
		mLoveCountText = mContext.getString(R.string.love_count);
		mRedColor = mContext.getResources().getColor(R.color.theme_color);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public TouchEntity.AffectEntity getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder stored as the tag; a recycled row just reads its
		// holder back.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.b9_list_item_touch, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.list_item_touch_image);
			holder.contentView = (TextView) convertView.findViewById(R.id.list_item_touch_content);
			holder.loveCountView = (TextView) convertView.findViewById(R.id.list_item_touch_lover_count);
			holder.sender = (TextView) convertView.findViewById(R.id.list_item_touch_sender);
			holder.sendTime = (TextView) convertView.findViewById(R.id.list_item_touch_time);
			holder.location = (TextView) convertView.findViewById(R.id.list_item_touch_location);
			holder.commentZan = (TextView) convertView.findViewById(R.id.comment_zan);
			holder.browserNum = (TextView) convertView.findViewById(R.id.comment_nick_name);
			holder.zanImage = (ImageView) convertView.findViewById(R.id.comment_zan_image);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.touch_buyer_avatar);
			holder.commentLeaveMessage = (TextView) convertView.findViewById(R.id.comment_leave_message);
			holder.commentZanLayout = (LinearLayout) convertView.findViewById(R.id.comment_zan_layout);
			holder.commentMsgLayout = (LinearLayout) convertView.findViewById(R.id.comment_leave_msg_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		TouchEntity.AffectEntity item = getItem(position);
		//玩乐商品封面图片
		ImageLoader.getInstance().displayImage(item.getGoods_image(), holder.imageView, EcmobileApp.optionsRectangle);
		//买家头像
		CommonAction.loadImage(mContext, holder.avatarView, item.getBuyer_icon());
		CommonAction.loadImageWithAnim(mContext, holder.imageView, item.getGoods_image());
		//玩乐内容
		holder.contentView.setText(item.getCard_content());
		//收货地区
		holder.location.setText(item.getCity());
		
		// This plain tag lets the shared listener recover which story's text was tapped.
		holder.contentView.setTag(item);
		// mClickListener is read at bind time, so setOnClickListener must be called before rows
		// are shown. Rows that are already bound keep the old value until they are bound again.
		holder.contentView.setOnClickListener(mClickListener);
		
		holder.sender.setText(item.getReceil_name());
		holder.sendTime.setText(item.getFinish_time());
		// The selected state reflects whether this story is liked. It is set on every bind so a
		// recycled row does not keep the previous story's state.
		holder.commentZanLayout.setSelected(item.isZaned());
//		点过喜欢的数量
		colorSpan = new SpannableString(String.format(mLoveCountText, item.getLove_count()));
		// The span covers index 5 to 5 plus the count's length, so the formatted text must place
		// the count at index 5. For example, a count of "12" colours the span from 5 to 7 in
		// mRedColor. The colorSpan field is overwritten by every row.
		Tools.handleColorSpan(holder.loveCountView, colorSpan, 5, 5 + item.getLove_count().length(), mRedColor);
		//点击我要下单，打开新页面时传解析完参数的item
		holder.browserNum.setTag(R.id.tag_model, item);
		//点击玩乐商品封面图片，打开新页面时传解析完参数的item
		holder.imageView.setTag(R.id.tag_model, item);
		// Colour and text are reset on every bind, so this view always reads as the order button
		// whatever row it last showed.
		holder.browserNum.setTextColor(mRedColor);
		holder.browserNum.setText(R.string.i_want_order);
		//点赞数量
		holder.commentZan.setText(item.getHits_num());
		//留言数量
		holder.commentLeaveMessage.setText(item.getMsg_num());
		//我要下单
		holder.browserNum.setOnClickListener(mClickListener);
		//玩乐商品封面图片
		holder.imageView.setOnClickListener(mClickListener);
//		点赞
		holder.commentZanLayout.setOnClickListener(mClickListener);
//		留言
		holder.commentMsgLayout.setOnClickListener(mClickListener);
		
		holder.commentZanLayout.setTag(item);
		holder.commentMsgLayout.setTag(item);
		return convertView;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}
	/**
	 * @param lists 要添加的数据
	 * @param refreshType 列表刷新类型，1：下拉刷新，2上啦加载；
	 */
	public void putData(List<TouchEntity.AffectEntity> lists, int refreshType) {
		// A refreshType of 1 clears the list first for pull-to-refresh; any other value appends
		// for load-more. A null list makes addAll throw.
		if (refreshType == 1) {
			this.lists.clear();
		}
		this.lists.addAll(lists);
		notifyDataSetChanged();
	}

}
