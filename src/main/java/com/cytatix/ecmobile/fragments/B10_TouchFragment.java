/*
 * Shows a pull-to-refresh list of touch cards under a swipeable banner header, with a title bar
 * that fades in as the header scrolls away. On first view creation it registers itself as the
 * response listener of a TouchModel and renders any cached JSON from a GreenDao-backed store.
 * Model replies arrive in OnMessageResponse. The index reply updates paging, caches the first page
 * and redraws the view. The like reply updates the item stored by the click listener. needRefresh
 * is set by isMe and cleared by onPause, and onResume reads it to decide whether to auto-refresh.
 */
package com.cytatix.ecmobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B10_TouchReplyActivity;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.BannerShowWebActivity;
import com.cytatix.ecmobile.activity.TextDisplayerActivity;
import com.cytatix.ecmobile.adapter.B9_TouchListAdapter;
import com.cytatix.ecmobile.adapter.Bee_PageAdapter;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.TouchEntity;
import com.cytatix.ecmobile.model.TouchModel;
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
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tfxk.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * b10教你触购
 */
public class B10_TouchFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse
{
    /**
     * Shared loader; it is initialised in onCreateView before any banner image is displayed.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private View mainView;
    private MyListView mListView;
    private View mTempTopView;
    private View mTopView;
    private B9_TouchListAdapter listAdapter;
    private LinearLayout headView;
    private ViewPager bannerViewPager;
    private Bee_PageAdapter bannerPageAdapter;
    private CirclePageIndicator circlePageIndicator;
    private Gson gson;
    private boolean loaded;
    /**
     * True only between an isMe call and the next onPause; onResume auto-refreshes only while it
     * is set.
     */
    private boolean needRefresh;
    private TouchModel mTouchModel;

