/*
 * Drives the home screen: it inflates one cached layout, fills it first from a JSON copy of the
 * index reply kept in the local database and then from the network, and lets the user sort, filter
 * and page a product grid below the banners. IndexModel, GoodDetailModel and RedModel send the
 * requests, and their replies come back through OnMessageResponse, which picks a branch by URL
 * suffix to update the banner, activity tiles, recommendation rows, grid, red-packet popup or cart
 * badge. Sort state is spread over filter, request, choose and three direction flags, and
 * reloadData must run after any of them changes so the request carries them from the first page.
 * One click listener routes every tappable view, and onActivityResult applies the choices returned
 * by the filter screen.
 */
package com.cytatix.ecmobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B0_AutoChooseFlowerActivity;
import com.cytatix.ecmobile.activity.B0_OneStepFlowerChooseActivity;
import com.cytatix.ecmobile.activity.B14_ProductClassifyActivity;
import com.cytatix.ecmobile.activity.B3_OneYuanFlowerExchange;
import com.cytatix.ecmobile.activity.B8_ProductFiltrateActivity;
import com.cytatix.ecmobile.activity.D0_SpringSaleActivity;
import com.cytatix.ecmobile.activity.H1_RedPacketListActivity;
import com.cytatix.ecmobile.activitys.New_C0_ShoppingCartActivity;
import com.cytatix.ecmobile.adapter.B0_RecommendInnerListAdapter;
import com.cytatix.ecmobile.adapter.B1_ProductGridBaseAdapter1;
import com.cytatix.ecmobile.entity.B0_IndexActivity;
import com.cytatix.ecmobile.entity.B0_IndexData;
import com.cytatix.ecmobile.entity.B0_IndexEntity;
import com.cytatix.ecmobile.entity.B0_IndexRecommend;
import com.cytatix.ecmobile.entity.B8_ProductFiltrateInfo;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.CartInfoEntity;
import com.cytatix.ecmobile.entity.IndexRedPacket;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecmobile.model.IndexModel;
import com.cytatix.ecmobile.model.RedModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.TimerView;
import com.cytatix.ecombile.request.B1_ProductListRequest;
import com.cytatix.ecombile.request.B1_Product_FilterRequest;
import com.cytatix.ecombile.request.RedPacketRequest;
import com.cytatix.greendao.AppDataEntity;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;
import com.tfxk.framework.ui.banner.ConvenientBanner;
import com.tfxk.framework.ui.banner.holder.CBViewHolderCreator;
import com.tfxk.framework.ui.banner.holder.Holder;
import com.tfxk.framework.ui.banner.listener.OnItemClickListener;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshStickyScrollView;
import com.tfxk.framework.ui.pulltorefresh.internal.StickyScrollView;
import com.tfxk.framework.utils.ViewUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一个主页
 */
public class B0_FragmentIndex extends BaseFragment {
    /**
     * Intent extra key under which the filter screen receives mCateId.
     */
    public static final String EXTRA_CATE_ID = "cate_id";

    private View view;
    /**
     * Inner adapters of the recommendation rows, keyed by row position, so each bind in
     * mIRecommendAdapter reuses the adapter already made for that position instead of building a
     * new one.
     */
    private HashMap<Integer, BaseAdapter> mAdapterMap;
    private TextView mTopTitleView;
    private View mTopView;
    private View mFilterTop;
    private PullToRefreshStickyScrollView pullTorefreshView;


    //普通轮播开始
    private ArrayList mBanners;
    /**
     * Banner pages come from mBanners through mCBHolder; the click listener indexes mBanners by
     * page position, so the list must be the one last passed to setPages.
     */
    private ConvenientBanner mBannerView;
    private CBViewHolderCreator<Holder> mCBHolder;
    //普通轮播结束


    private B0_IndexActivity activities;
    private Pagination pagination;
    private IndexModel indexModel;
    private GoodDetailModel dataModel;
    /**
     * Product grid adapter shared by the index reply, which always fills it as page 1, and the
     * goods reply, which fills it under the page of request.
     */
    B1_ProductGridBaseAdapter1 gridAapter;

    private RedModel mRedModel;


