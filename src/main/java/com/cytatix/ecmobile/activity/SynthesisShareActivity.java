/*
 * Activity that only runs the base class onCreate. It sets no layout and adds no behaviour of its
 * own.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;

public class SynthesisShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
