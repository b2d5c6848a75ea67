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