    private String mLimiteGoodsId;
    private B0_RecommendInnerListAdapter mRecommendInnerListAdapter;
    private CommonAdapter mRecommandAdapter;
    private ImageView mHiddenImageView;
    /**
     * Last clicked grid position, read from the tag_pos tag of the clicked item view.
     */
    private int position;
    private TextView mClaimText;
    private ImageView mCloseImg;
    private TextView mContentText;
    private View mRedPacketMainLayout;
    private View mRedPacketLayout;
    private ImageView mFloatRedPacketView;
    private ImageView mTargetRedPacketView;
    /**
     * Red-packet claim request; its id is set by showRedPacketLayout and sent unchanged when the
     * claim text is tapped.
     */
    private RedPacketRequest mRequest;
    private View mRedPackView;
    /**
     * Local cache record for the index reply under AppDataEntityUtils.ID_INDEX; it is created in
     * loadLocalData and rewritten when a first page arrives, so loadLocalData must have run before
     * an index reply is handled.
     */
    private AppDataEntity mAppDataEntity;
    /**
     * Set only from network data, as the negation of isGetedRed(); when true the red-packet entry
     * is hidden and the register-red tile opens the buy dialog instead of the claim popup.
     */
    private boolean haveGetRed;
    /**
     * Directions applied when switching to a tab from another one: synthesis and sales start at
     * false, which sends order "2", and price at true, which sends order "1".
     */
    private static final boolean DEFAULT_GEN_ORDER = false;
    private static final boolean DEFAULT_ORDER_ASC = true;
    private static final boolean DEFAULT_ORDER_DESC = false;
    /**
     * Cart count badge, updated from the cart reply after every resume.
     */
    private TextView mCartNumView;


