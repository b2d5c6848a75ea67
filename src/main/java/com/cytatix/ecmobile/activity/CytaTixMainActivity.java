/*
 * Hosts the app's five bottom-navigation tabs, each backed by a fragment that is created the first
 * time its tab is chosen. After that, the fragment is only hidden or shown. On creation it starts
 * NetworkStateService, passes a push payload from the launch intent to pushIntent, warns when
 * there is no internet and registers with EventBus. Each resume restores the remembered tab and,
 * if an intent is pending, selects the tab it names and handles a push click; onPause drops the
 * pending intent so each one is handled once. EventBus events refresh the home page after login,
 * forward marker states to the flower-robber fragment and offer an APK update. Back has to be
 * pressed twice within three seconds to exit.
 */
package com.cytatix.ecmobile.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.EcmobileManager;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.fragment.B0_FragmentIndex;
import com.cytatix.ecmobile.fragment.B1_FragmentCloudGreeting;
import com.cytatix.ecmobile.fragment.FlowerRobberFragment;
import com.cytatix.ecmobile.fragments.B10_TouchFragment;
import com.cytatix.ecmobile.fragments.E0_New_ProfileFragment1;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.LoginResult;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.utils.UpdateResult;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.service.NetworkStateService;
import com.braneza.BeeFramework.view.ToastView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CytaTixMainActivity extends BaseActivity implements BusinessResponse {
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    /**
     * 用户点击推送通知的Action ; Extra 内容是JSONObject String
     */
    public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
    /**
     * This is refreshed from EcmobileManager.getPushKey in every onStart. Because it is static,
     * all instances share the last value read.
     */
    public static String API_KEY;
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String CUSTOM_CONTENT = "CustomContent";

    public static final String EXTRA_TAB="extra_tab";

    public static final String TAB_ONE="tab_one";
    public static final String TAB_TWO="tab_two";
    public static final String TAB_MID="tab_mid";
    public static final String TAB_THREE="tab_three";
    public static final String TAB_FOUR="tab_four";
    public static final String TAB_FIVE="tab_five";
    private String mCurrentTab=TAB_ONE;
    /**
     * Each tab fragment stays null until its tab is first chosen and is reused afterwards. Code
     * that touches homeFragment checks for null, while the permission and String-event handlers
     * expect the flower-robber tab to have been opened already.
     */
    B0_FragmentIndex homeFragment;//首页
    B1_FragmentCloudGreeting category_Fragment;//云供花
    B10_TouchFragment valuableBook_Fragment;//触花
    FlowerRobberFragment mFlowerRobber_Fragment;//花贼
    E0_New_ProfileFragment1 profileFragment;//个人中心
    /**
     * This is the fragment now on screen. chageFragment hides it before showing or adding the next
     * one.
     */
    private BaseFragment mCurrentFragment;
    private FragmentTransaction localFragmentTransaction;


    private BottomNavigationView bottomNavigationView;

    /**
     * This is the menu id of the tab last chosen through changeTabs; onResume re-selects it if the
     * navigation view shows a different item.
     */
    private int mBottomTabId;

    /**
     * isExit is true during the three seconds after a first back press. During that window, a
     * second press exits the app.
     */
    private boolean isExit=false;
    /**
     * This handler receives the delayed message sent by onKeyDown and closes the exit window by
     * clearing isExit.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    /**
     * This flag limits the update dialog to one appearance per activity instance.
     */
    private boolean mUpdateDialogShowed;
    /**
     * This holds the intent still waiting for handleIntent. It is set in onCreate and onNewIntent,
     * read in onResume and cleared in onPause.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setSwipeBackEnable(false);
        setHandleKitKatEnable(false);
        setContentView(R.layout.activity_main);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);//单击底部标签时触发点击监听器
        Tools.setBottomNavigationShiftEnable(false, bottomNavigationView);//取消移位模式

        // The only stopService call is the confirmed exit in onKeyDown, so the service keeps
        // running across tab changes and pauses.
        Intent service = new Intent(this,NetworkStateService.class);
        startService(service);

        String cloudPush = getIntent().getStringExtra(CUSTOM_CONTENT);
        // A launch with the push-click action is left to handleIntent on the first resume, so the
        // payload is not handled twice.
        if (cloudPush != null && !ACTION_PUSHCLICK.equals(getIntent().getAction())) {
            pushIntent(getIntent().getStringExtra(CUSTOM_CONTENT));
        }

        boolean hasInternet = Tools.hasInternet(this);
        if(!hasInternet) {
            DialogUtils.showNoNetWorkTipsDialog(this);
        }

        mIntent = getIntent();
        // This registration pairs with the unregister call in onDestroy. The onEvent and
        // onEventMainThread methods below receive events only while the activity is registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 处理请求权限结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked for this request code. An empty result array,
        // which Android delivers when the request is interrupted, reports nothing to the fragment.
        if (requestCode == 8002) {
            if (grantResults != null && grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mFlowerRobber_Fragment.locationGranted(true);
                } else {
                    mFlowerRobber_Fragment.locationGranted(false);
                }
            }
        }

    }


    /**
     * 底部导航点击监听器
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // From the third item on, menu items map one place off the tab constants: the third
            // item opens TAB_MID, the fourth TAB_THREE and the fifth TAB_FOUR. Returning true lets
            // the navigation view mark the item as selected; unknown ids return false.
            boolean flag = false;
            switch (item.getItemId()) {
                case R.id.navigation_tab_one:
                    flag = true;
                    changeTabs(TAB_ONE, item.getItemId());

                    break;
                case R.id.navigation_tab_two:
                    changeTabs(TAB_TWO,item.getItemId());
                    flag = true;
                    break;
                case R.id.navigation_tab_three:
                    changeTabs(TAB_MID,item.getItemId());
                    flag = true;
                    break;
                case R.id.navigation_tab_four:
                    changeTabs(TAB_THREE,item.getItemId());
                    flag = true;
                    break;
                case R.id.navigation_tab_five:
                    changeTabs(TAB_FOUR, item.getItemId());
                    flag = true;
                    break;
            }
            return flag;
        }
    };
    /**
     * 选中对应的底部标签
     * @param bottom_tab
     */
    public  void selectedBottom(String bottom_tab) {
        // Setting the selected item runs mOnNavigationItemSelectedListener, so this also swaps the
        // fragment. Names with no matching case fall back to the first tab.
        switch (bottom_tab) {
            case TAB_ONE:
                bottomNavigationView.setSelectedItemId(R.id.navigation_tab_one);
                break;
            case TAB_TWO:
                bottomNavigationView.setSelectedItemId(R.id.navigation_tab_two);
                break;
            case TAB_MID:
                bottomNavigationView.setSelectedItemId(R.id.navigation_tab_three);
                break;
            case TAB_THREE:
                bottomNavigationView.setSelectedItemId(R.id.navigation_tab_four);
                break;
            case TAB_FOUR:
                bottomNavigationView.setSelectedItemId(R.id.navigation_tab_five);
                break;
            default:
                bottomNavigationView.setSelectedItemId(R.id.navigation_tab_one);
                break;
        }
    }

    /**
     * 记录当前页
     * @param tab
     * @param tabId
     */
    private void changeTabs(String tab,int tabId){
        // The tab and its menu id are recorded before the switch. The fragment is created only on
        // the first visit, so its state survives later tab changes.
        mCurrentTab = tab;
        mBottomTabId = tabId;
        switch (tab){
            case TAB_ONE:
                if(homeFragment==null)
                    homeFragment = new B0_FragmentIndex();
                chageFragment(homeFragment,TAB_ONE);
                break;
            case TAB_TWO:
                if(category_Fragment==null)
                    category_Fragment = new B1_FragmentCloudGreeting();
                chageFragment(category_Fragment,TAB_TWO);
                break;
            case TAB_MID:
                if (mFlowerRobber_Fragment == null)
                    mFlowerRobber_Fragment = new FlowerRobberFragment();
                chageFragment(mFlowerRobber_Fragment, TAB_MID);
                break;
            case TAB_THREE:
                if(valuableBook_Fragment==null)
                    valuableBook_Fragment = new B10_TouchFragment();
                chageFragment(valuableBook_Fragment,TAB_THREE);
                break;
            case TAB_FOUR:
                if(profileFragment==null)
                    profileFragment = new E0_New_ProfileFragment1();
                chageFragment(profileFragment,TAB_FOUR);
                break;
            default:
                break;
        }
    }
    /**
     * 切换页面
     * @param paramFragment
     * @param tab
     */
    private void chageFragment(BaseFragment paramFragment,String tab) {
        // A fresh transaction is needed for every switch. An added fragment is only shown, while a
        // new one is added to R.id.fragment_container. The first fragment is added without any
        // hide, because mCurrentFragment is still null at that point.
        localFragmentTransaction = getSupportFragmentManager().beginTransaction();
        paramFragment.isMe();
        if(paramFragment.isAdded()) {
            localFragmentTransaction.hide(mCurrentFragment).show(paramFragment);
        } else {
            if(mCurrentFragment != null)
                localFragmentTransaction.hide(mCurrentFragment).add(R.id.fragment_container, paramFragment);
            else
                localFragmentTransaction.add(R.id.fragment_container, paramFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where a plain commit would throw.
        localFragmentTransaction.commitAllowingStateLoss();
        mCurrentFragment = paramFragment;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onResume always follows onNewIntent, so storing the intent here is enough for it to be
        // handled on the next resume.
        setIntent(intent);
        mIntent = intent;
    }

    private void handleIntent(Intent intent){
        // The tab extra is read from getIntent(). In both cases where mIntent is set, getIntent()
        // returns that same intent, because onNewIntent calls setIntent first. A missing tab extra
        // selects the first tab.
        String tab=getIntent().getStringExtra(EXTRA_TAB);
        if(!TextUtils.isEmpty(tab)){
            selectedBottom(tab);
        }else{
            selectedBottom(TAB_ONE);
        }
        String action = intent.getAction();

        // Only the push-click action is acted on. Its payload extra is then removed so that the
        // same intent cannot open the page again.
        if (ACTION_RESPONSE.equals(action)) {
            // do nothing

        } else if (ACTION_LOGIN.equals(action)) {
            // do nothing

        } else if (ACTION_MESSAGE.equals(action)) {
            // do nothing

        } else if (ACTION_PUSHCLICK.equals(action)) {
            pushIntent(intent.getStringExtra(CUSTOM_CONTENT));
            intent.removeExtra(CUSTOM_CONTENT);
        }
    }
    public void pushIntent(String custom_cotent) {
        // The payload is a JSON string. If its "a" field is missing, optString gives "", so no
        // branch matches. Text that is not valid JSON is silently ignored.
        if (custom_cotent != null) {
            try {
                JSONObject custom_cotent_obj = new JSONObject(custom_cotent);
                String custom_cotent_a = custom_cotent_obj.optString("a");
                if(custom_cotent_a.compareTo("s") == 0)
                {
                    String custom_cotent_k = custom_cotent_obj.optString("k");
                    if (custom_cotent_k!= null && custom_cotent_k.length()>0) {
                        try {
                            custom_cotent_k = URLDecoder.decode(custom_cotent_k,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if(custom_cotent_a.compareTo("w") == 0)// web
                {
                    String custom_cotent_u = custom_cotent_obj.optString("u");
                    if (custom_cotent_u!= null && custom_cotent_u.length()>0) {
                        try {
                            custom_cotent_u = URLDecoder.decode(custom_cotent_u,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(this, BannerWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", custom_cotent_u);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The push key is read again on every start, so changes made elsewhere are picked up.
        API_KEY = EcmobileManager.getPushKey(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        String channel = EcmobileManager.getUmengKey(this);
        if (channel != null) {
        }

        // This restores the tab the user last chose if the navigation view has moved off it, for
        // example after recreation.
        if (mBottomTabId != bottomNavigationView.getSelectedItemId()) {
            bottomNavigationView.setSelectedItemId(mBottomTabId);
        }

        // mIntent is non-null only on the first resume or after onNewIntent, because onPause
        // clears it. That stops every resume from forcing the tab back to the one the intent
        // names.
        if (mIntent != null) {
            handleIntent(mIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {

        if(paramInt == KeyEvent.KEYCODE_BACK) {

            // An open red-packet layout on the home page takes the first back press; the press
            // only closes it and does not start the exit countdown.
            if (homeFragment != null && homeFragment.getRedPackVisibility() == View.VISIBLE) {
                homeFragment.hideRedPacketLayout();
                return true;
            }
            if(!isExit){
                isExit = true;
                String msg = getBaseContext().getResources().getString(R.string.again_exit);
                ToastView toast = new ToastView(getApplicationContext(), msg);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // After three seconds the handler clears isExit, so a later press starts the
                // countdown again instead of exiting.
                handler.sendEmptyMessageDelayed(0,3000);
                return true;
            }else{

                // This is the confirmed exit. The network service started in onCreate is stopped
                // before the activity finishes, and returning false passes the key on.
                Intent intent = new Intent(this, NetworkStateService.class);
                stopService(intent);
                finish();
                ToastView.cancel();
            }
            return false;
        }
        else {
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // An empty response is ignored. Only the red-packet acceptance URL is handled; any other
        // URL is dropped.
        if (jo == null || TextUtils.isEmpty(jo.toString())) {
            return;
        }

        if (url.endsWith("/share/acceptRedPacket")) {
            // A succeed value of "1" closes this activity. Any other value shows the server's
            // error_desc as a toast.
            BaseEntity result = gson.fromJson(jo.toString().trim(), BaseEntity.class);
            if (TextUtils.equals(result.getStatus().getSucceed(), "1")) {
                finish();
            } else {
                ToastUtil.showMessage(result.getStatus().getError_desc());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        String channel = EcmobileManager.getUmengKey(this);
        if (channel != null) {
        }

        // The pending intent is dropped here so that later resumes leave the selected tab alone
        // until a new intent arrives.
        mIntent = null;
    }

    public void onEvent(LoginResult event) {
        // Only a successful login acts. It hides the red-packet layout if it is showing and
        // reloads the home data. If the home fragment was never created, the event is ignored.
        if (event.isLoginStatus()) {
            if (homeFragment != null) {
                if (homeFragment.getRedPackVisibility() == View.VISIBLE) {
                    homeFragment.hideRedPacketLayout();
                }
                homeFragment.loadIndexData();
            }
        }
    }

    /**
     * 接受event，改变flowerRobber页面标记的状态
     *
     * @param state
     */
    public void onEventMainThread(String state){
        // Every String posted on the default EventBus is delivered here on the main thread and
        // forwarded to the flower-robber fragment.
        mFlowerRobber_Fragment.changeMarkerState(state);
    }


    /**
     * 处理更新应用事件
     *
     * @param event
     */
    public void onEvent(UpdateResult event) {
        final String apkPath = event.getApkPath();

        // Events without an APK path are ignored and leave the flag unset. "Update now" installs
        // from apkPath, while "later" only closes the dialog.
        if (!TextUtils.isEmpty(apkPath)) {
            if (!mUpdateDialogShowed) {
                DialogUtils.showCommonDialog(this, getString(R.string.update_title), event.getUpdateDetail(), getString(R.string.update_now), getString(R.string.update_latter), new Callback() {
                    @Override
                    public void callback(Object... result) {
                        Tools.install(CytaTixMainActivity.this, apkPath);
                    }
                }, new Callback() {
                    @Override
                    public void callback(Object... loadFail) {
                    }
                });
            }

            // The flag is set even though the dialog is shown only once per instance, so later
            // update events in the same instance are ignored.
            mUpdateDialogShowed = true;
        }
    }

}
