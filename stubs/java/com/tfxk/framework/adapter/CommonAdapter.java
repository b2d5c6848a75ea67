// Stand-in for CommonAdapter of the app maker's com.tfxk.framework library (not served): a list
// adapter over one row layout; the app fills each row in ICommonAdapter.getView.
package com.tfxk.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tfxk.framework.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter<T> extends BaseAdapter {

    public interface ICommonAdapter<T> {

        void getView(ViewHolder holder, T item);
    }

    private final Context mContext;
    private final int mLayoutId;
    private final int mDefaultImage;
    private final ICommonAdapter<T> mICommonAdapter;
    private ArrayList<T> mList = new ArrayList<T>();
    // Rows shown at most; below 0 shows them all.
    private int mCount = -1;

    public CommonAdapter(Context context, int layoutId, ICommonAdapter<T> iCommonAdapter) {
        this(context, layoutId, 0, iCommonAdapter);
    }

    /** defaultImage shows in ImageViews filled by ViewHolder.setImageUrl until the picture loads. */
    public CommonAdapter(Context context, int layoutId, int defaultImage, ICommonAdapter<T> iCommonAdapter) {
        mContext = context;
        mLayoutId = layoutId;
        mDefaultImage = defaultImage;
        mICommonAdapter = iCommonAdapter;
    }

    /** Shows a copy of the list (none for null) and lifts any row limit. */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mCount = -1;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addObject(T object) {
        mList.add(object);
        notifyDataSetChanged();
    }

    /** Shows at most count rows of the list. */
    public void setCount(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    /** The size of the whole list, whatever the row limit. */
    public int getOriginalCount() {
        return mList.size();
    }

    @Override
    public int getCount() {
        return mCount < 0 ? mList.size() : Math.min(mCount, mList.size());
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(mContext, parent, mLayoutId, mDefaultImage);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        mICommonAdapter.getView(holder, getItem(position));
        return holder.getConvertView();
    }
}
