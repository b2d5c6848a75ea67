/*
 * Binds checkout group entries to list rows, and each row holds a nested ScrollListView whose
 * C1_CheckOutGoodsAdapter is created and filled with the entry on every bind. When an entry's
 * is_group equals "1", a group panel with a quantity selector is shown. Its add and subtract taps
 * post messages to the Handler given to the constructor, and that Handler is also passed to every
 * nested adapter. putData replaces the whole list and refreshes the rows.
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
import android.widget.LinearLayout;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CheckOutGroupGoodsInfo;
import com.cytatix.ecmobile.views.NumberSelectorView;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 我是结算中分组相关的adapter
 */

public class C1_CheckOutGroupAdapter extends BaseAdapter {

	private Context mContext;
	List<CheckOutGroupGoodsInfo> mList;
	private Handler mHandler;

	/**
	 * Value of is_group that marks an entry as a group; any other value, null included, hides the
	 * group panel.
	 */
	private final String SURE = "1";

	public C1_CheckOutGroupAdapter(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		mList = new ArrayList<CheckOutGroupGoodsInfo>();
	}

	/**
	 * Clears the adapter's list, then copies the given entries into it, so the caller's list is
	 * not kept; a null argument makes addAll throw.
	 */
	public void putData(List<CheckOutGroupGoodsInfo> list) {
		if (mList.size() != 0) {
			mList.clear();
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CheckOutGroupGoodsInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child views are looked up only when a row is freshly inflated; recycled rows reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_group_item, null);
			holder = new ViewHolder();
			holder.mIsGroupView = (LinearLayout) convertView.findViewById(R.id.checkout_group_view);
			holder.mGroupList = (ScrollListView) convertView.findViewById(R.id.checkout_group_lists);
			// Both selector fields look up the same id, so they hold the same view.
			holder.mSelectView = (NumberSelectorView) convertView.findViewById(R.id.checkout_group_select_num);
			holder.mGroupNumberSelectView = (NumberSelectorView) convertView
					.findViewById(R.id.checkout_group_select_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CheckOutGroupGoodsInfo item = getItem(position);

		// TextUtils.equals treats a null is_group as not equal to "1", so such entries hide the
		// panel.
		if (TextUtils.equals(item.getIs_group(), SURE)) {
			holder.mIsGroupView.setVisibility(View.VISIBLE);
			holder.mGroupNumberSelectView.setNumText(item.getGroup_count());
		} else {
			holder.mIsGroupView.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind so that a recycled row reports the entry it now
		// shows; the selector's num is ignored and the handler gets the whole entry.
		holder.mGroupNumberSelectView.setListener(new NumberSelectorView.NumberSelectListenner() {

			@Override
			public void subtractNum(int num) {
				Message msg = new Message();
				// what 2 marks a subtract tap; addNum below sends what 1 for the same entry.
				msg.what = 2;
				msg.obj = item;
				mHandler.sendMessage(msg);
			}

			@Override
			public void addNum(int num) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = item;
				mHandler.sendMessage(msg);
			}
		});

		// A fresh nested adapter is built on every bind and given the whole entry rather than a
		// goods list.
		C1_CheckOutGoodsAdapter adapter = new C1_CheckOutGoodsAdapter(mContext, mHandler);
		holder.mGroupList.setAdapter(adapter);

		adapter.putData(item);

		return convertView;
	}

	public static class ViewHolder {

		public ScrollListView mGroupList;
		public NumberSelectorView mSelectView;
		public LinearLayout mIsGroupView;

		public NumberSelectorView mGroupNumberSelectView;

	}

}
