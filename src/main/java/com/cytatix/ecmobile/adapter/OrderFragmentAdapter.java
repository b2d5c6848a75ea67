/*
 * Backs a fragment pager with a list of order fragments and a matching array of tab titles, so
 * page n shows fragment n under title n.
 */
package com.cytatix.ecmobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.braneza.BeeFramework.fragment.OrderBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> lists = new ArrayList<>();
    public OrderFragmentAdapter(FragmentManager fm,List<? extends OrderBaseFragment> lists, String[] mTitles) {
    	
    super(fm);
    // The list is kept as passed, and the page count follows its size, so the title array must
    // have at least as many entries.
    this.lists = lists;
    this.mTitles  = mTitles;
    }
    @SuppressWarnings("unchecked")
	public void setList(List<OrderBaseFragment>lists){
        // Swaps in the new fragment list and tells the pager to recount its pages; the titles stay
        // unchanged.
        this.lists = (List<? extends Fragment>) lists;
        notifyDataSetChanged();
    }
    private final String[] mTitles;
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by page position, so an index past the end of the array throws.
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
          return lists.get(position);
    }
    @Override
    public int getCount() {
          return lists.size();
    }
}
