/*
 * Hosts B9_OrderFlowerFragment, passing it the launching intent's extras plus a search flag, the
 * "Filter" string, the "cate_id" string and a flag asking it to show a back button.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.fragment.B9_OrderFlowerFragment;
import com.braneza.BeeFramework.activity.BaseActivity;

public class B9_OrderFlowerActivity extends BaseActivity{
    public static final String EXTRA_NEED_SEARCH = "extra_need_search";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_flower);

        // The search flag defaults to false and is written back into the bundle, so the fragment
        // always finds the key.
        boolean needSearch = getIntent().getBooleanExtra(EXTRA_NEED_SEARCH,false);
        B9_OrderFlowerFragment searchFragment = new B9_OrderFlowerFragment();
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean(EXTRA_NEED_SEARCH, needSearch);
        bundle.putSerializable("Filter", getIntent().getStringExtra("Filter"));
        bundle.putBoolean("show_top_back",true);
        String cate_id = getIntent().getStringExtra("cate_id");
        bundle.putString("cate_id", cate_id);
        searchFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, searchFragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
