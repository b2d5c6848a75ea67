/*
 * Shows one product in a single page with three parts: a parallax header with an image banner,
 * prices and a quantity picker; a detail footer with attributes, an HTML description and group-buy
 * offers; and a comment panel that slides in over them. onCreate wires the views and, when online,
 * asks GoodDetailModel for the product and a CommentModel for the first page of comments. Every
 * reply comes back through OnMessageResponse, which branches on the URL suffix and fills the
 * matching views. Shared fields link the click listener, the scroll listener and the refresh
 * callbacks: productDetailEntity, currentCommentType, the page counters and the loaded flags.
 */
package com.cytatix.ecmobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activitys.New_C0_ShoppingCartActivity;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.adapter.B2_GoodsAttrAdapter;
import com.cytatix.ecmobile.adapter.B2_GoodsMatchAdapter;
import com.cytatix.ecmobile.adapter.B2_ProductDetailCommentAdapter;
import com.cytatix.ecmobile.adapter.B2_ProductInfoListAdapter;
import com.cytatix.ecmobile.adapter.IGroupBuyAdapter;
import com.cytatix.ecmobile.entity.B2_ProductDetailCommentInfo;
import com.cytatix.ecmobile.entity.B2_ProductDetailPropertiesEntity;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.CartAddResult;
import com.cytatix.ecmobile.entity.CartInfoEntity;
import com.cytatix.ecmobile.entity.GoodsAreaInfo;
import com.cytatix.ecmobile.entity.GoodsSpecialInfo;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.entity.ProductDetailEntity;
import com.cytatix.ecmobile.entity.ProductDetailInfo;
import com.cytatix.ecmobile.entity.ShareEntity;
import com.cytatix.ecmobile.entity.ShareInfo;
import com.cytatix.ecmobile.model.CommentModel;
import com.cytatix.ecmobile.model.CommentPeopleThinkModel;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecmobile.model.GoodsAttrItem;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Printer;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.ParallaxPullUpListView;
import com.cytatix.ecmobile.views.tagview.TagContainerLayout;
import com.cytatix.ecmobile.views.tagview.TagView;
import com.cytatix.greendao.AppDataEntity;
import com.ecmobile.region.Gegion;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.ui.banner.ConvenientBanner;
import com.tfxk.framework.ui.banner.holder.CBViewHolderCreator;
import com.tfxk.framework.ui.banner.listener.OnItemClickListener;
import com.tfxk.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both lists report refresh and load-more through the XListView listener, tagged with
 * ID_FOR_PRODUCT or ID_FOR_COMMENT. All three models deliver their server replies through
 * BusinessResponse.
 */
