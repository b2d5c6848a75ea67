/*
 * Shows a map of nearby orders as flower markers, a header with the user's flower count and level
 * progress, and a rotating line of notices. The first usable location fix centres the map. Each
 * map movement reverse-geocodes the map centre, and an accepted result fills the shared
 * orderRequest and sends one order request, guarded by isGetData until its response arrives. A
 * changed order list is rebuilt into two marker sets: small icon markers, made at once, and big
 * custom-view markers, made as Glide finishes loading each product image. Only one set is on the
 * map at a time, picked by whether zoom is above 15; the choice is made when a map gesture ends
 * and 500 ms after each rebuild.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.cytatix.com.ecombile.interfaces.ResultListener;
import com.cytatix.ecmobile.AutoMarqueeTextView;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B14_FlowerDialogActivity;
import com.cytatix.ecmobile.activity.B15_MyGardenActivity;
import com.cytatix.ecmobile.entity.FlowerRobberOrdersEntity;
import com.cytatix.ecmobile.entity.FlowerRobberOrdersMapItem;
import com.cytatix.ecmobile.entity.FlowerRobberPersonInfoEntity;
import com.cytatix.ecmobile.model.FlowerRobberModel;
import com.cytatix.ecmobile.protocol.AutoMarqueeInterface;
import com.cytatix.ecmobile.protocol.FlowerRobberOrderRequest;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.LocationUtils;
import com.cytatix.ecmobile.utils.Permission;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.utils.objects.GlideRoundTransform;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ecmobile.region.Gegion;
import com.ecmobile.region.GegionDBController;
import com.ecmobile.region.GegionDao;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.tfxk.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Description - 采花活动
 */
public class FlowerRobberFragment extends BaseFragment implements View.OnClickListener, AutoMarqueeInterface, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {

    /**
     * marker 的类型
     */
    public final static String TYPE_NORMAL = "1";
    /**
     * Type codes compared with FlowerRobberOrdersMapItem.getType(). Type "1" gets the normal small
     * icon and the bright big-marker styling; "2", "3" and "4" share the claimed small icon and
     * the grey styling.
     */
    public final static String TYPE_CLAIM = "2";
    public final static String TYPE_RANGE = "3";
    public final static String TYPE_OVER = "4";

    /**
     * 地图相关
     */
    private final static int accuracyCircleFillColor = 0xAAFFFF88; // 定位圈的填充颜色
    private final static int accuracyCircleStrokeColor = 0xAA00FF00; // 定位圈的边框颜色
    private SensorManager mSensorManager;// 定位传感器管理器
    private Double lastX = 0.0;
    /**
     * Passed as the direction of the location data built in locate(); nothing in this class
     * changes it from 0.
     */
    private int mCurrentDirection = 0; // 手指当前的图标方向
    private double mCurrentLat = 0.0; // 当前位置的经纬度
    private double mCurrentLon = 0.0; // 当前位置的经纬度

    private float mCurrentAccracy; // 当前手机的精度
    private MapView mMapView; // 地图的view
    private BaiduMap mBaiduMap; // 百度地图
    private MyLocationConfiguration.LocationMode mCurrentMode;// 当前定位模式

    /**
     * Lets locate() apply a fix only once: the first fix with a non-empty city sets the position
     * and recentres the map. The locate button sets it back to true.
     */
    boolean isFirstLoc = true; // 是否第一次定位

    private View topView;
    private ImageView starImage;
    private View headView; // 我的花园
    private AutoMarqueeTextView marqueeTextView; // 跑马灯
    /**
     * Sends the person-info and order requests; this fragment registers as its response listener,
     * so replies come back through OnMessageResponse.
     */
    FlowerRobberModel mFlowerRobberModel; // 采花的朝的model
    private Intent intent;

    // 获取地图订单
    private FlowerRobberOrderRequest orderRequest;

    private MyLocationData locData; // 当前的定位点

    private ImageView personIcon;
    private TextView flowerNumText; // 花枝数量
    private ProgressBar progressBar1, progressBar2;

    // 获取已采集用户的头像、花枝、等级、产生走马灯的地址
    private com.cytatix.ecmobile.protocol.FlowerRobberPersonInfoRequest personInfoRequest;

    // 可以采集的marker
    private List<FlowerRobberOrdersMapItem> orders;

    /**
     * Replaced as a whole by fillOrders when a response carries a non-empty notice list. It starts
     * empty, so complete() has nothing to show before the first such response.
     */
    private List<String> notices = new ArrayList<>(); // 跑马灯

