/*
 * Screen that only shows the animheart layout and adds no behaviour of its own to BaseActivity.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;

import com.cytatix.ecmobile.R;
import com.braneza.BeeFramework.activity.BaseActivity;

public class E15_AnimHeartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animheart);
	}

}
