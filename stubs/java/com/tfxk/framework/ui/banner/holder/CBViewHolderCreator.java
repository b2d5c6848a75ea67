// Stand-in for CBViewHolderCreator of the app maker's com.tfxk.framework library (not served):
// gives the banner a new Holder for each page it builds.
package com.tfxk.framework.ui.banner.holder;

public interface CBViewHolderCreator<VH extends Holder> {

    VH createHolder();
}
