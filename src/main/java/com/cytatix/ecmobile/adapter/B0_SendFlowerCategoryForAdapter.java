/*
 * Shows recipient choices as text chips laid out three per row, with at most one chip marked as
 * chosen. A chosen chip gets a filled background in the app's button color and white text. Every
 * other chip gets a gray outline, a white background and gray text. The choice is an index set
 * through choose, with -1 meaning nothing is chosen, and each cell's root view is given a fixed
 * width with wrapped height.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.IndexDataEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.round.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择送礼对象
 */
public class B0_SendFlowerCategoryForAdapter extends BaseAdapter {
	public Context mContext;
	public List<IndexDataEntity> lists;
	private View.OnClickListener mClickListener;//点击事件
	private int bannerWidth;//Banner的宽度
	private int itemWidth;
	/**
	 * -1 means no chip is chosen, so every chip starts in the unselected style.
	 */
	private int mChoosed = -1;

	public B0_SendFlowerCategoryForAdapter(Context context) {
		this.mContext = context;
		lists = new ArrayList<>();
		bannerWidth = Tools.getScreenWidth(mContext);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public IndexDataEntity getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.b0_grid_category_for_item, null);
			holder = new ViewHolder();
			holder.textView = (RoundTextView) convertView.findViewById(R.id.grid_category_for_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IndexDataEntity item = getItem(position);

		holder.textView.setText(item.getContent());

		// Both branches set the stroke, background and text colors, so a recycled chip never keeps
		// the other style.
		if (mChoosed == position) {
			holder.textView.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.app_text_font_btn_bg_color));
			holder.textView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.app_text_font_btn_bg_color));
			holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.textView.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.font_color_gray_0));
			holder.textView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.textView.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_0));
		}

		holder.textView.setText(item.getContent());
		// Cells inflated without a parent start with no layout params, so resizeAbsView creates
		// new AbsListView params on first use and updates them afterwards.
		resizeAbsView(convertView, getItemWidth(), AbsListView.LayoutParams.WRAP_CONTENT);

		return convertView;
	}

	private void resizeAbsView(View view, int width, int height) {
		android.widget.AbsListView.LayoutParams lp = (android.widget.AbsListView.LayoutParams) view.getLayoutParams();
		// Covers freshly inflated views, whose layout params are still null.
		if (lp == null) {
			lp = new android.widget.AbsListView.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		view.setLayoutParams(lp);
	}

	private int getItemWidth() {
		if (itemWidth == 0) {
			// Cell width is the screen width minus 60 dip, divided by 3 and truncated. If 60 dip
			// is 180 pixels on a 1080 screen, each cell is 300; the value is cached after the
			// first call.
			itemWidth = (int) ((Tools.getScreenWidth(mContext) - Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60)) / 3.0);
		}
		return itemWidth;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	public void choose(int position) {
		// The index is not range-checked; a value outside the list simply leaves no chip chosen.
		mChoosed = position;
		notifyDataSetChanged();
	}

	public int getChoosed() {
		return mChoosed;
	}

	/**
	 * The argument must not be null, since addAll reads it directly. The items are copied into the
	 * adapter's own list.
	 */
	public void putData(List<IndexDataEntity> categoryEntityList) {
		if (lists.size() != 0) {
			lists.clear();
		}
		lists.addAll(categoryEntityList);
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public RoundTextView textView;
	}
}
