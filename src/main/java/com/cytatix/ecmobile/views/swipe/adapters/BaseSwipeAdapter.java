package com.cytatix.ecmobile.views.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cytatix.ecmobile.views.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list adapters whose rows are SwipeLayouts. A subclass makes a row (generateView),
 * caches its child views (getHolder) and binds an item to it (fillValues); this class recycles
 * the rows and can close them all.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    private List<SwipeLayout> mSwipeLayouts = new ArrayList<>();

    /**
     * The id of the SwipeLayout in the row at position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract ViewHolderBase getHolder(View convertView);

    public abstract void fillValues(int position, View convertView, ViewHolderBase holder);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase holder;
        if (convertView == null) {
            convertView = generateView(position, parent);
            holder = getHolder(convertView);
            convertView.setTag(holder);
            View swipe = convertView.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof SwipeLayout) {
                mSwipeLayouts.add((SwipeLayout) swipe);
            }
        } else {
            holder = (ViewHolderBase) convertView.getTag();
        }
        fillValues(position, convertView, holder);
        return convertView;
    }

    /**
     * Closes every row this adapter has made.
     */
    public void closeAllItems() {
        for (SwipeLayout swipeLayout : mSwipeLayouts) {
            swipeLayout.close();
        }
    }

    /**
     * Holds a row's child views; subclasses add the fields.
     */
    public static class ViewHolderBase {
    }
}
