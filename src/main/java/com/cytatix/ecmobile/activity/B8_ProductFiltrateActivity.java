/*
 * Product filter screen that lists categories with selectable subcategories and asks HomeModel for
 * a new filter list each time a selection changes, is reset, or the list is pulled to refresh. At
 * start it shows any filter JSON cached through GreenDaoInstance, then requests fresh data.
 * Successful responses replace the adapter contents and are written back to the cache when they
 * differ from it. The adapter reports taps through the Handler. OK returns the adapter's list as
 * JSON under "data", and the back image returns an empty "choose" extra; both use RESULT_OK.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B8_ProductFiltrateBaseAdpater;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateCategoryInfo;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateEntity;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateInfo;
import com.cytatix.ecmobile.model.HomeModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecombile.request.ProductFiltrateRequest;
import com.cytatix.greendao.FilterEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B8_ProductFiltrateActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener, BusinessResponse {

    private ImageView blackImg;
    private TextView resetText;
    private TextView okText;
    private XListView mListView;
    private HomeModel dataModel;
    private B8_ProductFiltrateBaseAdpater adpater;
    private String chooseString = null;
    /**
     * Reassigned to the adapter's own list before each use, so changes made through it change the
     * rows the adapter shows.
     */
    private List<B8_ProductFiltrateInfo> choose = new ArrayList<>();
    Intent intent;
    ProductFiltrateRequest request;
    private GreenDaoInstance greenDaoInstance;
    FilterEntity filterEntity;

    public static final String EXTRA_LIST = "extra_list";
    public static final String EXTRA_CATE_ID = "cate_id";
    public static final String EXTRA_ATTR_VALUE_ID = "attr_value_id";

    /**
     * Sets every subcategory's selected flag to 0 in place on the adapter's list, then sends that
     * cleared list as the request's choice and reloads.
     */
    private void reset() {
        choose = adpater.getList();
        Iterator<B8_ProductFiltrateInfo> iterator = choose.iterator();
        while (iterator.hasNext()) {
            List<B8_ProductFiltrateCategoryInfo> list = iterator.next().getSubcategory();
            Iterator<B8_ProductFiltrateCategoryInfo> iterator1 = list.iterator();
            while (iterator1.hasNext()) {
                B8_ProductFiltrateCategoryInfo lists = iterator1.next();
                lists.setSelected(0);
            }
        }
        request.setChoose(choose);
        dataModel.getProductFiltrateList(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b8_productfiltrate);
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(getApplicationContext());
        blackImg = (ImageView) findViewById(R.id.productfiltrate_black);
        blackImg.setOnClickListener(this);
        resetText = (TextView) findViewById(R.id.productfiltrate_reset);
        resetText.setOnClickListener(this);
        okText = (TextView) findViewById(R.id.productfiltrate_ok);
        okText.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.xlistview);

        if (null == dataModel) {
            dataModel = new HomeModel(this);
        }

        if (null == request) {
            request = new ProductFiltrateRequest(this);
        }

        // The starting choice comes from the caller's EXTRA_LIST extra. The raw List cast means
        // the element type is not checked here.
        request.setChoose((List) getIntent().getSerializableExtra(EXTRA_LIST));
        request.setCate_id(getIntent().getStringExtra(EXTRA_CATE_ID));

        // Only pull-to-refresh is enabled, with listener id 0, and it is handled by onRefresh.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        // The adapter receives the Handler below, which is how selection changes come back to this
        // screen.
        adpater = new B8_ProductFiltrateBaseAdpater(getApplicationContext(), handler);
        mListView.setAdapter(adpater);
        dataModel.addResponseListener(this);

        filterEntity = greenDaoInstance.getFilterEntity();

        // The cached filter is drawn first so the list is not blank while the request below is in
        // flight; that request's response then replaces it.
        if (!TextUtils.isEmpty(filterEntity.getFilter())) {
            B8_ProductFiltrateEntity b8_productfiltrateEntity = gson.fromJson(filterEntity.getFilter(),
                    B8_ProductFiltrateEntity.class);
            updateView(b8_productfiltrateEntity);
        }
        dataModel.getProductFiltrateList(request);

    }

    /**
     * The adapter sends msg.obj as the tapped subcategory and msg.what as its new selected value.
     * The value is copied by name: with msg.what = 1 on an item named "Red", the first subcategory
     * named "Red" in every category gets selected = 1. The whole list is then sent as the new
     * request choice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            B8_ProductFiltrateCategoryInfo info = (B8_ProductFiltrateCategoryInfo) msg.obj;
            info.setSelected(msg.what);

            choose = adpater.getList();
            Iterator<B8_ProductFiltrateInfo> iterator = choose.iterator();
            while (iterator.hasNext()) {
                B8_ProductFiltrateInfo list = iterator.next();
                List<B8_ProductFiltrateCategoryInfo> lists = list.getSubcategory();
                Iterator<B8_ProductFiltrateCategoryInfo> iteratora = lists.iterator();
                while (iteratora.hasNext()) {
                    B8_ProductFiltrateCategoryInfo listInfo = iteratora.next();
                    if (TextUtils.equals(info.getName(), listInfo.getName())) {
                        listInfo.setSelected(info.getSelected());
                        break;
                    }
                }
            }
            request.setChoose(choose);
            dataModel.getProductFiltrateList(request);

        }
    };

    /**
     * A null entity changes nothing. A null data list shows the empty view and leaves the current
     * rows in place. Otherwise the rows are replaced and the empty view is hidden.
     */
    private void updateView(B8_ProductFiltrateEntity b8_productfiltrateEntity) {
        if (null != b8_productfiltrateEntity) {
            List<B8_ProductFiltrateInfo> list = b8_productfiltrateEntity.getData();
            if (null != list) {
                adpater.putData(list);
                showOverlay(false);
            } else {
                showOverlay(true);
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.productfiltrate_black:
                intent = getIntent();
                intent.putExtra("choose", "");
                setResult(RESULT_OK, intent);
                B8_ProductFiltrateActivity.this.finish();
                break;
            case R.id.productfiltrate_reset:
                reset();
                break;
            case R.id.productfiltrate_ok:
                // Serialises the whole adapter list, unselected entries included, so the caller
                // receives every selected flag.
                String b8_productfiltrate = gson.toJson(adpater.getList());

                intent = getIntent();
                intent.putExtra("data", b8_productfiltrate);
                setResult(RESULT_OK, intent);
                B8_ProductFiltrateActivity.this.finish();

                break;

            default:
                break;
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every response is parsed as a filter entity whatever its URL. Only a succeed value of
        // exactly "1" updates the view or the cache.
        if (!TextUtils.isEmpty(jo.toString())) {
            B8_ProductFiltrateEntity b8_productfiltrateEntity = gson.fromJson(jo.toString(), B8_ProductFiltrateEntity.class);
            if (TextUtils.equals(b8_productfiltrateEntity.getStatus().getSucceed(), "1")) {
                updateView(b8_productfiltrateEntity);

                // Reads the cached row again so the comparison below uses what is stored now. If
                // none comes back, the null check skips caching.
                filterEntity = greenDaoInstance.getFilterEntity();

                // Cache the response only when it differs from the stored filter
                if (filterEntity != null && (TextUtils.isEmpty(filterEntity.getFilter())
                        || !TextUtils.equals(jo.toString(), filterEntity.getFilter()))) {
                    filterEntity.setFilter(jo.toString());
                    greenDaoInstance.updateFilterEntity(filterEntity);
                }


            }
        }
    }


    /**
     * Reuses the layout's empty_view as the overlay shown when the response has no data.
     */
    private void showOverlay(boolean show) {
        findViewById(R.id.empty_view).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh(int id) {
        // Refreshing drops the current choice and reloads the unfiltered list.
        request.setChoose(null);
        dataModel.getProductFiltrateList(request);
    }

    /**
     * Does nothing, because pull-load was turned off in onCreate.
     */
    @Override
    public void onLoadMore(int id) {

    }
}
