// Stand-in for CommonRecyclerViewAdapter of the app maker's com.tfxk.framework library (not
// served): a RecyclerView adapter over one item layout; the app fills each item in
// IRecyclerViewAdapter.getView.
package com.tfxk.framework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tfxk.framework.adapter.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface IRecyclerViewAdapter<T> {

        void getView(RecyclerViewHolder holder, T item);
    }

    /** A binder that is also handed the adapter, so it can refresh it itself. */
    public interface IRecyclerViewAdpater2<T> extends IRecyclerViewAdapter<T> {

        void attachToAdapter(RecyclerView.Adapter adapter);
    }

    private final Context mContext;
    private final int mLayoutId;
    private final int mDefaultImage;
    private final IRecyclerViewAdapter<T> mIRecyclerViewAdapter;
    // Null until the first setList or addList.
    private ArrayList<T> mList;
    private View.OnClickListener mOnClickListener;

    public CommonRecyclerViewAdapter(Context context, int layoutId, IRecyclerViewAdapter<T> iRecyclerViewAdapter) {
        this(context, layoutId, 0, iRecyclerViewAdapter);
    }

    /** defaultImage shows in ImageViews filled by RecyclerViewHolder.b(id, url) until the picture loads. */
    public CommonRecyclerViewAdapter(Context context, int layoutId, int defaultImage, IRecyclerViewAdapter<T> iRecyclerViewAdapter) {
        mContext = context;
        mLayoutId = layoutId;
        mDefaultImage = defaultImage;
        mIRecyclerViewAdapter = iRecyclerViewAdapter;
        if (iRecyclerViewAdapter instanceof IRecyclerViewAdpater2) {
            ((IRecyclerViewAdpater2<T>) iRecyclerViewAdapter).attachToAdapter(this);
        }
    }

    /** Shows a copy of the list; null shows nothing. */
    public void setList(List<T> list) {
        mList = list == null ? null : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The list shown, or null before any was set. */
    public ArrayList<T> getList() {
        return mList;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    /** Listener for a tap on an item; a listener the binder sets on the item view replaces it. */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new RecyclerViewHolder(mContext, itemView, mDefaultImage);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.setItemPosition(position);
        if (mOnClickListener != null) {
            holder.itemView.setOnClickListener(mOnClickListener);
        }
        mIRecyclerViewAdapter.getView(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
