/*
 * Lists image paths as a grid of square cells, one cell per entry. Web URLs are loaded directly
 * and other strings as local files. Each cell's cover text is hidden on every bind. Cell width is
 * cached from screen width and column count. getGridWidth lets the hosting grid shrink by one cell
 * width when fewer than MAX_SHOW_COUNT images exist.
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

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片列表
 */
public class B0_Index_Comment_Adapter extends BaseAdapter {

	public Context mContext;
	public List<String> lists = new ArrayList<String>();
	private View.OnClickListener mClickListener;
	private int COLOMN = 3;
	private static final int DEFAULT_COLOMNS = 3;
	/**
	 * Image count at or above which getGridWidth gives the grid the full screen width.
	 */
	private static final int MAX_SHOW_COUNT = 3;
	private int imageWidth;
	private int parentPosition;

	public B0_Index_Comment_Adapter(Context context) {
		this(context, DEFAULT_COLOMNS);
	}

	public B0_Index_Comment_Adapter(Context context, int colomn) {
		this.mContext = context;
		COLOMN = colomn;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public String getItem(int position) {
		// Out-of-range positions yield "", which getView then passes to the loader as a file path.
		return (position >= lists.size()) ? "" : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String item;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_comment_img, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.coverText = (TextView) convertView.findViewById(R.id.image_view_conver_text);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = getItem(position);
		// Hidden on every bind so a recycled cell never keeps a previously shown cover.
		holder.coverText.setVisibility(View.GONE);

		if (item.contains("http://") || item.contains("https://")) {
			ImageLoader.getInstance().displayImage(item, holder.imageView, EcmobileApp.options);
		} else {
			ImageLoader.getInstance().displayImage("file:///" + new File(item), holder.imageView, EcmobileApp.options);
		}
		// Width is used for both dimensions, so the image and its cover text are square and
		// stacked at the same size.
		Tools.resizeView(holder.imageView, getImageWidth(), getImageWidth());
		Tools.resizeView(holder.coverText, getImageWidth(), getImageWidth());

		return convertView;
	}

	public void setOnClickListener(View.OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public int getImageWidth() {
			if (imageWidth == 0) {
				// Only a 5-dip gap between columns. If that equals 15 pixels, three columns on a
				// 1080-pixel screen give (1080 - 30) / 3 = 350 per cell.
				int padding = (COLOMN - 1) * Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5);
				imageWidth = (Tools.getScreenWidth(mContext) - padding) / COLOMN ;
			}
		return imageWidth;
	}

	public int getGridWidth() {
		// With three or more images, the grid takes the whole screen width. With fewer, it is
		// narrowed by one cell width: two images on a 1080 screen with 350-pixel cells give 730.
		return getCount() >= MAX_SHOW_COUNT ? Tools.getScreenWidth(mContext) : Tools.getScreenWidth(mContext) - getImageWidth();
	}

	public void setParentPosition(int pos) {
		parentPosition = pos;
	}

	public void setList(List<String> list) {
		// Stores the caller's list itself rather than a copy, so both share later changes.
		lists = list;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView addView;
		public ImageView imageView;
		public TextView coverText;
	}
}
