/*
 * Hosts two tabbed fragments for adding a birthday or an anniversary, and opens on the tab chosen
 * by the caller's type extra. onCreate builds the tab strip first. It then reads the intent extras
 * and creates both fragments, passing the record id only to the fragment for the chosen type. The
 * back key is first offered to whichever fragment shows its cover. Server replies for the init
 * request are parsed into mData or, on failure, close the screen.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.BirthdayOrderListAdapter;
import com.cytatix.ecmobile.adapter.I2_BirthdayAddPageAdapter;
import com.cytatix.ecmobile.entity.BirthdayInitEntity;
import com.cytatix.ecmobile.fragment.I2_AnniVersersayAddFragment;
import com.cytatix.ecmobile.fragment.I2_BirthdayAddFragment;
import com.cytatix.ecmobile.model.BirthdayModel;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.views.PagerSlidingTabStrip;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class I2_BirthdayAddActivity extends BaseActivity implements BusinessResponse {
    private BirthdayModel mModel;
    private String[] mTitles;
    private PagerSlidingTabStrip mTabsIndicator;
    private BirthdayOrderListAdapter mOrderListAdapter;

    private String mType;//type–类型(1-生日，其他-纪念日)，用于控制页面的显示
    private BirthdayInitEntity.Data mData;//服务器返回的初始化数据
    private ViewPager viewPager;
    private ArrayList viewsList;
    private I2_BirthdayAddFragment i2_birthdayAddFragment;
    private I2_AnniVersersayAddFragment i2_AnniversaryAddFragment;//添加纪念日
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_TYPE = "extra_type";
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initGlobal: initFragment, reached from initGlobal, adds to
        // viewsList and binds mTabsIndicator, and both are created in initView.
        setContentView(R.layout.i2_birthday_add_activity);
        initView();
        initGlobal();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
            }
        }
    };

    private void initView() {
        setTopBack(mClickListener);
        setTopTitle(R.string.add);
        viewsList = new ArrayList();
        mTabsIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabsIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the tab at the selected position with the highlight colour whenever
                // the page changes.
                mTabsIndicator.setItemTextColor(R.color.app_text_font_btn_bg_color, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both fragments are always created and added in birthday-then-anniversary order, matching
     * mTitles, so page 0 is birthday and page 1 is anniversary. Only the fragment for the current
     * type receives the id under EXTRA_ID; the other gets no arguments.
     */
    private void initFragment(boolean isBirthday) {
        i2_birthdayAddFragment = new I2_BirthdayAddFragment();
        i2_AnniversaryAddFragment = new I2_AnniVersersayAddFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ID, mId);
        if (isBirthday) {
            i2_birthdayAddFragment.setArguments(bundle);
        } else {
            i2_AnniversaryAddFragment.setArguments(bundle);
        }

        viewPager = (ViewPager) findViewById(R.id.birthday_add_pager);
        viewsList.add(i2_birthdayAddFragment);
        viewsList.add(i2_AnniversaryAddFragment);
        viewPager.setAdapter(new I2_BirthdayAddPageAdapter(getSupportFragmentManager(), viewsList, mTitles));
        mTabsIndicator.setViewPager(viewPager);
        // Tab 0 is highlighted first; for an anniversary the jump to page 1 below moves the
        // selection to the second tab.
        mTabsIndicator.setItemTextColor(R.color.app_text_font_btn_bg_color, 0);
        if (isBirthday) {
            viewPager.setCurrentItem(0);
        } else {//添加纪念日
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When either fragment shows its cover, the back press only closes the visible
                // cover(s) and is consumed. Otherwise the default handling runs.
                if (i2_birthdayAddFragment.isCoverShow() || i2_AnniversaryAddFragment.isCoverShow()) {
                    if (i2_birthdayAddFragment.isCoverShow())
                        i2_birthdayAddFragment.onKeyBack();
                    if (i2_AnniversaryAddFragment.isCoverShow())
                        i2_AnniversaryAddFragment.onKeyBack();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void initGlobal() {
        mId = getIntent().getStringExtra(EXTRA_ID);
        mModel = new BirthdayModel(this);
        mModel.addResponseListener(this);
        // The titles must exist before initFragment hands them to the page adapter.
        mTitles = new String[]{getString(R.string.birthday), getString(R.string.anniversary)};
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        // Only the exact string "1" selects the birthday tab; a missing extra (null) or any other
        // value opens the anniversary tab.
        initFragment("1".equals(mType));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends with the init path are handled. A failed status shows the
        // server's error text and closes the screen.
        if (url.endsWith("holiday/getosname")) {
            BirthdayInitEntity entity = gson.fromJson(jo.toString(), BirthdayInitEntity.class);
            if (entity.getStatus().isSuccess()) {
                mData = entity.getData();
            } else {
                ToastUtil.showMessage(entity.getStatus().getError_desc());
                finish();
            }
        }
    }
}
