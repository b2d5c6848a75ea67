// Stand-in for RecyclerViewHolder of the app maker's com.tfxk.framework library (not served): one
// item of a CommonRecyclerViewAdapter, finding its views by id once and filling them.
package com.tfxk.framework.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final Context mContext;
    private final int mDefaultImage;
    private final SparseArray<View> mViews = new SparseArray<View>();
    private int mItemPosition;

    public RecyclerViewHolder(Context context, View itemView, int defaultImage) {
        super(itemView);
        mContext = context;
        mDefaultImage = defaultImage;
    }

    public void setItemPosition(int position) {
        mItemPosition = position;
    }

    /** The position of the item the holder was last bound to. */
    public int getItemPosition() {
        return mItemPosition;
    }

    public View getConvertView() {
        return itemView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** Loads the picture at url, showing the adapter's default image meanwhile or when url is empty. */
    public void setImageUrl(int viewId, String url) {
        ImageView view = (ImageView) getView(viewId);
        if (TextUtils.isEmpty(url)) {
            Glide.clear(view);
            view.setImageResource(mDefaultImage);
        } else {
            Glide.with(mContext).load(url).placeholder(mDefaultImage).into(view);
        }
    }
}
