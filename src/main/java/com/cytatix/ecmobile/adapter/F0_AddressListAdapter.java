/*
 * Shows a paged list of AddressInfoRequest records and passes row actions to the Handler given in
 * the constructor rather than acting on them here. putData loads pages into mList, and getView
 * binds each record to a recycled cell. Each click sends a Message whose obj is the record and
 * whose what is 1 for mDelateView, 2 for the check box (with arg1 holding its new state) and 3 for
 * the row layout.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecombile.request.AddressInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class F0_AddressListAdapter extends BaseAdapter {

    private List<AddressInfoRequest> mList;
    private Context context; // 运行上下文
    private LayoutInflater inflater; // 视图容器
    public Handler mHandler;
    /**
     * The last page number added; putData uses it to skip a page that was already appended.
     */
    private int mPage = 0;

    public F0_AddressListAdapter(Context context, Handler mHandler) {
        this.context = context;
        this.mList = new ArrayList<>();
        this.mHandler = mHandler;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Page 1 empties the list and resets mPage, so it is always taken in. Any other page is
     * appended only when it differs from the last one seen. For example, putData(a, 2) twice adds
     * a once, and a later putData(b, 1) leaves only b.
     */
    public void putData(List<AddressInfoRequest> list, int page) {

        if (page == 1) {
            mList.clear();
            mPage = 0;
        }
        if (mPage != page) {
            mList.addAll(list);
        }
        mPage = page;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*默认地址标记*/
    private final String DEFAULT = "1";


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.f0_address_cell, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.address_manage_item_layout);
            holder.name = (TextView) convertView.findViewById(R.id.address_manage_item_name);
            holder.area = (TextView) convertView.findViewById(R.id.address_manage_item_area_info);
            holder.tel = (TextView) convertView.findViewById(R.id.address_manage_item_tel);
            holder.mDefaultCheckBox = (CheckBox) convertView.findViewById(R.id.address_manage_item_default);
            holder.mDelateView = (LinearLayout) convertView.findViewById(R.id.address_manage_item_delate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind so that a recycled cell sends its current record,
        // not the one it showed before.
        final AddressInfoRequest address = mList.get(position);
        // Only the exact DEFAULT string checks the box. Null or any other value unchecks it, which
        // also clears a check left by a recycled cell.
        if (TextUtils.equals(address.getIs_default(), DEFAULT)) {
            holder.mDefaultCheckBox.setChecked(true);
        } else {
            holder.mDefaultCheckBox.setChecked(false);
        }
        holder.tel.setText(address.getShow_tel());
        holder.name.setText(address.getShou_name());
        // The two parts are joined with no separator.
        holder.area.setText(address.getArea_info() + address.getAddress());

        holder.mDelateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = address;
                mHandler.sendMessage(msg);
            }
        });

        holder.mDefaultCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                // A CheckBox has already toggled itself when its click listener runs, so arg1 is
                // the state just chosen: 1 for checked, 0 for unchecked. The next bind redraws the
                // box from is_default.
                if (holder.mDefaultCheckBox.isChecked()) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                msg.obj = address;
                mHandler.sendMessage(msg);

            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = address;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Caches the cell's views in its tag so that a recycled cell skips the findViewById lookups.
     */
    class ViewHolder {
        private LinearLayout layout;
        private TextView name;
        private TextView tel;
        private TextView area;
        private CheckBox mDefaultCheckBox; // 是否为默认地址
        private LinearLayout mDelateView;
    }

}
