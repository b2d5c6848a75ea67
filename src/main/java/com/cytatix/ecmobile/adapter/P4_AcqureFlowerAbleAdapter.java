/*
 * Shows a paged list of claimable flower items and reports claim taps to the owning screen through
 * a Handler. The owner feeds each loaded page into putData, which remembers the page number and
 * the size of the last batch so that a reloaded page replaces its own rows. getView binds each
 * row; for items that can be claimed, a tap posts a message with what set to 1 and the item as
 * obj.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.AcqureFlowerAbleInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class P4_AcqureFlowerAbleAdapter extends BaseAdapter {
	private final String TYPE_BOUQUEST = "1";
	private final String TYPE_FLOWER = "0";
	private Context mContext;
	private List<AcqureFlowerAbleInfo> mList;
	private Handler mHandler;
	private int mPage;
	/**
	 * Holds the number of rows the last putData call appended; a repeat of the same page trims
	 * exactly this many rows from the tail.
	 */
	private int mLastPageSize;
	public P4_AcqureFlowerAbleAdapter(Context context,Handler handler){
		this.mContext = context;
		mHandler = handler;
		mList = new ArrayList<AcqureFlowerAbleInfo>();
	}
	
	/**
	 * Page 1 clears the list; later pages append. Loading the same page again replaces the rows
	 * that page added last time. For example, pages 1, 2 then 3 keep all three.
	 */
	public void putData(List<AcqureFlowerAbleInfo> list,int page){
		if (page == 1) {
			mList.clear();
		} else if (mPage == page) {
			// Worked example: page 1 adds 10 rows and page 2 adds 10 more, giving 20. Loading page
			// 2 again with 8 rows removes indices 10 to 19 and then appends 8, leaving 18.
			mList.subList(mList.size() - mLastPageSize, mList.size()).clear();
		}
		mPage = page;
		mList.addAll(list);
		// This is set after the append so it describes the current batch, which the next reload of
		// the same page removes from the end.
		mLastPageSize = list.size();
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AcqureFlowerAbleInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.acqurefloweradble_item, null);
			holder = new ViewHolder();
			holder.mGoodsIamge = (ImageView) convertView.findViewById(R.id.acqureflowerable_item_goods_image);
			holder.mGoodsNameText = (TextView)  convertView.findViewById(R.id.acqureflowerable_item_goods_name);
			holder.mAcquireText = (TextView)  convertView.findViewById(R.id.acqureflowerable_item_acquire);
			holder.mUnableView = convertView.findViewById(R.id.acqureflowerable_item_unable_view);
			holder.mRemainNameText = (TextView)  convertView.findViewById(R.id.acqureflowerable_item_remain_name);
			holder.mRemainNumText = (TextView)  convertView.findViewById(R.id.acqureflowerable_item_remain_num);
			holder.mNumText = (TextView)  convertView.findViewById(R.id.acqureflowerable_item_num);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AcqureFlowerAbleInfo item = getItem(position);
		// The label is reset on every bind because rows are recycled.
		holder.mAcquireText.setText("立即认领");
		// An is_accept value of "0" shows the overlay and clears the listener. Clearing it matters
		// because a recycled row could otherwise keep the listener of an earlier claimable item.
		if (TextUtils.equals(item.getIs_accept(), "0")) {
			holder.mUnableView.setVisibility(View.VISIBLE);
			holder.mAcquireText.setOnClickListener(null);
		}else {
			holder.mUnableView.setVisibility(View.GONE);
			holder.mAcquireText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = item;
					// The message carries the item captured for this bind, not whatever the
					// recycled row shows later.
					mHandler.sendMessage(msg);
				}
			});
		}

		// A num of "0" or "1" hides the quantity label; any other value, such as "3", is shown as
		// "x3".
		if (TextUtils.equals(item.getNum(), "1") || TextUtils.equals(item.getNum(), "0")) {
			holder.mNumText.setVisibility(View.GONE);
		}else {
			holder.mNumText.setVisibility(View.VISIBLE);
			holder.mNumText.setText("x"+item.getNum());
		}
		// Universal Image Loader loads the image asynchronously into the recycled ImageView using
		// the app-wide display options.
		ImageLoader.getInstance().displayImage(item.getGoods_image(), holder.mGoodsIamge, EcmobileApp.options);
		holder.mGoodsNameText.setText(item.getGoods_name());
		// Both labels show the raw value followed by a fixed text suffix.
		holder.mRemainNumText.setText(item.getRemain_nums()+"枝");
		holder.mRemainNameText.setText(item.getRemain_name()+"解锁");
		return convertView;
	}
	
	
	public static class ViewHolder{
		public ImageView mGoodsIamge;
		public TextView mGoodsNameText;
		public TextView mRemainNameText;
		public TextView mRemainNumText;
		public TextView mNumText;
		public TextView mAcquireText;
		public View mUnableView;
	}

}
