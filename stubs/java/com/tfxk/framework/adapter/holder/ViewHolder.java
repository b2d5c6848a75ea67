// Stand-in for ViewHolder of the app maker's com.tfxk.framework library (not served): one row of a
// CommonAdapter, finding its views by id once and filling them.
package com.tfxk.framework.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewHolder {

    private final Context mContext;
    private final View mConvertView;
    private final int mDefaultImage;
    private final SparseArray<View> mViews = new SparseArray<View>();
    private int mPosition;

    /** Inflates the row layout and keeps this holder as the row's tag. */
    public ViewHolder(Context context, ViewGroup parent, int layoutId, int defaultImage) {
        mContext = context;
        mDefaultImage = defaultImage;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /** The position of the item the row shows now. */
    public int getPosition() {
        return mPosition;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** Shows the drawable in the ImageView, as its background when asBackground is set. */
    public void setImageResource(int viewId, int resId, boolean asBackground) {
        ImageView view = (ImageView) getView(viewId);
        if (asBackground) {
            view.setBackgroundResource(resId);
        } else {
            view.setImageResource(resId);
        }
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

    public void setImage(int viewId, String url) {
        setImageUrl(viewId, url);
    }
}
