/*
 * Switches a content area between two fragments, one for ongoing sales and one for finished ones,
 * as the user checks one of two radio buttons. Checking the first button during setup triggers the
 * listener, so the ongoing list is shown on entry. The back button in the title bar closes the
 * screen.
 */
package com.cytatix.ecmobile.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.fragments.D0_SpringSale_CompleteFragment;
import com.cytatix.ecmobile.fragments.D0_SpringSale_ProceeingFragment;
import com.braneza.BeeFramework.activity.BaseActivity;

public class D0_SpringSaleActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RadioButton proceeingRadio;
    private RadioButton completeRadio;
    D0_SpringSale_ProceeingFragment proceeingFragment;
    D0_SpringSale_CompleteFragment completeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d0_springsale);
        initView();
    }

    private void initView() {
        setTopBack(this);
        setTopTitle(R.string.limit_buy);
        completeFragment = new D0_SpringSale_CompleteFragment();
        proceeingFragment = new D0_SpringSale_ProceeingFragment();
        proceeingRadio = (RadioButton) findViewById(R.id.d0_ex_gratia_proceeing);
        proceeingRadio.setOnCheckedChangeListener(this);
        completeRadio = (RadioButton) findViewById(R.id.d0_ex_gratia_complete);
        completeRadio.setOnCheckedChangeListener(this);
        // setChecked fires onCheckedChanged, so it must come after the listeners are set, or no
        // fragment would be shown at start.
        proceeingRadio.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button being unchecked also reports a change; only the newly checked one is handled,
        // so each switch runs a single transaction.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.d0_ex_gratia_proceeing:
                    switchFragment(proceeingFragment);
                    break;
                case R.id.d0_ex_gratia_complete:
                    switchFragment(completeFragment);
                    break;
            }
        }
    }

    private void switchFragment(Fragment fragment) {
        // Uses the platform fragment manager, so both fragments must be android.app.Fragment
        // subclasses.
        getFragmentManager().beginTransaction().replace(R.id.d0_ex_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

}
