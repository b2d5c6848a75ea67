/*
 * Shows selectable categories in a three-across grid, each cell with a name, a square image and a
 * check mark on the single selected position. Selection is held as an index. The index starts at
 * 0, so the first category shows as selected before any call to setSelected. Each cell carries its
 * position under the tag_pos key, so a shared click listener can find which category was tapped
 * and pass it back through setSelected.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.FlowerCategoryEntity;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择花束分类
 */
public class B0_SendCategoryGridAdapter extends BaseAdapter {
	public Context mContext;
	public List<FlowerCategoryEntity> lists;
	/**
	 * Index of the selected category; defaults to 0, so the first item is selected initially.
	 */
	private int selected;
	private View.OnClickListener mClickListener;//点击事件
	private int bannerWidth;//Banner的宽度
	private int itemWidth;

	public B0_SendCategoryGridAdapter(Context context) {
		this.mContext = context;
		lists = new ArrayList<>();
		bannerWidth = Tools.getScreenWidth(mContext);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public FlowerCategoryEntity getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.b0_grid_category_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.category_image);
			holder.textView = (TextView) convertView.findViewById(R.id.grid_category_text);
			holder.selecteView = (ImageView) convertView.findViewById(R.id.grid_category_select);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FlowerCategoryEntity item = getItem(position);

		holder.textView.setText(item.getAttr_value_name());
		CommonAction.loadImage(mContext,holder.imageView,item.getAttr_value_image());

		Tools.resizeView(holder.imageView, getItemWidth(), getItemWidth());

		// Set on every bind so recycled cells drop a stale check mark.
		holder.selecteView.setVisibility(position == selected ? View.VISIBLE : View.GONE);

		// Stored under a keyed tag because the plain tag already holds the ViewHolder.
		convertView.setTag(R.id.tag_pos, position);
		// The listener is attached only if one was set before this bind.
		if (mClickListener != null) {
			convertView.setOnClickListener(mClickListener);
		}
		return convertView;
	}

	private void resizeAbsView(View view, int width, int height) {
		android.widget.AbsListView.LayoutParams lp = (android.widget.AbsListView.LayoutParams) view.getLayoutParams();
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
			// Three cells share the screen width after removing 60 dip. If that is 180 pixels on a
			// 1080 screen, each cell is (1080 - 180) / 3.0 = 300 pixels, and this value is cached
			// after the first call.
			itemWidth = (int) ((Tools.getScreenWidth(mContext) - Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60)) / 3.0);
		}
		return itemWidth;
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.mClickListener = clickListener;
	}

	public void update() {
		notifyDataSetChanged();
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}
	public int getSelected() {
		return selected;
	}

	public String getSelectedAttrValueId() {
		// Returns "" for an empty list. Otherwise the selected index must lie within the list's
		// range.
		return lists.size() == 0 ? "" : lists.get(selected).getAttr_value_id();
	}

	public void putData(List<FlowerCategoryEntity> categoryEntityList) {
		// A null argument is ignored and no refresh happens, so the grid keeps its old contents.
		if (categoryEntityList != null) {
			if (lists.size() != 0) {
				lists.clear();
			}
			// Items are copied into the adapter's own list, so later changes to the caller's list
			// do not affect the grid.
			lists.addAll(categoryEntityList);
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		private ImageView imageView;
		public TextView textView;
		public ImageView selecteView;
	}
}