public class B2_ProductDetailActivity extends BaseActivity implements
        XListView.IXListViewListener, BusinessResponse {
    /**
     * Sends the detail, add-to-cart, favorite and cart-count requests. It is created in initView,
     * which is also where this activity is registered as its listener, so onResume depends on
     * initView having run first.
     */
    private GoodDetailModel dataModel;
    private CartInfoEntity mCartInfoEntity;
    private EditText mCountInputView;
    private TextView mCountDecView;
    private TextView mCountAddView;
    /**
     * Store id from the launching intent. It is passed on to checkout after a successful "buy now"
     * add.
     */
    private String mStroreId;

    /**
     * These ids are handed to setXListViewListener, so onRefresh and onLoadMore can tell the
     * product list from the comment list.
     */
    private static final int ID_FOR_PRODUCT = 0;// 商品
    private static final int ID_FOR_COMMENT = 1;// 评论

    private View mTabIndicator;
    private TextView mCollpaseView;
    private View mCollpaseViewLayout;
    private ImageView mExpandedArrowView;

    private ConvenientBanner mProductImgsViewPager;
    private CBViewHolderCreator<com.tfxk.framework.ui.banner.holder.Holder> mCBHolder;
    /**
     * Image URLs for the banner. They start empty, are replaced by the server's header images in
     * updateProductView, and the whole list goes to the image viewer when a page is tapped.
     */
    private ArrayList mBanners;

    private static final int REQUEST_CODE_ADD_MATCH = 101;
    /**
     * Add-on items returned by the match picker. Each entry is a display string whose price
     * follows the currency label; updatePriceInfo parses that price.
     */
    private ArrayList<String> mAddMatchData;
    private ScrollGridView mAddMatchGridView;
    private B2_GoodsMatchAdapter mAddMatchGridAdapter;

    private ScrollListView mProductInfoListView;
    private B2_ProductInfoListAdapter mProductInfoListAdapter;
    private WebView mWebView;

    private ScrollListView mCommentListView;
    private B2_ProductDetailCommentAdapter mCommentAllDataListAdapter;
    private B2_ProductDetailCommentAdapter mCommentWithPicDataListAdapter;
    private TextView mTimeView;
    /**
     * Set once page 1 of the "all" tab has been shown. showComment fetches only while this is
     * false, and picking another variant resets it.
     */
    private boolean mLoadedInitAllData;


    /**
     * Stock flag taken from the delivery-area info. It stays false until a detail reply with area
     * data arrives, and cartCreate refuses to add while it is false.
     */
    private boolean mHaveStokck;
    /**
     * End of the limited-time sale as a string of epoch seconds. The handler parses it on every
     * tick.
     */
    private String limitTime;

    private static final int MSG_UPDATE_TIME = 1;

    private Timer timer;
    private Animation animationIn;
    private Animation animationOut;
    private View mGoodsDetailLayout;

    private CommentModel commentModelForPic;

    /**
     * Height of the top bar, plus half the status bar on API 19. The scroll listener compares the
     * detail footer's y against it to decide which top bar and tab to show.
     */
    private float mTopViewHeight;

    private CommentPeopleThinkModel mCategoryId;
    private CommentModel commentModel;
    private B2_ProductDetailCommentInfo.CommentData mCommentData;
    private List<CommentPeopleThinkModel> mCommentCategory;
    private TagContainerLayout mCommentThinkGridView;
    private ProductDetailEntity productDetailEntity;

    private B2_ProductDetailCommentInfo.CommentNumber mAllNumData;

    private String mTypeAllId;

    private B2_ProductDetailCommentInfo.CommentNumber mIconNumData;

    private String mTypePicId;

    /**
     * Current page of each comment tab. A fresh load resets it to 1, load-more increments it, and
     * it is passed to putData together with each page.
     */
    private int pageCommentAll = 1;
    private int pageCommentPic = 1;

    /**
     * 构造分页
     */
    Pagination paginationForAllComment = new Pagination();
    /**
     * Each comment tab has its own pagination object, so paging one tab leaves the other
     * untouched. initView sets the page size of both to 20.
     */
    Pagination paginationForPicComment = new Pagination();
    private ImageView backImg;
    private GreenDaoInstance mDaoInstance;
    private boolean mLoadedInitPicData;
    /**
     * Holds COMMENT_ALL_DATA or COMMENT_WITH_PIC. It picks which model, page counter, adapter and
     * type id a comment load uses.
     */
    private int currentCommentType;

    private static final int COMMENT_ALL_DATA = 0;
    private static final int COMMENT_WITH_PIC = 1;

    private static final int TAB_COUNT = 3;
    private AppDataEntity mAppDataCartInfoEntity;
    /**
     * Quantity text read from the count box just before a price total or a cart add. It is kept as
     * a string because cartCreate sends it as typed.
     */
    private String mGoodsNum = "1";

    private static final int DEFAULT_COUNT = 1;

    private static final int PRODUCT = 0;
    private static final int DETAIL = 1;
    private static final int COMMENT = 2;
    /**
     * Selected top tab: PRODUCT, DETAIL or COMMENT. A click on the detail tab is ignored while
     * this is already DETAIL.
     */
    private int currentIndex;
    private AppDataEntity mAppDataEntity;

    /**
     * Which of the two price boxes is highlighted when a festival price is on offer; the festival
     * box is the default. updateProductView reapplies it on every detail load.
     */
    private boolean mIsFestivalPriceSelected = true;
    /**
     * Lowest quantity the minus button allows. For special goods it becomes the server's minimum:
     * a minimum of "3" starts the count at 3, and the minus button stops there.
     */
    private int THE_MIN_PRODUCT_GOODS_NUM = 1;
    /**
     * Set by the click listener before cartCreate. The add-to-cart reply reads it to choose
     * between opening checkout and showing a toast.
     */
    private boolean isBuy;
    private int mProductCount = 1;
    private boolean isGroupBuy;
    private TextView fragment1;
    private View fragment2;
    private View fragment3;
    /**
     * Main list with no adapter. It holds only the product header and the detail footer; pulling
     * up past the footer leads to onLoadMore with ID_FOR_PRODUCT, which opens the comments.
     */
    private ParallaxPullUpListView xListView;
    private View mProductView;
    private View mProductDetailView;
    private ImageView mCollectView;
    private View mCommentView;

    private XListView mCommentXListView;
    private static final int RESULT_AREA = 102;
    private String mDeliveryAreaInfo;
    private TextView mAreaText;
    private Gegion mProviceGegion;
    private Gegion mCityGegion;
    private Gegion mAreaGegion;
    private RecyclerView mGoupBuyRecyclerView;
    private CommonRecyclerViewAdapter mGroupBuyListAdapter;
    private IGroupBuyAdapter mIGroupByAdapter;
    private LinearLayoutManager mGroupBuyListLayoutManager;
    private TextView mCommentTab1;
    private TextView mCommentTab2;
    private ImageView mCommentIndicator;
    /**
     * True while the comment panel covers the page. It stops the scroll listener from switching
     * tabs, and it makes Back close the panel instead of the screen.
     */
    private boolean mShowComment;
    private View mCommentLayout;
    private View mGroupBuyView;
    private View mBetweenDividerView;
    /**
     * X distances from the first top tab to the second and third tab. A value of 0 means not
     * measured yet, because tabs have no position before they are laid out.
     */
    private int offsetTab1;
    private int offsetTab2;
    private int mTabWidth;
    private View mTabIndicator2;
    private View mTabIndicator3;

    /**
     * Turns a local file path into a drawable for Html.fromHtml. The bounds are set to the image's
     * own intrinsic size, so it is drawn unscaled.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = Drawable.createFromPath(source);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b2_productdetail_new_parallax);

        // initGlobal must come first: initView creates the group-buy adapter with goodsId, which
        // initGlobal reads from the intent.
        initGlobal();
        initView();

        // Offline, no request is made. The page keeps its placeholders until a pull-to-refresh
        // calls getGoodsInfo again.
        if (Tools.hasInternet(this)) {
            getGoodsInfo();
            loadCommentDataFromApi();
        }
    }

    private void initGlobal() {
        mDeliveryAreaInfo = "";
        // The product id arrives as a string and is parsed with Tools.parseInt wherever an int is
        // required, such as the detail and favorite requests.
        goodsId = getIntent().getStringExtra("good_ids");
        mStroreId = getIntent().getStringExtra("store_id");
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        mTopViewHeight = getResources().getDimension(R.dimen.top_view_height);

        // On API 19, half the status-bar height is added. toProductDetail makes the same
        // adjustment to its scroll offset, so the threshold and the scroll target stay consistent.
        if (Tools.isAPI19()) {
            mTopViewHeight += (float) (Tools.getStatusBarHeight(B2_ProductDetailActivity.this) / 2);
        }

        animationIn = AnimationUtils.loadAnimation(this, R.anim.push_buttom_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out_quick);
    }

    @Override
    protected void onResume() {

        setUseTintManager(false);
        super.onResume();
        handleNavTranslent(mGoodsDetailLayout);
        // Refreshes the cart badge whenever the page comes back to the front, for example after
        // the cart screen changed the number of items.
        dataModel.getCartInfo();
    }

    private void initView() {

        findViewById(R.id.top_view_more).setOnClickListener(mClickLsitener);
        findViewById(R.id.top_view_right_view).setOnClickListener(mClickLsitener);
        findViewById(R.id.top_view_right_cart).setOnClickListener(mClickLsitener);
        findViewById(R.id.top_view_fragment_1).setOnClickListener(mClickLsitener);
        findViewById(R.id.top_view_fragment_2).setOnClickListener(mClickLsitener);
        findViewById(R.id.top_view_fragment_3).setOnClickListener(mClickLsitener);

        fragment1 = (TextView) findViewById(R.id.top_view_fragment_1);
        fragment2 = findViewById(R.id.top_view_fragment_2);
        fragment3 = findViewById(R.id.top_view_fragment_3);

        findViewById(R.id.top_view_back_1).setOnClickListener(mClickLsitener);

        LinearLayout mTabs = (LinearLayout) findViewById(R.id.tabs);
        mTabIndicator = findViewById(R.id.tab_indicator);
        mTabIndicator2 = findViewById(R.id.tab_indicator_1);
        mTabIndicator3 = findViewById(R.id.tab_indicator_2);

        // measure(0, 0) passes UNSPECIFIED specs, so the tab strip and the first tab report their
        // natural widths before any layout pass. All three indicator bars are then sized to the
        // first tab's width.
        mTabs.measure(0, 0);
        mTabWidth = mTabs.getMeasuredWidth(); // 标签栏的宽度

        fragment1.measure(0, 0);
        int mTabItemWidth = fragment1.getMeasuredWidth();
        resizeTabItem(mTabIndicator, mTabItemWidth);
        resizeTabItem(mTabIndicator2, mTabItemWidth);
        resizeTabItem(mTabIndicator3, mTabItemWidth);

        backImg = (ImageView) findViewById(R.id.top_view_back);
        backImg.setOnClickListener(mClickLsitener);

        xListView = (ParallaxPullUpListView) findViewById(R.id.goods_detail_list);

        //添加头部数据
        mProductView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.b2_productdetail_head_new, null);
        mProductDetailView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.b2_productdetail_view, null);
        mBetweenDividerView = findViewById(R.id.divider_h);
        // The header layout scrolls with a parallax effect and the detail layout is the footer.
        // Because the adapter is null, these two views are the whole list.
        xListView.addParallaxedHeaderView(mProductView);
        xListView.addFooterView(mProductDetailView);
        // Pull-load is off and pull-up is on. The pull-up gesture at the bottom is what opens the
        // comment panel through onLoadMore.
        xListView.setPullLoadEnable(false);
        xListView.setPullUpEnable(true);
        xListView.setAdapter(null);
        xListView.setXListViewListener(this, ID_FOR_PRODUCT);

        initProductView();
        initProductDetailView();
        initCommentView();

        mCommentLayout = findViewById(R.id.goods_detail_comment_list);
        mGoodsDetailLayout = findViewById(R.id.goods_detail_layout);

        // Each model is created only if it is missing, and this activity listens to all three, so
        // every reply lands in OnMessageResponse and is sorted there by URL.
        if (dataModel == null) {
            dataModel = new GoodDetailModel(this);
        }
        dataModel.addResponseListener(this);
        if (commentModel == null) {
            commentModel = new CommentModel(getApplicationContext());
            paginationForAllComment.setCount(20);
            commentModel.addResponseListener(this);
        }

        if (commentModelForPic == null) {
            commentModelForPic = new CommentModel(getApplicationContext());
            paginationForPicComment.setCount(20);
            commentModelForPic.addResponseListener(this);
        }

        Tools.getScreenWidth(this);

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                // Only logs whether the list has reached its bottom. When the last item is
                // visible, it compares that child's bottom edge with the list's height.
                boolean isScrollBottom = false;

                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    View bottomChildView = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
                    isScrollBottom = view.getHeight() >= bottomChildView.getBottom();
                }
                Printer.println("is in bottom:" + isScrollBottom + ",i====" + i);
            }


            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The product list keeps firing scroll events under the comment panel. Returning
                // early keeps the tabs on "comments".
                if (mShowComment) {
                    return;
                }
                float y1 = mProductView.getY();
                float y2 = mProductDetailView.getY();
                //判断上面一个view是否不可见了
                boolean isViewOneInVisible = false;
                //1.判断mProductView是否第一个是可见的
                // 2.判断mProductDetailView不可见
                float alpha = (1.5f * Math.abs(y1) / (float) Tools.getScreenHeight(B2_ProductDetailActivity.this));
                // x stays 0 only when the footer's y is above 0, at most mTopViewHeight, and y1 is
                // not 1; then the detail tab and the second top bar are shown. With mTopViewHeight
                // 150, a footer at y2 = 120 selects the detail tab, while y2 = 400 selects the
                // product tab.
                int x = 0;
                if (y1 == 1) {
                    x = 1;
                }
                if (y2 > mTopViewHeight) {
                    x = 1;
                } else if (y2 == 0) {
                    x = 1;
                }
                isViewOneInVisible = x == 0;
                if (x != 0) {
                    indicatorIndex(0);
                    // The background alpha is updated only while the header's top is at 2 px or
                    // higher.
                    if (y1 <= 2) {

                        findViewById(R.id.top_view_1_bg).setAlpha(alpha);
                    }
                }

                if (isViewOneInVisible) {
                    indicatorIndex(1);
                }
                showTopView(isViewOneInVisible);
            }
        });

    }

    /**
     * Sets the indicator bar's width to the tab width. If the bar has no layout params yet, new
     * params 2 dp high are made.
     */
    private void resizeTabItem(View view, int mTabItemWidth) {
        ViewGroup.LayoutParams sl = view.getLayoutParams();
        if (sl == null) {
            sl = new ViewGroup.LayoutParams(mTabItemWidth, Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2));
        }
        sl.width = mTabItemWidth;
        view.setLayoutParams(sl);
    }


    /**
     * Shows the cart badge from the cart summary cached in the local database under the fixed
     * cart-info key, but only if that entry holds data. The same entry is looked up up to three
     * times with the same key.
     */
    private void loadLoacalData() {
        mAppDataCartInfoEntity = new AppDataEntity(AppDataEntityUtils.ID_CART_INFO, null, "CART_INFO", null);
        if (mDaoInstance.getAppDataEntity(mAppDataCartInfoEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataCartInfoEntity).getData())) {
            mCartInfoEntity = gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataCartInfoEntity).getData(), CartInfoEntity.class);
            updateCartView(mCartInfoEntity);
        }
    }

    /**
     * The delivery-area string is sent with the id, so the returned stock text matches the chosen
     * region. isLoadRefresh is true only after an area change.
     */
    private void getGoodsInfo(boolean isLoadRefresh) {

        dataModel.fetchGoodDetail(Tools.parseInt(goodsId), mDeliveryAreaInfo, isLoadRefresh);
    }

    private void getGoodsInfo() {
        getGoodsInfo(false);
    }

    private String goodsId;


    /**
     * Updates the comment list's refresh time, then reloads page 1 of the current tab. The type id
     * used is the one recorded from the last reply's counts.
     */
    private void loadCommentDataFromApi() {
        mCommentXListView.setRefreshTime();
        loadCommentData(currentCommentType, currentCommentType == COMMENT_ALL_DATA ? mTypeAllId : mTypePicId);
    }

    /**
     * With top true, the second top bar (the one with tabs) replaces the first. The tab offsets
     * are measured the first time that bar is shown, because the tabs have no x before then.
     */
    private void showTopView(boolean top) {
        findViewById(R.id.top_view_1).setVisibility(top ? View.GONE : View.VISIBLE);
        findViewById(R.id.top_view_2).setVisibility(top ? View.VISIBLE : View.INVISIBLE);

        if (top && offsetTab1 == 0) {
            getTabOffset();
        }
    }

    /**
     * The x difference between tabs is how far the indicator moves. Tabs at x 0, 120 and 240 give
     * offsets of 120 and 240.
     */
    private void getTabOffset() {
        offsetTab1 = (int) (fragment2.getX() - fragment1.getX());
        offsetTab2 = (int) (fragment3.getX() - fragment1.getX());
    }

    /**
     * Selects one comment tab and places the indicator under it. Index 0 uses tab 1's measured
     * width at left margin 0; index 1 uses tab 2's width at tab 2's x. Any other index leaves both
     * tabs unselected and the bar 40 dp wide at margin 0.
     */
    private void indicatorCommentIndex(int index) {
        TextView tv1 = (TextView) findViewById(R.id.comment_fragment_1);
        TextView tv2 = (TextView) findViewById(R.id.comment_fragment_2);
        int width = Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40);
        int offset = 0;
        tv1.setSelected(false);
        tv2.setSelected(false);
        if (index == 0) {
            tv1.measure(0, 0);
            width = tv1.getMeasuredWidth();
            tv1.setSelected(true);
        } else if (index == 1) {
            tv2.setSelected(true);
            tv2.measure(0, 0);
            width = tv2.getMeasuredWidth();
            offset = (int) tv2.getX();
        }
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mCommentIndicator.getLayoutParams();
        if (ll == null) {
            ll = new LinearLayout.LayoutParams(width, Tools.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2));
        } else {
            ll.width = width;
        }
        ll.leftMargin = offset;

        mCommentIndicator.setLayoutParams(ll);
    }

    /**
     * Records the tab, selects it, and shows only that tab's own indicator bar; nothing moves or
     * animates. The offsets are measured on demand while they are still 0.
     */
    private void indicatorIndex(int index) {
        currentIndex = index;
        fragment1.setSelected(false);
        fragment2.setSelected(false);
        fragment3.setSelected(false);
        int offset = (mTabWidth / TAB_COUNT) * index;
        offset = offsetTab1;
        if (index == 0) {
            fragment1.setSelected(true);
            mTabIndicator.setVisibility(View.VISIBLE);
            mTabIndicator2.setVisibility(View.GONE);
            mTabIndicator3.setVisibility(View.GONE);
        } else if (index == 1) {
            fragment2.setSelected(true);
            if (offsetTab1 == 0) {
                getTabOffset();
            }
            offset = (int) offsetTab1;
            mTabIndicator.setVisibility(View.GONE);
            mTabIndicator2.setVisibility(View.VISIBLE);
            mTabIndicator3.setVisibility(View.GONE);
        } else if (index == 2) {
            fragment3.setSelected(true);
            if (offsetTab2 == 0) {
                getTabOffset();
            }
            offset = (int) offsetTab2;
            mTabIndicator.setVisibility(View.GONE);
            mTabIndicator2.setVisibility(View.GONE);
            mTabIndicator3.setVisibility(View.VISIBLE);
        }
    }

    private void initProductView() {
        mProductImgsViewPager = (ConvenientBanner) mProductView.findViewById(R.id.b2_productdetail_head_viewpager);
        initBanner();
    }

    /**
     * The banner is made square, with each side equal to the screen width. Each page shows a
     * default image until CommonAction loads its URL. The banner loops, turns every 4000 ms, and
     * can also be swiped by hand.
     */
    private void initBanner() {
        int screenWidth = Tools.getScreenWidth(this);
        ViewUtil.setViewSize(mProductImgsViewPager, screenWidth, screenWidth);

        mBanners = new ArrayList();

        mCBHolder = new CBViewHolderCreator<com.tfxk.framework.ui.banner.holder.Holder>() {
            @Override
            public com.tfxk.framework.ui.banner.holder.Holder createHolder() {
                return new com.tfxk.framework.ui.banner.holder.Holder<String>() {
                    public ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = new ImageView(context);
                        imageView.setImageResource(R.drawable.default_image);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, final int position, String data) {
                        CommonAction.loadImage(EcmobileApp.getContext(), imageView, data);
                    }
                };
            }
        };
        mProductImgsViewPager
                .setCanLoop(true)
                .startTurning(4000L)
                .setPageIndicator(new int[]{R.drawable.point_half_black, R.drawable.point_red})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        CommonAction.toImageDisplayer(B2_ProductDetailActivity.this, B2_ProductDetailActivity.this.mBanners, position);
                    }
                })
                .setManualPageable(true);
    }

    /**
     * Every quantity change passes through here, whether typed or set by the plus and minus
     * buttons, because the text watcher calls it. The minus view is disabled at 1 or below,
     * whatever the product's minimum is.
     */
    private void countChange(int cnt) {
        if (cnt <= 1) {
            mCountDecView.setEnabled(false);
        } else {
            mCountDecView.setEnabled(true);
        }
        mProductCount = cnt;
    }

    private void initProductDetailView() {
        mAddMatchGridView = (ScrollGridView) findViewById(R.id.b2_productdetail_match_grid);
        mAddMatchGridAdapter = new B2_GoodsMatchAdapter(this);
        mAddMatchGridView.setAdapter(mAddMatchGridAdapter);
        mAddMatchGridAdapter.setOnClickListener(mClickLsitener);

        mTimeView = (TextView) findViewById(R.id.goods_detail_time_remain);
        mAreaText = (TextView) findViewById(R.id.b2_productdetail_head_delivery_address);

        findViewById(R.id.comment_layout).setOnClickListener(mClickLsitener);

        mCollectView = (ImageView) findViewById(R.id.goods_detail_collect);
        mCountInputView = (EditText) findViewById(R.id.count_input);
        mCountDecView = (TextView) findViewById(R.id.count_dec);
        mCountAddView = (TextView) findViewById(R.id.count_add);
        mCountAddView.setOnClickListener(mClickLsitener);
        mCountDecView.setOnClickListener(mClickLsitener);
        mCountInputView.setText(String.valueOf(1));

        mCountInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text is skipped, so clearing the box leaves mProductCount at its last value.
            @Override
            public void afterTextChanged(Editable editable) {
                String cont = editable.toString();
                if (cont.length() > 0) {
                    int cnt = Integer.valueOf(cont);
                    countChange(cnt);
                }
            }
        });

        mProductInfoListView = (ScrollListView) findViewById(R.id.b2_productdetail_product_info);
        mProductInfoListAdapter = new B2_ProductInfoListAdapter(this);
        mProductInfoListView.setAdapter(mProductInfoListAdapter);
        mWebView = (WebView) findViewById(R.id.b2_productdetail_webview);
        mCollpaseView = (TextView) findViewById(R.id.b2_productdetail_collapse);
        mCollpaseViewLayout = findViewById(R.id.b2_productdetail_collapse_layout);
        mExpandedArrowView = (ImageView) findViewById(R.id.b2_productdetail_collapse_arrow);
        findViewById(R.id.b2_productdetail_collapse_layout).setOnClickListener(mClickLsitener);
        findViewById(R.id.product_detail_more_groupbuy).setOnClickListener(mClickLsitener);
        mGoupBuyRecyclerView = (RecyclerView) findViewById(R.id.product_detail_groupbuy_list);
        mGroupBuyView = findViewById(R.id.product_detail_groupbuy_layout);

        // The group-buy adapter is bound to goodsId and to this activity. Its timer is cancelled
        // in onDestroy.
        mIGroupByAdapter = new IGroupBuyAdapter(goodsId);
        mGroupBuyListAdapter = new CommonRecyclerViewAdapter(this, R.layout.list_item_group_by, R.drawable.default_image, mIGroupByAdapter);
        mGoupBuyRecyclerView.setAdapter(mGroupBuyListAdapter);
        mIGroupByAdapter.attachActivity(this);
        mGroupBuyListLayoutManager = new LinearLayoutManager(this);
        mGroupBuyListLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        mGoupBuyRecyclerView.setLayoutManager(mGroupBuyListLayoutManager);
    }

    /**
     * Wraps the server's description HTML in a page with a device-width viewport and a style that
     * limits images to the page width. It then loads the page against a fixed base URL so relative
     * links resolve. KitKat and later use text autosizing. The same data is loaded a second time
     * after 1000 ms.
     */
    @SuppressLint("NewApi")
    private void handleInnerWord(final WebView mTextDesc, final String content) {

        mTextDesc.setWebViewClient(new WebViewClient());
        mTextDesc.getSettings().setJavaScriptEnabled(true);
        mTextDesc.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTextDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mTextDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mTextDesc.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }
        });
        if (Build.VERSION.SDK_INT >= 19) {
            mTextDesc.getSettings().setBlockNetworkImage(false);
        }
        mTextDesc.getSettings().setBlockNetworkImage(false);
        mTextDesc.getSettings().setDomStorageEnabled(true);
        mTextDesc.getSettings().setLoadsImagesAutomatically(true);
        final String descriptionData = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style><base href=\"http://www.shop.example/\"/></head><body>" + content
                + "</body></html>";
        mTextDesc.loadDataWithBaseURL("http://www.shop.example/", descriptionData, "text/html", "UTF-8", null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextDesc.loadDataWithBaseURL("http://www.shop.example/", descriptionData, "text/html", "UTF-8", null);
            }
        }, 1000);
    }


    /**
     * The comment list has activity_comment as its header, which holds the tag cloud, the two tabs
     * and the inner list. Pull-load ends up off here, and comment replies that report more pages
     * turn it on.
     */
    private void initCommentView() {
        mCommentXListView = (XListView) findViewById(R.id.goods_detail_comment_list);
        mCommentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_comment, null);

        mCommentXListView.addHeaderView(mCommentView);
        mCommentXListView.setPullLoadEnable(true);
        mCommentXListView.setPullLoadEnable(false);
        mCommentXListView.setAdapter(null);
        mCommentXListView.setXListViewListener(this, ID_FOR_COMMENT);
        mCommentXListView.setRefreshTime();

        mCommentThinkGridView = (TagContainerLayout) findViewById(R.id.b2_productdetail_comment_grid);
        mCommentListView = (ScrollListView) findViewById(R.id.b2_productdetail_comment_list);
        mCommentAllDataListAdapter = new B2_ProductDetailCommentAdapter(this);
        mCommentWithPicDataListAdapter = new B2_ProductDetailCommentAdapter(this);

        // The "all" adapter is attached first; the tab clicks swap in the other adapter.
        mCommentListView.setAdapter(mCommentAllDataListAdapter);

        mCommentIndicator = (ImageView) findViewById(R.id.b2_productdetail_comment_indicator);
        mCommentTab1 = (TextView) findViewById(R.id.comment_fragment_1);
        mCommentTab1.setOnClickListener(mClickLsitener);
        mCommentTab2 = (TextView) findViewById(R.id.comment_fragment_2);
        mCommentTab2.setOnClickListener(mClickLsitener);
        indicatorCommentIndex(0);

    }

    /**
     * Does nothing unless a detail reply with data has arrived. The header and prices are filled
     * before the detail part, and the action listeners are attached last.
     */
    private void updateView() {
        if (productDetailEntity == null) {
            return;
        }
        if (productDetailEntity.getData() == null) {
            return;
        }

        updateProductView(productDetailEntity.getData());
        updateProductDetailView();
        initListener(productDetailEntity.getData().getGoods_area());
    }

    /**
     * The action buttons get their listener only after a successful detail load, so they do
     * nothing before that. With stock, the buttons are coloured and the divider is hidden; without
     * stock, both turn to the hint colour and the divider shows. If the area info is null,
     * mHaveStokck keeps its old value.
     */
    private void initListener(GoodsAreaInfo data) {

        mCollectView.setOnClickListener(mClickLsitener);

        findViewById(R.id.b2_productdetail_pro_layout).setOnClickListener(mClickLsitener);
        findViewById(R.id.goods_detail_cart_layout).setOnClickListener(mClickLsitener);
        findViewById(R.id.goods_detail_add_custome).setOnClickListener(mClickLsitener);
        findViewById(R.id.goods_detail_online_custom).setOnClickListener(mClickLsitener);
        findViewById(R.id.b2_productdetail_head_delivery_area).setOnClickListener(mClickLsitener);
        findViewById(R.id.goods_detail_add_car).setOnClickListener(mClickLsitener);
        findViewById(R.id.goods_detail_buy).setOnClickListener(mClickLsitener);
        findViewById(R.id.goods_detail_groupbuy_group_buy_price_layout).setOnClickListener(mClickLsitener);
        findViewById(R.id.goods_detail_groupbuy_single_buy_price_layout).setOnClickListener(mClickLsitener);
        findViewById(R.id.b2_productdetail_normal_price_layout).setOnClickListener(mClickLsitener);
        findViewById(R.id.b2_productdetail_festival_price_layout).setOnClickListener(mClickLsitener);

        if (data != null) {
            mHaveStokck = data.haveStock();
            if (mHaveStokck) {
                findViewById(R.id.goods_detail_add_car).setBackgroundResource(R.color.app_text_font_yellow_color);
                findViewById(R.id.goods_detail_buy).setBackgroundResource(R.color.app_text_font_btn_bg_color);
                mBetweenDividerView.setVisibility(View.GONE);
            } else {
                findViewById(R.id.goods_detail_add_car).setBackgroundResource(R.color.app_text_font_hint_color);
                findViewById(R.id.goods_detail_buy).setBackgroundResource(R.color.app_text_font_hint_color);
                mBetweenDividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The tag cloud is built from the categories only on the first reply; tapping a tag only
     * records it in mCategoryId. The picture tab is hidden when its count is "0" and otherwise
     * shows the count, such as "(12)". The page goes to the adapter of the current tab, and that
     * tab is marked as loaded.
     */
    private void updateCommentData(B2_ProductDetailCommentInfo.CommentData data) {
        mCommentData = data;
        if (mCommentCategory == null) {
            mCommentCategory = mCommentData.getCateroy();
            List<String> tags = new ArrayList<>();
            for (CommentPeopleThinkModel think : mCommentCategory) {
                tags.add(think.getName());
            }
            mCommentThinkGridView.setTags(tags);
            mCommentThinkGridView.setOnTagClickListener(new TagView.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    CommentPeopleThinkModel think = mCommentCategory.get(position);
                    mCategoryId = think;
                }

                @Override
                public void onTagLongClick(int position, String text) {

                }
            });
        }

        mAllNumData = mCommentData.getAll_num();
        mIconNumData = mCommentData.getIcon_num();
        mCommentTab1.setText(getString(R.string.all_comment) + "(" + mCommentData.getAll_num().getNum() + ")");

        String comments = mCommentData.getIcon_num().getNum();
        String prefix = getString(R.string.show_pic);
        if ("0".equals(comments)) {
            mCommentTab2.setVisibility(View.GONE);
        } else {
            prefix = prefix + "(" + comments + ")";
            mCommentTab2.setVisibility(View.VISIBLE);
        }
        mCommentTab2.setText(prefix);
        if (currentCommentType == COMMENT_ALL_DATA) {
            indicatorCommentIndex(0);
            mCommentAllDataListAdapter.putData(pageCommentAll, mCommentData.getAppraise());
            mLoadedInitAllData = true;
        } else {
            indicatorCommentIndex(1);
            mCommentWithPicDataListAdapter.putData(pageCommentPic, mCommentData.getAppraise());
            mLoadedInitPicData = true;
        }

        // The empty view and pull-load follow the list in this reply only.
        if (mCommentData == null || mCommentData.getAppraise() == null || mCommentData.getAppraise().size() == 0) {
            showEmptyComment(true);
        } else {
            showEmptyComment(false);
        }
    }

    private void showEmptyComment(boolean show) {
        if (show) {
            mCommentXListView.setPullLoadEnable(false);
        } else {
            mCommentXListView.setPullLoadEnable(true);
        }
        findViewById(R.id.empty_view).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The expand toggle appears only when there are more than 6 attributes: 6 hides it, 7 shows
     * it. Group-buy goods swap the bottom bar for the group-buy bar and fill the group list. The
     * person count is shown as the count followed by the group-buy label.
     */
    private void updateProductDetailView() {
        ProductDetailInfo productDetailInfo = productDetailEntity.getData();
        List<B2_ProductDetailPropertiesEntity> list = productDetailEntity.getData().getGood_attr();

        if (list.size() <= 6) {
            mCollpaseViewLayout.setVisibility(View.GONE);
        } else {
            mCollpaseViewLayout.setVisibility(View.VISIBLE);
        }
        mProductInfoListAdapter.setList(list);

        String content = productDetailInfo.getGood_otherImg().getHtml();
        handleInnerWord(mWebView, content);

        mGroupBuyView.setVisibility(productDetailInfo.isGroupBuyGoods() ? View.VISIBLE : View.GONE);
        findViewById(R.id.productdetail_bottom_normal).setVisibility(productDetailInfo.isGroupBuyGoods() ? View.GONE : View.VISIBLE);
        findViewById(R.id.productdetail_bottom_groupbuy).setVisibility(productDetailInfo.isGroupBuyGoods() ? View.VISIBLE : View.GONE);
        if (productDetailInfo.isGroupBuyGoods()) {
            mGroupBuyListAdapter.setList(productDetailInfo.getGroupbuy_list());
            mIGroupByAdapter.setList(mGroupBuyListAdapter.getList());
            ((TextView) findViewById(R.id.product_detail_groupbuy_person)).setText(productDetailInfo.getGroupbuy_count() + getString(R.string.groupbuy));
        }
    }

    private void updateProductView(ProductDetailInfo info) {
        ProductDetailEntity.GoodsHeader header = info.getGood_header();
        ProductDetailEntity.PriceInfo priceInfo = info.getPrice_info();
        GoodsSpecialInfo others = info.getOthers();
        if (others != null && others.isSpecialGoods()) {
            int tt = Tools.parseInt(others.getGood_min_nums());
            // A minimum of 0 keeps the previous minimum; this includes a value Tools.parseInt
            // returns as 0. A minimum of "5" sets both the minimum and the box to 5.
            THE_MIN_PRODUCT_GOODS_NUM = tt == 0 ? THE_MIN_PRODUCT_GOODS_NUM : tt;
            mProductCount = THE_MIN_PRODUCT_GOODS_NUM;
            mCountInputView.setText(String.valueOf(mProductCount));
        }


        mBanners = (ArrayList) (header.getHeader_images());
        mProductImgsViewPager.setPages(mCBHolder, mBanners);

        ((TextView) findViewById(R.id.b2_productdetail_head_goods_name)).setText(priceInfo.getName_attr());
        ((TextView) findViewById(R.id.b2_productdetail_head_buyNum)).setText(priceInfo.getSell_num());

        ((TextView) findViewById(R.id.b2_productdetail_head_buyNum_fes)).setText(priceInfo.getSell_num());


        findViewById(R.id.b2_productdetail_aftermarket).setVisibility(info.showAfterMarket() ? View.VISIBLE : View.GONE);

        View normal = findViewById(R.id.b2_productdetail_normal_price_view);
        View festival = findViewById(R.id.b2_productdetail_festival_price_view);
        // Only an isLimitTime of "1" shows the remaining-time label and starts the countdown.
        boolean isTimeLimit = isTimeLimit(Tools.parseInt(header.getIsLimitTime()));
        findViewById(R.id.goods_detail_time_remain).setVisibility(isTimeLimit ? View.VISIBLE : View.GONE);

        if (isTimeLimit) {
            limitTime = header.getLimitTime();
            timeCountDown();
        }

        ProductDetailEntity.PriceInfoItem normalPriceItem = priceInfo.getNormal_price();
        ProductDetailEntity.PriceInfoItem festivalPriceItem = priceInfo.getFestive_price();

        // When the festive style is "1", two boxes are shown, normal and festival, each with its
        // original price struck through. Otherwise a single shop price is shown. In both cases the
        // group-buy bar's single-buy price is the normal preferential price.
        boolean festivalPrice = isFestival(priceInfo);
        normal.setVisibility(festivalPrice ? View.GONE : View.VISIBLE);
        festival.setVisibility(festivalPrice ? View.VISIBLE : View.GONE);

        TextView bottomTextView = (TextView) findViewById(R.id.goods_detail_groupbuy_original_price);
        ((TextView) findViewById(R.id.goods_detail_groupbuy_group_buy_price)).setText(Tools.priceView(getString(R.string.rmb), info.getGroupbuy_price()));


        if (festivalPrice) {
            ((TextView) findViewById(R.id.b2_productdetail_head_festival_normal_price)).setText(Tools.priceView(getString(R.string.chinese_money_label), normalPriceItem.getPreferential_price()));
            bottomTextView.setText(Tools.priceView(getString(R.string.chinese_money_label), normalPriceItem.getPreferential_price()));
            TextView marketPrice = (TextView) findViewById(R.id.b2_productdetail_head_festival_market_price);
            Tools.strikeThruFlag(marketPrice);
            marketPrice.setText(Tools.priceView(getString(R.string.chinese_money_label), normalPriceItem.getOriginal_price()));


            TextView fRealPrice = (TextView) findViewById(R.id.b2_productdetail_head_festival_f_real_price);
            TextView fMarketPrice = (TextView) findViewById(R.id.b2_productdetail_head_festival_f_market_price);

            fRealPrice.setText(Tools.priceView(getString(R.string.chinese_money_label), festivalPriceItem.getPreferential_price()));
            Tools.strikeThruFlag(fMarketPrice);
            fMarketPrice.setText(Tools.priceView(getString(R.string.chinese_money_label), festivalPriceItem.getOriginal_price()));

            ((TextView) findViewById(R.id.b2_productdetail_head_festival_send_normal)).setText(normalPriceItem.getComment());
            ((TextView) findViewById(R.id.b2_productdetail_head_festival_f_send_normal)).setText(festivalPriceItem.getComment());
            selectFestivalPrice(mIsFestivalPriceSelected);
        } else {
            ((TextView) findViewById(R.id.b2_productdetail_head_shop_price)).setText(Tools.priceView(getString(R.string.chinese_money_label), normalPriceItem.getPreferential_price()));
            bottomTextView.setText(Tools.priceView(getString(R.string.chinese_money_label), normalPriceItem.getPreferential_price()));

            TextView marketPrice = (TextView) findViewById(R.id.b2_productdetail_head_market_price);
            Tools.strikeThruFlag(marketPrice);
            marketPrice.setText(Tools.priceView(getString(R.string.chinese_money_label), normalPriceItem.getOriginal_price()));
        }

        // 加购商品
        boolean isOtherGoods = isOtherGoods(info.getOption());
        boolean canAddMatch = !isOtherGoods;

        findViewById(R.id.b2_productdetail_add_match_layout).setVisibility(canAddMatch ? View.VISIBLE : View.GONE);
        findViewById(R.id.b2_productdetail_add_match_layout).setOnClickListener(mClickLsitener);


        findViewById(R.id.b2_productdetail_other_product_layout).setVisibility(isOtherGoods ? View.VISIBLE : View.GONE);

        if (isOtherGoods) {
            updateGoodsAttrGrid(info);
        }

        ProductDetailEntity.AppraiseInfo appraiseInfo = info.getAppraise_info();

        GoodsAreaInfo goodsAreaInfo = info.getGoods_area();
        if (goodsAreaInfo != null) {
            String deliveryArea = goodsAreaInfo.getArea_info();
            String stock = goodsAreaInfo.getStock_text();

            mAreaText.setText(deliveryArea);
            ((TextView) findViewById(R.id.b2_productdetail_head_delivery_inventory)).setText(stock);
        }

        ((TextView) findViewById(R.id.b2_productdetail_good_comment)).setText(appraiseInfo.getAppraise_title());
        ((TextView) findViewById(R.id.b2_productdetail_comment_num)).setText("(" + appraiseInfo.getAppraise_num() + getString(R.string.people_have_com));
        // Parsed as a double, so "1" and "1.0" both select the collect icon.
        double isCollected = Tools.parseDouble(header.getIsCollected());
        if (isCollected == 1) {//1:已收藏,0:没收藏
            mCollectView.setSelected(true);
        } else {
            mCollectView.setSelected(false);
        }
    }

    /**
     * The Timer thread posts MSG_UPDATE_TIME at once and then every second, and the handler
     * updates the label on the main thread. A previous timer is cancelled first, so reloading the
     * product does not stack timers.
     */
    private void timeCountDown() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Stops the ticks and drops any tick already queued, so the handler does not touch views
        // after the activity is gone.
        handler.removeMessages(MSG_UPDATE_TIME);
        mIGroupByAdapter.cancelTimer();
        super.onDestroy();
    }

    private boolean isTimeLimit(int isLimite) {
        return isLimite == 1;
    }

    /**
     * A null or empty result hides the grid, shows the tip and clears the stored list. The total
     * is recalculated in every case.
     */
    private void updateAddMatchGrid(ArrayList<String> data) {
        if (data != null && data.size() > 0) {
            showMatchLayout(true);
        } else {
            showMatchLayout(false);
        }

        if (data == null || data.size() == 0) {
            if (mAddMatchData != null) {
                mAddMatchData.clear();
            }
        } else {
            mAddMatchData = data;
        }

        updatePriceInfo();

    }

    /**
     * total = quantity × unit price + sum of add-on prices, rounded to 2 decimals. The unit price
     * depends on isFestival, not on which box the user highlighted. Quantity "2", unit 59.9 and
     * add-ons of 10 and 5.5 give 135.3.
     */
    private void updatePriceInfo() {
        double total = 0;
        double goodsPrice = 0;
        double addMatchPrice = 0;
        String chineseMoneyLable = getString(R.string.chinese_money_label);

        mGoodsNum = mCountInputView.getText().toString();

        if (mAddMatchData != null) {
            mAddMatchGridAdapter.setList(mAddMatchData);
            for (String price : mAddMatchData) {
                // indexOf returns -1 when the label is missing, so the index becomes 0 and the
                // whole string is parsed.
                int priceIndex = price.indexOf(chineseMoneyLable) + 1;
                String tsrPrice = price.substring(priceIndex);
                double priceDouble = Tools.parseDouble(tsrPrice);
                addMatchPrice += priceDouble;
            }
        }

        if (productDetailEntity != null) {
            ProductDetailEntity.PriceInfo priceInfo = productDetailEntity.getData().getPrice_info();
            boolean festival = isFestival(priceInfo);
            goodsPrice = festival ? Tools.parseDouble(priceInfo.getFestive_price().getPreferential_price()) : Tools.parseDouble(priceInfo.getNormal_price().getPreferential_price());
        }

        findViewById(R.id.b2_productdetail_amount_layout).setVisibility(View.VISIBLE);

        total = Tools.parseInt(mGoodsNum) * goodsPrice + addMatchPrice;
        total = Tools.formatDouble(total, 2);

        ((TextView) findViewById(R.id.b2_productdetail_amount)).setText(Tools.priceView(getString(R.string.chinese_money_label), String.valueOf(total)));
    }

    private void showMatchLayout(boolean show) {
        findViewById(R.id.b2_productdetail_add_match_tip).setVisibility(!show ? View.VISIBLE : View.GONE);
        mAddMatchGridView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A new adapter is made on each detail load. Clicks on variant cells arrive at the shared
     * listener as attr_root.
     */
    private void updateGoodsAttrGrid(ProductDetailInfo productDetailEntity) {
        GridView goodsMatchGrid = (GridView) findViewById(R.id.b2_productdetail_attr_grid);
        B2_GoodsAttrAdapter addAttrGridAdapter = new B2_GoodsAttrAdapter(this);
        goodsMatchGrid.setAdapter(addAttrGridAdapter);
        addAttrGridAdapter.setOnClickListener(mClickLsitener);
        ProductDetailEntity.Option option = productDetailEntity.getOption();

        ((TextView) findViewById(R.id.b2_productdetail_attr_name)).setText(option.getName());

        addAttrGridAdapter.setList(option.getValue());
    }


    private boolean isOtherGoods(ProductDetailEntity.Option data) {
        return data != null;
    }

    private boolean isFlower() {
        return true;
    }

    /**
     * Only the exact string "1" counts as festival; null or any other value means normal pricing.
     */
    private boolean isFestival(ProductDetailEntity.PriceInfo priceInfo) {
        String festivalStyle = priceInfo.getIsFestiveStyle();
        return "1".equals(festivalStyle);
    }

    /**
     * Only changes which box looks selected and remembers the choice. The price sent with a cart
     * add does not depend on it.
     */
    private void selectFestivalPrice(boolean f) {
        this.mIsFestivalPriceSelected = f;
        findViewById(R.id.b2_productdetail_festival_price_layout).setSelected(f);
        findViewById(R.id.b2_productdetail_normal_price_layout).setSelected(!f);

    }

    /**
     * The stock check comes first. The quantity is sent exactly as typed, and isBuy is passed
     * along and read again when the reply arrives.
     */
    void cartCreate() {
        if (!mHaveStokck) {
            showToast(R.string.address_have_no_stock);
            return;
        }
        ArrayList group_goods = new ArrayList();
        mGoodsNum = mCountInputView.getText().toString();
        dataModel.cartCreate(goodsId, mGoodsNum, isBuy);
    }

    /**
     * One listener serves the page buttons and the grid cells (match and variant items), branching
     * on the view id.
     */
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back_1:
                case R.id.top_view_back:
                    back();
                    break;
                case R.id.top_view_right_view:
                case R.id.goods_detail_cart_layout:
                case R.id.top_view_right_cart:
                    Bundle mBundle = new Bundle();
                    mBundle.putString("chcur", "0");
                    toActivity(New_C0_ShoppingCartActivity.class, mBundle);
                    break;

                case R.id.top_view_more:
                    showFriendShare();
                    break;
                // Swaps the inner list to that tab's adapter. showComment then fetches page 1 if
                // the tab has not loaded yet.
                case R.id.comment_fragment_1:
                    indicatorCommentIndex(0);
                    mCommentListView.setAdapter(mCommentAllDataListAdapter);
                    showComment(true, 0);
                    break;
                case R.id.comment_fragment_2:
                    indicatorCommentIndex(1);
                    mCommentListView.setAdapter(mCommentWithPicDataListAdapter);
                    showComment(true, 1);
                    break;
                // The comment summary row and the third top tab both open the panel on the "all"
                // tab.
                case R.id.comment_layout:
                case R.id.top_view_fragment_3:
                    showTopView(true);
                    indicatorIndex(2);
                    showComment(true, 0);
                    break;
                // A user flagged as logged out is sent to the login screen; anyone else sends a
                // favorite request.
                case R.id.goods_detail_collect:
                    boolean isExit = GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getUserEntity().getIs_exit();
                    if (isExit) {
                        CommonAction.toLogin(B2_ProductDetailActivity.this);
                    } else {
                        dataModel.collectCreate(Tools.parseInt(goodsId));
                    }
                    break;
                case R.id.goods_detail_online_custom:
                    CommonAction.showOnlineCustomDialog(B2_ProductDetailActivity.this);
                    break;
                case R.id.goods_detail_add_custome:
                    showPhoneCustomDialog();
                    break;
                case R.id.goods_detail_add_car:
                    isBuy = false;
                    cartCreate();
                    break;
                case R.id.goods_detail_buy:
                case R.id.goods_detail_groupbuy_single_buy_price_layout:
                    isBuy = true;
                    cartCreate();
                    break;
                // Joining a group buy goes through its own model call instead of cartCreate.
                case R.id.goods_detail_groupbuy_group_buy_price_layout:
                    isBuy = true;
                    isGroupBuy = true;
                    dataModel.takeInGoupBuy(goodsId, null);
                    break;
                case R.id.b2_productdetail_add_match_layout:
                case R.id.grid_item_goods_match_root:
                    Bundle mBundlef = new Bundle();
                    mBundlef.putString("extra_product_id", goodsId);
                    // The picker's selection comes back in onActivityResult under
                    // REQUEST_CODE_ADD_MATCH.
                    toActivityForResult(B10_ProductAddMatchActivity.class, mBundlef, REQUEST_CODE_ADD_MATCH);
                    break;
                case R.id.b2_productdetail_head_delivery_area:
                    toActivityForResult(H6_SelectAddressActivity.class, null, RESULT_AREA, R.anim.push_buttom_in, R.anim.push_buttom_out);
                    break;
                case R.id.b2_productdetail_pro_layout:
                    // Only reachable after a detail load, because initListener attaches this
                    // listener.
                    String aftermarket = productDetailEntity.getData().getAfter_market().getUrl();
                    Bundle mBundle3 = new Bundle();
                    mBundle3.putString("url", aftermarket);
                    mBundle3.putString("title'", getString(R.string.aftermarket));

                    toActivity(H3_WebActivity.class, mBundle3);
                    break;
                case R.id.product_detail_more_groupbuy:
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putString("good_ids", goodsId);
                    toActivity(B2_GroupBuyIndexActivitty.class, mBundle2);
                    break;
                // Each tap flips the attribute list between collapsed and expanded, then sets the
                // label and arrow to match.
                case R.id.b2_productdetail_collapse_layout:
                    mProductInfoListAdapter.setExpanded(!mProductInfoListAdapter.isExpanded());
                    mCollpaseView.setText(mProductInfoListAdapter.isExpanded() ? R.string.collapse : R.string.expand);
                    mExpandedArrowView.setImageResource(mProductInfoListAdapter.isExpanded() ? R.drawable.arrow_up : R.drawable.arrow_down_small);
                    break;
                // A variant marked to-detail becomes the shown product: the id is replaced, both
                // comment tabs are marked unloaded, and the detail and comments are fetched again.
                // Any other variant is only marked selected.
                case R.id.attr_root:
                    GoodsAttrItem item = (GoodsAttrItem) v.getTag(R.id.tag_model);
                    if (item.isToDetail()) {
                        goodsId = item.getOption_id();
                        mLoadedInitAllData = false;
                        mLoadedInitPicData = false;
                        getGoodsInfo();
                        loadCommentDataFromApi();
                    } else {
                        item.setIs_selected(1);
                    }
                    break;
                case R.id.b2_productdetail_normal_price_layout:
                    selectFestivalPrice(false);
                    break;
                case R.id.b2_productdetail_festival_price_layout:
                    selectFestivalPrice(true);
                    break;

                case R.id.count_dec:
                    // At the minimum the tap is ignored: with a minimum of 3 and a count of 3,
                    // nothing changes. setText fires the text watcher, so mProductCount is updated
                    // before updatePriceInfo reads the box.
                    if (mProductCount == THE_MIN_PRODUCT_GOODS_NUM) {
                        return;
                    }
                    int cntl = mProductCount - 1;
                    mCountInputView.setText(String.valueOf(cntl));

                    updatePriceInfo();
                    break;
                case R.id.count_add:
                    int cntr = mProductCount + 1;
                    mCountInputView.setText(String.valueOf(cntr));
                    updatePriceInfo();
                    break;
                case R.id.top_view_fragment_1:
                    // Closes the comments, sends both lists to the top, and keeps nudging the main
                    // list with toProduct until it gets there.
                    showComment(false, 0);
                    mCommentXListView.smoothScrollToPosition(0);
                    xListView.smoothScrollToPosition(0);
                    toProduct();
                    indicatorIndex(PRODUCT);
                    break;
                case R.id.top_view_fragment_2:

                    if (currentIndex == DETAIL) {
                        return;
                    }

                    mCommentXListView.smoothScrollToPosition(0);
                    toProductDetail();
                    indicatorIndex(DETAIL);
                    showComment(false, 0);
                    break;
            }
        }
    };


    private void showPhoneCustomDialog() {
        CommonAction.showPhoneCustomDialog(this);
    }

    /**
     * The refresh and load-more indicators are stopped first, whichever request replied. A failed
     * detail reply closes the screen. A successful add to cart opens checkout for "buy now" or
     * shows a toast, and then refreshes the cart count. A comment reply sets pull-load from its
     * pagination before its data is shown.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        xListView.stopRefresh();
        mCommentXListView.stopLoadMore();
        mCommentXListView.stopRefresh();
        if (TextUtils.isEmpty(jo.toString())) {
            return;
        }
        if (url.endsWith("/goods/detail")) {
            productDetailEntity = gson.fromJson(jo.toString(), ProductDetailEntity.class);
            if (!productDetailEntity.getStatus().isSuccess()) {
                finishActivity();
            } else {
                updateView();
            }
        } else if (url.endsWith("cart/add_to_cart")) {

            CartAddResult cartAddResult = gson.fromJson(jo.toString(), CartAddResult.class);
            if (cartAddResult.getStatus().isSuccess()) {
                if (isBuy) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("store_id", mStroreId);

                    toActivity(New_C1_CheckOutActivity.class, mBundle);
                } else {
                    ToastUtil.showMessage(R.string.add_to_cart_success);
                }
                dataModel.getCartInfo();
            } else {
                ToastUtil.showMessage(cartAddResult.getStatus().getError_desc());
            }
            return;
        } else if (url.endsWith("/goods/favorite")) {

            BaseEntity statREsult = gson.fromJson(jo.toString(), BaseEntity.class);
            // The favorite reply counts as success only when succeed is the string "1"; only then
            // is the icon selected.
            boolean succeed = TextUtils.equals(statREsult.getStatus().getSucceed(), "1");
            if (succeed) {
                mCollectView.setSelected(true);
                ToastUtil.showMessage(R.string.collection_success);
            }
        } else if (url.endsWith("comment/index")) {
            mCommentXListView.stopLoadMore();
            mCommentXListView.stopRefresh();
            B2_ProductDetailCommentInfo data = gson.fromJson(jo.toString(), B2_ProductDetailCommentInfo.class);
            if (data != null) {
                if (data.getPaginated().haveMore()) {
                    mCommentXListView.setPullLoadEnable(true);
                } else {
                    mCommentXListView.setPullLoadEnable(false);
                }
                updateCommentData(data.getData());
            }

            return;
        } else if (url.endsWith("cart/get_num_fee")) {
            CartInfoEntity cartInfoEntity = gson.fromJson(jo.toString(), CartInfoEntity.class);
            if (cartInfoEntity != null && cartInfoEntity.getData() != null) {
                updateCartView(cartInfoEntity);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                consume = back();
                break;
            default:
                consume = super.onKeyDown(keyCode, event);
                break;
        }
        return consume;
    }

    /**
     * Returns true when Back only closed the comment panel, so the key counts as consumed.
     * Otherwise it finishes the screen and returns false.
     */
    private boolean back() {
        boolean consume = false;
        if (mShowComment) {
            showComment(false, currentCommentType);
            consume = true;
        } else {
            finish();
        }
        return consume;
    }

    /**
     * A total of "0" hides the badge; any other value is shown as it is.
     */
    private void updateCartView(CartInfoEntity cartInfoEntity) {
        if (cartInfoEntity == null || cartInfoEntity.getData() == null) {
            return;
        }
        String cartTal = cartInfoEntity.getData().getTotal_num();
        TextView cartNumTextView = (TextView) findViewById(R.id.product_detail_cart_num);
        if ("0".equals(cartTal)) {
            cartNumTextView.setVisibility(View.GONE);
        } else {
            cartNumTextView.setVisibility(View.VISIBLE);
            cartNumTextView.setText(cartTal);
        }
    }


    /**
     * Sharing needs a loaded product with share info. The first header image becomes the share
     * image; when there is none, the image field is left blank.
     */
    public void showFriendShare() {

        if (productDetailEntity == null || productDetailEntity.getData() == null) {
            showToast(R.string.not_support_share);
            return;
        }

        ShareInfo shareInfo = productDetailEntity.getData().getShareInfo();

        if (shareInfo == null) {
            showToast(R.string.not_support_share);
            return;
        }

        String goodsImg = "";

        ProductDetailEntity.GoodsHeader header = productDetailEntity.getData().getGood_header();
        if (header != null) {
            List<String> lists = header.getHeader_images();
            if (lists.size() > 0) {
                goodsImg = lists.get(0);
            }
        }
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(shareInfo.getShare_title());
        shareEntity.setTitleUrl(shareInfo.getShare_url());
        shareEntity.setText(shareInfo.getShare_content());
        shareEntity.setUrl(shareInfo.getShare_url());
        shareEntity.setImageUrl(goodsImg);

        Bundle mBundleStr = new Bundle();

        mBundleStr.putSerializable("extra_info", shareEntity);
        toActivity(S1_ShareInfoActivity.class, mBundleStr, R.anim.abc_fade_in, R.anim.push_buttom_out);
    }

    /**
     * Each tick computes remaining = end seconds − current seconds and shows it formatted: an end
     * 3600 s away shows one hour. At exactly 0 the label is hidden. At 0 or below, the timer is
     * cancelled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    if (productDetailEntity == null) {
                        return;
                    }
                    long remain = Long.parseLong(limitTime) - System.currentTimeMillis() / 1000;
                    if (remain > 0) {
                        String text = Tools.getTimeLimit(remain);
                        mTimeView.setText(getString(R.string.time_limit) + text);
                    } else {
                        if (remain == 0) {
                            mTimeView.setVisibility(View.GONE);
                        }
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    /**
     * An area result is shown as its province, city and district names, each followed by a space
     * and skipped when missing. The string is stored for later detail requests, and the product is
     * fetched again with isLoadRefresh true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_MATCH:
                if (resultCode == RESULT_OK) {
                    ArrayList addMatchData = (ArrayList) data.getSerializableExtra("extra_match_data");
                    updateAddMatchGrid(addMatchData);
                }
                break;
            case RESULT_AREA:
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                mProviceGegion = (Gegion) data.getSerializableExtra("PROVINCEFLAG");
                mCityGegion = (Gegion) data.getSerializableExtra("CITYFLAG");
                mAreaGegion = (Gegion) data.getSerializableExtra("AREAFLAG");
                StringBuffer sb = new StringBuffer();
                if (mProviceGegion != null) {
                    sb.append(mProviceGegion.getName()).append(" ");
                }
                if (mCityGegion != null) {
                    sb.append(mCityGegion.getName()).append(" ");
                }
                if (mAreaGegion != null) {
                    sb.append(mAreaGegion.getName()).append(" ");
                }

                mDeliveryAreaInfo = sb.toString();
                mAreaText.setText(sb.toString());
                getGoodsInfo(true);
                break;
        }
    }


    /**
     * A smooth scroll can stop short of the top. The runnable rechecks every 100 ms and scrolls
     * again until the first visible position is 0.
     */
    private void toProduct() {
        xListView.smoothScrollToPosition(0);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = xListView.getFirstVisiblePosition();
                if (i > 0) {
                    xListView.smoothScrollToPosition(0);
                    h.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    /**
     * Scrolls so the footer's top ends just below the top bars, using offset =
     * height_of_product_info, plus half the status bar on API 19. A footer top of 900 with an
     * offset of 150 scrolls 750 px over 1000 ms. If the footer is already above the screen, the
     * first visible row is placed at the offset instead.
     */
    private void toProductDetail() {
        int firstVisibleItem = xListView.getFirstVisiblePosition();

        View view = mProductDetailView;
        int top = view == null ? 0 : view.getTop();

        float offset = getResources().getDimension(R.dimen.height_of_product_info);
        if (Tools.isAPI19()) {
            offset += Tools.getStatusBarHeight(this) / 2;
        }

        if (top >= 0) {
            xListView.smoothScrollBy((int) (top - offset), 1000);
        }
        if (top < 0) {
            xListView.smoothScrollToPositionFromTop(firstVisibleItem, (int) offset);
        }
    }


    /**
     * Records the tab and visibility, then plays the slide-in or slide-out animation. The detail
     * layout is hidden only when the slide-in ends, but shown again at once when the panel closes.
     * Page 1 is fetched only for a tab not yet loaded, with the type id taken from the last
     * reply's counts. The empty view follows the current adapter's item count.
     */
    private void showComment(boolean show, int type) {
        currentCommentType = type;
        mShowComment = show;

        mCommentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mCommentLayout.startAnimation(show ? animationIn : animationOut);
        if (show) {
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mGoodsDetailLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            mGoodsDetailLayout.setVisibility(View.VISIBLE);
        }

        if (show) {
            mCommentXListView.smoothScrollToPosition(0);
        }

        if (currentCommentType == COMMENT_ALL_DATA) {
            if (!mLoadedInitAllData) {
                if (mAllNumData != null) {
                    mTypeAllId = mAllNumData.getId();
                }

                loadCommentDataFromApi();
            }
        } else if (!mLoadedInitPicData) {
            if (mIconNumData != null) {
                mTypePicId = mIconNumData.getId();
            }

            loadCommentDataFromApi();
        }

        boolean isEmpty = mCommentListView.getAdapter().getCount() == 0;
        if (isEmpty) {
            showEmptyComment(true);
        } else {
            showEmptyComment(false);
        }

    }

    /**
     * A fresh load always restarts at page 1 with the given type id. Each tab uses its own model,
     * so the two tabs never share a counter.
     */
    private void loadCommentData(int type, String id) {
        switch (type) {
            case COMMENT_ALL_DATA:
                //设置分页
                pageCommentAll = 1;
                paginationForAllComment.setPage(pageCommentAll);
                commentModel.getCommentList(goodsId, id, paginationForAllComment);
                break;
            case COMMENT_WITH_PIC:
                pageCommentPic = 1;
                paginationForPicComment.setPage(pageCommentPic);
                commentModelForPic.getCommentList(goodsId, id, paginationForPicComment);
                break;
        }

    }

    /**
     * Requests the next page with the type id stored when page 1 was fetched. The counter is
     * advanced before the request is sent.
     */
    private void addCommentData(int type) {
        switch (type) {
            case COMMENT_ALL_DATA:
                //设置分页
                pageCommentAll++;
                paginationForAllComment.setPage(pageCommentAll);
                commentModel.getCommentList(goodsId, mTypeAllId, paginationForAllComment);
                break;
            case COMMENT_WITH_PIC:
                pageCommentPic++;
                paginationForPicComment.setPage(pageCommentPic);
                commentModelForPic.getCommentList(goodsId, mTypePicId, paginationForPicComment);
                break;
        }

    }


    /**
     * A pull on the product list reloads the detail; a pull on the comment list reloads page 1 of
     * the current tab.
     */
    @Override
    public void onRefresh(int id) {
        switch (id) {
            case ID_FOR_PRODUCT:
                getGoodsInfo();
                break;
            case ID_FOR_COMMENT:
                loadCommentDataFromApi();
                break;
        }
    }


    /**
     * Load-more on the product list opens the comments on the current tab and selects the comment
     * top tab. On the comment list it fetches the next page.
     */
    @Override
    public void onLoadMore(int id) {
        switch (id) {
            case ID_FOR_PRODUCT:
                indicatorIndex(COMMENT);
                showComment(true, currentCommentType);
                break;
            case ID_FOR_COMMENT:
                addCommentData(currentCommentType);
                break;
        }

    }


}
