/*
 * Shows a red-packet screen with three radio tabs. Each tab is bound to its own instance of one
 * list fragment, which gets a status string under "extra_type". Checking a tab swaps its fragment
 * into the content container with a replace transaction, so one list is attached at a time. The
 * back image closes the screen. updateNumView writes counts from a
 * RedPacketListEntity.RedPacketNum into the first two tab labels.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.RedPacketListEntity;
import com.cytatix.ecmobile.fragments.H1_PacketListFragment;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;

public class H1_RedPacketListActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView backImg;
    private TextView titleText;

    private RadioButton mAwaitUseRaido;
    private RadioButton mAwaitActivateRadio;
    private RadioButton mUsedRadio;

    private H1_PacketListFragment mAwaitFragment;
    private H1_PacketListFragment mAwaitActivateFragment;
    private H1_PacketListFragment mUnavailableFragment;

    /**
     * These strings are what each fragment receives as "extra_type". The second tab's constant
     * holds "unavailable", and the third tab's holds "expired".
     */
    private final String STATE_AVAILABLE = "available";      //待使用
    private final String STATE_AWAITACTIVATE = "unavailable";//待激活
    private final String STATE_UNAVAILABLE = "expired";      //已过期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h1_redpacketlist);
        initView();
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.top_view_back);
        backImg.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText("红包");

        mAwaitUseRaido = (RadioButton) findViewById(R.id.redpacket_await_use);
        mAwaitUseRaido.setOnCheckedChangeListener(this);

        mAwaitActivateRadio = (RadioButton) findViewById(R.id.redpacket_await_activate);
        mAwaitActivateRadio.setOnCheckedChangeListener(this);

        mUsedRadio = (RadioButton) findViewById(R.id.redpacket_used);
        mUsedRadio.setOnCheckedChangeListener(this);

        // All three fragments are built once, with their arguments set before any transaction
        // attaches them. Later tab switches reuse the same instances instead of creating new ones.
        mAwaitFragment = new H1_PacketListFragment();
        Bundle AwaitUseBundle = new Bundle();
        AwaitUseBundle.putString("extra_type",STATE_AVAILABLE);
        mAwaitFragment.setArguments(AwaitUseBundle);
        mAwaitActivateFragment = new H1_PacketListFragment();
        Bundle AwaitCollectBundle = new Bundle();
        AwaitCollectBundle.putString("extra_type",STATE_AWAITACTIVATE);
        mAwaitActivateFragment.setArguments(AwaitCollectBundle);
        mUnavailableFragment = new H1_PacketListFragment();
        Bundle UnavailableBundle = new Bundle();
        UnavailableBundle.putString("extra_type",STATE_UNAVAILABLE);
        mUnavailableFragment.setArguments(UnavailableBundle);

        // This runs last, after the listeners and all three fragments exist. Checking the first
        // tab fires onCheckedChanged and shows the available list. If it ran earlier, the fragment
        // field passed to the swap would still be null.
        mAwaitUseRaido.setChecked(true);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The call for the button being unchecked is ignored, so only the newly checked tab
        // triggers a swap.
        if(isChecked) {
            switch (buttonView.getId()) {
                case R.id.redpacket_await_use:
                    chageFragment(mAwaitFragment);
                    break;
                case R.id.redpacket_await_activate:
                    chageFragment(mAwaitActivateFragment);
                    break;
                case R.id.redpacket_used:
                    chageFragment(mUnavailableFragment);
                    break;
            }
        }
    }

    private void chageFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in redpacket_content before adding this one. The
        // transaction is not added to the back stack, so Back leaves the screen instead of
        // stepping back through tabs.
        fragmentTransaction.replace(R.id.redpacket_content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // backImg is the only view registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    public void updateNumView(RedPacketListEntity.RedPacketNum redPacketNum) {
       // Only the first two labels take counts; the third tab keeps the text from its layout.
       mAwaitUseRaido.setText("可用红包(" + redPacketNum.getAvailable_num()+")");
       mAwaitActivateRadio.setText("待激活" + "(" + redPacketNum.getAwait_activate_num() + ")");
    }
}
