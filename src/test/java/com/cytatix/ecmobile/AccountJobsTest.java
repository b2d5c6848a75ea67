package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.fragment.Ao_SigninPhoneFragment;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.LoginResult;
import com.cytatix.greendao.UserEntity;
import com.external.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 44-54: signing in, registering, passwords, the bound phone, the profile and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppDriver app;
    private CytaTixMainActivity main;
    private int logins;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        EventBus.getDefault().register(this);
        main = app.toMain();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        app.stop();
        for (String setting : new String[] {"qq.openid", "qq.nickname", "qq.result", "wx.unionid", "wx.nickname",
                "wx.result", "weibo.uid", "weibo.result"}) {
            System.clearProperty("stub." + setting);
        }
    }

    /** The app's LoginResult event, as the main screen gets it. */
    public void onEvent(LoginResult event) {
        if (event.isLoginStatus()) {
            logins++;
        }
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static UserEntity user() {
        return GreenDaoInstance.getGreenDaoInstance(RuntimeEnvironment.getApplication()).getUserEntity();
    }

    private static String sid() {
        return GreenDaoInstance.getGreenDaoInstance(RuntimeEnvironment.getApplication()).getSessionEntity().getSid();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast says that. */
    private boolean toast(String text) {
        return app.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private void profileTab() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        app.settle(500);
    }

    /** The sign-in screen, as the profile's head opens it for a user who is not signed in. */
    private A0_Signin_Activity signInScreen() throws Exception {
        profileTab();
        main.findViewById(R.id.profile_head_img).performClick();
        return app.follow(main, 3000);
    }

    /** Settings, then log out, back on the profile tab. */
    private void logOut() throws Exception {
        profileTab();
        main.findViewById(R.id.profile_setting).performClick();
        Activity setting = app.follow(main, 3000);
        setting.findViewById(R.id.setting_exit).performClick();
        assertTrue(setting.isFinishing());
        app.resume(main);
        app.settle(300);
    }

    /** Signs in from the profile's head and comes back to the profile tab. */
    private void signIn(String phone, String password) throws Exception {
        app.signIn(signInScreen(), phone, password);
        app.resume(main);
        app.settle(300);
    }

    /** The bind-phone question that a new third-party account gets, answered. */
    private void answerBindQuestion(boolean haveAccount) {
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive) != null, 5000));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.bind_phone_message), ((TextView) question.findViewById(R.id.material_dialog_message)).getText().toString());
        question.findViewById(haveAccount ? R.id.material_dialog_positive : R.id.material_dialog_negative).performClick();
    }

    /** A0_BindPhoneActivity: the phone, its code, bound; the screen closes signed in. */
    private void bindPhone(Activity bind, String phone) {
        type(bind, R.id.bind_phone_tel, phone);
        bind.findViewById(R.id.bind_phone_code_btn).performClick();
        assertTrue(app.settle(() -> app.server.smsCode(phone) != null, 5000));
        type(bind, R.id.bind_phone_code_num, app.server.smsCode(phone));
        bind.findViewById(R.id.bind_phone_btn).performClick();
        assertTrue(app.settle(bind::isFinishing, 5000));
    }

    /** What the system does when a screen started for a result closes: the one below gets it. */
    private static void returnResult(Activity done, Activity below) {
        shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Asks for the code to the phone; the code, as the phone gets it. */
    private String code(Activity screen, int button, String phone) {
        String before = app.server.smsCode(phone);
        screen.findViewById(button).performClick();
        assertTrue(app.settle(() -> app.server.smsCode(phone) != null && !app.server.smsCode(phone).equals(before), 5000));
        return app.server.smsCode(phone);
    }

    /** The register screen from the sign-in screen's top-right button, filled in and sent. */
    private Activity signUp(A0_Signin_Activity signin, String phone, String password) throws Exception {
        signin.findViewById(R.id.top_right_button).performClick();
        Activity signup = app.follow(signin, 3000);
        type(signup, R.id.signup_tel, phone);
        type(signup, R.id.signup_code_num, code(signup, R.id.signup_code_btn, phone));
        type(signup, R.id.signup_password, password);
        signup.findViewById(R.id.signup_btn).performClick();
        return signup;
    }

    /** The forgotten-password screen: a code to the phone, the new password twice. */
    private Activity resetPassword(Activity forget, String phone, String password, String repeat) {
        type(forget, R.id.signup_tel, phone);
        type(forget, R.id.signup_code_num, code(forget, R.id.signup_code_btn, phone));
        type(forget, R.id.signup_password, password);
        type(forget, R.id.repeat_password, repeat);
        forget.findViewById(R.id.signup_btn).performClick();
        return forget;
    }

    private boolean profileName(String name) {
        return app.settle(() -> name.equals(text(main, R.id.profile_head_name)), 5000);
    }

    @Test
    public void job44SignInByPasswordStoresTheUserAndFillsTheProfile() throws Exception {
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.login_login).performClick();
        assertEquals(string(R.string.user_empty), ShadowToast.getTextOfLatestToast());
        type(signin, R.id.login_name, "13900139000");
        signin.findViewById(R.id.login_login).performClick();
        assertEquals(string(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        type(signin, R.id.login_password, "123456");
        signin.findViewById(R.id.login_login).performClick();
        assertTrue(toast("用户名或密码错误"));
        assertFalse(signin.isFinishing());

        type(signin, R.id.login_password, "654321");
        signin.findViewById(R.id.login_login).performClick();
        assertTrue(app.settle(signin::isFinishing, 5000));
        assertEquals(1, logins);
        assertEquals("13900139000", user().getPhone());
        assertEquals("654321", user().getPassword());
        assertFalse(user().getIs_exit());
        assertFalse(sid().isEmpty());
        app.resume(main);
        assertTrue(profileName("老张"));

        // the next user: the form offers the stored one
        logOut();
        signin = signInScreen();
        assertEquals("13900139000", text(signin, R.id.login_name));
        app.signIn(signin, "13800138000", "123456");
        app.resume(main);
        assertTrue(profileName("花友小米"));
        assertTrue(app.settle(() -> text(main, R.id.profile_mine_balance).contains("120"), 5000));
        assertEquals(2, logins);
    }

    @Test
    public void job45SignInBySmsCode() throws Exception {
        A0_Signin_Activity signin = signInScreen();
        ((android.support.v4.view.ViewPager) signin.findViewById(R.id.orderlist_viewpager)).setCurrentItem(1);
        View phone = AppDriver.fragment(signin, Ao_SigninPhoneFragment.class).getView();
        phone.findViewById(R.id.get_verifycode).performClick();
        assertEquals(string(R.string.hint_phone_num), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.login_name, "1390013900");
        phone.findViewById(R.id.get_verifycode).performClick();
        assertEquals("请输入有效电话号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.login_name, "13900139000");
        phone.findViewById(R.id.get_verifycode).performClick();
        assertTrue(toast(string(R.string.send_sms_success)));
        assertFalse(phone.findViewById(R.id.get_verifycode).isEnabled());
        String code = app.server.smsCode("13900139000");

        phone.findViewById(R.id.login_login).performClick();
        assertEquals(string(R.string.hint_verifycode), ShadowToast.getTextOfLatestToast());
        type(phone, R.id.login_verifycode, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.login_login).performClick();
        assertTrue(toast("验证码错误"));
        type(phone, R.id.login_verifycode, code);
        phone.findViewById(R.id.login_login).performClick();
        assertTrue(app.settle(signin::isFinishing, 5000));
        app.resume(main);
        assertTrue(profileName("老张"));

        // a phone with no account yet gets one
        logOut();
        signin = signInScreen();
        ((android.support.v4.view.ViewPager) signin.findViewById(R.id.orderlist_viewpager)).setCurrentItem(1);
        phone = AppDriver.fragment(signin, Ao_SigninPhoneFragment.class).getView();
        type(phone, R.id.login_name, "13700137000");
        phone.findViewById(R.id.get_verifycode).performClick();
        assertTrue(app.settle(() -> app.server.smsCode("13700137000") != null, 5000));
        type(phone, R.id.login_verifycode, app.server.smsCode("13700137000"));
        phone.findViewById(R.id.login_login).performClick();
        assertTrue(app.settle(signin::isFinishing, 5000));
        app.resume(main);
        assertTrue(profileName("花友7000"));
        assertEquals(2, logins);
    }

    @Test
    public void job46ThirdPartySignInBindsAPhoneOnceThenSignsStraightIn() throws Exception {
        System.setProperty("stub.qq.openid", "qq-1001");
        System.setProperty("stub.qq.nickname", "QQ花友");
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.login_by_qq).performClick();
        answerBindQuestion(false);
        Activity bind = app.follow(signin, 3000);
        assertEquals(string(R.string.bind_phone), text(bind, R.id.top_view_text));
        bind.findViewById(R.id.bind_phone_btn).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bind_phone_tel, "13700137000");
        type(bind, R.id.bind_phone_code_num, "000000");
        bind.findViewById(R.id.bind_phone_btn).performClick();
        assertTrue(toast("验证码错误"));
        bindPhone(bind, "13700137000");
        assertEquals(1, logins);
        assertEquals("13700137000", user().getPhone());
        app.resume(main);
        assertTrue(profileName("QQ花友"));

        // a WeChat account joins the phone's account, and the next time signs straight in
        logOut();
        System.setProperty("stub.wx.unionid", "wx-2002");
        signin = signInScreen();
        signin.findViewById(R.id.login_by_wechat).performClick();
        answerBindQuestion(true);
        bind = app.follow(signin, 3000);
        assertEquals(string(R.string.bind_have_account), text(bind, R.id.top_view_text));
        bindPhone(bind, "13800138000");
        app.resume(main);
        assertTrue(profileName("花友小米"));
        logOut();
        signin = signInScreen();
        signin.findViewById(R.id.login_by_wechat).performClick();
        assertTrue(app.settle(signin::isFinishing, 5000));
        app.resume(main);
        assertTrue(profileName("花友小米"));
        assertEquals(3, logins);
    }

    @Test
    public void thirdPartySignInThatFailsOrIsCancelledSaysSo() throws Exception {
        System.setProperty("stub.weibo.uid", "wb-3003");
        System.setProperty("stub.weibo.result", "error");
        System.setProperty("stub.qq.openid", "qq-1001");
        System.setProperty("stub.qq.result", "cancel");
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.login_by_weibo).performClick();
        assertTrue(toast(string(R.string.auth_error)));
        signin.findViewById(R.id.login_by_qq).performClick();
        assertTrue(toast(string(R.string.auth_cancel)));
        assertFalse(signin.isFinishing());
        assertEquals(0, logins);

        // the Weibo account once it is authorised: not bound yet
        System.clearProperty("stub.weibo.result");
        signin.findViewById(R.id.login_by_weibo).performClick();
        answerBindQuestion(false);
        assertTrue(app.follow(signin, 3000) instanceof com.cytatix.ecmobile.activity.A0_BindPhoneActivity);
    }

    @Test
    public void job47RegisterSignsTheNewAccountIn() throws Exception {
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.top_right_button).performClick();
        Activity signup = app.follow(signin, 3000);
        signup.findViewById(R.id.signup_protocol).performClick();
        Activity web = app.follow(signup, 3000);
        assertEquals("http://www.shop.example/wap/index.php?act=document&op=index&code=agreement&is_app=1&from=app",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.h3_web_view)).getLastLoadedUrl());
        web.finish();
        app.resume(signup);
        signup.findViewById(R.id.signup_code_btn).performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.signup_tel, "13800138000");
        signup.findViewById(R.id.signup_code_btn).performClick();
        assertTrue(toast("该手机号已注册"));
        type(signup, R.id.signup_tel, "13600136000");
        type(signup, R.id.signup_code_num, code(signup, R.id.signup_code_btn, "13600136000"));
        signup.findViewById(R.id.signup_btn).performClick();
        assertEquals(string(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        type(signup, R.id.signup_password, "abc123");
        signup.findViewById(R.id.signup_btn).performClick();
        assertTrue(app.settle(signup::isFinishing, 5000));
        returnResult(signup, signin);
        assertTrue(signin.isFinishing());
        assertEquals("13600136000", user().getPhone());
        assertFalse(user().getIs_exit());
        app.resume(main);
        assertTrue(profileName("花友6000"));

        logOut();
        signin = signInScreen();
        signup = signUp(signin, "13500135000", "xyz789");
        assertTrue(app.settle(signup::isFinishing, 5000));
        returnResult(signup, signin);
        app.resume(main);
        assertTrue(profileName("花友5000"));
        // the first one signs in with its password
        logOut();
        signIn("13600136000", "abc123");
        assertTrue(profileName("花友6000"));
    }

    @Test
    public void job48ForgottenPasswordIsReplacedByAnSmsCode() throws Exception {
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.login_forget).performClick();
        Activity forget = app.follow(signin, 3000);
        type(forget, R.id.signup_tel, "13600136000");
        forget.findViewById(R.id.signup_code_btn).performClick();
        assertTrue(toast("该手机号未注册"));
        type(forget, R.id.signup_tel, "13900139000");
        forget.findViewById(R.id.signup_btn).performClick();
        assertEquals(string(R.string.sms_code_empty), ShadowToast.getTextOfLatestToast());
        resetPassword(forget, "13900139000", "newpass1", "newpass2");
        assertTrue(toast(string(R.string.twice_password_not_same)));
        type(forget, R.id.repeat_password, "newpass1");
        forget.findViewById(R.id.signup_btn).performClick();
        assertTrue(app.settle(forget::isFinishing, 5000));
        app.resume(signin);

        // the old password no longer signs in, the new one does
        type(signin, R.id.login_name, "13900139000");
        type(signin, R.id.login_password, "654321");
        signin.findViewById(R.id.login_login).performClick();
        assertTrue(toast("用户名或密码错误"));
        app.signIn(signin, "13900139000", "newpass1");
        app.resume(main);
        assertTrue(profileName("老张"));

        logOut();
        signin = signInScreen();
        signin.findViewById(R.id.login_forget).performClick();
        forget = resetPassword(app.follow(signin, 3000), "13800138000", "secret88", "secret88");
        assertTrue(app.settle(forget::isFinishing, 5000));
        app.resume(signin);
        app.signIn(signin, "13800138000", "secret88");
        app.resume(main);
        assertTrue(profileName("花友小米"));
    }

    @Test
    public void job54LogOutClearsTheSessionAndTheGatesAskAgain() throws Exception {
        signIn("13800138000", "123456");
        assertTrue(profileName("花友小米"));
        logOut();
        assertTrue(user().getIs_exit());
        assertEquals("", sid());
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_login_tips).getVisibility());
        assertEquals("", text(main, R.id.profile_head_name));
        main.findViewById(R.id.profile_setting).performClick();
        Activity gate = app.follow(main, 3000);
        assertTrue(gate instanceof A0_Signin_Activity);

        app.signIn(gate, "13900139000", "654321");
        app.resume(main);
        assertTrue(profileName("老张"));
        logOut();
        assertTrue(user().getIs_exit());
        main.findViewById(R.id.profile_my_profile).performClick();
        gate = app.follow(main, 3000);
        assertTrue(gate instanceof A0_Signin_Activity);
    }
}
