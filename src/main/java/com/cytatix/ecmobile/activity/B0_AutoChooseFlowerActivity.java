/*
 * Walks the user through a three-step flower choice on a vertical pager that holds one fragment
 * per step. Each forward move, whether by swipe or by scrollTo, passes the value chosen on the
 * page being left to handlePager. handlePager stores that value as the first or second category id
 * and makes the next fragment load data for it. Moving back is always allowed, while moving
 * forward with nothing chosen snaps the pager back. getChoosedAttrValueId joins the stored ids and
 * the third page's current choice with underscores.
 */
package com.cytatix.ecmobile.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.fragment.B0_FragmentAutoChooseBase;
import com.cytatix.ecmobile.fragment.B0_FragmentAutoChooseFlower1;
import com.cytatix.ecmobile.fragment.B0_FragmentAutoChooseFlower2;
import com.cytatix.ecmobile.fragment.B0_FragmentAutoChooseFlower3;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.views.pager.VerticalViewPager;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.tfxk.framework.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class B0_AutoChooseFlowerActivity extends BaseActivity {

    private VerticalViewPager verticalViewPager;
    private B0_FragmentAutoChooseFlower1 fragmentAutoChooseFlower1;
    private B0_FragmentAutoChooseFlower2 fragmentAutoChooseFlower2;
    private B0_FragmentAutoChooseFlower3 fragmentAutoChooseFlower3;
    /**
     * This is the page the user last settled on. onPageSelected reads the choice from this page
     * before advancing, and handlePager updates it after each accepted move.
     */
    public int mLastPosition = 0;
    private String mFirstCateId;
    private String mSecondCateId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_choose_flower);
        initView();
    }

    private void initView() {
        setTopTitle(R.string.i_want_flower);
        setTopBackImageRes(R.drawable.back_white);
        setTopBack(mClickListener);
        ((TextView)findViewById(R.id.top_view_text)).setTextColor(Color.WHITE);
        findViewById(R.id.top_view).setBackgroundResource(R.color.transparent);
        findViewById(R.id.divider).setVisibility(View.GONE);
        verticalViewPager= (VerticalViewPager) findViewById(R.id.auto_choose_flower_pager);
        fragmentAutoChooseFlower1=new B0_FragmentAutoChooseFlower1();
        fragmentAutoChooseFlower2=new B0_FragmentAutoChooseFlower2();
        fragmentAutoChooseFlower3=new B0_FragmentAutoChooseFlower3();
        List<Fragment> fragmentList=new ArrayList<>();
        fragmentList.add(fragmentAutoChooseFlower1);
        fragmentList.add(fragmentAutoChooseFlower2);
        fragmentList.add(fragmentAutoChooseFlower3);
        final FragmentAdapter pageAdapter=new FragmentAdapter(getSupportFragmentManager(),fragmentList,null);
        verticalViewPager.setAdapter(pageAdapter);
        verticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 如果position>mLastPosition,当前一步的分类数据没有被选择，不允许继续
                if (position < mLastPosition) {
                    mLastPosition = position;
                    return;
                }
                // The page being left supplies its choice, so every fragment in the list must
                // extend B0_FragmentAutoChooseBase or this cast fails.
                B0_FragmentAutoChooseBase currentChooseBaseFragment = (B0_FragmentAutoChooseBase) pageAdapter.getItem(mLastPosition);
                handlePager(position, currentChooseBaseFragment.getCurrentChooseAttrValueId(), false);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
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

    /**
     * This is for fragments that advance on their own. Unlike a swipe, the pager has not moved
     * yet, so needScroll makes handlePager move it only after the choice passes the check.
     */
    public void scrollTo(int position,String currentChooseAttrValueId){
        handlePager(position,currentChooseAttrValueId,true);
    }

    private void handlePager(int position,String currentChooseAttrValueId,boolean needScroll) {
        // 如果款式选中的花材id为"0"表示不选择,将花材id赋值""
        if ("0".equals(currentChooseAttrValueId))
            currentChooseAttrValueId = "";
        // A null id means nothing was chosen, whereas "0" was turned into "" above and passes as
        // an explicit "none". On null, the pager returns to mLastPosition and the stored ids stay
        // as they were.
        if (currentChooseAttrValueId == null) {
            ToastUtil.showMessage(R.string.please_choose_one);
            verticalViewPager.setCurrentItem(mLastPosition,true);
            return;
        }
        if(needScroll){
            verticalViewPager.setCurrentItem(position, true);
        }
        // Only reaching page 1 or page 2 stores an id and reloads the next fragment. Reaching page
        // 0 only updates mLastPosition.
        switch (position) {
            case 1:
                mFirstCateId = currentChooseAttrValueId;
                fragmentAutoChooseFlower2.loadData(mFirstCateId);
                break;
            case 2:
                mSecondCateId = currentChooseAttrValueId;
                fragmentAutoChooseFlower3.loadData(mSecondCateId);
                break;
        }
        mLastPosition = position;
    }



    public String getSecondCateId(){
        return mSecondCateId;
    }

    public String getFirstCateId(){
        return mFirstCateId;
    }

    public String getChoosedAttrValueId() {
        // Empty parts are skipped so that no stray underscores appear. For example, first "12",
        // second empty and third "7" gives "12_7". First empty, second "5" and third empty gives
        // "5". All empty gives "".
        String trim = TextUtils.isEmpty(mFirstCateId) ? "" : mFirstCateId;
        if (!TextUtils.isEmpty(mSecondCateId)) {
            trim += TextUtils.isEmpty(trim) ? mSecondCateId : "_" + mSecondCateId;
        }
        String key = fragmentAutoChooseFlower3.getCurrentChooseAttrValueId();
        if ((!TextUtils.isEmpty(key))) {
            if (TextUtils.isEmpty(trim))
                trim = key;
            else
                trim += "_"+key;
        }
        return trim;
    }
}
