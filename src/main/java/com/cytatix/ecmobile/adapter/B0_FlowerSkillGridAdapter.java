/*
 * Shows image paths from a list in a grid cell, loading web URLs directly and other strings as
 * local files, with each image cropped to a computed size. getCount always reports one cell, so
 * only the first entry of lists is ever drawn. When the list is empty, getItem returns "" and no
 * image load is started. The cell size comes from two lazily cached values based on screen width
 * and column count.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 鲜花达人Grid图片列表
 */
public class B0_FlowerSkillGridAdapter extends BaseAdapter {

	public Context mContext;
	public List<String> lists = new ArrayList<String>();
	private View.OnClickListener mClickListener;
	/**
	 * Column count used to split the screen width in getImageWidth, set by the constructor and 3
	 * by default.
	 */
	private int COLOMN = 3;
	private static final int DEFAULT_COLOMNS = 3;
	private int imageWidth;
	/**
	 * Zero means the height has not been computed yet; see getImageHeight.
	 */
	private int imageHeight = 0;
	private int parentPosition;

	public B0_FlowerSkillGridAdapter(Context context) {
		this(context, DEFAULT_COLOMNS);
	}

	public B0_FlowerSkillGridAdapter(Context context, int colomn) {
		this.mContext = context;
		COLOMN = colomn;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public String getItem(int position) {
		// Returns "" instead of throwing for positions past the end, which getView treats as "no
		// image".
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
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		item = getItem(position);
		if (!TextUtils.isEmpty(item)) {
			if (item.contains("http://") || item.contains("https://")) {
				ImageLoader.getInstance().displayImage(item, holder.imageView, EcmobileApp.options);
			} else {
				ImageLoader.getInstance().displayImage("file:///" + new File(item), holder.imageView, EcmobileApp.options);
			}
		}
		// The size is set on every bind, including for an empty item.
		Tools.resizeView(holder.imageView, getImageWidth(), getImageHeight());

		return convertView;
	}

	/**
	 * 返回图片高度
	 */
	private int getImageHeight() {
		if (imageHeight == 0) {
			// Scales the screen width by 200/484; a 1080-pixel-wide screen gives 1080 / 484 * 200
			// = 446.28, truncated to 446. The result is cached, so later screen width changes are
			// not picked up.
			imageHeight =  (int) (1 * (Tools.getScreenWidth(mContext) * 1.0 / 484 * 200));
		}
		return imageHeight;
	}

	public void setOnClickListener(View.OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	public int getImageWidth() {
		if (imageWidth == 0) {
			// Leaves a 20-dip gap between each pair of columns. If Tools.applyDimension returns 60
			// for 20 dip, three columns on a 1080-pixel screen give (1080 - 120) / 3 = 320.
			int padding = (COLOMN - 1) * Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20);
			imageWidth = (Tools.getScreenWidth(mContext) - padding) / COLOMN ;
		}
		return imageWidth;
	}

	public void setParentPosition(int pos) {
		parentPosition = pos;
	}

	public void setList(List<String> list) {
		if (lists.size() != 0) {
			lists.clear();
		}
		// The caller's list is kept by reference, so changes the caller makes later appear on the
		// next refresh.
		lists = list;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView addView;
		public ImageView imageView;
	}
}