    /**
     * Index into notices of the text now in the marquee; complete() moves it forward and
     * fillOrders resets it to 0.
     */
    private int noticeSize; // 走马灯当前显示的位置

    /**
     * Device position as strings, set from the first accepted fix and sent as the current
     * coordinates in every order request. If both are empty, the locate button starts locating
     * instead of animating.
     */
    private String currentLat, currentLng; // 当前点的经纬度

    /**
     * Regions found by name from the last accepted reverse-geocode result. Any that are not found
     * stay null, and getMapOrder then leaves that id on the request as it was.
     */
    private Gegion mProviceGegion, mCityGegion, mAreaGegion;

    /**
     * Map-centre coordinates, taken from the location of the accepted reverse-geocode result and
     * sent with the order request.
     */
    private String lat, lng; // 地图中心点的经纬度

    /**
     * Last known map zoom. It starts at the level the first fix animates to. Above 15, big image
     * markers show; at 15 or below, small icon markers show.
     */
    private float zoom = 18f; // 根据zoom的值设定改变

    /**
     * Reverse geocoder for the map centre. It is fed from onMapStatusChange and answers through
     * listener.
     */
    private GeoCoder mSearch; // 地理反编码

    FlowerRobberOrdersMapItem item;

    private View view;

    /**
     * 地图marker相关
     */
    private MarkerHolder viewHolder; // 标注view

    /**
     * A single inflated marker layout shared by every big marker. Each Glide callback restyles it
     * and turns it into a BitmapDescriptor, so that snapshot must be taken before the next
     * callback restyles it.
     */
    private View marketView; // GeoView

    /**
     * Options for small icon markers, one per order with a non-empty type, all built synchronously
     * inside fillOrderMarker.
     */
    private List<OverlayOptions> smallMarkersOptionsList = new ArrayList<>(); // 用来存储可采集花的集合
    /**
     * Overlays placed from the small options; kept so removeFromMap can take them off the map.
     */
    private List<Overlay> smallMarkersmOverList = new ArrayList<>(); // 用来存储可采集花的集合

    /**
     * Options for big markers, appended from Glide callbacks, so their order follows the order in
     * which the image loads finish.
     */
    private List<OverlayOptions> bigMarkersOptionsList = new ArrayList<>(); // 用来存储放大的花

    /**
     * Overlays placed from the big options, either by addToMap or directly by
     * putDataToMarkerOptions.
     */
    private List<Overlay> bigMarkersmOverList = new ArrayList<>(); // 用来存储放大的花

    /**
     * Icon descriptors created once when the fragment is built and shared by all small markers of
     * their kind.
     */
    BitmapDescriptor smallNormal = BitmapDescriptorFactory.fromResource(R.drawable.dingwei1); // 可以采集的朵数
    BitmapDescriptor smallClaim = BitmapDescriptorFactory.fromResource(R.drawable.dingwei2); // 已经被用户采集的

    private View bigRedGeoView; // 大图的view
    private View bigNormalGeoView;
    /**
     * addToMap adds a set only while its flag is false, and resets the other set's flag when it
     * switches.
     */
    private boolean isShowSmall = false;
    private boolean isShowBig = false;
    /**
     * Region DAO used to turn reverse-geocoded province, city and district names into region ids.
     */
    private GegionDao mGegionDao;

