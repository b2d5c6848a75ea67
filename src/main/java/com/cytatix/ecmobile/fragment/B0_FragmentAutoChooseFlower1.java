/*
 * Category picker page, where a three-column grid is the only header of a list that has no rows of
 * its own. Categories cached in the local AppDataEntity store are shown first, and then
 * CategoryModel fetches fresh ones. A first-page reply whose URL ends in spc/power overwrites the
 * cache and redraws the grid. Tapping a tile marks it selected and asks the host
 * B0_AutoChooseFlowerActivity to scroll to page 1 with that category's attribute value id.
 * getCurrentChooseAttrValueId reports the adapter's current choice.
 */
package com.cytatix.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B0_AutoChooseFlowerActivity;
import com.cytatix.ecmobile.adapter.B0_SendCategoryGridAdapter;
import com.cytatix.ecmobile.entity.B0_SendFlowerCategoryEntity;
import com.cytatix.ecmobile.entity.FlowerCategoryEntity;
import com.cytatix.ecmobile.model.CategoryModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_FragmentAutoChooseFlower1 extends B0_FragmentAutoChooseBase implements XListView.IXListViewListener, BusinessResponse {
    private View gridHeadView;
    private ScrollListView xListView;
    private ScrollGridView mCategoryGridView;//每行3个
    private B0_SendCategoryGridAdapter mCategoryGridAdapter;
    private CategoryModel mCategoryModel;

    /**
     * Grid tiles carry their position in the tag_pos tag, and the adapter's selection is updated
     * before the host activity is told to scroll.
     */
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.grid_item_category_root:
                    int pos = (int) v.getTag(R.id.tag_pos);
                    FlowerCategoryEntity category = mCategoryGridAdapter.getItem(pos);
                    Bundle bundle = new Bundle();
                    mCategoryGridAdapter.setSelected(pos);
                    bundle.putString("extra_id", category.getAttr_value_id());
                    ((B0_AutoChooseFlowerActivity) mAttachActivity).scrollTo(1, category.getAttr_value_id());
                    break;
            }
        }
    };
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView runs on every call, even when the cached view is returned below.
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        if (this.view != null) {
            return this.view;
        } else {
            this.view = inflater.inflate(R.layout.b0_send_flower_category, null);
            initGlobal();
            initView(this.view);
            // Local data must load first, because loadLocalData creates mAppDataEntity, which the
            // network reply later writes into.
            loadLocalData();
            mCategoryModel.getCategory();
            view = this.view;
        }

        return view;
    }

    @Override
    protected void initGlobal() {
        super.initGlobal();
        mCategoryModel = new CategoryModel(mAttachActivity);
        mCategoryModel.addResponseListener(this);
    }

    @Override
    public void onRefresh(int view_id) {
    }

    @Override
    public void onLoadMore(int view_id) {
    }

    private void initView(View view) {
        xListView = (ScrollListView) view.findViewById(R.id.listview);
        xListView.setForbidden(true);
        gridHeadView = LayoutInflater.from(mAttachActivity).inflate(R.layout.b0_choose_flower_grid_head, null);
        mCategoryGridView = (ScrollGridView) gridHeadView.findViewById(R.id.grid);
        mCategoryGridView.setForbidden(true);
        xListView.addHeaderView(gridHeadView);
        // No adapter is set for the list itself, so the grid header is its only content.
        xListView.setAdapter(null);
        // Three columns per row, with equal horizontal and vertical spacing taken from
        // spacing_flower_category.
        mCategoryGridView.setNumColumns(3);
        int spacing = (int) getResources().getDimension(R.dimen.spacing_flower_category);
        mCategoryGridView.setHorizontalSpacing(spacing);
        mCategoryGridView.setVerticalSpacing(spacing);
        mCategoryGridView.setSelector(android.R.color.transparent);
        mCategoryGridAdapter = new B0_SendCategoryGridAdapter(mAttachActivity);
        mCategoryGridView.setAdapter(mCategoryGridAdapter);
        mCategoryGridAdapter.setOnClickListener(mClickLsitener);
    }

    private void loadLocalData() {
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_SENDER_CATEGORY, null, "SENDER_CATEGORY", null);
        // Parsing happens only when a stored row exists and its data is non-empty; otherwise the
        // grid stays empty until the network reply arrives.
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            B0_SendFlowerCategoryEntity categoryEntity = gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), B0_SendFlowerCategoryEntity.class);
            updateView(categoryEntity);
        }
    }

    private void updateView(B0_SendFlowerCategoryEntity mSendFlowerCategoryEntity) {
        if (mSendFlowerCategoryEntity != null) {
            List<FlowerCategoryEntity> data = mSendFlowerCategoryEntity.getData();
            // The first category is marked selected before the list reaches the adapter, so the
            // first tile starts out as the choice.
            if (data.size() > 0)
                data.get(0).setSelected(true);
            mCategoryGridAdapter.putData(data);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Null or empty replies and other URLs are ignored.
        if (url.endsWith("spc/power") && jo != null && !TextUtils.isEmpty(jo.toString())) {
            B0_SendFlowerCategoryEntity categoryEntity = gson.fromJson(jo.toString(), B0_SendFlowerCategoryEntity.class);
            // Only a first-page reply is cached and shown, and later pages are dropped.
            if (categoryEntity.getPaginated().isFirstPage()) {
                mAppDataEntity.setData(jo.toString());
                mDaoInstance.updateAppDataEntity(mAppDataEntity);
                updateView(categoryEntity);
            }
        }
    }

    @Override
    public String getCurrentChooseAttrValueId() {
        // The id comes from whichever item the adapter holds as selected, set either by updateView
        // or by a tap.
        return mCategoryGridAdapter.getSelectedAttrValueId();
    }
}
