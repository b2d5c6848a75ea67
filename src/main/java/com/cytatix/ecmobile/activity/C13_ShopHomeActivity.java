/*
 * Shows one shop's detail page. It reads the store id from the launching intent, asks
 * FindShopModel for the shop's details at page 1, and fills the header, the map marker and the tab
 * content when the answer comes back through OnMessageResponse. Responses are told apart by the
 * end of their URL. The detail response also opens the first tab, so tab content is only built
 * once data exists. The select/cancel button sends one of two requests depending on
 * isShopSelected, and each response updates that flag, the status icon and the button text so they
 * stay in step with the server.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.C13_ShopHomeEntity;
import com.cytatix.ecmobile.entity.PaginatedEntity;
import com.cytatix.ecmobile.fragment.C13_ShopHomeIndexFragment;
import com.cytatix.ecmobile.fragment.C13_ShopHomeIntroFragment;
import com.cytatix.ecmobile.model.FindShopModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.StarView;
import com.ecmobile.region.Gegion;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class C13_ShopHomeActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Intent extra key under which callers pass the store id; it is read once in initGlobal and
     * used for every request and navigation on this page.
     */
    public static final String EXTRA_SHOP_ID = "extra_shop_id";

    private static final int RESULT_AREA = 222;
    private View shopTagView;
    private TextView titleView;
    private TextView addressView;
    private TextView totalReceiveNumView;
    private View honiestView;
    private TextView praiseNumView;
    private TextView xydNumView;
    private TextView zhpfNumView;
    private TextView distanceView;
    private TextView deliveryFeeView;
    private StarView stars;
    private ImageView imageView;
    private ImageView chooseStatus;
    private ImageView mTab1, mTab2, mTab3;
    private View mFragmentContainer;
    /**
     * Tab positions understood by tagChange; any other value only clears the tab highlights and
     * label selection.
     */
    private static final int INDEX = 0;
    private static final int INTRO = 1;
    private static final int MAP = 2;

    private String mStoreId;
    private String mAddress;
    private String mAreaId;
    private String mCityId;
    private String mProvinceId;
    private TextView mAreaText;

    /**
     * Whether this shop is chosen for delivery. It is taken from the detail response and flipped
     * by successful select or cancel responses, and the choose button reads it to decide which
     * request to send.
     */
    private boolean isShopSelected;

    private Gegion mAreaGegion;
    private Gegion mCityGegion;
    private Gegion mProviceGegion;

    private C13_ShopHomeIndexFragment mShopHomeFragment;
    private C13_ShopHomeIntroFragment mShopIntroFragment;
    /**
     * Paging info from the latest detail response, handed to the index fragment along with the
     * orders.
     */
    private PaginatedEntity mPageInfo;
    /**
     * Store orders shown in the index tab; a page-1 response replaces the list and later pages are
     * appended to it in updateView.
     */
    private List<C13_ShopHomeEntity.StoreOrder> storeOrders;
    private List<C13_ShopHomeEntity.StoreInfo> storeInfo;
    private TextView mChooseFlowerView;

    private FindShopModel mFindShopModel;
    private BaiduMap mBaiduMap;

    /**
     * Order matters: initGlobal creates the model and registers this activity as listener before
     * the request in the last line, and initView binds the views that updateView later writes to.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c13_shop_home_activity);
        initGlobal();
        initView();
        mFindShopModel.loadShopDetail(mStoreId, 1);
    }

    private void initGlobal() {
        // getStringExtra gives null when the extra is missing, and that null is then passed on
        // unchanged to every request.
        mStoreId = getIntent().getStringExtra(EXTRA_SHOP_ID);
        mFindShopModel = new FindShopModel(this);
        mFindShopModel.addResponseListener(this);
    }


    private void initView() {
        setTopBack(mClickListener);
        setTopTitle(R.string.shop_detail);

        setTopRightText(R.string.start_choose_fl);
        setTopRightListener(mClickListener);
        setTopRightTextColor(R.color.app_text_font_btn_bg_color);

        initHeaderView();
        mChooseFlowerView = (TextView) findViewById(R.id.shop_home_choose_view);
        findViewById(R.id.shop_home_online_contact).setOnClickListener(mClickListener);//在线联系
        findViewById(R.id.shop_home_call_contact).setOnClickListener(mClickListener);//电话联系
        findViewById(R.id.shop_home_start_choose_fl).setOnClickListener(mClickListener);//我要选花
        mChooseFlowerView.setOnClickListener(mClickListener);//选择此店配送
        initFragment();
        initMapView();
    }

    /**
     * Both fragments are created once here, and the same instances are reused on every tab switch.
     */
    private void initFragment() {
        mShopHomeFragment = new C13_ShopHomeIndexFragment();
        mShopIntroFragment = new C13_ShopHomeIntroFragment();
    }


    private void initHeaderView() {
        imageView = (ImageView) findViewById(R.id.shop_home_image);
        chooseStatus = (ImageView) findViewById(R.id.shop_home_choose_status);
        titleView = (TextView) findViewById(R.id.shop_home_title);
        addressView = (TextView) findViewById(R.id.shop_home_address);
        totalReceiveNumView = (TextView) findViewById(R.id.shop_home_total_receive_num);
        honiestView = findViewById(R.id.shop_home_honest_shop);
        praiseNumView = (TextView) findViewById(R.id.shop_home_praise_num);
        xydNumView = (TextView) findViewById(R.id.shop_home_xyd_num);
        zhpfNumView = (TextView) findViewById(R.id.shop_home_zhpf_num);
        distanceView = (TextView) findViewById(R.id.shop_home_distance);
        deliveryFeeView = (TextView) findViewById(R.id.shop_home_delivery_fee);
        stars = (StarView) findViewById(R.id.shop_home_stars);
        shopTagView = findViewById(R.id.shop_item_intro);
        mTab1 = (ImageView) findViewById(R.id.tabs1_line);
        mTab2 = (ImageView) findViewById(R.id.tabs2_line);
        mTab3 = (ImageView) findViewById(R.id.tabs3_line);
        mFragmentContainer = findViewById(R.id.shop_home_container);
        findViewById(R.id.shop_home_tab_1).setOnClickListener(mClickListener);
        findViewById(R.id.shop_home_tab_2).setOnClickListener(mClickListener);
        findViewById(R.id.shop_home_tab_3).setOnClickListener(mClickListener);
    }

    private void initMapView() {
        // Keeps the map controller so addShopLocationOverlay can place the marker once the detail
        // response arrives.
        mBaiduMap = ((MapView) findViewById(R.id.shop_home_map)).getMap();
    }

    private void updateView(C13_ShopHomeEntity entity) {
        // The whole header update is skipped when the response carries no data object.
        if (entity != null && entity.getData() != null) {
            C13_ShopHomeEntity.Data data = entity.getData();
            isShopSelected = data.isSelected();
            ImageLoader.getInstance().displayImage(data.getImage(), imageView, EcmobileApp.optionsRectangle);
            titleView.setText(data.getStoreName());
            addressView.setText(data.getAddr());
            shopTagView.setVisibility(data.isRecommendShop() ? View.VISIBLE : View.GONE);// 是否推荐花店
            // Recommended shops show the tag and hide the star rating, other shops show stars, so
            // exactly one of the two is visible.
            stars.setVisibility(data.isRecommendShop() ? View.GONE : View.VISIBLE);
            chooseStatus.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);//是否已经选择花店
            // Each count is appended to its label text; for example, a send number of 25 gives the
            // label followed by "25".
            totalReceiveNumView.setText(getString(R.string.total_receive_num) + data.getSendNum());
            honiestView.setVisibility(data.isHonestShop() ? View.VISIBLE : View.GONE);//是否可信花店
            praiseNumView.setText(getString(R.string.praise_num) + data.getGoodNums());
            xydNumView.setText(getString(R.string.xyd_num) + data.getCreditNum());
            zhpfNumView.setText(getString(R.string.zhpf_num) + data.getGenerNum());
            distanceView.setText(getString(R.string.distance) + data.getDistance());
            deliveryFeeView.setText(getString(R.string.delivery_fee_p) + "¥" + data.getSendPrice());//配送费
            // The grade arrives as a string and becomes the number of filled stars; for example,
            // "4" gives four stars.
            stars.setChooseStar(Tools.parseInt(data.getGrade()));
            mChooseFlowerView.setText(data.isSelected() ? R.string.cancel_this_shop_delivery : R.string.choose_this_shop_delivery);
            // The model's current page decides whether this response starts a new order list or
            // continues one. Page 1, as requested in onCreate, replaces storeOrders, and any later
            // page appends, which needs a list already set by an earlier page-1 response.
            if (mFindShopModel.getPage() == 1) {
                storeOrders = data.getStoreOrders();
            } else {
                storeOrders.addAll(data.getStoreOrders());
            }
            storeInfo = data.getStoreInfo();
            // The shop coordinates arrive as strings and are converted in addShopLocationOverlay.
            addShopLocationOverlay(data.getX_axis(), data.getY_axis());
        }
        mPageInfo = entity.getPaginated();
    }


    /**
     * Replaces whatever is on the map with a single marker at the shop and animates the camera to
     * center on it.
     */
    private void addShopLocationOverlay(String xAxis, String yAxis) {
        // x is the longitude, y the latitude
        LatLng shop = new LatLng(Tools.parseDouble(yAxis), Tools.parseDouble(xAxis));
        // Clearing first keeps a single marker on the map even when details are loaded more than
        // once.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(shop).icon(BitmapDescriptorFactory.fromResource(R.drawable.location1)));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(shop).build()));
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Every indicator line and tab label is reset first, and only the chosen one is highlighted,
     * so exactly one tab looks active after each call with a known position.
     */
    private void tagChange(int pos) {


        mTab1.setVisibility(View.GONE);
        mTab2.setVisibility(View.GONE);
        mTab3.setVisibility(View.GONE);
        findViewById(R.id.tab1_text).setSelected(false);
        findViewById(R.id.tab2_text).setSelected(false);
        findViewById(R.id.tab3_text).setSelected(false);

        // The index and intro tabs put their fragment into the container, built from data saved by
        // updateView. The map tab shows no fragment.
        FragmentManager fm = getSupportFragmentManager();
        switch (pos) {
            case INDEX:
                mTab1.setVisibility(View.VISIBLE);
                findViewById(R.id.tab1_text).setSelected(true);
                mFragmentContainer.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                // storeOrders is cast to Serializable, so the list object the entity returns must
                // implement it or the cast throws ClassCastException; a null list is stored as
                // null.
                bundle.putSerializable("data", (Serializable) storeOrders);
                bundle.putSerializable("page", mPageInfo);
                // Arguments are only set while the fragment is not attached; an attached fragment
                // keeps the bundle it already has, so newer data does not reach it through this
                // path.
                if (!mShopHomeFragment.isAdded()) {
                    mShopHomeFragment.setArguments(bundle);
                }
                fm.beginTransaction().replace(R.id.shop_home_container, mShopHomeFragment).commit();
                break;
            case INTRO:
                mTab2.setVisibility(View.VISIBLE);
                findViewById(R.id.tab2_text).setSelected(true);
                mFragmentContainer.setVisibility(View.VISIBLE);
                bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) storeInfo);
                if (!mShopIntroFragment.isAdded()) {
                    mShopIntroFragment.setArguments(bundle);
                }
                fm.beginTransaction().replace(R.id.shop_home_container, mShopIntroFragment).commit();
                break;
            case MAP:
                mTab3.setVisibility(View.VISIBLE);
                findViewById(R.id.tab3_text).setSelected(true);
                // The map tab hides the fragment container instead of showing a fragment; the
                // marker was already placed by addShopLocationOverlay.
                mFragmentContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * One listener serves all clickable views on the page and dispatches on the view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.shop_home_tab_1:
                    tagChange(INDEX);
                    break;
                case R.id.shop_home_tab_2:
                    tagChange(INTRO);
                    break;
                case R.id.shop_home_tab_3:
                    tagChange(MAP);
                    break;
                case R.id.shop_home_online_contact:
                    CommonAction.showOnlineCustomDialog(C13_ShopHomeActivity.this);
                    break;
                case R.id.shop_home_call_contact:
                    CommonAction.showPhoneCustomDialog(C13_ShopHomeActivity.this);
                    break;
                // Opens the product list for this store; the top-right button below does the same.
                case R.id.shop_home_start_choose_fl:
                    CommonAction.toProductListActivity(C13_ShopHomeActivity.this, mStoreId, false);
                    break;
                case R.id.shop_home_choose_view:
                    // The same button selects or unselects the shop. Only the request is sent
                    // here; the flag and UI change when the matching response arrives in
                    // OnMessageResponse.
                    if (isShopSelected) {
                        mFindShopModel.cancelSelecteShop(mStoreId);
                    } else {
                        mFindShopModel.selecteShop(mStoreId);
                    }
                    break;
                case R.id.top_right_button:
                    CommonAction.toProductListActivity(C13_ShopHomeActivity.this, mStoreId, false);
                    break;
            }
        }
    };


    public void onRefresh(int id) {
    }

    public void onLoadMore(int id) {
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the detail branch checks for a null body. On success it fills the page and then
        // opens the index tab, so that tab's fragment receives the freshly loaded orders.
        if (url.endsWith("store/store_info")) {
            if (null != jo && !TextUtils.isEmpty(jo.toString())) {
                C13_ShopHomeEntity entity = gson.fromJson(jo.toString(), C13_ShopHomeEntity.class);
                if (entity.getStatus().isSuccess()) {
                    updateView(entity);
                    tagChange(INDEX);
                } else {
                    showToast(entity.getStatus().getError_desc());
                }
            }
        } else if (url.endsWith("store/select_one_store")) {
            // A successful select updates the flag, icon and button at once, then asks whether to
            // start choosing flowers or to undo the choice.
            BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (entity.getStatus().isSuccess()) {
                isShopSelected = true;
                chooseStatus.setVisibility(View.VISIBLE);
                mChooseFlowerView.setText(R.string.cancel_this_shop_delivery);
                DialogUtils.showCommonDialog(this, getString(R.string.tips),
                        getString(R.string.you_have_choosed) + getString(R.string.this_store)
                                + getString(R.string.delivery_for_u), getString(R.string.start_choose_fl),
                        getString(R.string.cancel_and_rechoose), new Callback() {

                            @Override
                            public void callback(Object... object) {
                                CommonAction.toProductListActivity(C13_ShopHomeActivity.this, mStoreId, false);

                            }
                        }, new Callback() {

                            @Override
                            public void callback(Object... object) {
                                // Undo sends the cancel request; its answer is handled by the
                                // cancel_one_store branch below, which resets the flag and UI.
                                mFindShopModel.cancelSelecteShop(mStoreId);
                            }
                        });
            } else {
                ToastUtil.showMessage(entity.getStatus().getError_desc());
            }
        } else if (url.endsWith("store/cancel_one_store")) {
            BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (entity.getStatus().isSuccess()) {
                isShopSelected = false;
                chooseStatus.setVisibility(View.GONE);
                mChooseFlowerView.setText(R.string.choose_this_shop_delivery);
                ToastUtil.showMessage(R.string.cancel_select_shop_success);
            } else {
                ToastUtil.showMessage(entity.getStatus().getError_desc());
            }
        }
    }


    /**
     * Returns the store id read from the intent, or null if the extra was absent.
     */
    public String getStoreId() {
        return mStoreId;
    }
}