    /**
     * The marker layout and its holder are inflated once and kept in fields, so a later
     * onCreateView on the same fragment reuses them through the tag. The main layout is inflated
     * fresh each time, and initView wires it up.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (marketView == null) {
            viewHolder = new MarkerHolder();
            marketView = inflater.inflate(R.layout.markerview, null);
            viewHolder.leftLinear = (LinearLayout) marketView.findViewById(R.id.markerview_location_bg);
            viewHolder.productImage = (ImageView) marketView.findViewById(R.id.markerview_product_image);
            viewHolder.rightLinear = (LinearLayout) marketView.findViewById(R.id.markerview_right_bg);
            viewHolder.flowerImage = (ImageView) marketView.findViewById(R.id.markerview_flower);
            viewHolder.numText = (TextView) marketView.findViewById(R.id.markerview_num);

            marketView.setTag(viewHolder);
        } else {
            viewHolder = (MarkerHolder) marketView.getTag();
        }

        bigRedGeoView = inflater.inflate(R.layout.biggeoview, null); // 掉落的花
        bigNormalGeoView = inflater.inflate(R.layout.bignormalview, null);

        view = inflater.inflate(R.layout.flowerrobboer, null, false);
        initView(view);
        return view;
    }

    /**
     * Binds views and listeners, then starts locating, requests person info and builds the
     * geocoder. Orders are not requested here; the first request comes from a reverse-geocode
     * result after the map moves.
     */
    public void initView(View view) {
        // Opens the region table in the "cytatix.db" database; it is used later to find regions by
        // name.
        mGegionDao = GegionDBController.getInstance(getActivity().getApplicationContext(), "cytatix.db").getGegionDao();
        starImage = (ImageView) view.findViewById(R.id.flowerrobboer_img);
        // A single Intent reused for every navigation; setClass replaces its target each time, and
        // extras added in onMarkerClick stay on it.
        intent = new Intent();
        orders = new ArrayList<>();
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
        headView = view.findViewById(R.id.flowerrobber_head_view);
        headView.setOnClickListener(this);
        personIcon = (ImageView) view.findViewById(R.id.flowerrobboer_head_image);
        flowerNumText = (TextView) view.findViewById(R.id.flowerrobboer_flower_num);
        mSensorManager = (SensorManager) mAttachActivity.getSystemService(Context.SENSOR_SERVICE);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        view.findViewById(R.id.flowerrobber_location).setOnClickListener(this);

        // top_view
        view.findViewById(R.id.top_view_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.top_view_text)).setText("采花大盗");
        view.findViewById(R.id.top_right_button).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.top_right_text)).setText("我的花园");
        ((TextView) view.findViewById(R.id.top_right_text)).setOnClickListener(this);

        // 地图初始化
        mMapView = (MapView) view.findViewById(R.id.flowerrobboer_map);
        mBaiduMap = mMapView.getMap();

        view.findViewById(R.id.flowerrobber_add).setOnClickListener(this);
        view.findViewById(R.id.flowerrobber_jian).setOnClickListener(this);

        // The map view's second child is treated as the built-in zoom control and hidden when it
        // is an ImageView or ZoomControls. The add and jian buttons take its place.
        View zoom = mMapView.getChildAt(1);//获取缩放控件  
        if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls)) {//隐藏缩放控件  
            zoom.setVisibility(View.INVISIBLE);
        }

        marqueeTextView = (AutoMarqueeTextView) view.findViewById(R.id.flowerrobboer_bottom_text);
        marqueeTextView.setAutoMarqueeInterface(this);

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // Turns on the my-location layer so that setMyLocationData in locate() draws the current
        // position.
        mBaiduMap.setMyLocationEnabled(true);
        // The status-change callbacks below drive reverse geocoding during movement and the swap
        // between marker sets when movement ends.
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 定位

        locate();
        // The response listener is registered before the first getPersonInfo call, so the reply
        // reaches OnMessageResponse.
        mFlowerRobberModel = new FlowerRobberModel(mAttachActivity.getApplicationContext());
        mFlowerRobberModel.addResponseListener(this);
        personInfoRequest = new com.cytatix.ecmobile.protocol.FlowerRobberPersonInfoRequest(mAttachActivity.getApplicationContext());
        // 获取个人信息
        mFlowerRobberModel.getPersonInfo(personInfoRequest);
        // 地图订单初始化
        orderRequest = new FlowerRobberOrderRequest(mAttachActivity.getApplicationContext());
        // 添加marker 的点击事件
        mBaiduMap.setOnMarkerClickListener(this);
        // 地理反编码初始化
        if (mSearch != null) {
            // A geocoder left from an earlier initView is destroyed before a new one replaces it.
            mSearch.destroy();
        }
        mSearch = GeoCoder.newInstance();
        // Must be set before onMapStatusChange can issue its first reverseGeoCode, or the results
        // would go nowhere.
        mSearch.setOnGetGeoCodeResultListener(listener);


    }

    /**
     * 地理反编码
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // 地理编码查询结果回调函数
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Forward geocoding is never requested in this class; this callback only checks for an
            // error and takes no action.
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }

        // 反地理编码查询结果回调函数
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Accepts a result only if it succeeded, no order request is in flight, and its
            // address is new. Example: the first result at address A stores A and fetches orders;
            // a later result still at A is dropped, so small pans inside one address do not
            // refetch.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && !isGetData
                    && (TextUtils.isEmpty(address) || !TextUtils.equals(address, result.getAddress()))) {
                if (TextUtils.isEmpty(address) || !TextUtils.equals(address, result.getAddress())) {
                    address = result.getAddress();
                }
                // Province, city and district names are looked up in the region table; a name with
                // no match gives null for that level.
                mProviceGegion = CommonAction.getGegionByName(mGegionDao, result.getAddressDetail().province);
                mCityGegion = CommonAction.getGegionByName(mGegionDao, result.getAddressDetail().city);
                mAreaGegion = CommonAction.getGegionByName(mGegionDao, result.getAddressDetail().district);
                // The result's location is the map target that was geocoded, so it becomes the
                // centre sent with the order request.
                lat = String.valueOf(result.getLocation().latitude);
                lng = String.valueOf(result.getLocation().longitude);
                getMapOrder(); // 传中点经纬度


            }
        }
    };

    /**
     * Last accepted reverse-geocode address; it starts null, which counts as empty, so the first
     * successful result is always accepted.
     */
    private String address;
    private float direction;
    /**
     * True while an order request is out; the reverse-geocode listener and getMapOrder both check
     * it.
     */
    boolean isGetData = false; //避免多次获取数据

    /**
     * 获取地图订单
     */
    private void getMapOrder() {
        if (!isGetData) {
            // The same request object is used for every call and no id is cleared here, so a
            // region missing from this result keeps the id from an earlier call.
            if (mProviceGegion != null) {
                orderRequest.setProvince_id(mProviceGegion.getId().toString());
            }
            if (mCityGegion != null) {
                orderRequest.setCity_id(mCityGegion.getId().toString());
            }
            if (mAreaGegion != null) {
                orderRequest.setArea_id(mAreaGegion.getId().toString());
            }
            orderRequest.setLat(lat);
            orderRequest.setLng(lng);
            // Until the first accepted fix, currentLat and currentLng are still null when sent.
            orderRequest.setCurrentLat(currentLat);
            orderRequest.setCurrentLng(currentLng);
            // Set before the request goes out, so reverse-geocode results that arrive during the
            // request do not start another one. The nearbyflowers response, or its failure, resets it.
            isGetData = true;
            mFlowerRobberModel.getOrders(orderRequest);
        }


    }

    /**
     * 定位初始化
     */

    private void locate() {
        // Asks LocationUtils for fixes; each fix arrives in onReceiveLocation, and most are
        // ignored once isFirstLoc is false.
        LocationUtils.locate(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is dropped, and so is any fix that arrives before the map view is
                // bound.
                if (location == null || mMapView == null) {
                    return;
                }
                // A fix without a city is skipped, so the map waits for a fix with a city before
                // it centres. After that, fixes are ignored until the locate button sets
                // isFirstLoc again.
                if (isFirstLoc && !TextUtils.isEmpty(location.getCity())) {
                    mCurrentLat = location.getLatitude();
                    mCurrentLon = location.getLongitude();
                    mCurrentAccracy = location.getRadius();
                    // 直接显示marker
                    locData = new MyLocationData.Builder()// 设置定位数据
                            .accuracy(location.getRadius())
                            .direction(mCurrentDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                    mBaiduMap.setMyLocationData(locData); // 设置定位数据
                    if (isFirstLoc) {

                        isFirstLoc = false;
                        // Stored as strings for the order request, and also tested by the locate
                        // button to see whether a position exists yet.
                        currentLat = String.valueOf(location.getLatitude()); // 当前点的纬度
                        currentLng = String.valueOf(location.getLongitude());
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        MapStatus.Builder builder = new MapStatus.Builder();

                        // Uses the zoom field, which is 18 on the first fix; a later re-centre
                        // uses whatever zoom was last recorded.
                        builder.target(latLng).zoom(zoom);  //用这个来设置点
                        // 地图的动画
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }
            }
        });
    }

    /**
     * 地图状态改变开始
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    /**
     * 地图状态改变中
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Fires many times during a gesture or animation, so many reverse geocodes go out. The
        // listener's isGetData and address checks cut these down to one order request for each new
        // address.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));

    }

    /**
     * 地图状态改变结束
     *
     * @param mapStatus
     */

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The overlays are rebuilt only when zoom crosses 15: going from 16 to 17 keeps the big
        // markers, while going from 16 to 14 swaps them for the small ones. The field is updated
        // before addToMap, which reads it.
        boolean wasBig = zoom > 15f;
        zoom = mapStatus.zoom;
        if (wasBig != (zoom > 15f)) {
            addToMap();
        }
        System.out.println("zoom-------------------:" + (mapStatus.zoom));
    }

    /**
     * 百度地图的事件
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //定位
            case R.id.flowerrobber_location:
                // Acts only when checkLocationPermission returns true.
                if (Permission.checkLocationPermission(mAttachActivity)) {
                    // Set first so that the next usable fix is applied and recentres the map.
                    isFirstLoc = true;
                    // With no stored position (both strings empty), locating starts. Otherwise the
                    // map switches to following mode and its overlook is animated back to 0.
                    if (TextUtils.isEmpty(currentLat) && TextUtils.isEmpty(currentLng)) {
                        locate();
                    } else {
                        // 地图的动画
                        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.overlook(0);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }

                break;

            //我的花园
            case R.id.top_right_text:
                // A true is_exit means no user is logged in, so the tap opens the login flow
                // instead of the garden.
                if (GreenDaoInstance.getGreenDaoInstance(getActivity().getApplicationContext()).getUserEntity().getIs_exit()) {   //未登录
                    CommonAction.toLogin((BaseActivity) getActivity());
                } else {
                    intent.setClass(getActivity(), B15_MyGardenActivity.class);
                    startActivity(intent);
                }
                break;

            //点击已采集的人的头像跳转进我的花园
            case R.id.flowerrobber_head_view:
                // The head view is visible only while a user is logged in (set in onResume), so no
                // login check is made here.
                intent.setClass(getActivity(), B15_MyGardenActivity.class);
                startActivity(intent);
                break;

            //放大
            case R.id.flowerrobber_add:
                // Zooms in one level only while below the maximum; the marker-set swap happens
                // later, in onMapStatusChangeFinish, when the animation ends.
                float current = mBaiduMap.getMapStatus().zoom;
                System.out.println("current:-----------" + current);

                if (mBaiduMap.getMaxZoomLevel() > current) {
                    MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.zoomTo(current + 1);
                    mBaiduMap.animateMapStatus(mapstatusupdate);
                }
                break;

            //缩小
            case R.id.flowerrobber_jian:
                // This local hides the zoom field; the field is updated only in
                // onMapStatusChangeFinish once the zoom-out animation ends.
                float zoom = mBaiduMap.getMapStatus().zoom;
                System.out.println("jian:-----------" + zoom);

                if (zoom > mBaiduMap.getMinZoomLevel()) {
                    MapStatusUpdate updateZoom = MapStatusUpdateFactory.zoomTo(zoom - 1);
                    mBaiduMap.animateMapStatus(updateZoom);
                }
                break;
        }
    }


    /**
     * The map view is told about pause, resume and destroy, as the Baidu MapView expects from its
     * host.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Person info is requested again on every resume, and the head view is shown or hidden by the
     * current login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        ViewUtil.setStatusBarColor(mAttachActivity, R.color.white);

        mFlowerRobberModel.getPersonInfo(personInfoRequest);
        // 判断用户的登录状态
        if (GreenDaoInstance.getGreenDaoInstance(getActivity().getApplicationContext()).getUserEntity().getIs_exit()) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Releases the map view and the geocoder when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
    }


    /**
     * Handles responses by URL suffix: userflower fills the header, and nearbyflowers fills
     * markers and notices.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // On a network failure, only the nearbyflowers case clears isGetData, so the next map
        // movement can request orders again.
        if (jo == null || jo.toString() == null) {
            ToastUtil.showMessage("网络加载失败，请检查网络是否正常再试");
            if (url.endsWith("spc/nearbyflowers")) {
                isGetData = false;
            }
        } else {
            if(url.endsWith("spc/userflower")) {

                FlowerRobberPersonInfoEntity entity = gson.fromJson(jo.toString(), FlowerRobberPersonInfoEntity.class);
                // A status succeed value of "1" means success; any other value shows the server's
                // error description.
                if (TextUtils.equals(entity.getStatus().getSucceed(), "1")) {
                    fillPersonInfo(entity.getData());
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            } else if(url.endsWith("spc/nearbyflowers")) {
                FlowerRobberOrdersEntity entity = gson.fromJson(jo.toString(), FlowerRobberOrdersEntity.class);
                // Cleared before the status is checked, so a failed status also lets a later map
                // movement retry.
                isGetData = false;
                if (TextUtils.equals(entity.getStatus().getSucceed(), "1")) {
                    //此时判断是否是同样的数据
                    if (!isSameData(entity.getData().getOrders())) {
                        fillOrders(entity.getData());
                    }
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }


            }
        }

    }

    /**
     * 是否是同样的数据
     */
    private boolean isSameData(List<FlowerRobberOrdersMapItem> list) {
        // Two lists count as the same only if their sizes match and each position has the same id
        // and type. The same items in another order count as different; two empty lists count as
        // the same.
        boolean isSame = false;
        if (list.size() == orders.size()) {
            for (int i = 0; i < orders.size(); i++) {
                if (!TextUtils.equals(orders.get(i).getId(), list.get(i).getId())
                        || !TextUtils.equals(orders.get(i).getType(), list.get(i).getType()))
                    return false;
            }
            isSame = true;
        }
        return isSame;
    }


    /**
     * 移除地图上的marker
     */
    private void removeFromMap() {
        // Each tracked overlay is removed, then clear() removes any overlay left on the map, and
        // the tracking lists are emptied for addToMap to fill again.
        if (mBaiduMap != null) {
            for (Overlay overlay : smallMarkersmOverList) {
                overlay.remove();
            }
            for (Overlay overlay : bigMarkersmOverList) {
                overlay.remove();
            }
            mBaiduMap.clear();
            smallMarkersmOverList.clear();
            smallMarkersmOverList.clear();
            bigMarkersmOverList.clear();
            bigMarkersmOverList.clear();

        }
    }

    /**
     * 地图上的marker
     */
    private void addToMap() {
        // Rebuilds from scratch: everything is removed first, then the set for the current zoom is
        // added. Above 15 the big options are used, otherwise the small ones.
        if (mBaiduMap != null) {
            removeFromMap();
            if (zoom > 15f) {
                isShowSmall = false;
                if (!isShowBig) { //如果没添加就添加
                    for (OverlayOptions marker : bigMarkersOptionsList) {
                        bigMarkersmOverList.add(mBaiduMap.addOverlay(marker));
                    }
                }

            } else {
                isShowBig = false;
                if (!isShowSmall) {
                    for (OverlayOptions marker : smallMarkersOptionsList) {
                        smallMarkersmOverList.add(mBaiduMap.addOverlay(marker));
                    }
                }

            }

        }
    }


    /**
     * 填充订单数据
     *
     * @param ordersItem
     */
    private void fillOrders(FlowerRobberOrdersEntity.FlowerRobberOrdersItem ordersItem) {
        // Markers are rebuilt first. Notices are replaced only when the response has some;
        // otherwise the earlier notices keep cycling. The index goes back to 0 so the first new
        // notice shows.
        fillOrderMarker(ordersItem.getOrders());
        List<String> noticesItem = ordersItem.getNotices();
        if (noticesItem != null && noticesItem.size() != 0) {  //走马灯的数据
            notices = noticesItem;
            noticeSize = 0;
            marqueeTextView.setText(notices.get(noticeSize));  //设置走马灯的信息
        }
    }

    /**
     * Message 1 shows the marquee again after complete() hid it, and message 2 places the markers
     * once big options have had time to arrive. It is bound to the looper of the thread that built
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    marqueeTextView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    addToMap();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 填充订单的marker
     */
    private void fillOrderMarker(List<FlowerRobberOrdersMapItem> orderItems) {
        // A null or empty list changes nothing, so the earlier markers and orders stay.
        if (orderItems != null && orderItems.size() != 0) {
            orders.clear();
            // Old markers vanish at once; the tracked overlay lists are emptied later by
            // removeFromMap when the delayed addToMap runs.
            mBaiduMap.clear();
            orders.addAll(orderItems);
            smallMarkersOptionsList.clear();  //先清除再加
            bigMarkersOptionsList.clear();  //放大点的点集
            for (int i = 0; i < orderItems.size(); i++) {
                //item 就是这个实体
                item = orderItems.get(i);
                //填充marker
                final LatLng geo = new LatLng(Tools.parseDouble(item.getLat()),
                        Tools.parseDouble(item.getLng()));
                // Carries the order under "OBJECT" for onMarkerClick. Both the small and the big
                // marker of an order share the same bundle.
                final Bundle bundle = new Bundle();
                bundle.putSerializable("OBJECT", item);

                // An order with an empty type gets no marker but is still kept in orders, so
                // isSameData still counts it.
                if (!TextUtils.isEmpty(item.getType())) {
                    switch (item.getType()) {
                        case TYPE_NORMAL:
                            //  可采集的
                            MarkerOptions normalOptions = new MarkerOptions()
                                    .position(geo)
                                    .icon(smallNormal)
                                    .zIndex(9).draggable(false);
                            normalOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                            normalOptions.extraInfo(bundle);
                            // 小图的添加
                            smallMarkersOptionsList.add(normalOptions);
                            // Every typed order also asks for a big marker. The callback turns the
                            // restyled shared view into a descriptor and adds big options.
                            returnMarkerVIew(item, new ResultListener() {
                                @Override
                                public void onReturnResult(Object result) {
                                    // Any exception while building the snapshot is printed, and
                                    // that order simply gets no big marker.
                                    try {
                                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView((View) result);
                                        putDataToMarkerOptions(descriptor, item, geo, bundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            break;
                        case TYPE_CLAIM:
                            MarkerOptions claimOptions = new MarkerOptions()
                                    .position(geo)
                                    .icon(smallClaim)
                                    .zIndex(9).draggable(false);
                            claimOptions.extraInfo(bundle);
                            claimOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                            smallMarkersOptionsList.add(claimOptions);
                            returnMarkerVIew(item, new ResultListener() {
                                @Override
                                public void onReturnResult(Object result) {
                                    // The claimed case skips a null view; the other cases pass the
                                    // result straight to fromView.
                                    if (result != null) {
                                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView((View) result);
                                        putDataToMarkerOptions(descriptor, item, geo, bundle);
                                    }

                                }
                            });
                            break;
                        case TYPE_RANGE:
                            MarkerOptions rangeOptions = new MarkerOptions()
                                    .position(geo)
                                    .icon(smallClaim)
                                    .zIndex(9).draggable(false);
                            rangeOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                            rangeOptions.extraInfo(bundle);
                            smallMarkersOptionsList.add(rangeOptions);
                            returnMarkerVIew(item, new ResultListener() {
                                @Override
                                public void onReturnResult(Object result) {
                                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView((View) result);
                                    putDataToMarkerOptions(descriptor, item, geo, bundle);
                                }
                            });
                            break;

                        case TYPE_OVER:
                            MarkerOptions overOptions = new MarkerOptions()
                                    .position(geo)
                                    .icon(smallClaim)
                                    .zIndex(9).draggable(false);
                            overOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                            overOptions.extraInfo(bundle);
                            smallMarkersOptionsList.add(overOptions);
                            returnMarkerVIew(item, new ResultListener() {
                                @Override
                                public void onReturnResult(Object result) {
                                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView((View) result);
                                    putDataToMarkerOptions(descriptor, item, geo, bundle);
                                }
                            });
                            break;
                    }
                }
            }

        }
        // Big-marker options arrive later from Glide callbacks. The 500 ms delay before addToMap
        // gives them time, and any that finish after it are added directly while big markers are
        // shown.
        if (orderItems.size() != 0) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessageDelayed(msg, 500); // 0.5秒后执行
        }

    }

    /**
     * 获取markerview
     */
    private void returnMarkerVIew(final FlowerRobberOrdersMapItem item, final ResultListener resultListener) {
        // Loads the product image as a bitmap, rounded with radius 50, then styles the shared
        // marketView for the order's type and passes it on. Loads finish in any order, so
        // callbacks may arrive long after fillOrderMarker returns.
        viewHolder = (MarkerHolder) marketView.getTag();
        Glide.with(getContext())
                .load(item.getProduct_image())
                .asBitmap()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(mAttachActivity.getApplicationContext(), 50)})
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation animation) {
                viewHolder.productImage.setImageBitmap(bitmap);
                viewHolder.numText.setText(item.getFlower_num());
                // Type "1" gets the bright backgrounds and white count; every other type gets the
                // grey ones.
                if (TextUtils.equals("1", item.getType())) {
                    viewHolder.leftLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.location1));
                    viewHolder.rightLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.kuang_1));
                    viewHolder.flowerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.hua2));
                    viewHolder.numText.setTextColor(getResources().getColor(R.color.white));

                } else {
                    viewHolder.leftLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.location_2));
                    viewHolder.rightLinear.setBackgroundDrawable(getResources().getDrawable(R.drawable.kuang_2));
                    viewHolder.flowerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.hua1));
                    viewHolder.numText.setTextColor(getResources().getColor(R.color.font_color_gray));

                }
                // The shared view itself is passed, not a copy, so the listener must snapshot it
                // before another load restyles it.
                resultListener.onReturnResult(marketView);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load takes the same path with a null bitmap, so a big marker is still
                // built, with an empty product image.
                onResourceReady(null, null);
            }
        });
    }

    /**
     * 将属性放到 MarkerOptions中去
     *
     * @param description
     * @param item
     * @param geo
     * @param bundle
     */
    private void putDataToMarkerOptions(BitmapDescriptor description, final FlowerRobberOrdersMapItem item, LatLng geo, final Bundle bundle) {

        // Unlike the small options, no zIndex or draggable flag is set here.
        MarkerOptions options = new MarkerOptions().position(geo).icon(description)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        options.extraInfo(bundle);
        bigMarkersOptionsList.add(options);
        // Example: at zoom 18, a load finishing 800 ms after the rebuild misses the 500 ms
        // addToMap and is placed here directly. At zoom 14 it is only stored until the zoom rises
        // above 15.
        if (mBaiduMap != null && zoom > 15f) {
            bigMarkersmOverList.add(mBaiduMap.addOverlay(options));
        }

    }


    /**
     * View绘制成Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmap(View view) {
        // Measures with UNSPECIFIED so the view takes its own content size, lays it out at that
        // size, and returns its drawing cache bitmap, which belongs to the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    /**
     * 填充个人的信息
     *
     * @param item
     */

    private void fillPersonInfo(FlowerRobberPersonInfoEntity.FlowerRobberPersonInfoItem item) {

        //加载人物头像
        Glide.with(mAttachActivity.getApplicationContext())
                .load(item.getName_image())
                .transform(new BitmapTransformation[]{new GlideRoundTransform(mAttachActivity.getApplicationContext(), 50)})
                .into(personIcon);
        // Shows the flower count followed by its unit character.
        flowerNumText.setText(item.getFlower_num() + "枝");
        // Shown as integer percentages, for example current 3 and next 10 give 30. If a next value
        // parses to 0, its bar is set to 0.
        double level = (Tools.parseDouble(item.getCurrent_level()) / Tools.parseDouble(item.getNext_level())) * 100;

        // Integer percentages: current 7 and next 20 give 700 / 20 = 35. A next value that parses
        // to 0 gives 0 instead of dividing.
        int nextLevel = Tools.parseInt(item.getNext_level());
        int level1 = nextLevel == 0 ? 0 : (Tools.parseInt(item.getCurrent_level()) * 100) / nextLevel;
        progressBar1.setProgress(level1);

        // The second bar uses the same formula on the range values.
        int nextRange = Tools.parseInt(item.getNext_range());
        int level2 = nextRange == 0 ? 0 : (Tools.parseInt(item.getCurrent_range()) * 100) / nextRange;
        progressBar2.setProgress(level2);

        //加载左边花枝的等级
        Glide.with(mAttachActivity.getApplicationContext())
                .load(item.getCurrent_img())
                .transform(new BitmapTransformation[]{new GlideRoundTransform(mAttachActivity.getApplicationContext(), 50)})
                .into(starImage);

    }

    /**
     * 走马灯发生改变之后
     */
    @Override
    public void complete() {
        // Runs after each marquee pass: the view is hidden, the index moves forward and wraps to 0
        // after the last notice, the text is set, and message 1 shows the view again 300 ms later.
        // With three notices the index runs 0, 1, 2, 0; with none it stays 0.
        marqueeTextView.setVisibility(View.INVISIBLE);  //先不显示
        if (noticeSize < notices.size() - 1) noticeSize++;  //控制跑马灯的显示
        else noticeSize = 0;
        if (notices != null && notices.size() != 0) {
            marqueeTextView.setText(notices.get(noticeSize));  //设置走马灯的信息
        }
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 300);  //延迟0.3秒
    }

    /**
     * 判断用户是否允许开启地理权限
     *
     * @param granted
     */

    public void locationGranted(boolean granted) {
        // Called with the result of the location permission request: starts locating if granted,
        // otherwise shows a message.
        if (granted)
            locate();
        else
            ToastUtil.showMessage(R.string.location_granted_failed);
    }

    /**
     * 被采集过之后更改产品的图片
     */

    public void changeMarkerState(String id) {
        // Marks the matching order as type "2" with a new description, then rebuilds all markers
        // from a copy. The copy is needed because fillOrderMarker clears orders before adding the
        // passed list back.
        List<FlowerRobberOrdersMapItem> orderItems = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            if (TextUtils.equals(orders.get(i).getId(), id)) {
                orders.get(i).setType(TYPE_CLAIM);
                orders.get(i).setType_des("已被您采集了噢");
            }
            orderItems.add(orders.get(i));
        }
        fillOrderMarker(orderItems);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String title = marker.getTitle();
        Bundle bundle = marker.getExtraInfo();
        // Markers from both sets carry their order in the extra-info bundle, so tapping either one
        // opens the dialog activity for that order.
        FlowerRobberOrdersMapItem item = (FlowerRobberOrdersMapItem) bundle.getSerializable("OBJECT");
        if (item != null) {
            intent.setClass(mAttachActivity.getApplicationContext(), B14_FlowerDialogActivity.class);
            intent.putExtra("OBJECT", item);
            startActivity(intent);
            mAttachActivity.overridePendingTransition(R.anim.anin_in, R.anim.anin_out);
        }
        return false;
    }
}
