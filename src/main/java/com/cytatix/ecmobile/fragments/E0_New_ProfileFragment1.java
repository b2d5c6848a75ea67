/*
 * Builds the personal-centre screen: a header view inside a pull-to-refresh XListView, whose click
 * targets open order, wallet, address and other screens, or the login flow when the stored user is
 * flagged as exited. onResume first draws from locally stored GreenDao entities through
 * setUserInfo, then asks UserInfoModel for fresh data when the user is not exited.
 * OnMessageResponse takes the "/user/info" and "/user/myindex" replies, stores them and redraws. A
 * PayResult event of type "1" arrives over EventBus and sets a flag, so the next "/user/myindex"
 * reply shows a charge-success dialog with the new balance. EventBus and model listener
 * registration made in onCreateView are undone in onDestroy.
 */
package com.cytatix.ecmobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.B9_FlowerLifeShareActivity;
import com.cytatix.ecmobile.activity.BannerShowWebActivity;
import com.cytatix.ecmobile.activity.E10_SuggestActivity;
import com.cytatix.ecmobile.activity.E11_OrderRepayActivity;
import com.cytatix.ecmobile.activity.E13_MyBalance;
import com.cytatix.ecmobile.activity.E13_MyBalance_Charge;
import com.cytatix.ecmobile.activity.E14_MyFlower;
import com.cytatix.ecmobile.activity.E4_HistoryActivityNew;
import com.cytatix.ecmobile.activity.E8_OrderListActivity;
import com.cytatix.ecmobile.activity.F0_AddressListActivity;
import com.cytatix.ecmobile.activity.H1_RedPacketListActivity;
import com.cytatix.ecmobile.activity.H3_WebActivity;
import com.cytatix.ecmobile.activity.I1_BirthdayManager;
import com.cytatix.ecmobile.activity.P1_PersonInfoActivity;
import com.cytatix.ecmobile.activity.P2_SettingActivity;
import com.cytatix.ecmobile.activitys.E5_CollectionActivityNew;
import com.cytatix.ecmobile.activitys.New_C0_ShoppingCartActivity;
import com.cytatix.ecmobile.entity.MineIndexOutterEntity;
import com.cytatix.ecmobile.model.UserInfoModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.PayResult;
import com.cytatix.ecmobile.utils.TimeCounter;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.HomeEntity;
import com.cytatix.greendao.OrderNumEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.GuideView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tfxk.framework.utils.ViewUtil;

import org.json.JSONObject;

/**
 * 个人中心首页
 */
