/*
 * Hosts two flower fragments behind a pair of radio buttons and swaps them into the same container
 * when a button becomes checked. Both fragments are created once in initView and reused on every
 * switch. While it lives, the activity is subscribed to the default EventBus and closes itself
 * with an exit animation on any event it receives.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.fragment.MyFlowerFragment;
import com.cytatix.ecmobile.fragment.MySendFlowerFragemnt;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;

public class B15_MyGardenActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private MySendFlowerFragemnt mySendFlowerFragemnt;
    private MyFlowerFragment myFlowerFragment;
    private RadioButton myFlowerButton;
    private RadioButton sendFlowerButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygarden);
        initView();
    }

    /**
     * replace removes whatever fragment the container holds, so only one of the two is shown at a
     * time.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mygarden_content, fragment);
        fragmentTransaction.commit();
    }

    private void initView() {
        setTopTitle("我的花园");
        setTopBack(this);
        EventBus.getDefault().register(this);
        mySendFlowerFragemnt = new MySendFlowerFragemnt();
        myFlowerFragment = new MyFlowerFragment();

        myFlowerButton = (RadioButton) findViewById(R.id.mygarden_myflower);
        myFlowerButton.setOnCheckedChangeListener(this);
        sendFlowerButton = (RadioButton) findViewById(R.id.mygarden_sendflower);
        sendFlowerButton.setOnCheckedChangeListener(this);

        // Checking this button after both listeners are set fires onCheckedChanged, which puts the
        // my-flower fragment in place as the first view.
        myFlowerButton.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The Object parameter matches every event type posted on the default bus, so any event leads
     * to activityBack.
     */
    public void onEventMainThread(Object o) {
        activityBack();
    }

    @Override
    protected void activityBack() {
        super.activityBack();
        finishActivityWithAnim(R.anim.push_buttom_out, R.anim.anin_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The listener also runs for the button that turns unchecked; that call is ignored so each
        // switch happens once.
        if (isChecked) {
            Fragment fragment = null;
            switch (buttonView.getId()) {
                case R.id.mygarden_myflower:
                    fragment = myFlowerFragment;
                    break;
                case R.id.mygarden_sendflower:
                    fragment = mySendFlowerFragemnt;
                    break;
            }
            if (fragment != null) {
                switchFragment(fragment);
            }
        }
    }
}
