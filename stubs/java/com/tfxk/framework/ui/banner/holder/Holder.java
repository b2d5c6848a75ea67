// Stand-in for Holder of the app maker's com.tfxk.framework library (not served): makes and fills
// the view of one banner page.
package com.tfxk.framework.ui.banner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