    private GreenDaoInstance mDaoInstance;
    /**
     * Cache row for this screen, created in loadLoacalData; OnMessageResponse writes first-page
     * JSON into it, so it must exist before any index reply arrives.
     */
    private AppDataEntity mAppDataEntity;
    /**
     * Item whose like button was tapped most recently; the like reply updates whichever item this
     * holds when it arrives.
     */
    private TouchEntity.AffectEntity mCurrentOperateItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reusing the already built view keeps the list, adapter and banners, so inflation and
        // setup run once per fragment instance.
        if (mainView != null) {
            return mainView;
        } else {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            mainView = inflater.inflate(R.layout.b0_index, null);
            // Order matters: initVars creates gson and the DAO that loadLoacalData needs, and
            // initView creates mListView and listAdapter that updateView writes to.
            initVars();
            initView(mainView);
            loadLoacalData();
            return mainView;
        }
    }

    private void initVars()
    {
        gson = new Gson();
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());
        mTouchModel = new TouchModel(getActivity());
        // Without this registration, replies from the model would never reach OnMessageResponse.
        mTouchModel.addResponseListener(this);


    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((BaseActivity) getActivity()).setUseTintManager(true);
        ((BaseActivity) getActivity()).setHandleKitKatEnable(true);
        ((BaseActivity) getActivity()).setNavColor(R.color.white);
        ((BaseActivity) getActivity()).handleNavTranslent();
        ((BaseActivity) getActivity()).setNavPadding(mTempTopView);
        ((BaseActivity) getActivity()).setNavPadding(mTopView);
        ViewUtil.setStatusBarColor(mAttachActivity, R.color.white);
        // Refreshes only when the network is available and isMe has marked this tab since the last
        // pause.
        if (Tools.hasInternet(getActivity()) && needRefresh) {
            mListView.autoRefresh();
        }
    }

    @Override
    public void isMe()
    {
        super.isMe();
        // Marks the fragment so the next onResume triggers an automatic refresh.
        needRefresh = true;

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cleared so that a later resume without a new isMe call does not reload the list.
        needRefresh = false;
    }


    private void loadLoacalData()
    {

        // Key for this screen's cached row: id ID_TOUCH with the type string "TOUCH".
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_TOUCH, null, "TOUCH", null);
        // Cached data is rendered only when a row exists and its data string is non-empty; the row
        // is looked up afresh for each check.
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            updateView(gson.fromJson(mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), TouchEntity.class));
        }

    }

    private void initView(View view)
    {

        // Inflated without a parent so it can be added as the list header.
        headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.b0_touch_head_new, null);
        mTempTopView = view.findViewById(R.id.top_view_temp);
        mTopView = view.findViewById(R.id.top_view);
        // The banner setup needs only headView, but handleTopView needs mListView, so it must run
        // after the list is looked up.
        initListener();
        initBannerPager();
        mListView = (MyListView) view.findViewById(R.id.home_listview);
        // The header is added before the adapter is set.
        mListView.addHeaderView(headView);
        // Load-more stays off until a reply reports that more pages exist.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        handleTopView(view);
        listAdapter = new B9_TouchListAdapter(getActivity());
        mListView.setAdapter(listAdapter);
        listAdapter.setOnClickListener(mClickListener);
    }


    private void handleTopView(View view)
    {
        final View topView = view.findViewById(R.id.top_view);
        TextView textView = (TextView) topView.findViewById(R.id.top_view_text);
        textView.setText(R.string.tab_three);
        topView.findViewById(R.id.top_view_back).setVisibility(View.GONE);
        // The bar starts fully transparent and becomes visible only as the header scrolls up.
        topView.setAlpha(0);
        mListView.setOnScrollListener(new XListView.OnXScrollListener()
        {

            @Override
            public void onXScrolling(View view)
            {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2)
            {
                int headTop = headView.getTop();
                float alpha = 0;
                // Distance scrolled past the header: the header's negative top plus the first
                // visible position times the first child's height.
                float scrolledOutHeight = -headTop + i * mListView.getChildAt(0).getHeight();
                if (headTop < 0) {
                    // Fades up to 0.8 of the screen height; for example, headTop -200 at position
                    // 0 on a 1600-pixel screen gives 0.8*200/1600 = 0.1.
                    alpha = 0.8f * Math.abs(scrolledOutHeight) / Tools.getScreenHeight(getActivity());
                }
                topView.setAlpha(alpha);
            }


        });

    }

    private void updateView(TouchEntity entity)
    {
        // Banners are rebuilt only for page 1; every page's card orders go to the adapter with the
        // model's current page number.
        if (mTouchModel.getPage() == 1) {
            addBannerView(entity);
        }
        listAdapter.putData(entity.getData().getCard_orders(), mTouchModel.getPage());
    }

    private void initBannerPager()
    {
        bannerViewPager = (ViewPager) headView.findViewById(R.id.banner_viewpager);
        int screenWidth = Tools.getScreenWidth(getActivity());
        // Height is 0.484375 of the width; for example, a 1080-pixel-wide screen gives (int)
        // 523.125 = 523 pixels.
        Tools.resizeView(bannerViewPager, screenWidth, (int) (screenWidth * 0.484375));
        bannerPageAdapter = new Bee_PageAdapter(new ArrayList<View>());
        bannerViewPager.setAdapter(bannerPageAdapter);
        bannerViewPager.setCurrentItem(0);
        circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
        // The indicator is bound to the pager once; it follows later changes to the adapter's page
        // list.
        circlePageIndicator.setViewPager(bannerViewPager);
    }

    public void addBannerView(TouchEntity enity)
    {

        // If the list is null or empty, an empty page list is set below, which clears old banners
        // but leaves the indicator visibility unchanged.
        List<Banner> mbanners = enity.getData().getBanners();
        ArrayList<View> lists = new ArrayList<View>();
        if (mbanners != null && mbanners.size() > 0) {
            Banner banner;
            int nums = mbanners.size();
            // A single banner hides the dots, since there is nothing to page between.
            if (mbanners.size() <= 1) {
                circlePageIndicator.setVisibility(View.GONE);
            } else {
                circlePageIndicator.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < nums; i++) {
                banner = mbanners.get(i);
                ImageView imageView = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.b0_index_banner_cell, null);
                imageLoader.displayImage(banner.getImage(), imageView, EcmobileApp.options);
                // The banner is stored as the view's tag so the click handler can read the tapped
                // banner back from the view.
                imageView.setTag(banner);
                lists.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Banner bannerItem = (Banner) view.getTag();
                        Intent intent;
                        // Type "1" opens the banner URL in a web page, "2" opens a product list
                        // with the filter sent as JSON, and "3" opens product detail with adid as
                        // good_ids; any other type does nothing.
                        switch (bannerItem.getType()) {
                            case "1":
                                intent = new Intent(getActivity(), BannerShowWebActivity.class);
                                intent.putExtra("url", bannerItem.getUrl());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                break;
                            case "2":
                                CommonAction.toProductListActivity(getActivity(), gson.toJson(bannerItem.getFilter()), null);
                                break;
                            case "3":
                                intent = new Intent(getActivity(), B2_ProductDetailActivity.class);
                                intent.putExtra("good_ids", bannerItem.getAdid());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                break;
                        }
                    }
                });
            }

        }

        // Replaces the pager's pages with the views just built, which is empty when there were no
        // banners.
        bannerPageAdapter.setListViews(lists);
    }


    private void initListener()
    {

    }

    @Override
    public void onRefresh(int id)
    {
        // Pull-to-refresh moves the model back to the first page.
        mTouchModel.resetPage();
    }

    @Override
    public void onLoadMore(int id)
    {
        // Load-more advances the model to the next page.
        mTouchModel.addPage();

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        super.OnMessageResponse(url, jo, status);
        // Replies are told apart by the end of their URL: this branch handles the card list, the
        // next one handles the like request.
        if (url.endsWith("/express_teach/index")) {
            // The refresh spinner is stopped even when the body is empty, so the list never stays
            // stuck refreshing.
            mListView.stopRefresh();
            mListView.setRefreshTime();
            loaded = true;
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                TouchEntity touchEntity = gson.fromJson(jo.toString(), TouchEntity.class);
                // Load-more is enabled only while the paginated block says more pages exist.
                if (touchEntity.getPaginated().haveMore()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }

                // Only the first page is cached, so the offline restore at startup shows page one.
                if (touchEntity.getPaginated().isFirstPage()) {
                    mAppDataEntity.setData(jo.toString());
                    mDaoInstance.updateAppDataEntity(mAppDataEntity);
                }
                if (touchEntity.getPaginated().haveMore()) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                // Renders the parsed reply, rebuilding banners on page 1 and passing the cards to
                // the adapter.
                updateView(touchEntity);
            }
        } else if (url.endsWith("express_teach/addcard_Hits")) {
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                // On success the item is marked liked and its count goes up by one: for example,
                // "12" becomes "13" via Tools.parseInt. The list is then redrawn.
                if (entity.getStatus().isSuccess()) {
                    mCurrentOperateItem.setIs_hited(1);
                    mCurrentOperateItem.setHits_num(String
                            .valueOf(Tools.parseInt(mCurrentOperateItem.getHits_num()) + 1));
                    listAdapter.notifyDataSetChanged();
                } else {
                    // On failure the server's error description is shown and the item is left
                    // unchanged.
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        }
    }

    /**
     * Passed to the list adapter and dispatched by view id. Like, reply and content views carry
     * their item as the plain tag, while nick name and image carry it under R.id.tag_model.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId()) {
                case R.id.comment_zan_layout:
                    mCurrentOperateItem = (TouchEntity.AffectEntity) view.getTag();
                    // An item already liked only shows a message, and no request is sent.
                    if (mCurrentOperateItem.isZaned()) {
                        ToastUtil.showMessage(R.string.have_zaned);
                        return;
                    }
                    // The item is stored above before the request so the like reply can update it.
                    mTouchModel.zan(mCurrentOperateItem.getOrder_id());
                    break;
                case R.id.comment_leave_msg_layout:
                    TouchEntity.AffectEntity replyItem = (TouchEntity.AffectEntity) view.getTag();
                    Bundle bundle = new Bundle();
                    // The reply screen receives the order id under "extra_order_id".
                    bundle.putString("extra_order_id", replyItem.getOrder_id());
                    ((BaseActivity) getActivity())
                            .toActivity(B10_TouchReplyActivity.class, bundle);
                    break;
                // Tapping the nick name or the image both open the product detail for the card's
                // goods id.
                case R.id.comment_nick_name:
                case R.id.list_item_touch_image:
                    TouchEntity.AffectEntity entity = (TouchEntity.AffectEntity) view.getTag(R.id.tag_model);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("good_ids", entity.getGoods_id());
                    ((BaseActivity) getActivity()).toActivity(B2_ProductDetailActivity.class, bundle1);
                    break;
                case R.id.list_item_touch_content:
                    entity = (TouchEntity.AffectEntity) view.getTag();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("CONTENT", entity.getCard_content());
                    ((BaseActivity) getActivity()).toActivity(TextDisplayerActivity.class, bundle2, R.anim.anin_in, R.anim.anin_out);
                    break;
            }
        }
    };
}
