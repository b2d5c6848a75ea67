/*
 * Shows a paged list of shared posts under a header that holds a banner pager and an upload
 * button. On create, the cached first-page JSON in greenDAO is drawn at once, and then a pull
 * refresh asks HomeModel for page 1. Replies come back through OnMessageResponse, which caches
 * page 1 again, turns load-more on or off from the pagination info and calls updateView. The page
 * field links request and reply: onRefresh resets it to 1, onLoadMore raises it before requesting,
 * and updateView reads it to decide whether the banners are rebuilt. Like requests go through
 * TopicArticleDetailModel, and their reply updates the item the click listener stored.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.B9_FlowerLifeShareListAdapter;
import com.cytatix.ecmobile.adapter.Bee_PageAdapter;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.IndexShareEntity;
import com.cytatix.ecmobile.model.HomeModel;
import com.cytatix.ecmobile.model.TopicArticleDetailModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B9_FlowerLifeShareActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse {

    /**
     * Fetches share list pages by number; its replies arrive in OnMessageResponse under the
     * share/newshare URL.
     */
    private HomeModel dataModel;

    private XListView mListView;

    private B9_FlowerLifeShareListAdapter listAdapter;

    private ViewPager bannerViewPager;

    private CirclePageIndicator circlePageIndicator;

    private ArrayList<View> bannerListView;

    private Bee_PageAdapter bannerPageAdapter;

    //banner加载器
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Sends like requests for a single post; registered with this activity so the /share/addHits
     * reply is handled here.
     */
    private TopicArticleDetailModel commentModel;

    /**
     * Row item whose like area was clicked last; the addHits reply updates this item, so it is set
     * before the like request is sent.
     */
    private IndexShareEntity.IndexShareItem mCurrentOperateItem;

    private GreenDaoInstance mDaoInstance;

    private Gson gson;

    /**
     * greenDAO record keyed by AppDataEntityUtils.ID_SHARE that holds the raw JSON of the latest
     * first page; it is created in loadLocalData, which must run before any list reply is handled.
     */
    private AppDataEntity mAppDataEntity;

    /**
     * Becomes true once a list reply has been parsed; onResume uses it to choose between reloading
     * page 1 and retrying the pull refresh.
     */
    private boolean loaded;

    /**
     * Page number, starting at 1, of the list page last requested.
     */
    private int page = 1;

    private LinearLayout headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化imageLoader
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        setContentView(R.layout.activity_common);
        gson = new Gson();
        initGlobal();
        initView();
        loadLocalData();
        // The network refresh starts only when connected; offline, the cached page drawn by
        // loadLocalData stays on screen.
        if (Tools.hasInternet(this)) {
            mListView.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a successful load, coming back to the screen reloads page 1 only while page is
        // still 1, so a user who has loaded more pages keeps them; without a successful load yet,
        // the pull refresh is retried when online.
        if (loaded) {
            if(page == 1){
                reloadData();//列表刷新
            }
        } else {
            if (Tools.hasInternet(this)) {
                mListView.autoRefresh();
            }
        }
    }

    /**
     * Resets to the first page and requests it; the reply is handled in OnMessageResponse.
     */
    private void reloadData() {
        page = 1;
        loadData();
    }

    public void loadData() {
        dataModel.getAllShareListData(page);
    }

    private void loadLocalData(){
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_SHARE, null, "type_share", null);
        // Draws only when the cache record exists and has non-empty JSON; page is still 1 here, so
        // the cached banners and first rows appear before the network reply.
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            IndexShareEntity data = gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), IndexShareEntity.class);
            updateView(data, false);
        }
    }

    private void initGlobal() {
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        if(commentModel == null){
            commentModel = new TopicArticleDetailModel(this);
            commentModel.addResponseListener(this);
        }
        if(dataModel == null){

            dataModel = new HomeModel(this);
        }
        dataModel.addResponseListener(this);
    }

    private void initView() {
        setTopBack(mClickListener);
        setTopTitle(R.string.flower_life_upload);
        // The header is inflated first because initListener and initBannerPager look up views
        // inside it, and the list needs it as a header view.
        headView = (LinearLayout) (LayoutInflater.from(B9_FlowerLifeShareActivity.this).inflate(R.layout.b9_share_head, null));
        initListener();
        initBannerPager();

        mListView = (XListView) findViewById(R.id.listview);
        mListView.addHeaderView(headView);
        // Load more stays off until a reply's pagination says more pages exist.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        listAdapter = new B9_FlowerLifeShareListAdapter(this);
        mListView.setAdapter(listAdapter);
        // The same listener handles row clicks from the adapter, the header upload button and the
        // top back button, telling them apart by view id.
        listAdapter.setOnClickListener(mClickListener);
    }

    private void initBannerPager(){
        bannerViewPager = (ViewPager) headView.findViewById(R.id.banner_viewpager);
        int screenWidth = Tools.getScreenWidth(this);
        // Height is 0.484375 of the screen width, e.g. a 1080-pixel-wide screen gives 1080 ×
        // 0.484375 = 523.125, truncated to 523 pixels.
        Tools.resizeView(bannerViewPager, screenWidth , (int)(screenWidth*0.484375));
        // This list is handed to the page adapter here and refilled by addBannerView on each
        // page-1 reply.
        bannerListView = new ArrayList<>();

        bannerPageAdapter = new Bee_PageAdapter(bannerListView);

        bannerViewPager.setAdapter(bannerPageAdapter);
        bannerViewPager.setCurrentItem(0);

        circlePageIndicator = (CirclePageIndicator)headView.findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(bannerViewPager);

    }
    private void loadDataFromLocal(){
        String indexJson = GreenDaoInstance.getGreenDaoInstance(this).getHomeEntity().getIndex1();
        if(!TextUtils.isEmpty(indexJson)) {
        }
    }

    private void handleTopView(){
        final View topView = findViewById(R.id.top_view);
        final View topBack = topView.findViewById(R.id.top_view_back);
        topBack.setVisibility(View.GONE);
        topView.setAlpha(0);

        mListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                float scrollY = mListView.getListViewScrollY();
                float alpha = (float) Math.abs(-headView.getTop()+mListView.getChildAt(0).getHeight()*firstVisibleItem)*0.8f
                        /Tools.getScreenHeight(B9_FlowerLifeShareActivity.this);
                topView.setAlpha(alpha);
            }
        });
    }

    /**
     * A null entity is ignored; banners are rebuilt only when page is 1, and the list rows go to
     * the adapter together with the current page number.
     */
    private void updateView(IndexShareEntity indexDataEntity, boolean isCacheToLocal){
        if(indexDataEntity != null) {
            IndexShareEntity.IndexShareData data = indexDataEntity.getData();
            if(page == 1){
                addBannerView(data.getBanners());
            }
            listAdapter.putData(data.getLists(), page);
        }
    }

    /**
     * Clears the old banner views first so each page-1 reply replaces them; the indicator is
     * hidden for one banner, shown for more, and left as it is for a null or empty list, while the
     * adapter still gets the emptied list.
     */
    public void addBannerView(List<Banner> listData){
        bannerListView.clear();
        if(listData != null && listData.size()>0){
            int size = listData.size();
            if(listData.size() <= 1){
                circlePageIndicator.setVisibility(View.GONE);
            }else{
                circlePageIndicator.setVisibility(View.VISIBLE);
            }
                for(int i=0;i<size;i++){

                    final Banner banner = listData.get(i);
                    ImageView adImageView = (ImageView) LayoutInflater.from(B9_FlowerLifeShareActivity.this).inflate(R.layout.b0_index_banner_cell, null);
                    imageLoader.displayImage(banner.getImage(), adImageView, EcmobileApp.options);
                    // The Banner is kept as the view's tag and read back from the clicked view in
                    // onClick.
                    adImageView.setTag(banner);

                    bannerListView.add(adImageView);

                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Banner tempBanner = (Banner) view.getTag();
                            // Type "1" opens the in-app web page at the banner URL, "2" opens the
                            // product list with the banner filter as JSON, "3" opens product
                            // detail for the banner adid; any other type does nothing.
                            switch (tempBanner.getType()) {
                                case "1":
                                    Intent intent = null;// 跳转进入内置浏览器
                                    intent = new Intent(B9_FlowerLifeShareActivity.this, BannerShowWebActivity.class);
                                    intent.putExtra("url", tempBanner.getUrl());
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    break;
                                case "2":
                                    CommonAction.toProductListActivity(B9_FlowerLifeShareActivity.this, gson.toJson(tempBanner.getFilter()), null);
                                    break;
                                case "3":
                                    intent = new Intent(B9_FlowerLifeShareActivity.this, B2_ProductDetailActivity.class);
                                    intent.putExtra("good_ids", tempBanner.getAdid());
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    break;
                            }
                        }
                    });
                }
            }
            bannerPageAdapter.setListViews(bannerListView);
    }

    private void initListener(){
        headView.findViewById(R.id.index_upload).setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Row cases cast the clicked view's tag to IndexShareItem, so the adapter must tag
            // those views with their item.
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;

                case R.id.comment_zan_layout:
                    mCurrentOperateItem = (IndexShareEntity.IndexShareItem) v.getTag();
                    // An item already liked only shows a toast; otherwise the item is remembered
                    // and a like request is sent for its share id.
                    if (!mCurrentOperateItem.isZaned()) {
                        commentModel.zanArticle(mCurrentOperateItem.getShare_id());
                    }else{
                        ToastUtil.showMessage(R.string.have_zaned);
                    }
                    break;

                case R.id.comment_member_info_layout:
                case R.id.index_comment_layout:
                case R.id.index_comment_image_grid:
                    // Member info, comment area and image grid all open the post detail, passing
                    // share_id under "extra_id".
                    String share_id = ((IndexShareEntity.IndexShareItem) v.getTag()).getShare_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_id", share_id);
                    toActivity(B0_TopicArticleDetail.class, bundle);
                    break;
                case R.id.index_upload:
                    toActivity(B11_UploadArticleActivity.class, null);
                    break;
            }
        }
    };

    @Override
    public void onRefresh(int id) {
        // Pull-down always returns to page 1.
        reloadData();
    }

    @Override
    public void onLoadMore(int id) {
        // page is raised before the request so that updateView sees the new number when the reply
        // arrives.
        page++;
        loadData();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("share/newshare")) {
            // The refresh indicator stops on every list reply, even one with an empty body.
            mListView.stopRefresh();
            mListView.setRefreshTime();
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                IndexShareEntity data = gson.fromJson(jo.toString(), IndexShareEntity.class);
                // Only a first-page reply is written to the cache, so the next launch always
                // starts from page 1.
                if (data.getPaginated().isFirstPage()) {
                    mAppDataEntity.setData(jo.toString());
                    mDaoInstance.updateAppDataEntity(mAppDataEntity);
                }
                // Load more follows the reply's haveMore flag, so it turns off after the last
                // page.
                if (data.getPaginated().haveMore()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                updateView(data,true);
                loaded = true;
            }
        }else if(url.endsWith("/share/addHits")){
            // On success the remembered item is marked hit "1", its count goes up by one and the
            // list redraws; otherwise the server's error description is shown.
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                if(entity.getStatus().isSuccess()){
                    mCurrentOperateItem.setIs_hited("1");
                    mCurrentOperateItem.addHitsNum();
                    listAdapter.notifyDataSetChanged();
                    ToastUtil.showMessage(R.string.zan_success);
                }else{
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        }
    }
}
