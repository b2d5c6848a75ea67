/*
 * Shows the user's cards in a pull-to-refresh, two-column grid that starts empty. loadLocalData
 * fills it from a cached JSON copy kept through mDaoInstance. UploadFileModel.loadCards then
 * fetches pages driven by mPageRequest. OnMessageResponse parses each reply: it replaces the list
 * and rewrites the cache on page one, appends on later pages, and switches the pull mode by
 * whether more pages exist. The top-right button toggles an animated overlay whose three buttons
 * open the video, voice and picture card activities. A CardDelete event posted on EventBus reloads
 * page one and scrolls the grid back to the top.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B1_CardShareActivity;
import com.cytatix.ecmobile.activity.B1_PicCardActivity;
import com.cytatix.ecmobile.activity.B1_VoiceRecordActivity;
import com.cytatix.ecmobile.entity.B1_CardEntity;
import com.cytatix.ecmobile.entity.B1_CardItemEntity;
import com.cytatix.ecmobile.entity.CardDelete;
import com.cytatix.ecmobile.model.UploadFileModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecombile.request.PageRequest;
import com.cytatix.greendao.AppDataEntity;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.ksyun.media.shortvideo.demo.ShortVideoActivity;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.adapter.holder.RecyclerViewHolder;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.tfxk.framework.utils.ViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B1_FragmentCloudGreeting extends BaseFragment {

    private static final int REQUEST_RECORD = 132;
    /**
     * Inflated once and kept, so a re-created view hierarchy reuses the same tree, adapter and
     * listeners instead of inflating again.
     */
    private View                              view;
    private PullToRefreshRecyclerView         pullTorefreshView;
    private CommonRecyclerViewAdapter         mCardGridAdapter;
    private RecyclerView                      mCardGridView;
    private LinearLayoutManager               mCardGridManager;
    private View                              mFilterLayout;
    private View                              filterInnerLayout;
    /**
     * Records whether the overlay is open, so the top-right button can act as a toggle.
     */
    private boolean mFilterShow;
    private Animation mAnimIn;
    private Animation mAnimOut;
    private View      topViewRight;

    /**
     * Binds one B1_CardItemEntity to a grid_item_card row and attaches the tap action that opens
     * the share screen.
     */
    private CommonRecyclerViewAdapter.IRecyclerViewAdapter mIcardAdapter
            = new CommonRecyclerViewAdapter.IRecyclerViewAdapter() {

        // Side length in pixels of the square card image, computed on the first bind and reused
        // for every later row.
        int width;

        @Override
        public void getView(RecyclerViewHolder holder, final Object bean) {

            B1_CardItemEntity entity = (B1_CardItemEntity) bean;

            ImageView iv_img = (ImageView) holder.getView(R.id.grid_item_card_image);
            ImageView iv_top_type_small = (ImageView) holder.getView(R.id.grid_item_card_type_image_small);
            ImageView grid_item_card_type_image = (ImageView) holder.getView(R.id.grid_item_card_type_image);

            // Half of the screen width after a 30 dp margin. For example, on a 1080 px screen
            // where 30 dp converts to 90 px, this gives (1080 - 90) / 2 = 495 px per column.
            if (width == 0) {
                width = (ViewUtil.getScreenWidth(mAttachActivity) -
                        ViewUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30)) / 2;
            }

            holder.setText(R.id.grid_item_card_title, entity.getName());
            holder.setText(R.id.grid_item_card_time, entity.getTime());
            holder.setText(R.id.grid_item_card_type, entity.getTypedText());

            // A null or empty image URL sets the default drawable directly, so Glide is only asked
            // to load real addresses.
            if (TextUtils.isEmpty(entity.getImg())) {
                iv_img.setImageResource(R.drawable.default_image);
            } else {
                Glide
                        .with(mAttachActivity)
                        .load(entity.getImg())
                        .placeholder(R.drawable.default_image)
                        .centerCrop()
                        .into(iv_img);
            }

            // Types "1", "2" and "3" choose the large and small type icons; any other value leaves
            // both icons as they were.
            switch (entity.getType()) {
                case "1":
                    grid_item_card_type_image.setImageResource(R.drawable.card_type_tuwen);
                    iv_top_type_small.setImageResource(R.drawable.ic_card_type_tuwen_small);
                    break;

                case "2":
                    grid_item_card_type_image.setImageResource(R.drawable.card_type_voice);
                    iv_top_type_small.setImageResource(R.drawable.ic_card_type_voice_small);
                    break;

                case "3":
                    grid_item_card_type_image.setImageResource(R.drawable.card_type_video);
                    iv_top_type_small.setImageResource(R.drawable.ic_card_type_video_small);
                    break;
            }

            // The card image and its type overlay are both forced to the same width-by-width
            // square, so the two columns line up.
            ViewUtil.setViewSize(iv_img, width, width);
            ViewUtil.setViewSize(holder.getView(R.id.grid_item_card_type_image), width, width);

            // All three known types open B1_CardShareActivity with the same arguments; a card with
            // any other type does nothing on tap.
            if (mClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (entity.getType()) {
                            case "1":
                                B1_CardShareActivity.launch(mAttachActivity, entity.getCard_id(),
                                        entity.getImg(), entity.getUrl(), entity.getName(), entity
                                                .getType(), entity.getRedict_uri(), entity
                                                .getRedict_img());
                                break;

                            case "2":
                                B1_CardShareActivity.launch(mAttachActivity, entity.getCard_id(),
                                        entity.getImg(), entity.getUrl(), entity.getName(), entity
                                                .getType(), entity.getRedict_uri(), entity
                                                .getRedict_img());
                                break;

                            case "3":
                                B1_CardShareActivity.launch(mAttachActivity, entity.getCard_id(),
                                        entity.getImg(), entity.getUrl(), entity.getName(), entity
                                                .getType(), entity.getRedict_uri(), entity
                                                .getRedict_img());
                                break;
                        }

                    }
                });
            }

        }
    };

    /**
     * One handler is shared by the empty-view button, the overlay background, the three create
     * buttons and the top-right button, and it dispatches on the view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // The "make now" button on the empty view opens the create overlay, the same as
                // the top-right button does.
                case R.id.orderlist_empty_btn:
                    showFilter(true);
                    break;

                // A tap on the dimmed overlay background, outside the inner panel, closes the
                // overlay.
                case R.id.cloud_card_filter:
                    showFilter(false);
                    break;

                // The overlay is hidden before navigating, so it is already closed when the user
                // returns to this screen.
                case R.id.cloud_card_video:
                    showFilter(false);
                    mAttachActivity.toActivity(ShortVideoActivity.class, null, R.anim.push_buttom_in,
                            R.anim.push_buttom_out);
                    break;

                case R.id.cloud_card_voice:
                    showFilter(false);
                    mAttachActivity.toActivity(B1_VoiceRecordActivity.class, null, R.anim
                            .push_buttom_in, R.anim.push_buttom_out);
                    break;

                case R.id.cloud_card_pic:
                    showFilter(false);
                    mAttachActivity.toActivity(B1_PicCardActivity.class, null, R.anim
                            .push_buttom_in, R.anim.push_buttom_out);
                    break;

                // Toggles the overlay according to mFilterShow.
                case R.id.top_right_button:
                    if (mFilterShow) {
                        showFilter(false);
                    } else {
                        showFilter(true);
                    }
                    break;
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (null != view) {
            return view;
        } else {
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against the container.
            view = inflater.inflate(R.layout.fragment_cloud_greeting, null);

            initView(view);
            // Runs after initView, because it needs the adapter and empty view that initView
            // creates.
            loadLocalData();
        }

        return view;
    }

    /**
     * Holds the current page number. The pull handlers, onResume and OnMessageResponse all read or
     * change it.
     */
    private PageRequest mPageRequest;

    @Override
    protected void initGlobal() {
        super.initGlobal();

        ((BaseActivity) getActivity()).registerOnActivityResult(this);

        // mPageRequest and uploadFileModel are created here; onResume, the pull handlers and
        // complexTask all depend on them.
        mPageRequest = new PageRequest(mAttachActivity);
        uploadFileModel = new UploadFileModel(mAttachActivity);
        // Registers this fragment so that load results are delivered to OnMessageResponse.
        uploadFileModel.addResponseListener(this);

        // Subscribes this fragment to EventBus so that onEvent(CardDelete) is called;
        // onDestroyView unregisters it along with the activity-result hook.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //注销事件监听
        EventBus.getDefault().unregister(this);
        ((BaseActivity) getActivity()).unregisterOnActivityResult(this);

    }

    //卡片是否删除
    public void onEvent(CardDelete messageEvent) {
        // Reloads from page one, so the deleted card drops out of the list, and shows the top of
        // the grid.
        complexATask();
        mCardGridManager.scrollToPosition(0);
    }


    private void initView(View view) {

        initEmptyView(view);
        setEmptyText(getString(R.string.have_no_card));

        //top
        view.findViewById(R.id.top_view_back).setVisibility(View.GONE);

        TextView tv_topTitle = (TextView) view.findViewById(R.id.top_view_text);
        tv_topTitle.setText(R.string.electric_card);

        topViewRight = view.findViewById(R.id.top_right_button);
        topViewRight.setOnClickListener(mClickListener);
        topViewRight.setVisibility(View.VISIBLE);

        ((TextView) view.findViewById(R.id.top_right_text)).setText(R.string.create_card);

        pullTorefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.pull_to_refresh);

        mFilterLayout = view.findViewById(R.id.cloud_card_filter);
        filterInnerLayout = view.findViewById(R.id.cloud_card_filter_inner);

        view.findViewById(R.id.cloud_card_video).setOnClickListener(mClickListener);
        view.findViewById(R.id.cloud_card_voice).setOnClickListener(mClickListener);
        view.findViewById(R.id.cloud_card_pic).setOnClickListener(mClickListener);
        view.findViewById(R.id.cloud_card_filter).setOnClickListener(mClickListener);

        // The grid uses two columns; mCardGridManager is declared as LinearLayoutManager but holds
        // a GridLayoutManager, which is enough for scrollToPosition.
        mCardGridView = pullTorefreshView.getRefreshableView();
        mCardGridAdapter = new CommonRecyclerViewAdapter<>(mAttachActivity, R.layout
                .grid_item_card, mIcardAdapter);
        mCardGridView.setAdapter(mCardGridAdapter);
        mCardGridView.setFocusable(false);
        mCardGridAdapter.setOnClickListener(mClickListener);
        mCardGridView.setHasFixedSize(true);
        mCardGridManager = new GridLayoutManager(getActivity(), 2);
        mCardGridView.setLayoutManager(mCardGridManager);

        pullTorefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down always restarts at page one, and the response replaces the whole list.
                complexATask();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up advances the page before requesting. If that request fails,
                // OnMessageResponse steps the page back down.
                mPageRequest.addPage();
                complexTask();
            }
        });

        // The empty view starts out visible; loadLocalData hides it only if the cache holds at
        // least one card.
        showEmptyView(true);

        // Sizes the empty view to the full screen width and the same content height used for the
        // list.
        ViewUtil.setViewSize(emptyView, mScrW, getContentHeight());

    }

    @Override
    public void onResume() {
        super.onResume();

        ViewUtil.setStatusBarColor(mAttachActivity, R.color.white);
        // The session is refreshed before any request is made.
        mPageRequest.updateSession(mAttachActivity);
        // Reloads only while still on page one, so coming back after paging does not throw away
        // the pages already loaded.
        if (mPageRequest.getPagination().isFirstPage()) {
            complexATask();
        }
        GreenDaoInstance greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(mAttachActivity);
        greenDaoInstance.getUserEntity();
        // The list height is recomputed on every resume from mScrW and getContentHeight.
        ViewUtil.setViewSize(pullTorefreshView, mScrW, getContentHeight());

    }

    /**
     * Screen height minus the top bar, a fixed 50 dp, the ViewUtil.getStatusBarHeight value and dimen_25.
     */
    private int getContentHeight() {
        // The float result is truncated to int. For example, with mScrH 1920, top bar 144, 50 dp =
        // 150, status bar 72 and dimen_25 = 75, the height is 1479.
        int height = (int) (mScrH - getResources()
                .getDimension(R.dimen.top_view_height) - ViewUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50) - ViewUtil.getStatusBarHeight(mAttachActivity) - getResources()
                .getDimension(R.dimen.dimen_25));
        return height;
    }

    private UploadFileModel uploadFileModel;
    private void loadLocalData() {
        // The record is keyed by the index ID and the B1_CardEntity class name. OnMessageResponse
        // later stores the first page's JSON into this same object.
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_INDEX, null, B1_CardEntity.class.getSimpleName(), null);

        // show the cached card list until the server responds
        if (mDaoInstance.getAppDataEntity(mAppDataEntity) != null
                && !TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            // The cache holds the raw server reply, so it parses into the same B1_CardEntity shape
            // as a live response.
            B1_CardEntity entity = gson.fromJson(mDaoInstance
                    .getAppDataEntity(mAppDataEntity).getData(), B1_CardEntity.class);

            if (null != entity && null != entity.getData()) {
                List<B1_CardItemEntity> list = entity.getData().getList();
                // A missing or empty cached list leaves the empty view showing until the server
                // answers.
                if (null != list && list.size() > 0) {
                    mCardGridAdapter.setList(list);
                    showEmptyView(false);

                }
            }
        }
    }


    private void complexATask() {
        // Resets to the first page before loading, so the reply is treated as a fresh list rather
        // than an extra page.
        mPageRequest.resetPage();
        complexTask();
    }

    private void complexTask() {
        // The request is asynchronous; its result arrives in OnMessageResponse under the card-list
        // URL.
        uploadFileModel.loadCards(mPageRequest);
    }

    private void showFilter(boolean show) {

        // Clears the selected state of the top-right button on both opening and closing.
        topViewRight.setSelected(false);
        mFilterShow = show;

        // The fade-in animation is loaded once and reused, and its listener is replaced on each
        // open.
        if (mAnimIn == null) {
            mAnimIn = AnimationUtils.loadAnimation(mAttachActivity, R.anim.abc_fade_in);
        }

        // Visibility is set before animating, so closing makes the overlay GONE at once while the
        // inner panel's slide-out is started.
        mFilterLayout.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {

            // The dim background is applied at the start of the fade-in and again in
            // onAnimationEnd.
            mFilterLayout.setBackgroundResource(R.color.black_50_transparent);

            Animation animation = AnimationUtils.loadAnimation(mAttachActivity, R.anim
                    .slide_in_from_top);
            filterInnerLayout.setVisibility(View.VISIBLE);
            filterInnerLayout.startAnimation(animation);

            mFilterLayout.startAnimation(mAnimIn);

            mAnimIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFilterLayout.setBackgroundResource(R.color.black_50_transparent);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {

            // Goes transparent for the fade-out; onAnimationEnd then puts the dim color back while
            // the layout stays GONE, ready for the next open.
            mFilterLayout.setBackgroundResource(R.color.transparent);

            if (mAnimOut == null) {
                mAnimOut = AnimationUtils.loadAnimation(mAttachActivity, R.anim.abc_fade_out);
            }

            Animation localAnimation = AnimationUtils.loadAnimation(mAttachActivity, R.anim
                    .slide_out_to_top);
            filterInnerLayout.startAnimation(localAnimation);
            filterInnerLayout.setVisibility(View.GONE);

            mAnimOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFilterLayout.setBackgroundResource(R.color.black_50_transparent);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mFilterLayout.startAnimation(mAnimOut);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws
            JSONException {

        super.OnMessageResponse(url, jo, status);

        // Every response stops the refresh spinner and first falls back to pull-down only; a reply
        // with more pages turns pull-up back on.
        pullTorefreshView.onRefreshComplete();
        pullTorefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Only the card-list endpoint is handled here; other URLs stop after resetting the refresh
        // state.
        if (url.endsWith("spc/cardetlic")) {

            if (null != jo && !TextUtils.isEmpty(jo.toString())) {

                B1_CardEntity entity = gson.fromJson(jo.toString(), B1_CardEntity.class);

                pullTorefreshView.setMode(PullToRefreshBase.Mode.BOTH);

                if (entity.getStatus().isSuccess()) {
                    B1_CardEntity.Data data = entity.getData();
                    showEmptyView(false);
                    if (data != null) {
                        List<B1_CardItemEntity> list = data.getList();

                        // If more pages exist, both pull directions stay enabled. On the last page
                        // only pull-down remains, and the "no more" toast is shown only when that
                        // last page is not page one.
                        if (entity.getPaginated().haveMore()) {
                            pullTorefreshView.setMode(PullToRefreshBase.Mode.BOTH);

                        } else {
                            if (!entity.getPaginated().isFirstPage()) {
                                ToastUtil.showMessage(R.string.have_no_more);
                            }
                            pullTorefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // Page one replaces the list and overwrites the cache with the raw JSON.
                        // An empty first page shows the empty view and keeps the older cache.
                        // Later pages are appended.
                        if (entity.getPaginated().isFirstPage()) {
                            if (null != list && list.size() != 0) {
                                mAppDataEntity.setData(jo.toString());
                                mDaoInstance.updateAppDataEntity(mAppDataEntity);

                                mCardGridAdapter.setList(list);
                            } else {
                                showEmptyView(true);
                            }
                        } else {
                            mCardGridAdapter.addList(list);
                        }
                    } else if (mPageRequest.getPagination().isFirstPage()) {
                        showEmptyView(true);
                    } else {
                        ToastUtil.showMessage(R.string.have_no_more);
                    }
                } else if (!mPageRequest.getPagination().isFirstPage()) {
                    // A failed later page drops the current page by one. For example, a failure on
                    // page 3 sets it back to 2, so the next pull-up asks for page 3 again.
                    mPageRequest.setCurPage(mPageRequest.getPagination().getPage() - 1);
                } else {
                    showEmptyView(true);
                    setEmptyText(getString(R.string.have_no_card));
                }
            } else if (!mPageRequest.getPagination().isFirstPage()) {
                mPageRequest.setCurPage(mPageRequest.getPagination().getPage() - 1);
            } else {
                showEmptyView(true);
                setEmptyText(getString(R.string.have_no_card));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showEmptyView(boolean show) {
        // The grid and the empty view are always shown opposite to each other.
        mCardGridView.setVisibility(show ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyClickView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Every call resets the empty image, the text and the "make now" button, whose click goes
        // to mClickListener and opens the create overlay.
        emptyImageView.setImageResource(R.drawable.empty_wish_card);
        setEmptyText(getString(R.string.have_no_card));
        setEmptyClickListener(R.string.make_now, mClickListener);
    }
}
