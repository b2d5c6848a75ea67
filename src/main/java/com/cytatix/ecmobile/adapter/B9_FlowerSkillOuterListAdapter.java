/*
 * Renders grouped article lists. Each outer row shows an optional group title with an upload
 * button, then a nested list driven by a new B9_FlowerSkillListAdapter holding the group's child
 * articles. The listener given to setOnClickListener handles the upload buttons and is also passed
 * to every inner adapter, so one listener receives upload, article-body and like taps. The
 * listener is copied when a row binds, so it must be set before the list is shown. putData pages:
 * page 1 replaces the list, other pages append.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.FlowerSkillIndexEntity;
import com.cytatix.ecmobile.entity.OrderEntity;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class B9_FlowerSkillOuterListAdapter extends BaseAdapter {
	private List<FlowerSkillIndexEntity.FlowerSkillOuterItem> lists;
	private View.OnClickListener onClickListener;

	private B9_FlowerSkillListAdapter adapter;
	private Context context;
	private Handler handler;

	public B9_FlowerSkillOuterListAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<FlowerSkillIndexEntity.FlowerSkillOuterItem>();
		this.handler = handler;
	}

	/**
	 * localPage 1 clears before adding; any other value appends. A null lllist throws a
	 * NullPointerException, since there is no null check here.
	 */
	public void putData(List<FlowerSkillIndexEntity.FlowerSkillOuterItem> lllist, int localPage) {
		if (localPage == 1) {
			lists.clear();
		}
		lists.addAll(lllist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public FlowerSkillIndexEntity.FlowerSkillOuterItem getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.b9_list_item_flower_skill_outer, null);
			viewHolder = new ViewHolder();
			viewHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.b9_item_flower_skill_title_layout);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.b9_item_flower_skill_name);
			viewHolder.uploadView = (TextView) convertView.findViewById(R.id.b9_item_flower_skill_upload);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			viewHolder.listView = (ScrollListView) convertView.findViewById(R.id.b9_item_flower_skill_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FlowerSkillIndexEntity.FlowerSkillOuterItem item = getItem(position);
		// A null or empty group name hides both the title bar and the divider. Both are made
		// visible again when a name exists, so recycled rows reset correctly.
		if (TextUtils.isEmpty(item.getAc_name())) {
			viewHolder.titleLayout.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.nameView.setText(item.getAc_name());
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		// The inner adapter is rebuilt on every bind; the field holds only the most recently bound
		// one. With no child articles the nested list's adapter is set to null, so a recycled row
		// does not keep a previous group's articles.
		if(item.getChild_acticle() != null){
			adapter = new B9_FlowerSkillListAdapter(context);
			adapter.setOnClickListener(onClickListener);
			viewHolder.listView.setAdapter(adapter);
			adapter.putData(item.getChild_acticle());
		} else {
			viewHolder.listView.setAdapter(null);
		}
		// The upload button is tagged with the outer item so the shared listener can tell which
		// group it belongs to.
		viewHolder.uploadView.setTag(item);
		viewHolder.uploadView.setOnClickListener(onClickListener);
		return convertView;
	}

	public static class ViewHolder {
		public View top;
		public RelativeLayout titleLayout;
		public TextView nameView, uploadView;
		public View divider;
		public ScrollListView listView;
	}

	private void sendToOrderDetailMsg(OrderEntity entity) {
		Message msg = new Message();
		msg.obj = entity;
		msg.what = 3;
		handler.sendMessage(msg);
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		onClickListener = clickListener;
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<FlowerSkillIndexEntity.FlowerSkillOuterItem> getList() {
		return lists;
	}

}
