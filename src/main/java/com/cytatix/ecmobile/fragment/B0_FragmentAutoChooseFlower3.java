/*
 * Shows a category's price options as a tappable grid beside a price range seek bar. Both are
 * filled from a cached record under one fixed key when the view is built, then from each
 * "spc/thirdpower" answer. loadData sends a detail request unless one is pending. First-page
 * answers overwrite the cache, and every parsed answer redraws. Tapping a price item opens the
 * product list filtered by the activity's chosen attr value id. The confirm button opens it
 * filtered by the seek bar's price range instead. Both paths use the loaded category id.
 */
package com.cytatix.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B0_AutoChooseFlowerActivity;
import com.cytatix.ecmobile.adapter.B0_SendFlowerCategoryPriceAdapter;
import com.cytatix.ecmobile.entity.B0_SendFlowerCategoryDetailEntity;
import com.cytatix.ecmobile.model.CategoryModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.RangeSeekBar;
import com.cytatix.ecombile.request.B1_Product_FilterRequest;
import com.cytatix.ecombile.request.SendFlowerCategoryRequest;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.view.ScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_FragmentAutoChooseFlower3 extends B0_FragmentAutoChooseBase implements XListView.IXListViewListener{

    private SendFlowerCategoryRequest request;
    private CategoryModel mCategoryModel;
    private View view;
    private B0_SendFlowerCategoryPriceAdapter mPriceAdpater;
    private RangeSeekBar mPriceRangeBar;
    private ScrollGridView mCategoryPriceGridView;
    /**
     * Last payload given to updateView; it stays null until one arrives, and it supplies the
     * category id for both click paths.
     */
    private B0_SendFlowerCategoryDetailEntity.SendFlowerCategoryDetailData data;
    /**
     * Upper end of the seek bar, used to tell whether the range covers everything.
     */
    private int maxPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and reused on later calls, so the init steps run only the
        // first time.
        if (view == null){
            view = inflater.inflate(R.layout.b0_send_flower_category_for, null);
            initGlobal();
            initView(view);
            return view;
        }else{
            return view;
        }
    }

    public void loadData(String attrId){
        // An id passed while a request is busy is dropped here, and nothing in this class sends it
        // later.
        if (attrId != null && !request.isBusy()){
            request.setAttr_value_id(attrId);
            mCategoryModel.loadCategoryDetail(request);
        }

    }

    @Override
    protected void initGlobal() {
        super.initGlobal();
        mCategoryModel = new CategoryModel(mAttachActivity);
        mCategoryModel.addResponseListener(this);
        request = new SendFlowerCategoryRequest(mAttachActivity);
    }

    private void initView(View view){
        view.findViewById(R.id.flower_for_confirm).setOnClickListener(mClickLsitener);
        mPriceRangeBar = (RangeSeekBar) view.findViewById(R.id.send_flower_category_for_rangebar);
        mCategoryPriceGridView = (ScrollGridView) view.findViewById(R.id.flower_for_price_gridview);

        mPriceAdpater = new B0_SendFlowerCategoryPriceAdapter(mAttachActivity);
        mCategoryPriceGridView.setAdapter(mPriceAdpater);
        mCategoryPriceGridView.setOnItemClickListener(mItemClickListener);
        // Cached prices are drawn as soon as the views exist, before any request returns.
        loadLocalData();
    }

    private void loadLocalData() {
        // The cache key does not depend on the attr id, so every first-page answer overwrites this
        // same record.
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_SENDER_CATEGORY_DETAIL,null,
                "TYPE_SENDER_CATEGORY_THIRD",null);
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils
                .isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())){
            updateView(gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(),B0_SendFlowerCategoryDetailEntity
                    .class));
        }
    }

    private void updateView(B0_SendFlowerCategoryDetailEntity entity){
        if (entity!=null){
            // data is replaced before the price check, so an answer without price_range still
            // changes the category id used by clicks.
            this.data = entity.getData();
            if (data == null || data.getPrice_range() == null){
                return;
            }
            if (data.getUse_secence() != null){
            }

            mPriceAdpater.putData(data.getPrice_range());

            maxPrice = Tools.parseInt(data.getMax_price());
            // The bar spans 0 to maxPrice, with maxPrice-1 passed as its reserve value.
            mPriceRangeBar.setMax(maxPrice);
            mPriceRangeBar.setMarkTextArray(getMarkTextArray(maxPrice));
            mPriceRangeBar.setRange(0,maxPrice);
            mPriceRangeBar.setReserveValue(maxPrice-1);

        }
    }

    /**
     * Makes nine labels, where the first eight are evenly spaced and the ninth is the no-limit
     * label. Example: max 800 gives split 100, so the labels are 0, 100, …, 700. The int cast
     * truncates, so 1001/8 gives 125.
     */
    private CharSequence[] getMarkTextArray(float max){
        CharSequence[] markTextArray = new CharSequence[9];
        int divisor = 8;
        int split = (int) (max/divisor);
        for (int i=0;i<divisor;i++){
            markTextArray[i] = String.valueOf(split*i);
        }
        markTextArray[8] = "不限";
        return markTextArray;
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("spc/thirdpower")){
            // 返回失败的情况不处理
            if (jo == null || TextUtils.isEmpty(jo.toString())){
                return;
            }
            B0_SendFlowerCategoryDetailEntity catresponse = gson.fromJson(jo.toString(),B0_SendFlowerCategoryDetailEntity.class);
            if (catresponse.getPaginated().isFirstPage()){
                // Stored under the fixed key set up in loadLocalData.
                mAppDataEntity.setData(jo.toString());
                mDaoInstance.updateAppDataEntity(mAppDataEntity);
            }
            updateView(catresponse);

        }
    }

    @Override
    public String getCurrentChooseAttrValueId() {

        // A choice of -1 means no price item is chosen, so the result is empty.
        return mPriceAdpater.getChoosee() == -1 ? "" : getPriceRangeId();
    }

    private String getPriceRangeId(){
        return mPriceAdpater.getChoosee() == -1 ? "" : mPriceAdpater.getSelectedAttrValueId();
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()){
                case R.id.flower_for_price_gridview:
                    // The tapped item is marked chosen before the activity is asked for its chosen
                    // id.
                    mPriceAdpater.choose(position);
                    String attrValueId = ((B0_AutoChooseFlowerActivity)mAttachActivity).getChoosedAttrValueId();
                    B1_Product_FilterRequest filterRequest = new B1_Product_FilterRequest();
                    filterRequest.setAttr_value_id(attrValueId);
                    CommonAction.toProductListActivity(mAttachActivity,gson.toJson(filterRequest),data.getCate_id());
                    break;
            }
        }
    };

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.flower_for_confirm:
                    // Taps before any payload has been drawn do nothing.
                    if (data == null){
                        break;
                    }
                    B1_Product_FilterRequest request = new B1_Product_FilterRequest();
                    float[] range = mPriceRangeBar.getCurrentRange();
                    // A range from 0 up to maxPrice-1 or more means no price filter, so both
                    // bounds are sent empty. Example: with maxPrice 800, the range [0, 799.4]
                    // rounds to 799 ≥ 799 and gives empty bounds. The range [0, 600] gives "0" and
                    // "600".
                    if (range[0] == 0 && Math.round(range[1] )>= maxPrice-1){
                        request.setMin_price("");
                        request.setMax_price("");
                    }else {
                        request.setMin_price(String.valueOf(Math.round(range[0])));
                        request.setMax_price(String.valueOf(Math.round(range[1])));
                    }
                    CommonAction.toProductListActivity(mAttachActivity,gson.toJson(request),data.getCate_id());
                    break;
                default:
                    break;
            }
        }
    };

}
