/*
 * Lists recommended invitation messages in a pull-to-refresh list and returns the one the user
 * picks. On open, the cached first page from the GreenDao store is shown, then a refresh asks
 * InviteFlowerModel for page 1. Each reply updates the list and turns load-more on or off, and a
 * first-page reply also replaces the cache. Tapping a row marks it selected, and the bottom button
 * returns the selection as the "result" extra.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B13_InviteFlowerRecommendAdapter;
import com.cytatix.ecmobile.entity.InviteFlowerRecommendEntity;
import com.cytatix.ecmobile.model.InviteFlowerModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B13_InviteFlowerRecommend extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    private InviteFlowerModel mInviteFlowerModel;
    private B13_InviteFlowerRecommendAdapter adapter;
    private XListView xlistView;
    /**
     * Page of the latest request: reset to 1 on refresh, raised by one on load-more, and passed to
     * adapter.putData with each reply.
     */
    private int page = 1;

    private GreenDaoInstance mDaoInstance;
    /**
     * Cache record for this list. loadLocalData creates it and OnMessageResponse writes the newest
     * first-page JSON into it, so it has to exist before any reply arrives, which the order of
     * calls in onCreate ensures.
     */
    private AppDataEntity mAppDataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_flower_recommend_outer);
        initGlobal();
        initView();
        // Cached data is put into the adapter, as page 1, before xlistView.autoRefresh() is called.
        loadLocalData();
        xlistView.autoRefresh();
    }

    private void initGlobal() {
        mInviteFlowerModel = new InviteFlowerModel(this);
        mInviteFlowerModel.addResponseListener(this);
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
    }

    private void initView() {
        setTopBack(mClickLsitener);
        setTopTitle(R.string.invite_u_send_flower);
        adapter = new B13_InviteFlowerRecommendAdapter(this);
        xlistView = (XListView) findViewById(R.id.listview);
        // Load-more stays off until a reply says more pages exist.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(adapter);
        adapter.setOnClickListener(mClickLsitener);
        findViewById(R.id.bottom).setOnClickListener(mClickLsitener);
    }

    private void loadLocalData() {
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_FLOWER_RECOMMEND, null,
                "INVITE_FLOWER_RECOMMEND", null);
        // The record holds the raw JSON of an earlier first-page reply; if the record is absent or
        // its data is empty, the list stays empty until the refresh returns.
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null &&
                !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            InviteFlowerRecommendEntity entity = gson.fromJson(
                    mDaoInstance.getAppDataEntity(mAppDataEntity).getData(),
                    InviteFlowerRecommendEntity.class);
            adapter.putData(entity.getData(), page);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both indicators are stopped first, so they also end when the reply is for another URL or
        // is empty.
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/invite_friend/invitesuggestmsg") &&
                !TextUtils.isEmpty(jo.toString().trim())) {
            InviteFlowerRecommendEntity entity = gson.fromJson(jo.toString(),
                    InviteFlowerRecommendEntity.class);
            if (entity != null) {
                if (entity.getPaginated().haveMore()) {
                    xlistView.setPullLoadEnable(true);
                } else {
                    xlistView.setPullLoadEnable(false);
                }

                if (entity.getPaginated().isFirstPage()) {
                    // Only first-page replies are stored, so the cache holds the latest page 1
                    // that a fresh open shows first.
                    mAppDataEntity.setData(jo.toString());
                    mDaoInstance.updateAppDataEntity(mAppDataEntity);
                }

                List<String> data = entity.getData();
                // The data goes to the adapter with the page counter as it stands, e.g. 2 after
                // one load-more.
                adapter.putData(data, page);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        mInviteFlowerModel.loadRecommend(page);
    }

    @Override
    public void onLoadMore(int id) {
        // The counter is raised before the request, so the first load-more asks for page 2.
        page++;
        mInviteFlowerModel.loadRecommend(page);
    }

    protected void back() {
        // -1 means nothing is selected; the activity then finishes without setting a result, so
        // the caller gets the default cancelled result.
        if (adapter.getSelectedPos() != -1) {
            Intent lIntent = new Intent();
            lIntent.putExtra("result", adapter.getSelected());
            setResult(RESULT_OK, lIntent);
        }
        finish();
    }


    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    // The top back button closes through finishActivity and returns no selection.
                    finishActivity();
                    break;
                case R.id.root:
                    int pos = (int) v.getTag(R.id.tag_pos);
                    adapter.setSelected(pos);
                    break;
                case R.id.bottom:
                    back();
                    break;
            }
        }
    };

}
