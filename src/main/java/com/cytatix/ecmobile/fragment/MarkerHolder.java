/*
 * A package-private holder whose public fields are two linear layouts, two image views and a text
 * view, filled in and read directly by the code that uses it.
 */
package com.cytatix.ecmobile.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MarkerHolder {
    public LinearLayout leftLinear;
    public LinearLayout rightLinear;
    public ImageView productImage;
    public ImageView flowerImage;
    public TextView numText;
}
