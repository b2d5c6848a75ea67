/*
 * Shows a three-column grid of use-scene categories for one attribute id. The grid is filled first
 * from a locally cached JSON record and then from the answer to the "spc/nextpower" request.
 * loadData shows the cached data, then sends a request unless one is already pending.
 * OnMessageResponse resends for the latest id when the answered id is stale, caches first pages
 * under the answered id, and draws only answers that match the latest id. Tapping a grid item
 * selects it and hands its attr value id to the host activity's scrollTo.
 */
package com.cytatix.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B0_AutoChooseFlowerActivity;
import com.cytatix.ecmobile.adapter.B0_SendCategoryGridAdapter;
import com.cytatix.ecmobile.entity.B0_SendFlowerCategoryDetailEntity;
import com.cytatix.ecmobile.entity.FlowerCategoryEntity;
import com.cytatix.ecmobile.model.CategoryModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecombile.request.SendFlowerCategoryRequest;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :选花NEXT首页
 */
public class B0_FragmentAutoChooseFlower2 extends B0_FragmentAutoChooseBase implements XListView.IXListViewListener,
        BusinessResponse{
    /**
     * One request object is reused for every load, and its busy flag decides whether loadData may
     * send right away.
     */
    private SendFlowerCategoryRequest request;
    private ScrollGridView mCategoryGridView;
    private ScrollListView xListView;
    private B0_SendCategoryGridAdapter mCategoryGridAdapter;
    private View gridHeadView;
    private CategoryModel mCategoryModel;
    private View view;
    /**
     * Latest id passed to loadData, which is the id the grid should show.
     */
    private String mAttrId;
    /**
     * Id carried by the request most recently sent, so a response can be matched to what it
     * answers.
     */
    private String mRequestAttrId;

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // The view is inflated only once and kept, so later calls return the same view with its
        // adapter, and initGlobal and initView are not run again.
        if (view == null) {
            view = inflater.inflate( R.layout.b0_send_flower_category,null);
            initGlobal();
            initView(view);
            return view;
        } else {
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must be called after onCreateView, because the request, the model and the adapter are all
     * created there.
     */
    public void loadData(String attrId){
        // Cached data is drawn at once, even when the network request below is skipped.
        loadLocalData(attrId);
        // While a request is busy, the new attrId is not sent here; it is sent once the pending
        // response arrives.
        if (!request.isBusy() && attrId != null){
            request.setAttr_value_id(attrId);
            mRequestAttrId = attrId;
            mCategoryModel.loadCaetegorySecond(request);
            // A fresh load resets the selection to the first grid item.
            mCategoryGridAdapter.setSelected(0);
        }

    }

    @Override
    protected void initGlobal(){
        super.initGlobal();
        mCategoryModel = new CategoryModel(mAttachActivity);
        mCategoryModel.addResponseListener(this);
        request = new SendFlowerCategoryRequest(mAttachActivity);


    }

    private void initView(View view){
        xListView = (ScrollListView) view.findViewById(R.id.listview);

        xListView.setForbidden(true);
        gridHeadView = LayoutInflater.from(mAttachActivity).inflate(R.layout.b0_choose_flower_grid_head,null);
        mCategoryGridView = (ScrollGridView) gridHeadView.findViewById(R.id.grid);
        mCategoryGridView.setForbidden(true);
        // The grid is the list's only content: it is added as a header, then the list gets a null
        // adapter.
        xListView.addHeaderView(gridHeadView);
        xListView.setAdapter(null);

        TextView title = (TextView) gridHeadView.findViewById(R.id.productgrid_item_title);
        title.setText(R.string.you_purpose);
        mCategoryGridView.setNumColumns(3);
        int spacing = (int) getResources().getDimension(R.dimen.spacing_flower_category);
        mCategoryGridView.setHorizontalSpacing(spacing);
        mCategoryGridView.setVerticalSpacing(spacing);
        mCategoryGridView.setSelector(android.R.color.transparent);
        mCategoryGridAdapter = new B0_SendCategoryGridAdapter(mAttachActivity);
        mCategoryGridView.setAdapter(mCategoryGridAdapter);
        mCategoryGridAdapter.setOnClickListener(mClickLsitener);
    }

    private void loadLocalData(String attrId) {
        mAttrId = attrId;
        initAppData(attrId);
        // The cached record must exist and hold non-empty data before it is parsed and drawn.
        if (mAppDataEntity != null && mDaoInstance.getAppDataEntity(mAppDataEntity)!=null && !TextUtils
                .isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())){
            updateView(gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(),B0_SendFlowerCategoryDetailEntity
                    .class));
        }
    }

    private void initAppData(String attrId){
        // A null or empty id falls back to a fixed key, so those loads share one cache record.
        if (TextUtils.isEmpty(attrId)){
            attrId = "TYPE_SENDER_CATEGORY_SECOND";
        }
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_SENDER_CATEGORY_DETAIL,null,attrId,null);
    }

    private void updateView(B0_SendFlowerCategoryDetailEntity entity){
        if (entity != null){
            B0_SendFlowerCategoryDetailEntity.SendFlowerCategoryDetailData data = entity.getData();
            // If the payload has no use-scene list, the grid keeps its current items.
            if (data.getUse_secence() != null){
                mCategoryGridAdapter.putData(data.getUse_secence());
            }

        }
    }

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.grid_item_category_root:
                    // The item position comes from a tag stored on the tapped view, and it indexes
                    // the adapter's items.
                    int pos = (int) v.getTag(R.id.tag_pos);
                    FlowerCategoryEntity entity = mCategoryGridAdapter.getItem(pos);
                    Bundle bunle = new Bundle();
                    bunle.putString("extra_id",entity.getAttr_value_id());
                    mCategoryGridAdapter.setSelected(pos);
                    ((B0_AutoChooseFlowerActivity)mAttachActivity).scrollTo(2,entity.getAttr_value_id());
                    break;
            }
        }
    };

    @Override
    public void onRefresh(int id) {
        mCategoryModel.getCategory();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Example: loadData("a") sends a. Then loadData("b") runs while busy, so only b's cache is
        // shown. When a's answer arrives, respondedId is "a" but mAttrId is "b", so b is sent now.
        // a's page is cached under "a" but not drawn. b's later answer matches, so it is cached
        // and drawn.
        if (url.endsWith("spc/nextpower")){
            // This copy is taken before the resend below overwrites mRequestAttrId.
            String respondedId = mRequestAttrId;
            if (mAttrId != null && !TextUtils.equals(respondedId, mAttrId)){
                request.setAttr_value_id(mAttrId);
                mRequestAttrId = mAttrId;
                mCategoryModel.loadCaetegorySecond(request);
                mCategoryGridAdapter.setSelected(0);
            }
            // 返回失败的情况不处理
            if (jo == null || TextUtils.isEmpty(jo.toString())){
                return;
            }
            B0_SendFlowerCategoryDetailEntity catresponse = gson.fromJson(jo.toString(),B0_SendFlowerCategoryDetailEntity.class);
            // Only the first page is cached. It is saved under the id that was requested.
            if (catresponse.getPaginated().isFirstPage()){
                // 保存至数据库
                initAppData(respondedId);
                mAppDataEntity.setData(jo.toString());
                mDaoInstance.updateAppDataEntity(mAppDataEntity);
            }
            if (TextUtils.equals(respondedId, mAttrId)){
                updateView(catresponse);
            }

        }
    }

    @Override
    public String getCurrentChooseAttrValueId() {
        // Comes from the grid adapter's current selection.
        return mCategoryGridAdapter.getSelectedAttrValueId();
    }
}
