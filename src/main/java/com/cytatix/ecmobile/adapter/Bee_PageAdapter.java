package com.cytatix.ecmobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Banner pager with one given View per page.
 */
public class Bee_PageAdapter extends PagerAdapter {

    public ArrayList<View> mListViews;

    public Bee_PageAdapter(ArrayList<View> listViews) {
        this.mListViews = listViews;
    }

    /**
     * Takes the caller's list itself and rebuilds every page.
     */
    public void setListViews(ArrayList<View> listViews) {
        this.mListViews = listViews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so a new list replaces the old views.
        return POSITION_NONE;
    }
}
