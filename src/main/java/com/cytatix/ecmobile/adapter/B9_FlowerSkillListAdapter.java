/*
 * Renders flower-arrangement articles: title, time, content, a shop-and-teacher line, share and
 * like counts, and at most one article image in a grid. Taps on the article body and the like area
 * go to the listener from setOnClickListener, with the item as each view's tag. A tap on the image
 * is forwarded to that same listener as a click on the body layout. putData replaces the whole
 * list; B9_FlowerSkillOuterListAdapter creates one of these adapters per group.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.FlowerSkillIndexEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class B9_FlowerSkillListAdapter extends BaseAdapter {
	public Context mContext;
	public List<FlowerSkillIndexEntity.FlowerSkillIndexItem> lists;
	private View.OnClickListener mClickListener;
	private int bannerWidth;

	public B9_FlowerSkillListAdapter(Context context) {
		this.mContext = context;
		lists = new ArrayList<FlowerSkillIndexEntity.FlowerSkillIndexItem>();
		bannerWidth = Tools.getScreenWidth(mContext);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public FlowerSkillIndexEntity.FlowerSkillIndexItem getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.b9_list_item_skill, null);
			holder = new ViewHolder();
			holder.commentGridView = (ScrollGridView) convertView.findViewById(R.id.list_item_skill_image_grid);
			holder.flowerName = (TextView) convertView.findViewById(R.id.list_item_skill_name);
			holder.time = (TextView) convertView.findViewById(R.id.list_item_skill_time);
			holder.content = (TextView) convertView.findViewById(R.id.list_skill_content);
			holder.commentNickName = (TextView) convertView.findViewById(R.id.comment_nick_name);
			holder.commentUploadTime = (TextView) convertView.findViewById(R.id.comment_upload_time);
			holder.commentLeaveMessage = (TextView) convertView.findViewById(R.id.comment_leave_message);
			holder.commentZan = (TextView) convertView.findViewById(R.id.comment_zan);
			holder.zanImage = (ImageView) convertView.findViewById(R.id.comment_zan_image);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.list_skill_layout);
			holder.commentZanLayout = (LinearLayout) convertView.findViewById(R.id.comment_zan_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FlowerSkillIndexEntity.FlowerSkillIndexItem item = getItem(position);
		// A new grid adapter per bind, so a recycled row never keeps a previous article's image.
		B0_FlowerSkillGridAdapter adapter = new B0_FlowerSkillGridAdapter(mContext, 1);
		holder.commentGridView.setAdapter(adapter);
		// The single image string becomes a list of zero or one entries; a null or empty string
		// leaves the grid empty.
		String imgsString = item.getArticle_image();
		List<String> imglsList = new ArrayList<String>();
		if (!TextUtils.isEmpty(imgsString)) {
			imglsList.add(imgsString);
		}
		adapter.setList(imglsList);
		holder.zanImage.setImageResource(item.isZaned() ? R.drawable.icon_fabulous_selected : R.drawable.icon_fabulous);
		holder.commentZan.setSelected(item.isZaned());
		// The upload-time field is hidden on every bind in this layout.
		holder.commentUploadTime.setVisibility(View.GONE);
		holder.content.setText(item.getArticle_content());
		holder.flowerName.setText(item.getArticle_title());
		// A store "A" and teacher "B" give "花店:A 花艺师:B"; a null value is printed as "null".
		holder.commentNickName.setText("花店:" + item.getStore_name() + " 花艺师:" + item.getTeacher());
		holder.time.setText(item.getArticle_time());
		holder.commentLeaveMessage.setText("(" + item.getShare_num() + ")");
		holder.commentZan.setText("(" + item.getHits_num() + ")");
		// The body and like areas share one listener and both are tagged with the item; the
		// listener tells them apart by the view it receives.
		holder.commentLayout.setOnClickListener(mClickListener);
		holder.commentLayout.setTag(item);
		holder.commentZanLayout.setOnClickListener(mClickListener);
		holder.commentZanLayout.setTag(item);
		// The holder is copied into a final local so the anonymous listener can reach this row's
		// body layout. That layout's tag is the current item, so an image tap looks to the click
		// listener exactly like a body tap. mClickListener is read at tap time, so a listener must
		// be set by then.
		final ViewHolder finalHolder = holder;
		// a tap on an image acts like a tap on the whole item
		holder.commentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mClickListener.onClick(finalHolder.commentLayout);
			}
		});
		return convertView;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * Clears the old entries before copying list in; a null list throws a NullPointerException
	 * after the clear.
	 */
	public void putData(List<FlowerSkillIndexEntity.FlowerSkillIndexItem> list) {
		if (lists.size() != 0) {
			lists.clear();
		}
		lists.addAll(list);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public TextView commentNickName, content, commentUploadTime;
		public TextView commentLeaveMessage, commentZan;
		public ScrollGridView commentGridView;
		public LinearLayout commentLayout;
		public LinearLayout commentZanLayout;
		public TextView flowerName;
		public TextView time;
		public ImageView zanImage;
	}
}
