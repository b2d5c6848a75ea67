/*
 * Lists unclaimable flower items page by page and binds each row's image, accepted date and name.
 * Pages arrive through putData, which tracks the last page number and batch size so that a
 * repeated page replaces its own rows instead of duplicating them. The Handler passed to the
 * constructor is only stored.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.AcqureFlowerUnableInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class P4_AcqureFlowerUnableAdapter extends BaseAdapter {
	private Context mContext;
	private java.util.List<AcqureFlowerUnableInfo> mList;
	private Handler mHandler;
	private int mPage;
	/**
	 * Holds the number of rows the last putData call added; the tail removal for a repeated page
	 * relies on this matching that batch.
	 */
	private int mLastPageSize;
	public P4_AcqureFlowerUnableAdapter(Context context,Handler handler){
		this.mContext = context;
		mList = new ArrayList<AcqureFlowerUnableInfo>();
		mHandler = handler;
	}
	
	@Override
	public int getCount() {
		
		return mList.size();
	}

	@Override
	public AcqureFlowerUnableInfo getItem(int position) {
		return mList.get(position);
	}

	/**
	 * Page 1 clears the list; later pages append. Loading the same page again replaces the rows
	 * that page added last time. For example, pages 1 then 2 append, and pages 2 then 2 replace.
	 */
	public void putData(List<AcqureFlowerUnableInfo> list, int page){
		if (page == 1) {
			mList.clear();
		} else if (page == mPage) {
			// Worked example: with 20 rows where page 3 added the last 5, loading page 3 again
			// removes indices 15 to 19 before the new batch is appended.
			mList.subList(mList.size() - mLastPageSize, mList.size()).clear();
		}
		mList.addAll(list);
		mLastPageSize = list.size();
		// The page is recorded after the append so the next call compares against it.
		mPage = page;
		this.notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; otherwise the holder stored
			// in its tag is reused.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.acqureflowerunadble_item, null);
			holder = new ViewHolder();
			holder.mGoodsIamge = (ImageView) convertView.findViewById(R.id.acqurefloerunable_goods_image);
			holder.mAcceptDateText = (TextView)convertView.findViewById(R.id.acqurefloerunable_goods_time);
			holder.mGoodsNameText = (TextView)convertView.findViewById(R.id.acqurefloerunable_goods_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		AcqureFlowerUnableInfo item = getItem(position);
		// Universal Image Loader loads the image asynchronously using the app-wide display
		// options.
		ImageLoader.getInstance().displayImage(item.getGoods_image(), holder.mGoodsIamge,EcmobileApp.options);
		holder.mAcceptDateText.setText(item.getAccepted_date());
		holder.mGoodsNameText.setText(item.getGoods_name());
		return convertView;
	}
	
	public static class ViewHolder{
		public ImageView mGoodsIamge;
		public TextView mAcceptDateText;
		public TextView mGoodsNameText;
	}

}
