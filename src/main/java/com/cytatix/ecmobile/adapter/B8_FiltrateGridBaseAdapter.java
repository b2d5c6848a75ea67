/*
 * Shows filter categories as labelled cells. A selected cell gets the highlighted background and
 * text color and shows a delete icon. Clicks are not handled here; each cell posts a Message to
 * the handler given at construction, and what tells whether the tapped item was selected at that
 * moment. putData replaces the list and notifies, so after the handler's owner changes selection
 * it must push data again or notify for the cells to redraw.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateCategoryInfo;
import com.cytatix.ecmobile.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class B8_FiltrateGridBaseAdapter extends BaseAdapter {

	private Context context;
	private List<B8_ProductFiltrateCategoryInfo> lists;
	/**
	 * Resolved once in the constructor; each bind sets these same instances as backgrounds.
	 */
	private Drawable BG_NORMAL, BG_SELECT;
	private int COLOR_SELECT, COLOR_NORMLA;
	/**
	 * Gets every click as a Message, so it must be set before any cell is tapped.
	 */
	private Handler handler;

	public B8_FiltrateGridBaseAdapter(Context context, Handler handler) {
		this.context = context;

		lists = new ArrayList<B8_ProductFiltrateCategoryInfo>();

		this.handler = handler;
		BG_NORMAL = context.getResources().getDrawable(
				R.drawable.search_grid_item);
		BG_SELECT = context.getResources()
				.getDrawable(R.drawable.filtrate_red);

		COLOR_SELECT = context.getResources().getColor(R.color.b9_search_hot);
		COLOR_NORMLA = context.getResources().getColor(R.color.b9_search_normal);

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public B8_ProductFiltrateCategoryInfo getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Replaces the whole list; no paging here.
	 */
	public void putData(List<B8_ProductFiltrateCategoryInfo> newData) {
		if (lists.size() != 0)
			lists.clear();
		lists.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.b8_productfiltrate_grid_item, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView
					.findViewById(R.id.search_grid_item_text);
			holder.del = (ImageView) convertView
					.findViewById(R.id.search_grid_item_del);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final B8_ProductFiltrateCategoryInfo item = getItem(position);
		// Only the value 1 counts as selected; any other value draws the cell as normal.
		if (item.getSelected() == 1) {
			holder.name.setTextColor(COLOR_SELECT);
			holder.name.setBackgroundDrawable(BG_SELECT);
			holder.del.setVisibility(View.VISIBLE);
		} else {
			holder.del.setVisibility(View.GONE);
			holder.name.setTextColor(COLOR_NORMLA);
			holder.name.setBackgroundDrawable(BG_NORMAL);
		}
		holder.name.setText(item.getName());
		// Width MATCH_PARENT and a height of 45 dip, converted to pixels by Tools.applyDimension,
		// are passed on every bind.
		Tools.resizeView(holder.name, ViewGroup.LayoutParams.MATCH_PARENT,
				Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45));
		// A new listener is made per bind so it captures the item now shown in this row, not the
		// one a recycled row held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// Selection is read at click time, not bind time: what is 0 if the item is
				// selected when tapped and 1 otherwise.
				if (item.getSelected() == 1) {
					msg.what = 0;
				} else {
					msg.what = 1;
				}
				// The model itself travels in obj, so the handler needs no position lookup.
				msg.obj = item;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Caches the label and delete icon of one cell.
	 */
	public static class ViewHolder {
		public TextView name;
		public ImageView del;
	}
}
