// Stand-in for OnItemClickListener of the app maker's com.tfxk.framework library (not served): a
// tap on a banner page.
package com.tfxk.framework.ui.banner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
