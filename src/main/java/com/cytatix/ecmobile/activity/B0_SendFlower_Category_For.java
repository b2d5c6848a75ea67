/*
 * Shows a detail screen for one send-flower category: a header with the category image, title,
 * scene tags and a price grid. The screen is first filled from a locally cached JSON copy, then
 * refreshed from the network. onCreate sets up the views and loads the cache, then calls
 * autoRefresh, which leads to onRefresh sending a request with the category id from the intent.
 * OnMessageResponse parses the reply, caches first-page replies, and redraws through updateView.
 * The chosen scene tag id and the price adapter's chosen position are combined when confirm is
 * pressed to open the product list.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B0_SendFlowerCategoryForAdapter;
import com.cytatix.ecmobile.adapter.B0_SendFlowerCategoryPriceAdapter;
import com.cytatix.ecmobile.entity.B0_SendFlowerCategoryDetailEntity;
import com.cytatix.ecmobile.entity.FlowerCategoryEntity;
import com.cytatix.ecmobile.model.CategoryModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.tagview.TagContainerLayout;
import com.cytatix.ecmobile.views.tagview.TagView;
import com.cytatix.ecombile.request.B1_Product_FilterRequest;
import com.cytatix.ecombile.request.SendFlowerCategoryRequest;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_SendFlower_Category_For extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Intent extra key for the category id that onRefresh sends as attr_value_id on every refresh.
     */
    public final static String EXTRA_ID = "extra_id";

    private ScrollGridView mCategoryGridView;
    private ScrollGridView mCategoryPriceGridView;

    private SendFlowerCategoryRequest request;

    /**
     * Latest parsed detail data, from the cache or the network. It stays null until one of them
     * parses, and confirm does nothing while it is null.
     */
    private B0_SendFlowerCategoryDetailEntity.SendFlowerCategoryDetailData data;

    private B0_SendFlowerCategoryPriceAdapter mPriceAdpater;
    private B0_SendFlowerCategoryForAdapter mCategoryGridAdapter;
    private CategoryModel mCategoryModel;

    private XListView xListView;
    private View categoryHeader;

    private TextView receiveBank;


    /**
     * Cache row key built in loadLocalData and reused by OnMessageResponse to store replies.
     * initView calls loadLocalData before autoRefresh, so it is set before any reply can arrive.
     */
    private AppDataEntity mAppDataEntity;
    /**
     * 本地数据库
     */
    private GreenDaoInstance mDaoInstance;
    /**
     * attr_value_id of the selected scene tag. Each updateView resets it to the first tag; it
     * stays unchanged when the tag list is null or empty.
     */
    private String mCategoryChoosed;
    private String mCatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b0_send_flower_category_for);
        // initGlobal must run before initView, because loadLocalData inside initView needs
        // mDaoInstance and the listener model. autoRefresh comes last so the list and adapters
        // already exist.
        initGlobal();
        initView();
        xListView.autoRefresh();
    }

    private void initGlobal() {
        mCatId = getIntent().getStringExtra(EXTRA_ID);
        mCategoryModel = new CategoryModel(this);
        mCategoryModel.addResponseListener(this);
        request = new SendFlowerCategoryRequest(this);
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
    }

    private void initView() {
        setTopBack(mClickLsitener);
        setTopTitle(R.string.send_flower);
        findViewById(R.id.flower_for_confirm).setOnClickListener(mClickLsitener);
        xListView = (XListView) findViewById(R.id.listview);
        // The header is inflated without a parent. Its category grid and tag layout are looked up
        // on the header itself, while the price grid is looked up in the activity layout.
        categoryHeader = LayoutInflater.from(getApplicationContext()).inflate(R.layout.b0_send_flower_category_for_header, null);
        mCategoryGridView = (ScrollGridView) categoryHeader.findViewById(R.id.flower_for_gridview);
        mCategoryPriceGridView = (ScrollGridView) findViewById(R.id.flower_for_price_gridview);
        xListView.addHeaderView(categoryHeader);
        // Pull-to-refresh only: the list has no data adapter, so it just carries the header, and
        // paging is turned off.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this, R.id.product_list_grid);
        xListView.setRefreshTime();
        xListView.setAdapter(null);

        mCategoryGridAdapter = new B0_SendFlowerCategoryForAdapter(this);
        mCategoryGridView.setAdapter(mCategoryGridAdapter);
        mPriceAdpater = new B0_SendFlowerCategoryPriceAdapter(this);
        mCategoryPriceGridView.setAdapter(mPriceAdpater);

        mCategoryGridView.setOnItemClickListener(mItemClickListener);
        mCategoryPriceGridView.setOnItemClickListener(mItemClickListener);

        loadLocalData();
    }

    private void loadLocalData() {
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_SENDER_CATEGORY_DETAIL, null, "SENDER_CATEGORY_DETAIL", null);
        // The cached row is parsed only when it exists and its data string is non-empty; otherwise
        // the screen waits for the network reply.
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            updateView(gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), B0_SendFlowerCategoryDetailEntity.class));
        }
    }

    /**
     * A null response or null data leaves the screen as it was. Otherwise the tags, title, image
     * and price list are rebuilt from the new data.
     */
    private void updateView(B0_SendFlowerCategoryDetailEntity response) {
        if (response != null) {
            data = response.getData();
            if (data != null) {
                List<FlowerCategoryEntity> categoryData = data.getUse_secence();
                if (categoryData != null && !categoryData.isEmpty()) {
                    mCategoryChoosed = categoryData.get(0).getAttr_value_id();
                }

                ImageView categoryImage = (ImageView) findViewById(R.id.category_image);
                TextView categoryTitle = (TextView) findViewById(R.id.grid_category_text);
                categoryTitle.setText(data.getAttr_value_name());
                ImageLoader.getInstance().displayImage(data.getAttr_value_image(), categoryImage, EcmobileApp.optionsRectangle);
                final TagContainerLayout tags = (TagContainerLayout) categoryHeader.findViewById(R.id.flower_for_tagview);
                tags.setGravity(Gravity.CENTER);
                tags.setTags(getTags(categoryData != null ? categoryData : new ArrayList<FlowerCategoryEntity>()));
                // The long-click callback is left empty; only a plain click changes the selection.
                tags.setOnTagClickListener(new TagView.OnTagClickListener() {

                    public void onTagLongClick(int position, String text) {

                    }

                    public void onTagClick(int position, String text) {
                        tags.setTagSelected(position);
                        // The id is read from the current data at click time. Tags and data are
                        // rebuilt in the same updateView call, so tag position i matches entry i
                        // of use_secence.
                        mCategoryChoosed = data.getUse_secence().get(position).getAttr_value_id();
                    }
                });
                mPriceAdpater.putData(data.getPrice_range());
                // setTags replaces the previous tags, so the first tag is marked selected only
                // after the tags are installed, keeping the highlight and mCategoryChoosed in
                // step.
                if (categoryData != null && !categoryData.isEmpty()) {
                    tags.setTagSelected(0);
                    mCategoryChoosed = categoryData.get(0).getAttr_value_id();
                }
            }
        }
    }

    /**
     * Maps entities to their names in order, so each tag's position equals its entity's index; an
     * empty list gives no tags.
     */
    private List<String> getTags(List<FlowerCategoryEntity> response) {
        List<String> data = new ArrayList<String>();
        for (FlowerCategoryEntity entity : response) {
            data.add(entity.getAttr_value_name());
        }
        return data;
    }

    @Override
    public void onRefresh(int id) {
        // Every pull-to-refresh asks for the same category id taken from the intent.
        request.setAttr_value_id(mCatId);
        mCategoryModel.loadCaetegorySecond(request);
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case REQUEST_CODE_CHOOSE_BANK:
                String name = data.getStringExtra("data");
                receiveBank.setText(name);


        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends in spc/nextpower are handled. The refresh indicator is
        // stopped before the null check, so it stops even when the reply is empty.
        if (url.endsWith("spc/nextpower")) {
            xListView.stopRefresh();
            xListView.setRefreshTime();

            if (jo == null || TextUtils.isEmpty(jo.toString())) {
                return;
            }
            B0_SendFlowerCategoryDetailEntity entity = gson.fromJson(jo.toString(), B0_SendFlowerCategoryDetailEntity.class);
            // Only a first-page reply overwrites the cached row, so that copy is what
            // loadLocalData shows the next time the screen opens.
            if (entity.getPaginated().isFirstPage()) {
                mAppDataEntity.setData(jo.toString());
                mDaoInstance.updateAppDataEntity(mAppDataEntity);
            }
            updateView(entity);
        }
    }

    private static final int REQUEST_CODE_CHOOSE_BANK = 101;


    /**
     * One listener serves both grids and tells them apart by view id; each adapter keeps its own
     * chosen position.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            switch (adapterView.getId()) {
                case R.id.flower_for_price_gridview:
                    mPriceAdpater.choose(pos);
                    break;
                case R.id.flower_for_gridview:
                    mCategoryGridAdapter.choose(pos);
                    break;
            }
        }
    };

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.flower_for_confirm:
                    if (data == null) {
                        break;
                    }
                    String valueId = mCategoryChoosed;
                    // getChoosee returns -1 when no price is chosen, and then the filter uses the
                    // scene tag id alone. For example, choosing price item 2 makes valueId equal
                    // to Tools.genAttrValueId(sceneId, id of price item 2).
                    int pricePos = mPriceAdpater.getChoosee();
                    if (-1 != pricePos) {
                        valueId = Tools.genAttrValueId(valueId, mPriceAdpater.getItem(pricePos).getAttr_value_id());
                    }
                    Bundle bundle = new Bundle();
                    B1_Product_FilterRequest filterRequest = new B1_Product_FilterRequest();
                    filterRequest.setAttr_value_id(valueId);
                    // The filter request is serialized with gson and passed along with the
                    // category id from the loaded data.
                    CommonAction.toProductListActivity(B0_SendFlower_Category_For.this, gson.toJson(filterRequest), data.getCate_id());
                    break;
            }
        }
    };

}
