// Stand-in for the Baidu map SDK's BitmapDescriptor: the picture a marker is drawn with.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class BitmapDescriptor {

    private final int resId;
    private Drawable drawable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    BitmapDescriptor(Drawable drawable) {
        this.resId = 0;
        this.drawable = drawable;
    }

    /**
     * A resource is loaded on first use, when there is a context to load it with.
     */
    Drawable getDrawable(Context context) {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resId);
        }
        return drawable;
    }
}
