/*
 * Lists delivery time slots inside a time picker dialog, passes a tapped slot to the picker
 * configuration's date listener and then closes the dialog. The adapter keeps the list the caller
 * passes rather than making a copy.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.TimePickerEntity;
import com.zennovex.pickerview.TimePickerDialog;
import com.zennovex.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

public class TimeFrameAdapter extends BaseAdapter {
	private List<TimePickerEntity> lists= new ArrayList<>();
	public Context context;
	PickerConfig pickerConfig;
	TimePickerDialog dialog;
	public TimeFrameAdapter(Context context,List<TimePickerEntity> lists,PickerConfig pickerConfig,TimePickerDialog dialog){
		this.context = context;
		this.lists = lists;
		this.pickerConfig=pickerConfig;
		this.dialog=dialog;
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public TimePickerEntity getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.timeframe_item, null);
			holder=new ViewHolder();
			holder.deliveryTime=(TextView) convertView.findViewById(R.id.timeframe_delivery_time);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		final TimePickerEntity item = getItem(position);
		// Each item is marked as having data when it is bound, before it is shown or handed to the
		// listener.
		item.setHaveData(true);
		holder.deliveryTime.setText(item.getDelivery_time());
		// A new listener is set on every bind so a recycled row reports the item it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no listener is set, a tap neither reports the slot nor dismisses the
				// dialog.
				if(pickerConfig.dateSetListener != null){
					pickerConfig.dateSetListener.onDateSet(item);
					dialog.dismiss();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Replaces the contents of the held list in place with the given items.
	 */
	public void putData(List<TimePickerEntity> lists){
		if(this.lists.size()!=0){
			this.lists.clear();
		}
		this.lists.addAll(lists);
	}
	
	public static class ViewHolder{
		private TextView deliveryTime;
	}
}
