package com.cytatix.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * 地图找店页面
 */

public class C13_FindShopByMapActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