    /**
     * The inflated view is kept in a field, so when the fragment's view is created again the same
     * tree is returned and none of the setup or loading below runs a second time.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            return view;
        }

        // initGlobal must come first: it builds indexModel, filter and request, which
        // loadIndexData and the refresh listener use.
        initGlobal();

        view = inflater.inflate(R.layout.fragment_index, null);

        // Views are bound before any data is loaded, since loadLocalData fills them straight away
        // through updateView.
        initView();

        loadIndexData();//加载首页数据

        // The cached copy is drawn after the network request has been sent; loadLocalData also
        // creates mAppDataEntity, which the index reply handler writes back to.
        loadLocalData();

        return view;
    }

    /**
     * Renders the cached index JSON with isRemote false, so the countdown and the red-packet entry
     * wait for the network copy; a missing record or an empty data string leaves the views as
     * inflated.
     */
    private void loadLocalData() {
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_INDEX, null, B0_IndexEntity.class.getSimpleName(), null);
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            updateView(gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), B0_IndexEntity.class), false);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerOnActivityResult call made in initGlobal.
        super.onDestroyView();
        ((BaseActivity) getActivity()).unregisterOnActivityResult(this);
    }

    @Override
    public void onResume() {
        // Each resume reapplies the host activity's status bar setup with a white bar and asks
        // again for the cart count, whose reply sets mCartNumView in OnMessageResponse.
        super.onResume();
        ((BaseActivity) getActivity()).setUseTintManager(true);//支持沉浸式
        ((BaseActivity) getActivity()).setHandleKitKatEnable(true);//4.4重新处理
        ((BaseActivity) getActivity()).setNavColor(R.color.white);
        ((BaseActivity) getActivity()).handleNavTranslent();
        ((BaseActivity) getActivity()).setNavPadding(mTopView);

        ViewUtil.setStatusBarColor(mAttachActivity, R.color.white);
        //请求 用户购物车详情
        dataModel.getCartInfo();

    }

    /**
     * Creates the models and request objects and subscribes this fragment to their replies; the
     * GoodDetailModel is built only while dataModel is null, and initFilter then puts the default
     * synthesis sort on the new filter.
     */
    @Override
    protected void initGlobal() {
        super.initGlobal();

        indexModel = new IndexModel(mAttachActivity);
        indexModel.addResponseListener(this);

        mAdapterMap = new HashMap<>();
        filter = new B1_Product_FilterRequest();
        request = new B1_ProductListRequest(mAttachActivity);

        ((BaseActivity) getActivity()).registerOnActivityResult(this);
        if (dataModel == null) {
            dataModel = new GoodDetailModel(mAttachActivity);
        }
        dataModel.addResponseListener(this);
        initFilter();
    }

    private ScrollGridView gridListViewScrollGridView;

    private void initView() {
        mTopView = view.findViewById(R.id.top_view);
        mFilterTop = view.findViewById(R.id.product_filter_top);
        mTopTitleView = (TextView) view.findViewById(R.id.index_top_title);
        mCartNumView = (TextView) view.findViewById(R.id.index_cart_num);
        mLimiteGoodsPriceView = (TextView) view.findViewById(R.id.index_limit_goods_price);
        mTopSubTitleView = (TextView) view.findViewById(R.id.index_top_sub_title);
        pullTorefreshView = (PullToRefreshStickyScrollView) view.findViewById(R.id.pull_to_refresh);
        mBannerView = (ConvenientBanner) view.findViewById(R.id.convenientBanner);//无限循环
        mHiddenImageView = (ImageView) view.findViewById(R.id.pull_down_image);
        mRecommendGridView = (ScrollListView) view.findViewById(R.id.index_recommend_list);
        mIndexLimitGoodsImage = (ImageView) view.findViewById(R.id.index_recommend_limit_goods);//限时热销爆款配图。
        mIndexOneChangeImageView = (ImageView) view.findViewById(R.id.index_one_change);
        mRegisterRedImageView = (ImageView) view.findViewById(R.id.index_register_red);
        mFridayImageView = (ImageView) view.findViewById(R.id.index_activity_pic1);
        mIndexTimerView = (TimerView) view.findViewById(R.id.index_timer);

        // With a 1080 px wide screen, half_width is 540, so the limit-goods image becomes 270 x
        // 270 px and the countdown is fitted to 540 px minus dimen_50.
        int half_width = mScrW / 2;
        int i1 = (int) (mScrW / 2 - getResources().getDimension(R.dimen.dimen_20));
        //limitimg
        ViewUtil.setViewSize(mIndexLimitGoodsImage, half_width / 2, half_width / 2);
        //time
        //设置倒计时宽度
        mIndexTimerView.autoFit(mScrW / 2 - getResources().getDimension(R.dimen.dimen_50));
        //初始化推荐列表适配器
        mRecommandAdapter = new CommonAdapter<B0_IndexRecommend>(mAttachActivity, R.layout.list_item_index_recommend, R.drawable.default_image, mIRecommendAdapter);
        // Each recommendation row is bound by mIRecommendAdapter, which gives the row its own
        // inner list.
        mRecommendGridView.setAdapter(mRecommandAdapter);

        //初始化事件
        mIndexLimitGoodsImage.setOnClickListener(mClickListener);
        mIndexOneChangeImageView.setOnClickListener(mClickListener);
        mRegisterRedImageView.setOnClickListener(mClickListener);
        view.findViewById(R.id.product_list_title).setOnClickListener(mClickListener);
        view.findViewById(R.id.index_classify_classify).setOnClickListener(mClickListener);//分类
        view.findViewById(R.id.index_choose_flower_one_key).setOnClickListener(mClickListener);
        view.findViewById(R.id.index_choose_flower_auto).setOnClickListener(mClickListener);
        view.findViewById(R.id.index_cart).setOnClickListener(mClickListener);//购物车
        mRedPackView = view.findViewById(R.id.index_redpack);
        mRedPackView.setOnClickListener(mClickListener);//跳转红包列表
        view.findViewById(R.id.index_classify_flower).setOnClickListener(mClickListener);//鲜花
        view.findViewById(R.id.index_classify_basket).setOnClickListener(mClickListener); //花篮
        view.findViewById(R.id.index_classify_cake).setOnClickListener(mClickListener);   //蛋糕
        view.findViewById(R.id.index_classify_gift).setOnClickListener(mClickListener);   //礼品
        view.findViewById(R.id.index_limit_time).setOnClickListener(mClickListener);
        //跳转特卖会
        mFridayImageView.setOnClickListener(mClickListener);

        //防止抢焦点
        mRecommendGridView.setFocusable(false);
        //开始刷新
        pullTorefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StickyScrollView>() {
            // Pulling down restarts paging at the first page and refetches the whole index, which
            // replaces banners, tiles and grid.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<StickyScrollView> refreshView) {
                request.getPagination().resetPage();
                loadIndexData();
            }

            // Pulling up asks for the next page with the same request object, so the filter,
            // choices and sort last set by reloadData stay in effect.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<StickyScrollView> refreshView) {
                request.addPage();
                loadGoods();
            }
        });

        // Banner, grid and red-packet setup read views bound above, so they run last.
        initBanner();
        initGoodsView();
        initRedPacketView();
    }

    /**
     * Binds the red-packet popup; the claim text and the close icon route through mClickListener,
     * and RedModel replies are delivered to this fragment.
     */
    private void initRedPacketView() {
        mRedPacketLayout = view.findViewById(R.id.red_packet_root);
        mRedPacketMainLayout = view.findViewById(R.id.index_redpack_layout);
        mFloatRedPacketView = (ImageView) view.findViewById(R.id.red_packet_rb);
        mTargetRedPacketView = (ImageView) view.findViewById(R.id.red_packet_target);

        mRequest = new RedPacketRequest(mAttachActivity);
        mCloseImg = (ImageView) view.findViewById(R.id.index_redpack_close);
        mContentText = (TextView) view.findViewById(R.id.index_redpack_content);
        mClaimText = (TextView) view.findViewById(R.id.index_redpack_claim);
        mClaimText.setOnClickListener(mClickListener);
        mCloseImg.setOnClickListener(mClickListener);
        mRedPacketLayout.setOnClickListener(mClickListener);

        mRedModel = new RedModel(mAttachActivity);
        mRedModel.addResponseListener(this);

    }

    /**
     * 加载首页数据
     */
    public void loadIndexData() {
        // Also called from the pull-down listener after the request page has been reset.
        indexModel.index();
    }

    /**
     * topViews holds the four tab views and each arrow list holds three arrows in synthesis,
     * sales, price order; changeTopColor clears them all before selecting one, and the grid starts
     * with the synthesis tab highlighted to match the sort set in initFilter.
     */
    private void initGoodsView() {
        //相关切换
        topSynthesisText = (LinearLayout) view.findViewById(R.id.product_list_title_synthesis);
        topSalesNumText = (LinearLayout) view.findViewById(R.id.product_list_title_sales_num);
        topPriceCheckBox = (LinearLayout) view.findViewById(R.id.product_list_title_price);
        topFiltrateText = view.findViewById(R.id.product_list_title_filtrate);
        //相关切换
        topViews.add(topSynthesisText);
        topViews.add(topSalesNumText);
        topViews.add(topPriceCheckBox);
        topViews.add(topFiltrateText);
        topSynthesisText.setOnClickListener(mClickListener);
        topSalesNumText.setOnClickListener(mClickListener);
        topFiltrateText.setOnClickListener(mClickListener);

        topSynthesisTopArrow = (ImageView) view.findViewById(R.id.product_list_title_synthesis_arrow_top);
        topSynthesisDownArrow = (ImageView) view.findViewById(R.id.product_list_title_synthesis_arrow_down);
        topSaleTopArrow = (ImageView) view.findViewById(R.id.product_list_title_sales_num_arrow_top);
        topSaleDownArrow = (ImageView) view.findViewById(R.id.product_list_title_sales_num_arrow_down);
        topPriceTopArrow = (ImageView) view.findViewById(R.id.product_list_title_price_arrow_top);
        topPriceDownArrow = (ImageView) view.findViewById(R.id.product_list_title_price_arrow_down);

        arrowTopViews.add(topSynthesisTopArrow);
        arrowTopViews.add(topSaleTopArrow);
        arrowTopViews.add(topPriceTopArrow);

        arrowDownViews.add(topSynthesisDownArrow);
        arrowDownViews.add(topSaleDownArrow);
        arrowDownViews.add(topPriceDownArrow);

        topPriceCheckBox.setOnClickListener(mClickListener);
        gridListViewScrollGridView = (ScrollGridView) view.findViewById(R.id.product_list_grid);
        gridAapter = new B1_ProductGridBaseAdapter1(mAttachActivity);
        gridAapter.setShowAttr(false);
        gridListViewScrollGridView.setAdapter(gridAapter);
        gridListViewScrollGridView.setFocusable(false);
        gridAapter.setOnClickListener(mClickListener);
        gridListViewScrollGridView.setFocusable(false);
        changeTopColor(topSynthesisText);
    }

    private void initBanner() {
        // The banner keeps a fixed ratio to the screen width: a 1080 px screen gives (int)(1080 *
        // 0.484375) = 523 px of height.
        ViewUtil.setViewSize(mBannerView, mScrW, (int) (mScrW * 0.484375));
        ViewUtil.setViewSize(mHiddenImageView, mScrW, ViewGroup.LayoutParams.WRAP_CONTENT);

        mBanners = new ArrayList();
        // Each banner page is an ImageView stretched to its bounds and filled by Glide from
        // Banner.getImage(), with default_image shown while loading and on error.
        mCBHolder = new CBViewHolderCreator<Holder>() {
            @Override
            public Holder createHolder() {
                return new Holder<Banner>() {
                    public ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, Banner data) {

                        Glide.with(B0_FragmentIndex.this)
                                .load(data.getImage())
                                .asBitmap()
                                .placeholder(R.drawable.default_image)
                                .error(R.drawable.default_image)
                                .into(imageView);
                    }
                };
            }
        };

        // Pages turn every 4000 ms in a loop and can also be swiped; a click takes the Banner at
        // that page position from mBanners and hands it to CommonAction.handleBanner.
        mBannerView.setCanLoop(true)
                .startTurning(4000L)
                .setPageIndicator(new int[]{R.drawable.point_half_black, R.drawable.point_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        CommonAction.handleBanner(mAttachActivity, (Banner) mBanners.get(position));
                    }
                })
                .setManualPageable(true);
    }

    /**
     * Every reply, the cart count included, first ends any running pull-to-refresh; the URL suffix
     * then picks a branch, and a reply matching none of them changes nothing more.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        pullTorefreshView.onRefreshComplete();
        if (url.endsWith("spc/t1")) {
            // Pull-up stays off until a non-empty index body is parsed, so an empty reply leaves
            // only pull-down available.
            pullTorefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                B0_IndexEntity entity = gson.fromJson(jo.toString(), B0_IndexEntity.class);
                //设置上推加载更多
                pullTorefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                // Only a first page is written to the local cache, so the next launch starts from
                // page-one content.
                if (entity.getPaginated().isFirstPage()) {
                    mAppDataEntity.setData(jo.toString());
                    mDaoInstance.updateAppDataEntity(mAppDataEntity);
                }
                updateView(entity, true);
            }
        } else if (url.endsWith("spc/getIndexRecommendGoods")) {
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                B0_IndexEntity entity = gson.fromJson(jo.toString(), B0_IndexEntity.class);
                // The page's goods go in under the page number of the request (page 1 replaces
                // the grid); when the pagination reports no more, the user gets a toast too.
                gridAapter.putData(entity.getData().getGoods(), request.getPagination().getPage());
                if (!entity.getPaginated().haveMore()) ToastUtil.showMessage(R.string.have_no_more);

            }
        } else if (url.endsWith("/share/acceptRedPacket")) {
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                // On success the popup is closed and the scroll view is put into its refreshing
                // state to load the index again; on failure the server's error text is shown.
                if (entity.getStatus().isSuccess()) {
                    ToastUtil.showMessage(R.string.red_get_success);
                    hideRedPacketLayout();
                    //刷新当前页
                    pullTorefreshView.setRefreshing();
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        } else if (url.endsWith("cart/get_num_fee")) {
            CartInfoEntity entity = gson.fromJson(jo.toString(), CartInfoEntity.class);
            if (entity != null && entity.getData() != null) {
                if (entity != null && entity.getData() != null) {
                    String total_num = entity.getData().getTotal_num();
                    // A count of "0" hides the badge; any other value is shown as given, so "3"
                    // makes the badge visible with the text 3.
                    if ("0".equals(total_num)) {
                        mCartNumView.setVisibility(View.GONE);
                    } else {
                        mCartNumView.setVisibility(View.VISIBLE);
                        mCartNumView.setText(total_num);
                    }
                }
            }
        }
    }

    /**
     * Nothing is drawn unless both data and its banner list are present; given banners, the banner
     * pages, recommendation rows and grid (as page 1) are replaced, while the price label,
     * countdown, titles and the three activity images also need activities.
     */
    private void updateView(B0_IndexEntity entity, boolean isRemote) {
        if (entity != null && entity.getData() != null) {
            if (entity.getData().getBanners() != null) {
                B0_IndexData data = entity.getData();

                mBanners = (ArrayList) data.getBanners();
                data.getCategory();
                activities = data.getActivities();
                List<ProductItemInfo> goods = data.getGoods();
                List<B0_IndexRecommend> index_recommends = data.getIndex_recommends();

                mBannerView.setPages(mCBHolder, mBanners);

                if (activities != null) {
                    CommonAction.loadImageWithAnim(mAttachActivity, mIndexLimitGoodsImage, activities.getGoods_image());
                    // The label joins the low_to string, the price and a fixed suffix, so a price
                    // of "9.9" ends the label with "9.9元 >"; tapping it opens the sale screen.
                    mLimiteGoodsPriceView.setText(getString(R.string.low_to) + activities.getGoods_price() + "元 >");
                    mLimiteGoodsPriceView.setOnClickListener(mClickListener);
                    mLimiteGoodsId = activities.getGoods_id();
                    if (isRemote)//只有从网络加载的数据才会处理领红包
                    {
                        haveGetRed = !activities.isGetedRed();
                        mRedPackView.setVisibility(haveGetRed ? View.GONE : View.VISIBLE);
                    }
                }

                mRecommandAdapter.setList(index_recommends);
                gridAapter.putData(goods, 1);
                if (activities != null) {
                    // The limit time is parsed with Tools.parseInt and widened to long before it
                    // reaches the timer, which only starts for network data.
                    final long limitTime = Tools.parseInt(activities.getLimitTime());
                    //避免重复执行
                    if (isRemote) mIndexTimerView.timerGo(mAttachActivity, limitTime);

                    mTopTitleView.setText(activities.getTitle());
                    mTopSubTitleView.setText(activities.getSub_title());
                    CommonAction.loadImage(mAttachActivity, mFridayImageView, activities.getPic1());
                    CommonAction.loadImage(mAttachActivity, mIndexOneChangeImageView, activities.getPic2());
                    CommonAction.loadImage(mAttachActivity, mRegisterRedImageView, activities.getPic3());
                }
            }
        }
    }

    /**
     * Scrolls the sticky scroll view so the top of the filter bar sits at the top of the viewport,
     * then moves focus to the grid; each sort tab calls it before reloading.
     */
    private void scrollToTop(View v) {
        int top = mFilterTop.getTop();
        StickyScrollView refreshableView = (StickyScrollView) pullTorefreshView.getRefreshableView();
        refreshableView.smoothScrollTo(0, top);

        gridListViewScrollGridView.requestFocus();
    }


    /*
    商品列表开始
    */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The login flag is read from the stored user on every click, before the switch,
            // though only the cart and red-packet list cases use it.
            boolean isExit = GreenDaoInstance.getGreenDaoInstance(getActivity().getApplicationContext()).getUserEntity().getIs_exit();
            switch (id) {
                case R.id.product_list_title_synthesis: {//综合
                    scrollToTop(mFilterTop);
                    // A repeat tap flips genAsc and a switch from another tab resets it, but
                    // genAsc is then set to false, so the synthesis tab sends key "3" with order
                    // "2" every time.
                    if (mCurrentStatusView == topSynthesisText) {
                        genAsc = !genAsc;
                        changeTopColor(topSynthesisText);
                    } else {
                        genAsc = DEFAULT_GEN_ORDER;
                    }
                    filter.setKey("3");
                    genAsc = false;
                    filter.setOrder(genAsc ? "1" : "2");
                    changeTopColor(topSynthesisText);
                    reloadData();
                }
                break;
                case R.id.product_list_title_sales_num: {//销量
                    scrollToTop(mFilterTop);
                    // A repeat tap flips the sales direction and a switch starts descending: the
                    // first tap sends key "1" with order "2", a second tap sends order "1".
                    if (mCurrentStatusView == topSalesNumText) {
                        saleAsc = !saleAsc;
                    } else {
                        saleAsc = DEFAULT_ORDER_DESC;
                    }
                    filter.setKey("1");
                    filter.setOrder(saleAsc ? "1" : "2");
                    changeTopColor(topSalesNumText);
                    reloadData();
                }
                break;
                case R.id.product_list_title_price: { //价格
                    scrollToTop(mFilterTop);
                    // Price starts ascending when coming from another tab: the first tap sends key
                    // "2" with order "1", the next one order "2", and changeTopColor selects the
                    // arrow matching priceAsc.
                    if (mCurrentStatusView == topPriceCheckBox) {
                        priceAsc = !priceAsc;
                    } else {
                        priceAsc = DEFAULT_ORDER_ASC;
                    }
                    filter.setKey("2");
                    filter.setOrder(priceAsc ? "1" : "2");
                    changeTopColor(topPriceCheckBox);
                    reloadData();
                }
                break;
                case R.id.product_list_title_filtrate: { //筛选
                    // Opens the filter screen for a result under RESULT_FILTER, passing mCateId;
                    // onActivityResult applies what it returns.
                    intent = new Intent();
                    B1_Product_FilterRequest filterRequest = gson.fromJson(filterContent, B1_Product_FilterRequest.class);
                    intent.putExtra(EXTRA_CATE_ID, mCateId);
                    intent.setClass(mAttachActivity, B8_ProductFiltrateActivity.class);
                    startActivityForResult(intent, RESULT_FILTER);
                }
                break;
                case R.id.goods_grid_item_root: {//商品条目
                    // The row position stored in the tag_pos tag must be an Integer for this cast;
                    // the item's goods id then opens its detail page.
                    position = (int) v.getTag(R.id.tag_pos);
                    ProductItemInfo productItemInfo = gridAapter.getItem(position);
                    CommonAction.toProduct(mAttachActivity, productItemInfo.getGoods_id(), "");
                }
                break;
                case R.id.index_classify_flower://鲜花
                    CommonAction.toProductListActivityByKey(mAttachActivity, "", "20");
                    break;
                case R.id.index_classify_basket://花篮
                    CommonAction.toProductListActivityByKey(mAttachActivity, "", "30");
                    break;
                case R.id.index_classify_cake://蛋糕
                    CommonAction.toProductListActivityByKey(mAttachActivity, "", "31");
                    break;
                case R.id.index_classify_gift://礼品
                    CommonAction.toProductListActivityByKey(mAttachActivity, "", "45");
                    break;
                case R.id.index_classify_classify://分类
                    mAttachActivity.toActivity(B14_ProductClassifyActivity.class, null);
                    break;

                // All three views open the same sale screen.
                case R.id.index_limit_time://进入特卖会
                case R.id.index_recommend_limit_goods:
                case R.id.index_limit_goods_price://进入特卖会
                    mAttachActivity.toActivity(D0_SpringSaleActivity.class, null);
                    break;
                case R.id.index_activity_pic1:
                    //跳转特卖会
                    if (activities != null) {
                        if (activities.isFriday()) CommonAction.toBrowser(mAttachActivity, activities.getIsFriday_url());
                        else CommonAction.toBrowser(mAttachActivity, activities.getDefault_url());
                    }
                    break;
                case R.id.index_one_change:
                    mAttachActivity.toActivity(B3_OneYuanFlowerExchange.class, null);
                    break;
                case R.id.index_register_red://领取注册红包
                    // With activities loaded, haveGetRed chooses the buy dialog over the claim
                    // popup, and the popup opens only when a register red packet is present; with
                    // no activities the buy dialog is shown.
                    if (activities != null) {
                        if (haveGetRed) {
                            //去购买鲜花
                            showBuyFlowerDialog();
                        } else {
                            IndexRedPacket getRedArr = activities.getGetRedArr();
                            if (getRedArr != null) { //获取注册红包
                                showRedPacketLayout(getRedArr.getRedpack_id(), getRedArr.getRedpack_name());
                            }
                        }
                    } else {
                        showBuyFlowerDialog();
                    }
                    break;
                case R.id.index_choose_flower_one_key:
                    ((BaseActivity) getActivity()).toActivity(B0_OneStepFlowerChooseActivity.class, null);
                    break;
                case R.id.index_choose_flower_auto:
                    ((BaseActivity) getActivity()).toActivity(B0_AutoChooseFlowerActivity.class, null);
                    break;
                case R.id.product_list_title://搜索
                    CommonAction.toProductListActivity(mAttachActivity, "", true);
                    break;
                // Both the cart and the red-packet list send a user whose flag is set to the login
                // screen instead.
                case R.id.index_cart://购物车
                    if (isExit) CommonAction.toLogin((BaseActivity) getActivity());
                    else ((BaseActivity) getActivity()).toActivity(New_C0_ShoppingCartActivity.class, null);

                    break;
                case R.id.index_redpack://红包列表
                    if (isExit) CommonAction.toLogin((BaseActivity) getActivity());
                    else ((BaseActivity) getActivity()).toActivity(H1_RedPacketListActivity.class, null);
                    break;
                case R.id.index_redpack_claim://领取红包
                    // Claiming needs the login flag to be false; mRequest already carries the id
                    // stored when the popup was shown.
                    if (!GreenDaoInstance.getGreenDaoInstance(mAttachActivity).getUserEntity().getIs_exit()) {
                        mRedModel.getRedPacket(mRequest);
                    } else CommonAction.toLogin(mAttachActivity);
                    break;
                case R.id.index_redpack_close:
                    //隐藏红包
                    hideRedPacketLayout();
                    break;

            }
        }
    };
    /**
     * Direction flags per tab; true sends order "1" and false order "2" through filter.setOrder.
     */
    private boolean saleAsc = false;
    private boolean priceAsc = true;
    private boolean genAsc = false;
    /**
     * Sort key and order sent with request on each reloadData: key "3" for the synthesis tab, "1"
     * for sales and "2" for price.
     */
    private B1_Product_FilterRequest filter;
    private final String PRICE_ASC = "price_asc";
    private final String PRICE_DESC = "price_desc";
    private final String SALE_ASC = "sale_asc";
    private final String SALE_DESC = "sale_desc";
    /**
     * Product-list request shared by pull-up paging and reloadData; its current page decides which
     * page the goods reply fills.
     */
    private B1_ProductListRequest request;
    /**
     * Request code of the filter screen, matched in onActivityResult.
     */
    private final int RESULT_FILTER = 2;
    private Intent intent;
    /**
     * Tab last passed to changeTopColor; the click handler compares against it to tell a repeat
     * tap from a tab switch.
     */
    private View mCurrentStatusView;
    private LinearLayout topSynthesisText;
    private LinearLayout topSalesNumText;
    private LinearLayout topPriceCheckBox;
    private View topFiltrateText;
    private ImageView topSynthesisTopArrow, topSynthesisDownArrow;
    private ImageView topSaleTopArrow, topSaleDownArrow;
    private ImageView topPriceTopArrow, topPriceDownArrow;
    private ImageView mIndexLimitGoodsImage;
    /**
     * Tab views and arrow views that changeTopColor deselects before marking the current one.
     */
    private List<View> topViews = new ArrayList<>();
    private List<View> arrowTopViews = new ArrayList<>();
    private List<View> arrowDownViews = new ArrayList<>();
    private String mCateId;
    private TextView mTopSubTitleView;
    private ImageView mIndexOneChangeImageView;
    private ImageView mRegisterRedImageView;
    private TextView mLimiteGoodsPriceView;
    private TimerView mIndexTimerView;
    private String filterContent;
    private ImageView mFridayImageView;
    private ScrollListView mRecommendGridView;
    /**
     * Filter choices returned by the filter screen, sent with request on every reloadData.
     */
    ArrayList<B8_ProductFiltrateInfo> choose = new ArrayList<>();

    /*
    商品列表结束
    */
    private void initFilter() {
        // Resets the filter to the current category with the synthesis key "3" and order "2", the
        // same values the synthesis tab sends.
        if (filter == null) {
            filter = new B1_Product_FilterRequest();
        }
        filter.setCate_id(mCateId);
        genAsc = false;
        filter.setKey("3");
        filter.setOrder(genAsc ? "1" : "2");
        pagination = new Pagination();
        pagination.setPage(2);
    }

    private void setFilter() {
    }

    /**
     * Sends request as it stands; callers set its page, filter and choices beforehand.
     */
    private void loadGoods() {
        indexModel.getGoods(request);
    }

    /**
     * 重新加载列表数据，以新的筛选规则
     * 没有是否有更多的限制
     */
    private void reloadData() {
        // The page is reset before sending so the reply is filed as the first page even after
        // pull-up paging moved it forward.
        request.getPagination().resetPage();
        request.setFilter(filter);
        request.setChoose(choose);
        loadGoods();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; the JSON under "data" is parsed through a TypeToken into a
        // list of B8_ProductFiltrateInfo, and an empty string leaves the previous choices in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("data");
            switch (requestCode) {
                case RESULT_FILTER: {
                    if (!TextUtils.isEmpty(result)) {
                        if (choose != null) {
                            if (choose.size() != 0) choose.clear();
                        }
                        Type type = new TypeToken<ArrayList<B8_ProductFiltrateInfo>>() {
                        }.getType();
                        choose = gson.fromJson(result, type);
                        // After new filters arrive the synthesis sort is set, its tab is
                        // highlighted and the list is reloaded from the first page.
                        filter.setKey("3");
                        filter.setOrder("2");
                        changeTopColor(topSynthesisText);
                        reloadData();
                    }
                }
                break;
            }
        }
    }

    /**
     * 改变状态的视图
     *
     * @param currentTextView 当前要设置成高亮的视图
     */
    private void changeTopColor(View currentTextView) {
        // Every tab and arrow is deselected before the chosen tab is selected, and the sales and
        // price arrows are made visible; only the sales and price tabs then select an arrow, so
        // sales with saleAsc false selects the down arrow.
        mCurrentStatusView = currentTextView;
        for (View v : arrowTopViews) {
            v.setSelected(false);
        }
        for (View v : arrowDownViews) {
            v.setSelected(false);
        }
        for (View v : topViews) {
            v.setSelected(false);
        }
        currentTextView.setSelected(true);

        topSaleDownArrow.setVisibility(View.VISIBLE);
        topSaleTopArrow.setVisibility(View.VISIBLE);
        topPriceDownArrow.setVisibility(View.VISIBLE);
        topPriceTopArrow.setVisibility(View.VISIBLE);

        if (currentTextView.equals(topSynthesisText)) {
        }

        if (currentTextView.equals(topSalesNumText)) {
            topSaleTopArrow.setSelected(saleAsc);
            topSaleDownArrow.setSelected(!saleAsc);
        }
        if (currentTextView.equals(topPriceCheckBox)) {
            topPriceTopArrow.setSelected(priceAsc);
            topPriceDownArrow.setSelected(!priceAsc);
        }
    }


    /**
     * Binds one recommendation row: it sets the title, attaches the adapter kept in mAdapterMap
     * for this row position to the inner ListView and loads that row's topics into it on every
     * bind.
     */
    private CommonAdapter.ICommonAdapter mIRecommendAdapter = new CommonAdapter.ICommonAdapter() {
        @Override
        public void getView(ViewHolder holder, Object item) {
            final B0_IndexRecommend recommend = (B0_IndexRecommend) item;
            holder.setText(R.id.list_item_recommend_title, recommend.getTitle());
            ListView view = (ListView) holder.getView(R.id.list_item_recommend_list);
            //保存ViewHolder里的Adapter对象
            mRecommendInnerListAdapter = (B0_RecommendInnerListAdapter) mAdapterMap.get(holder.getPosition());
            if (mRecommendInnerListAdapter == null) {
                mRecommendInnerListAdapter = new B0_RecommendInnerListAdapter(mAttachActivity);
                mAdapterMap.put(holder.getPosition(), mRecommendInnerListAdapter);//更新
            }
            view.setAdapter(mRecommendInnerListAdapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Inner list items are cast to Banner and handled the same way as banner page
                // clicks.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击列表的处理办法
                    CommonAction.handleBanner(mAttachActivity, (Banner) parent.getItemAtPosition(position));
                }
            });
            mRecommendInnerListAdapter.setList(recommend.getTopic());
            view.setFocusable(false);
        }
    };

    /**
     * Confirm opens the product list with empty arguments; cancel only closes the dialog.
     */
    private void showBuyFlowerDialog() {

        DialogUtils.showCommonDialog(mAttachActivity, R.string.tips, R.string.to_choose_flower_message, R.string.confirm, R.string.cancel, new Callback() {
            @Override
            public void callback(Object... data) {//购买鲜花
                CommonAction.toProductListActivity(mAttachActivity, "", "");
            }
        }, new Callback() {
            @Override
            public void callback(Object... data) {//不做进一步的处理

            }
        });
    }

    /**
     * Reports GONE until initRedPacketView has bound the popup root.
     */
    public int getRedPackVisibility() {
        return mRedPacketLayout != null ? mRedPacketLayout.getVisibility() : View.GONE;
    }

    /**
     * Hides the root, the main layout and the target image; showRedPacketLayout makes only the
     * first two visible again.
     */
    public void hideRedPacketLayout() {
        mRedPacketLayout.setVisibility(View.GONE);
        mRedPacketMainLayout.setVisibility(View.GONE);
        mTargetRedPacketView.setVisibility(View.GONE);
    }

    /**
     * Stores the packet id in mRequest for the later claim and shows the packet name in the popup.
     */
    public void showRedPacketLayout(String redPacketId, String name) {
        showRedPacketLayout();
        mRequest.setRed_packet_id(redPacketId);
        mContentText.setText(name);
    }

    /**
     * Shows the popup and plays the red_in animation on its root.
     */
    private void showRedPacketLayout() {
        mRedPacketLayout.setVisibility(View.VISIBLE);
        mRedPacketMainLayout.setVisibility(View.VISIBLE);
        mRedPacketLayout.startAnimation(AnimationUtils.loadAnimation(mAttachActivity, R.anim.red_in));
    }
}
