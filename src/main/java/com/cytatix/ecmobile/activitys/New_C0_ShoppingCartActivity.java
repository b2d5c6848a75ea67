/*
 * Opens the shopping cart screen by inflating the new_c0_carshop_act layout, and holds no logic
 * beyond that.
 */
package com.cytatix.ecmobile.activitys;

import android.os.Bundle;

import com.cytatix.ecmobile.R;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * 购物车
 */
public class New_C0_ShoppingCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_c0_carshop_act);
    }
}
