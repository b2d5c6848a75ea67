/*
 * Serves a set of fragments as ViewPager pages, with each page's title taken from the titles array
 * at the same position, so that array needs at least as many entries as there are fragments.
 */
package com.cytatix.ecmobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class I2_BirthdayAddPageAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> lists = new ArrayList<>();

    private final String[] mTitles;

    public I2_BirthdayAddPageAdapter(FragmentManager fm, List<? extends Fragment> lists, String[] titles) {
        super(fm);

        this.lists = lists;

        this.mTitles = titles;
    }

    public void setList(List<Fragment> lists){
        this.lists = lists;

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the fragment object rather than its index, so a new fragment instance at a
        // position gets a new id and the pager does not reuse the one stored for that slot.
        return System.identityHashCode(lists.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = lists.indexOf(object);
        // A fragment no longer in the list reports POSITION_NONE, so after setList the pager drops
        // its page.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public int getCount() {
        return lists.size();
    }


}
