/*
 * Renders a feed of share posts, each with an avatar, text, an image grid, view/message/like
 * counts, the like state and an optional banner on top. Taps on the banner, post body, like area
 * and member area all go to the single listener set through setOnClickListener. The banner view
 * carries its Banner as its tag and the other three carry the post item, so the listener can tell
 * what was tapped. Tapping a grid image opens the image viewer on that post's images instead.
 * putData pages: page 1 replaces the list, other pages append.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.entity.IndexShareEntity;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class B9_FlowerLifeShareListAdapter extends BaseAdapter {
	public Context mContext;
	public List<IndexShareEntity.IndexShareItem> lists;
	private View.OnClickListener mClickListener;
	/**
	 * Banner width in pixels, computed once here: the screen width minus what Tools.applyDimension
	 * returns for 20 dip.
	 */
	private int bannerWidth;

	public B9_FlowerLifeShareListAdapter(Context context) {
		this.mContext = context;
		lists = new ArrayList<IndexShareEntity.IndexShareItem>();
		bannerWidth = Tools.getScreenWidth(mContext);
		bannerWidth -= Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public IndexShareEntity.IndexShareItem getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.b9_flower_life_share_item, null);
			holder = new ViewHolder();
			holder.commentGridView = (ScrollGridView) convertView.findViewById(R.id.index_comment_image_grid);
			holder.bannerImg = (ImageView) convertView.findViewById(R.id.index_banner_item_img);
			holder.commentNickName = (TextView) convertView.findViewById(R.id.comment_nick_name);
			holder.content = (TextView) convertView.findViewById(R.id.index_comment_content);
			holder.commentUploadTime = (TextView) convertView.findViewById(R.id.comment_upload_time);
			holder.commentLeaveMessage = (TextView) convertView.findViewById(R.id.comment_leave_message);
			holder.commentZan = (TextView) convertView.findViewById(R.id.comment_zan);
			holder.commentZanLayout = (LinearLayout) convertView.findViewById(R.id.comment_zan_layout);
			holder.browserNum = (TextView) convertView.findViewById(R.id.comment_browser_num);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.index_comment_layout);
			holder.memberInfoLayout = (LinearLayout) convertView.findViewById(R.id.comment_member_info_layout);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.index_comment_top_layout);
			holder.zanImage = (ImageView) convertView.findViewById(R.id.comment_zan_image);
			holder.commentAvatar = (ImageView) convertView.findViewById(R.id.index_comment_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final IndexShareEntity.IndexShareItem item = getItem(position);
		// A new image-grid adapter per bind, so a recycled row shows only this post's images.
		final B0_Index_Comment_Adapter adapter = new B0_Index_Comment_Adapter(mContext);
		holder.commentGridView.setAdapter(adapter);
		holder.content.setText(item.getContent());
		ImageLoader.getInstance().displayImage(item.getMember_icon(), holder.commentAvatar, EcmobileApp.options_head);
		holder.browserNum.setText(item.getView_num() + mContext.getString(R.string.browser_number));
		final List<String> imgs = item.getImages();
		adapter.setList(imgs);
		// 如果有banner的话
		Banner middle_banner = item.getMiddle_banner();
		// The banner shows only when the post has one with a non-empty image URL; otherwise the
		// whole top layout is hidden. Setting visibility in both branches resets rows that were
		// recycled from a post with a different banner state.
		if (middle_banner != null && !TextUtils.isEmpty(middle_banner.getImage())) {
			String image = middle_banner.getImage();
			ImageLoader.getInstance().displayImage(image, holder.bannerImg, EcmobileApp.options);
			holder.bannerImg.setOnClickListener(mClickListener);
			holder.bannerImg.setTag(middle_banner);
			holder.topLayout.setVisibility(View.VISIBLE);
			// Height is width × 0.484375; for example, a banner width of 1060 px gives (int)
			// 513.4375 = 513 px.
			Tools.resizeView(holder.bannerImg, bannerWidth, (int) (bannerWidth * 0.484375));
			holder.bannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			holder.topLayout.setVisibility(View.GONE);
		}
		// The like state drives both the icon and the selected state of the count text, so both
		// are reset on recycled rows.
		holder.zanImage.setImageResource(item.isZaned() ? R.drawable.icon_fabulous_selected : R.drawable.icon_fabulous);
		holder.commentZan.setSelected(item.isZaned());
		holder.commentNickName.setText(item.getName());
		holder.commentUploadTime.setText(item.getDate());
		// Counts are shown wrapped in parentheses; 12 messages gives "(12)".
		holder.commentLeaveMessage.setText("(" + item.getMsg_num() + ")");
		holder.commentZan.setText("(" + item.getHits_num() + ")");
		// One listener serves three areas; each area is tagged with the post so the listener can
		// read it back from the clicked view.
		holder.commentLayout.setOnClickListener(mClickListener);
		holder.commentZanLayout.setOnClickListener(mClickListener);
		holder.memberInfoLayout.setOnClickListener(mClickListener);
		holder.memberInfoLayout.setTag(item);
		holder.commentZanLayout.setTag(item);
		holder.commentLayout.setTag(item);
		// Replaced on every bind so it captures this post's imgs. The casts require getImages to
		// return an ArrayList and the context to be a BaseActivity; otherwise a tap throws a
		// ClassCastException.
		holder.commentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonAction.toImageDisplayer((BaseActivity) mContext, (ArrayList<String>) imgs, position);
			}
		});
		holder.commentGridView.setTag(item);
		return convertView;
	}

	/**
	 * Must be called before rows bind, because getView copies the current field value onto each
	 * view; rows already bound keep the older listener.
	 */
	public void setOnClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * localPage 1 clears the list before adding; any other value appends. A null list adds nothing
	 * but still triggers a refresh.
	 */
	public void putData(List<IndexShareEntity.IndexShareItem> list, int localPage) {
		if (localPage == 1) {
			lists.clear();
		}
		if (list != null) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}
	
	public void updateItemById(String id,String zanedCount){
	}

	private static class ViewHolder {
		public TextView commentNickName, content, commentUploadTime;
		public TextView commentLeaveMessage, commentZan;
		public ScrollGridView commentGridView;
		public ImageView bannerImg,commentAvatar;
		public TextView browserNum;
		public LinearLayout commentLayout;
		public LinearLayout commentZanLayout;
		public LinearLayout memberInfoLayout;
		public LinearLayout topLayout;
		public ImageView zanImage;
	}
}