public class E0_New_ProfileFragment1 extends BaseFragment implements
        XListView.IXListViewListener, BusinessResponse {

    /**
     * Request code used only when the collection screen is opened for a result.
     */
    private static final int REQUEST_CODE_LOGIN = 2;

    private View view;
    private XListView xlistView;
    private View headView;

    private Context mContext;
    /**
     * Universal-image-loader singleton; onCreateView initialises it with the default configuration
     * before any avatar is loaded through it.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    // 头像
    private ImageView mAvatarView;

    private View mLoginTipTextView;

    /**
     * Order counters: setUserInfo reloads them from GreenDao, and OnMessageResponse replaces them
     * with the copy from each "/user/myindex" reply.
     */
    private OrderNumEntity orderNumEntity;

    private GuideView mSettingGuideView;

    private UserInfoModel userInfoModel;
    Gson gson;
    private HomeEntity homeEntity;
    private GreenDaoInstance greenDaoInstance;

    /**
     * Set only by onEvent for a PayResult of type "1"; checked after the next "/user/myindex"
     * reply and cleared again inside showChargeDialog.
     */
    private boolean mShouldShowChargeSuccessDialog;

    /**
     * VIP等级
     */
    private final String RANK_LEVEL_NORMAL = "0";
    /**
     * Compared against the stored user's rank level in setUserInfo.
     */
    private final String RANK_LEVEL_VIP = "1";
    /**
     * The string the order counters hold when there is nothing to show.
     */
    private final String ORDER_NUM_EMPTY = "0";

    /**
     * 用户数据
     */
    private MineIndexOutterEntity profileIndexEntity;

    /**
     * 等级进度条
     */
    private ProgressBar progressBar;

    /**
     * 当前等级
     */
    private TextView mCurGradeView;

    /**
     * 下一等级
     */
    private TextView mNextGradeView;

    /**
     * 等级说明
     */
    private TextView mLevelDescView;

    /**
     * 我的钱包
     */
    private TextView mBalanceView;

    /**
     * Badge views over the order shortcuts; setUserInfo shows each one only when its count is
     * non-empty and not "0".
     */
    private TextView mWaitEvaluateView;
    private TextView mWaitPayView;
    private TextView mAvaiteReceiveView;
    private TextView mRefundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Parser used in OnMessageResponse to turn the "/user/myindex" reply into a
        // MineIndexOutterEntity.
        gson = new Gson();
        // Local store for the user, order counts, config and cached home data; its cached home
        // entity is read again, not reused from this field, when a "/user/info" reply comes in.
        greenDaoInstance =GreenDaoInstance.getGreenDaoInstance(getActivity());
        homeEntity = greenDaoInstance.getHomeEntity();

        // Inflated without a parent; the list and its header are the real content of this layout.
        view = inflater.inflate(R.layout.e0_profile, null);

        // Initialises the loader each time the view is created, before setUserInfo uses it for the
        // avatar.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        mContext = getActivity();

        // The whole profile lives in this header, which is added to the list below so the page
        // scrolls as one unit and supports pull-to-refresh.
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.e0_new_profile_head1, null);
        mLoginTipTextView = headView.findViewById(R.id.profile_login_tips);
        // Every clickable area shares mClickListener, which decides what to open by the clicked
        // view's id.
        headView.findViewById(R.id.profile_setting).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_more).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_about_view).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_collect_layout).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_cart_layout).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_history_layout).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_my_order).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_pay_orders).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_receiving_orders).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.mine_charge).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_evaluate_orders).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_refund_orders).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_my_hongbao).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_my_balance).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_address_view).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_my_profile).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_my_flower).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_custom_view).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_tel_view).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_complain).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_head_img).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_order_re_pay).setOnClickListener(
                mClickListener);

        headView.findViewById(R.id.profile_birthday_manager).setOnClickListener(
                mClickListener);
        // The six toolbar tiles also go through mClickListener; each one opens a fixed page.
        headView.findViewById(R.id.toolbar_mean_one).setOnClickListener(mClickListener);

        headView.findViewById(R.id.toolbar_mean_two).setOnClickListener(mClickListener);

        headView.findViewById(R.id.toolbar_mean_three).setOnClickListener(mClickListener);

        headView.findViewById(R.id.toolbar_mean_six).setOnClickListener(mClickListener);
        headView.findViewById(R.id.toolbar_mean_four).setOnClickListener(mClickListener);
        headView.findViewById(R.id.toolbar_mean_five).setOnClickListener(mClickListener);
        // The avatar is both a click target (it opens the personal-info screen) and the image
        // target setUserInfo loads into.
        mAvatarView = (ImageView) headView.findViewById(R.id.profile_head_img);

        int width = Tools.getScreenWidth(getActivity());
        int height = (int) (width * 0.484375);

        // The list only hosts the header: loading more is turned off and the adapter is null, so
        // pull-down refresh is the only list gesture left.
        xlistView = (XListView) view.findViewById(R.id.profile_list);
        xlistView.addHeaderView(headView);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // The id 1 registered here is the value handed back to onRefresh(int).
        xlistView.setXListViewListener(this, 1);
        xlistView.setAdapter(null);

        mWaitPayView = headView.findViewById(R.id.profile_pay_orders_num);
        mAvaiteReceiveView = headView.findViewById(R.id.profile_receiving_orders_num);
        mWaitEvaluateView = headView.findViewById(R.id.profile_receiving_evaluate_num);
        mRefundView = headView.findViewById(R.id.profile_refund_num);
        mCurGradeView = headView.findViewById(R.id.profile_cur_grade);
        mNextGradeView = headView.findViewById(R.id.profile_next_grade);
        mLevelDescView = headView.findViewById(R.id.profile_level_detail_desc);
        mBalanceView = headView.findViewById(R.id.profile_mine_balance);

        // Guarded so the fragment keeps a single model even when onCreateView runs again; the
        // listener is still added on every call.
        if (userInfoModel == null) {
            userInfoModel = new UserInfoModel(getActivity());
        }
        userInfoModel.addResponseListener(this);

        // Makes the six toolbar tiles square at a third of the screen width.
        resizeRectangle();

        // Subscribes to EventBus so onEvent receives PayResult posts; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);

        return view;
    }


    /**
     * EventBus delivers PayResult here by the onEvent method-name convention. Only type "1" has an
     * effect: it arms the charge-success dialog, which is shown later, once a "/user/myindex"
     * reply brings the updated balance. Types "0", "-1" and anything else are ignored.
     */
    public void onEvent(PayResult event) {
        String payType = event.getType();
        switch (payType) {
            case "1":
                mShouldShowChargeSuccessDialog = true;
                break;

            case "0":

                break;

            case "-1":

                break;

            default:
                break;
        }
        System.out.println("E0_New_ProfileFragment1 on receive OnEvent");
    }

    /**
     * Shows the charge-success dialog at most once per stored charge amount. The flag is cleared
     * first. The amount saved under "sp_money_charge" is then read, and the method returns when it
     * is "0" or empty. For example, amount "50" and balance "120" fill the message with 50 and
     * 120. The confirm button opens the product list with empty arguments; cancel does nothing.
     */
    private void showChargeDialog(String balance) {

        mShouldShowChargeSuccessDialog = false;
        String money = Tools.getString(getActivity(), "sp_money_charge");
        if ("0".equals(money) || TextUtils.isEmpty(money)) {
            return;
        }
        String message = String.format("恭喜您充值成功%s元，您的当前可用余额%s元",
                money,balance);
        DialogUtils.showCommonDialog(getActivity(), getString(R.string.tips), message, getString(R.string.to_buy_flower),
                getString(R.string.cancel), new Callback() {
                    @Override
                    public void callback(Object... object) {
                        CommonAction.toProductListActivity(mAttachActivity,"","");
                    }
                }, new Callback() {
                    @Override
                    public void callback(Object... object) {

                    }
                });
        // Resets the stored amount to "0" so a later call returns early instead of showing the
        // same charge again.
        Tools.putString(getActivity(), "sp_money_charge", "0");
    }

    /**
     * Sizes each of the six toolbar tiles to a square one third of the screen wide; for example,
     * 1080 px gives 360×360. Integer division drops the remainder, so 1081 px also gives 360.
     */
    private void resizeRectangle() {
        View[] views = {view.findViewById(R.id.toolbar_mean_one),
                view.findViewById(R.id.toolbar_mean_two),
                view.findViewById(R.id.toolbar_mean_three),
                view.findViewById(R.id.toolbar_mean_four),
                view.findViewById(R.id.toolbar_mean_five),
                view.findViewById(R.id.toolbar_mean_six)};
        int displayWith = Tools.getScreenWidth(getActivity()) / 3;
        for (View v : views) {
            Tools.resizeView(v, displayWith, displayWith);
        }
    }

    /**
     * Animates the grade progress bar from 0 up to gradeRate×100. Each tick from TimeCounter is
     * passed through a Handler bound to the looper of the thread that calls this method. That
     * Handler sets the progress to 100 - time only while time ≥ 100 - limitNum. For example, with
     * gradeRate 0.35, limitNum is 35: ticks with time 100 down to 65 give progress 0 to 35, and
     * lower values are ignored, so the bar stops at 35. Each call resets the bar and starts a new
     * counter.
     */
    private void initBeautifulView(final float gradeRate) {

        progressBar = (ProgressBar) headView.findViewById(R.id.profile_progress);
        progressBar.setProgress(0);
        // The cast truncates, so a rate of 0.999 gives 99 rather than 100.
        final int limitNum = (int) (100 * gradeRate);
        Handler mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                int time = msg.arg1;
                if (time >= 100 - limitNum) {
                    progressBar.setProgress(100 - time);

                }
            }
        };

        TimeCounter.getTimeCounter(100, 20).setOnTimeListener(new TimeCounter.OnTimeListener() {

            @Override
            public void onTimesUp() {
            }

            @Override
            public void onTimeChange(int time) {
                // The tick value travels in arg1 so handleMessage can read it on the Handler's
                // thread.
                Message msg = new Message();
                msg.arg1 = time;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Routes every click by view id. Most targets first check the stored user: when is_exit is
     * true, the user is sent to login instead. The "more", cart, complain, about,
     * customer-service, phone and toolbar targets skip that check.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Read fresh on each click, so a login or logout since the last resume takes effect
            // right away.
            UserEntity userEntityTmp = GreenDaoInstance.getGreenDaoInstance(getActivity().getApplicationContext()).getUserEntity();
            boolean isExit = userEntityTmp.getIs_exit();
            switch (id) {
                case R.id.profile_setting:

                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                P2_SettingActivity.class, null);
                    }
                    break;

                case R.id.profile_more:
                    ((BaseActivity) getActivity()).toActivity(
                            P1_PersonInfoActivity.class, null);

                    break;

                case R.id.profile_head_img:
                case R.id.profile_my_profile:
                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                P1_PersonInfoActivity.class, null);
                    }

                    break;

                case R.id.profile_collect_layout:
                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivityForResult(
                                E5_CollectionActivityNew.class, null,REQUEST_CODE_LOGIN);
                    }
                    break;

                case R.id.profile_cart_layout:
                    ((BaseActivity) getActivity()).toActivity(
                            New_C0_ShoppingCartActivity.class, null);
                    break;

                case R.id.profile_history_layout:
                    if (isExit) {
                        login();
                    } else {
                        Bundle bundle = new Bundle();
                        // The history screen receives "await_ship" under the key "flag".
                        bundle.putString("flag", "await_ship");
                        ((BaseActivity) getActivity()).toActivity(
                                E4_HistoryActivityNew.class, bundle);
                    }
                    break;
                //充值
                case R.id.mine_charge:
                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                E13_MyBalance_Charge.class, null);
                    }
                    break;
                case R.id.profile_my_order:
                    // This bundle variable is scoped to the whole switch, so the later cases reuse
                    // it; each of them assigns a new Bundle before use.
                    Bundle bundle = new Bundle();
                    if (isExit) {
                        login();
                    } else {
                        // "all" opens the order list unfiltered; the four order shortcuts below
                        // pass a tab index under "selectposition" instead.
                        bundle.putString("flag", "all");
                        ((BaseActivity) getActivity()).toActivity(
                                E8_OrderListActivity.class, bundle);
                    }

                    break;

                case R.id.profile_pay_orders:
                    if (isExit) {
                        login();
                    } else {
                        bundle = new Bundle();
                        // Tab indexes: 1 for awaiting payment, 2 for awaiting receipt, 3 for
                        // awaiting evaluation, 4 for refunds.
                        bundle.putInt("selectposition", 1);
                        ((BaseActivity) getActivity()).toActivity(
                                E8_OrderListActivity.class, bundle);
                    }
                    break;

                case R.id.profile_receiving_orders:
                    if (isExit) {
                        login();
                    } else {
                        bundle = new Bundle();
                        bundle.putInt("selectposition", 2);
                        ((BaseActivity) getActivity()).toActivity(
                                E8_OrderListActivity.class, bundle);
                    }

                    break;

                case R.id.profile_evaluate_orders:
                    if (isExit) {
                        login();
                    } else {
                        bundle = new Bundle();
                        bundle.putInt("selectposition", 3);
                        ((BaseActivity) getActivity()).toActivity(
                                E8_OrderListActivity.class, bundle);
                    }

                    break;

                case R.id.profile_refund_orders:
                    if (isExit) {
                        login();
                    } else {
                        bundle = new Bundle();
                        bundle.putInt("selectposition", 4);
                        ((BaseActivity) getActivity()).toActivity(
                                E8_OrderListActivity.class, bundle);
                    }

                    break;

                case R.id.profile_birthday_manager:

                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                I1_BirthdayManager.class, null);
                    }

                    break;

                case R.id.profile_my_flower:

                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                E14_MyFlower.class, null);
                    }
                    break;

                case R.id.profile_my_hongbao:

                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                H1_RedPacketListActivity.class, null);
                    }

                    break;

                case R.id.profile_my_balance:

                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                E13_MyBalance.class, null);
                    }
                    break;

                case R.id.profile_address_view:
                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                F0_AddressListActivity.class, null);
                    }
                    break;

                case R.id.profile_order_re_pay:
                    if (isExit) {
                        login();
                    } else {
                        ((BaseActivity) getActivity()).toActivity(
                                E11_OrderRepayActivity.class, null);
                    }

                    break;

                case R.id.profile_custom_view:
                    showOnlineCustomDialog();
                    break;

                case R.id.profile_tel_view:

                    show400TelDidalog();
                    break;

                case R.id.profile_complain:

                    ((BaseActivity) getActivity()).toActivity(
                            E10_SuggestActivity.class, null);
                    break;

                case R.id.profile_about_view:

                    bundle = new Bundle();
                    // The about page opens a fixed web page in H3_WebActivity, passed under the
                    // key "url".
                    bundle.putString("url", "http://www.flowershop.example/wap/special-33.html");
                    ((BaseActivity) getActivity()).toActivity(
                            H3_WebActivity.class, bundle);
                    break;
                case R.id.toolbar_mean_one:
                    // Tile one opens the share screen with an empty bundle.
                    bundle = new Bundle();
                    ((BaseActivity) getActivity()).toActivity(
                            B9_FlowerLifeShareActivity.class, bundle);
                    break;
                case R.id.toolbar_mean_two:
                    bundle = new Bundle();
                    // Tiles two to six each open a fixed web page in BannerShowWebActivity under
                    // the key "url".
                    bundle.putString("url", "http://www.flowershop.example/wap/mobile_article.php?cart_id=62");
                    ((BaseActivity) getActivity()).toActivity(
                            BannerShowWebActivity.class, bundle);
                    break;
                case R.id.toolbar_mean_three:
                    bundle = new Bundle();
                    bundle.putString("url", "http://www.flowershop.example/wap/mobile_article.php?cart_id=61");
                    ((BaseActivity) getActivity()).toActivity(
                            BannerShowWebActivity.class, bundle);
                    break;
                case R.id.toolbar_mean_four:
                    bundle = new Bundle();
                    bundle.putString("url", "http://www.flowershop.example/wap/mobile_article.php?cart_id=63");
                    ((BaseActivity) getActivity()).toActivity(
                            BannerShowWebActivity.class, bundle);
                    break;
                case R.id.toolbar_mean_five:
                    bundle = new Bundle();
                    bundle.putString("url", "http://www.flowershop.example/wap/mobile_article.php?cart_id=60");
                    ((BaseActivity) getActivity()).toActivity(
                            BannerShowWebActivity.class, bundle);
                    break;
                case R.id.toolbar_mean_six:
                    bundle = new Bundle();
                    bundle.putString("url", "http://www.flowershop.example/wap/index.php?act=article&op=index&class_id=18&is_app=1&from=flowershop");
                    ((BaseActivity) getActivity()).toActivity(
                            BannerShowWebActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }


    };

    @Override
    public void onResume() {
        // The navigation and status bar styling below is applied on every resume, so it holds
        // whenever this screen returns to the front.
        super.onResume();
        //修改导航栏

        ((BaseActivity) getActivity()).setUseTintManager(false);
        ((BaseActivity) getActivity()).setHandleKitKatEnable(false);
        ((BaseActivity) getActivity()).setNavColor(R.color.app_text_font_btn_bg_color);
        ((BaseActivity) getActivity()).handleNavTranslent();
        ((BaseActivity) getActivity()).setNavPadding(view.findViewById(R.id.profile_top_view));

        ViewUtil.setStatusBarColor(mAttachActivity, R.color.white);

        // Cached data is drawn immediately; when the user is not exited, a fresh request follows,
        // and its reply redraws through OnMessageResponse.
        UserEntity userEntity = greenDaoInstance.getUserEntity();
        setUserInfo();
        if (!userEntity.getIs_exit()) {
            userInfoModel.getMineInfo();
        }
    }

    /**
     * Redraws the header in two stages. The grade section is drawn only once a "/user/myindex"
     * reply has been parsed into profileIndexEntity. After that, either the logged-in branch fills
     * names, counts and the avatar from GreenDao, or the logged-out branch clears them to
     * defaults.
     */
    private void setUserInfo() {
        UserEntity userEntity = greenDaoInstance.getUserEntity();
        String user_name = null;

        TextView historyNumView = view.findViewById(R.id.profile_history_num);
        if (profileIndexEntity != null) {
            MineIndexOutterEntity.Data data = profileIndexEntity.getData();
            mCurGradeView.setText(data.getCurgrade_name());
            mNextGradeView.setText(data.getNextgrade_name());
            mLevelDescView.setText(data.getGrade_desc());
            mBalanceView.setText(data.getUser_banlance());
            // The grade rate is treated as a fraction from 0 to 1, because initBeautifulView
            // multiplies it by 100 for a bar out of 100.
            initBeautifulView(Tools.parseFloat(data.getGrade_rate()));
        }

        // Logged in means a stored user exists and is not flagged as exited; anything else falls
        // to the reset branch.
        if (userEntity != null && !userEntity.getIs_exit()) {

            // Counts come from the copy OnMessageResponse stored from the last "/user/myindex"
            // reply.
            orderNumEntity = greenDaoInstance.getOrderNumEntity();

            if (TextUtils.equals(userEntity.getRank_level(), RANK_LEVEL_VIP)) {

            }

            TextView tv;
            if (orderNumEntity != null) {
                String collectNum = orderNumEntity.getCollection_num();
                String awaitEva = orderNumEntity.getAwait_evaluate();
                String awaitPay = orderNumEntity.getAwait_pay();
                String awaitShip = orderNumEntity.getAwait_receive();
                String awaitRefund = orderNumEntity.getAwait_refund();
                // Each badge appears only with a real count: "3" shows 3, while "" or "0" hides
                // the badge.
                if (!TextUtils.isEmpty(awaitEva) && !TextUtils.equals(awaitEva, "0")) {
                    mWaitEvaluateView.setText(awaitEva);
                    mWaitEvaluateView.setVisibility(View.VISIBLE);
                } else {
                    mWaitEvaluateView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(awaitPay) && !TextUtils.equals(awaitPay, "0")) {
                    mWaitPayView.setText(awaitPay);
                    mWaitPayView.setVisibility(View.VISIBLE);
                } else {
                    mWaitPayView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(awaitShip) && !TextUtils.equals(awaitShip, "0")) {
                    mAvaiteReceiveView.setText(awaitShip);
                    mAvaiteReceiveView.setVisibility(View.VISIBLE);
                } else {
                    mAvaiteReceiveView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(awaitRefund) && !TextUtils.equals(awaitRefund, "0")) {
                    mRefundView.setText(awaitRefund);
                    mRefundView.setVisibility(View.VISIBLE);
                } else {
                    mRefundView.setVisibility(View.GONE);
                }


                // Collection and cart counts are shown exactly as stored, including "0", with no
                // hiding.
                tv = (TextView) view.findViewById(R.id.profile_collect_num);
                tv.setText(orderNumEntity.getCollection_num());
                tv = (TextView) view.findViewById(R.id.profile_cart_num);
                tv.setText(orderNumEntity.getCart_num());
                if (Tools.parseInt(orderNumEntity.getBrowse_num()) == 0) {
                    historyNumView.setVisibility(View.VISIBLE);
                } else {
                    historyNumView.setVisibility(View.VISIBLE);
                }
                historyNumView.setText(orderNumEntity.getBrowse_num());
            }

            // The avatar URL loads through the image loader using the app's shared head-image
            // options.
            imageLoader.displayImage(userEntity.getIcon(), mAvatarView,
                    EcmobileApp.options_head);
            user_name = userEntity.getName();

            if (!TextUtils.isEmpty(user_name)) {
                tv = (TextView) view.findViewById(R.id.profile_head_name);
                tv.setText(user_name);
            }

            //显示等级标签
            if (!TextUtils.isEmpty(userEntity.getRank_name())) {
                // The level label is shown only when a rank name exists; otherwise it is hidden
                // and emptied.
                view.findViewById(R.id.profile_user_level).setVisibility(View.VISIBLE);
                tv = (TextView) view.findViewById(R.id.profile_user_level);
                tv.setText(userEntity.getRank_name());
            } else {
                view.findViewById(R.id.profile_user_level).setVisibility(View.GONE);
                tv = (TextView) view.findViewById(R.id.profile_user_level);
                tv.setText("");
            }

            // The half cover is visible only in the logged-in branch, and the login tip only in
            // the logged-out branch.
            view.findViewById(R.id.profile_half_cover).setVisibility(View.VISIBLE);
            tv = (TextView) view.findViewById(R.id.profile_user_level);
            tv.setText(userEntity.getRank_name());
            mLoginTipTextView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.profile_half_cover).setVisibility(View.GONE);
            TextView tv;
            mLoginTipTextView.setVisibility(View.VISIBLE);
            mWaitEvaluateView.setVisibility(View.GONE);
            mWaitPayView.setVisibility(View.GONE);
            mAvaiteReceiveView.setVisibility(View.GONE);
            mRefundView.setVisibility(View.GONE);
            tv = (TextView) view.findViewById(R.id.profile_head_name);
            tv.setText("");
            tv = (TextView) view.findViewById(R.id.profile_user_level);
            tv.setText("");
            tv = (TextView) view.findViewById(R.id.profile_collect_num);
            tv.setText("0");
            tv = (TextView) view.findViewById(R.id.profile_cart_num);
            tv.setText("0");
            tv = (TextView) view.findViewById(R.id.profile_history_num);
            tv.setText("0");
            imageLoader.displayImage("drawable://" + R.drawable.mini_avatar_shadow, mAvatarView,
                    EcmobileApp.options_head);
        }
        // The history count ends up visible in both branches.
        historyNumView.setVisibility(View.VISIBLE);
    }

    /**
     * Login is delegated to CommonAction with the host activity, which must be a BaseActivity.
     */
    private void login() {
        CommonAction.toLogin((BaseActivity) getActivity());
    }

    /**
     * Pull-to-refresh handler. A user whose is_exit is null or false counts as logged in: a fetch
     * starts and the spinner is left running until OnMessageResponse stops it when a reply
     * arrives. With no stored user, or an exited one, there is nothing to load, so the spinner
     * stops at once.
     */
    @Override
    public void onRefresh(int id) {
        UserEntity userEntity = GreenDaoInstance.getGreenDaoInstance(getActivity()
                .getApplicationContext()).getUserEntity();
        if (userEntity != null) {
            Boolean isExit = userEntity.getIs_exit();
            if (isExit == null || !isExit){
                userInfoModel.getMineInfo();
                return;
            }
        }
        xlistView.stopRefresh();
        xlistView.setRefreshTime();
    }

    /**
     * Empty because loading more is disabled in onCreateView.
     */
    @Override
    public void onLoadMore(int id) {
    }

    /**
     * Asks for confirmation, then dials the phone number from the stored config entity, or shows a
     * toast when none is configured.
     */
    private void show400TelDidalog() {
        DialogUtils.showCommonDialog(getActivity(), R.string.phone_title, R.string.phone_400_message,
                R.string.confirm, R.string.cancel, new Callback() {

                    @Override
                    public void callback(Object... args) {
                        // The number is read when the confirm button is pressed, not when the
                        // dialog opens, so it reflects the latest stored config.
                        String phone = GreenDaoInstance.getGreenDaoInstance(getActivity()
                                .getApplicationContext()).getConfigEntity().getConfig_phone();
                        if (!TextUtils.isEmpty(phone)) {
                            Tools.tel(getActivity(), phone);
                        } else {
                            ToastUtil.showMessage(R.string.have_no_400_phone);
                        }
                    }
                }, new Callback() {

                    @Override
                    public void callback(Object... args) {
                    }
                });
    }

    private void showOnlineCustomDialog() {
        CommonAction.showOnlineCustomDialog(getActivity());
    }

    /**
     * Handles model replies by URL suffix; replies matching neither suffix are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {

        if (url.endsWith("/user/info")) {//用户页面
            // Each handled reply ends the pull-to-refresh spinner started in onRefresh.
            xlistView.stopRefresh();
            xlistView.setRefreshTime();
            HomeEntity homeEntity = greenDaoInstance.getHomeEntity();
            // The raw JSON is compared with the copy cached in the home entity; only a changed
            // reply is stored and redrawn, so an identical reply costs no redraw.
            if (!TextUtils.equals(homeEntity.getIndex4(), jo.toString())) {
                homeEntity.setIndex4(jo.toString());
                greenDaoInstance.updateHomeEntity(homeEntity);
                setUserInfo();
            }
        } else if (url.endsWith("/user/myindex")) {
            xlistView.stopRefresh();
            xlistView.setRefreshTime();

            // The whole reply is parsed into profileIndexEntity, which feeds the grade, level and
            // balance section of setUserInfo.
            profileIndexEntity = gson.fromJson(jo.toString(), MineIndexOutterEntity.class);

            //订单结构
            orderNumEntity = profileIndexEntity.getData().getOrder_num();
            // Gives the order-count record the fixed key 1 before it is written, so each reply is
            // stored under the same key.
            orderNumEntity.setId(1l);
            greenDaoInstance.updateOrderNumEntity(orderNumEntity);
            // Redraws before the dialog check, so the header already shows the new balance when
            // the charge dialog appears.
            setUserInfo();
            if (mShouldShowChargeSuccessDialog) {
                // Uses the balance from this reply in the charge-success message.
                showChargeDialog(profileIndexEntity.getData().getUser_banlance());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the model listener and EventBus registrations made in onCreateView before the
        // fragment is destroyed.
        userInfoModel.removeResponseListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
