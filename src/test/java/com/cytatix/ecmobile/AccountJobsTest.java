/*
 * Runs the account flows end to end under Robolectric through AppDriver, whose app.server holds
 * accounts, SMS codes and uploads. Each test starts on the main screen, clicks real views, waits
 * with app.settle for server answers and toasts, and checks the stored UserEntity and session.
 * Helpers move between screens with app.follow, which returns the activity a click started, and
 * with app.resume. Most helpers assume the profile tab of the current main, and those that end on
 * a new main screen point main at it. Successful LoginResult events are counted in logins, and
 * tearDown clears the stub properties tests set.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cytatix.ecmobile.activity.A0_BindPhoneActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.fragment.Ao_SigninPhoneFragment;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.LoginResult;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.EditTextView;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecmobile.wxapi.WXPayEntryActivity;
import com.cytatix.greendao.UserEntity;
import com.ecmobile.region.Gegion;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 44-54: signing in, registering, passwords, the bound phone, the profile and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Drives the app and owns app.server; it is stopped in tearDown.
     */
    private AppDriver app;
    private CytaTixMainActivity main;
    /**
     * Successful LoginResult events since setUp.
     */
    private int logins;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // EventBus.getDefault() is process-wide, so the test registers for LoginResult here and
        // must unregister in tearDown, or earlier test instances would go on counting.
        EventBus.getDefault().register(this);
        main = app.toMain();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        app.stop();
        // The stub properties that steer third-party sign-in are cleared, so one test's identity
        // or result does not reach the next.
        for (String setting : new String[] {"qq.openid", "qq.nickname", "qq.result", "wx.unionid", "wx.nickname",
                "wx.result", "weibo.uid", "weibo.result"}) {
            System.clearProperty("stub." + setting);
        }
    }

    /** The app's LoginResult event, as the main screen gets it. */
    public void onEvent(LoginResult event) {
        // Failed sign-ins may post the event too, but only successful ones are counted.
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
        // settle polls the condition for up to 5000 ms, because a toast that follows a server
        // answer is not there right after the click.
        return app.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private void profileTab() {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        // Gives the tab switch time to show the profile page.
        app.settle(500);
    }

    /** The sign-in screen, as the profile's head opens it for a user who is not signed in. */
    private A0_Signin_Activity signInScreen() throws Exception {
        profileTab();
        // The head image opens sign-in only while no one is signed in; once someone is, it opens
        // personal info, as personInfo relies on.
        main.findViewById(R.id.profile_head_img).performClick();
        return app.follow(main, 3000);
    }

    /** Settings, then log out, back on the profile tab. */
    private void logOut() throws Exception {
        profileTab();
        main.findViewById(R.id.profile_setting).performClick();
        Activity setting = app.follow(main, 3000);
        setting.findViewById(R.id.setting_exit).performClick();
        // The exit row closes settings at once; main is then resumed by hand, so its profile shows
        // the signed-out state.
        assertTrue(setting.isFinishing());
        app.resume(main);
        app.settle(300);
    }

    /** Signs in from the profile's head and comes back to the profile tab. */
    private void signIn(String phone, String password) throws Exception {
        // app.signIn fills and sends the form; main is resumed by hand because the test drives the
        // activity lifecycle itself.
        app.signIn(signInScreen(), phone, password);
        app.resume(main);
        app.settle(300);
    }

    /** The bind-phone question that a new third-party account gets, answered. */
    private void answerBindQuestion(boolean haveAccount) {
        // Waits for a dialog with a positive button, since the question appears only after the
        // third-party answer.
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive) != null, 5000));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.bind_phone_message), ((TextView) question.findViewById(R.id.material_dialog_message)).getText().toString());
        // Positive means an account exists and leads to the bind screen titled bind_have_account;
        // negative leads to the one titled bind_phone.
        question.findViewById(haveAccount ? R.id.material_dialog_positive : R.id.material_dialog_negative).performClick();
    }

    /** A0_BindPhoneActivity: the phone, its code, bound; the screen closes signed in. */
    private void bindPhone(Activity bind, String phone) {
        type(bind, R.id.bind_phone_tel, phone);
        // The code is requested through the screen's own button, so code() also waits for that
        // screen's request to finish.
        type(bind, R.id.bind_phone_code_num, code(bind, R.id.bind_phone_code_btn, phone));
        bind.findViewById(R.id.bind_phone_btn).performClick();
        // A correct code binds the phone and the screen closes on its own.
        assertTrue(app.settle(bind::isFinishing, 5000));
    }

    /** What the system does when a screen started for a result closes: the one below gets it. */
    private static void returnResult(Activity done, Activity below) {
        // The activities here do not hand results back by themselves, so the result code and
        // intent of done are delivered to below as its onActivityResult would get them.
        shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Asks for the code to the phone; the code, as the phone gets it. */
    private String code(Activity screen, int button, String phone) {
        // The code sent earlier, if any, so a repeated request for the same phone counts only once
        // a new code is issued.
        String before = app.server.smsCode(phone);
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        // Waits until the server holds a code for this phone that differs from before.
        assertTrue(app.settle(() -> app.server.smsCode(phone) != null && !app.server.smsCode(phone).equals(before), 5000));
        // the app has the answer too (the toast of the screens that show one), so that it can't land after the next
        app.settle(() -> ShadowToast.shownToastCount() > toasts, 1000);
        return app.server.smsCode(phone);
    }

    /** The register screen from the sign-in screen's top-right button, filled in and sent. */
    private Activity signUp(A0_Signin_Activity signin, String phone, String password) throws Exception {
        // The top-right button of sign-in opens registration.
        signin.findViewById(R.id.top_right_button).performClick();
        Activity signup = app.follow(signin, 3000);
        type(signup, R.id.signup_tel, phone);
        type(signup, R.id.signup_code_num, code(signup, R.id.signup_code_btn, phone));
        type(signup, R.id.signup_password, password);
        signup.findViewById(R.id.signup_btn).performClick();
        // Returned before the answer arrives; callers wait for the screen to finish.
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

    /** The settings screen, from the profile tab. */
    private Activity settings() throws Exception {
        profileTab();
        main.findViewById(R.id.profile_setting).performClick();
        return app.follow(main, 3000);
    }

    private static EditText input(Activity a, int editTextView) {
        // EditTextView wraps the field; text must go to its inner EditText.
        return ((EditTextView) a.findViewById(editTextView)).getEditText();
    }

    private boolean profileName(String name) {
        // Waits for the profile header to show that nickname, which the server supplies after
        // sign-in.
        return app.settle(() -> name.equals(text(main, R.id.profile_head_name)), 5000);
    }

    @Test
    public void job44SignInByPasswordStoresTheUserAndFillsTheProfile() throws Exception {
        A0_Signin_Activity signin = signInScreen();
        // Nothing is typed: the user-name check toasts at once, with no server call, so no settle
        // is needed.
        signin.findViewById(R.id.login_login).performClick();
        assertEquals(string(R.string.user_empty), ShadowToast.getTextOfLatestToast());
        type(signin, R.id.login_name, "13900139000");
        signin.findViewById(R.id.login_login).performClick();
        // The password is checked only after the name.
        assertEquals(string(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        type(signin, R.id.login_password, "123456");
        signin.findViewById(R.id.login_login).performClick();
        // A wrong password reaches the server; its error toast comes later, and the screen stays
        // open.
        assertTrue(toast("用户名或密码错误"));
        assertFalse(signin.isFinishing());

        type(signin, R.id.login_password, "654321");
        signin.findViewById(R.id.login_login).performClick();
        assertTrue(app.settle(signin::isFinishing, 5000));
        // Only the successful attempt counts as a login.
        assertEquals(1, logins);
        assertEquals("13900139000", user().getPhone());
        // The password is stored with the user record, and is_exit false marks the user as signed
        // in.
        assertEquals("654321", user().getPassword());
        assertFalse(user().getIs_exit());
        assertFalse(sid().isEmpty());
        app.resume(main);
        assertTrue(profileName("老张"));

        // the next user: the form offers the stored one
        logOut();
        signin = signInScreen();
        // After log-out the form offers the phone of the user stored last.
        assertEquals("13900139000", text(signin, R.id.login_name));
        app.signIn(signin, "13800138000", "123456");
        app.resume(main);
        assertTrue(profileName("花友小米"));
        assertTrue(app.settle(() -> text(main, R.id.profile_mine_balance).contains("120"), 5000));
        // Two successful sign-ins; the refused password attempt is not counted.
        assertEquals(2, logins);
    }

    @Test
    public void job45SignInBySmsCode() throws Exception {
        A0_Signin_Activity signin = signInScreen();
        ((ViewPager) signin.findViewById(R.id.orderlist_viewpager)).setCurrentItem(1);
        View phone = AppDriver.fragment(signin, Ao_SigninPhoneFragment.class).getView();
        phone.findViewById(R.id.get_verifycode).performClick();
        assertEquals(string(R.string.hint_phone_num), ShadowToast.getTextOfLatestToast());
        // Ten digits are refused before anything is sent.
        type(phone, R.id.login_name, "1390013900");
        phone.findViewById(R.id.get_verifycode).performClick();
        assertEquals("请输入有效电话号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.login_name, "13900139000");
        phone.findViewById(R.id.get_verifycode).performClick();
        assertTrue(toast(string(R.string.send_sms_success)));
        // The send button stays disabled after a code is sent.
        assertFalse(phone.findViewById(R.id.get_verifycode).isEnabled());
        String code = app.server.smsCode("13900139000");

        phone.findViewById(R.id.login_login).performClick();
        assertEquals(string(R.string.hint_verifycode), ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that is sure to differ from the real one.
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
        ((ViewPager) signin.findViewById(R.id.orderlist_viewpager)).setCurrentItem(1);
        phone = AppDriver.fragment(signin, Ao_SigninPhoneFragment.class).getView();
        type(phone, R.id.login_name, "13700137000");
        // code() clicks through the activity, whose findViewById also finds the fragment's button.
        type(phone, R.id.login_verifycode, code(signin, R.id.get_verifycode, "13700137000"));
        phone.findViewById(R.id.login_login).performClick();
        assertTrue(app.settle(signin::isFinishing, 5000));
        app.resume(main);
        // A phone with no account gets a new one, whose nickname ends in the phone's last four
        // digits.
        assertTrue(profileName("花友7000"));
        assertEquals(2, logins);
    }

    @Test
    public void job46ThirdPartySignInBindsAPhoneOnceThenSignsStraightIn() throws Exception {
        // These properties set the third-party account id and nickname that the sign-in step
        // returns.
        System.setProperty("stub.qq.openid", "qq-1001");
        System.setProperty("stub.qq.nickname", "QQ花友");
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.login_by_qq).performClick();
        // Answered as having no account, which opens the bind screen for a new phone.
        answerBindQuestion(false);
        Activity bind = app.follow(signin, 3000);
        assertEquals(string(R.string.bind_phone), text(bind, R.id.top_view_text));
        bind.findViewById(R.id.bind_phone_btn).performClick();
        // An empty phone is refused at once.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bind_phone_tel, "13700137000");
        // A code that was never sent is refused by the server.
        type(bind, R.id.bind_phone_code_num, "000000");
        bind.findViewById(R.id.bind_phone_btn).performClick();
        assertTrue(toast("验证码错误"));
        bindPhone(bind, "13700137000");
        // Binding completes the sign-in, so it counts as the first login, and the bound phone is
        // stored.
        assertEquals(1, logins);
        assertEquals("13700137000", user().getPhone());
        app.resume(main);
        assertTrue(profileName("QQ花友"));

        // a WeChat account joins the phone's account, and the next time signs straight in
        logOut();
        System.setProperty("stub.wx.unionid", "wx-2002");
        signin = signInScreen();
        signin.findViewById(R.id.login_by_wechat).performClick();
        // Answered as having an account: binding that account's phone joins the new third-party id
        // to it, and the profile then shows that account's name.
        answerBindQuestion(true);
        bind = app.follow(signin, 3000);
        assertEquals(string(R.string.bind_have_account), text(bind, R.id.top_view_text));
        bindPhone(bind, "13800138000");
        app.resume(main);
        assertTrue(profileName("花友小米"));
        logOut();
        signin = signInScreen();
        // Once joined, the same id signs in with no question and no bind screen.
        signin.findViewById(R.id.login_by_wechat).performClick();
        assertTrue(app.settle(signin::isFinishing, 5000));
        app.resume(main);
        assertTrue(profileName("花友小米"));
        // Three logins: the bind, the join and the straight sign-in.
        assertEquals(3, logins);
    }

    @Test
    public void thirdPartySignInThatFailsOrIsCancelledSaysSo() throws Exception {
        System.setProperty("stub.weibo.uid", "wb-3003");
        // The "error" and "cancel" results make the third-party step fail in the two ways the
        // screen reports.
        System.setProperty("stub.weibo.result", "error");
        System.setProperty("stub.qq.openid", "qq-1001");
        System.setProperty("stub.qq.result", "cancel");
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.login_by_weibo).performClick();
        assertTrue(toast(string(R.string.auth_error)));
        signin.findViewById(R.id.login_by_qq).performClick();
        assertTrue(toast(string(R.string.auth_cancel)));
        assertFalse(signin.isFinishing());
        // Neither attempt signs in or closes the screen.
        assertEquals(0, logins);

        // the Weibo account once it is authorised: not bound yet
        System.clearProperty("stub.weibo.result");
        // With its result setting cleared, the step succeeds, and an id with no bound phone gets
        // the question.
        signin.findViewById(R.id.login_by_weibo).performClick();
        answerBindQuestion(false);
        assertTrue(app.follow(signin, 3000) instanceof A0_BindPhoneActivity);
    }

    @Test
    public void job47RegisterSignsTheNewAccountIn() throws Exception {
        A0_Signin_Activity signin = signInScreen();
        signin.findViewById(R.id.top_right_button).performClick();
        Activity signup = app.follow(signin, 3000);
        signup.findViewById(R.id.signup_protocol).performClick();
        Activity web = app.follow(signup, 3000);
        // The agreement link opens in the app's web screen with exactly this address.
        assertEquals("http://www.shop.example/wap/index.php?act=document&op=index&code=agreement&is_app=1&from=app",
                shadowOf((WebView) web.findViewById(R.id.h3_web_view)).getLastLoadedUrl());
        web.finish();
        // signup is resumed by hand after the web screen is closed.
        app.resume(signup);
        signup.findViewById(R.id.signup_code_btn).performClick();
        // The code button checks for a phone first.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.signup_tel, "13800138000");
        signup.findViewById(R.id.signup_code_btn).performClick();
        // A registered phone is refused when the code is requested.
        assertTrue(toast("该手机号已注册"));
        type(signup, R.id.signup_tel, "13600136000");
        type(signup, R.id.signup_code_num, code(signup, R.id.signup_code_btn, "13600136000"));
        signup.findViewById(R.id.signup_btn).performClick();
        // The password is checked after the code is filled in.
        assertEquals(string(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        type(signup, R.id.signup_password, "abc123");
        signup.findViewById(R.id.signup_btn).performClick();
        assertTrue(app.settle(signup::isFinishing, 5000));
        // Registration closes with a result that makes sign-in close too.
        returnResult(signup, signin);
        assertTrue(signin.isFinishing());
        assertEquals("13600136000", user().getPhone());
        assertFalse(user().getIs_exit());
        app.resume(main);
        // The new account's name ends in the last four digits of its phone.
        assertTrue(profileName("花友6000"));

        logOut();
        signin = signInScreen();
        // signUp fills the whole form in one call, for a second account.
        signup = signUp(signin, "13500135000", "xyz789");
        assertTrue(app.settle(signup::isFinishing, 5000));
        returnResult(signup, signin);
        app.resume(main);
        assertTrue(profileName("花友5000"));
        // the first one signs in with its password
        logOut();
        // The first account is still there, and its password works.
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
        // An unregistered phone is refused when the code is requested.
        assertTrue(toast("该手机号未注册"));
        type(forget, R.id.signup_tel, "13900139000");
        forget.findViewById(R.id.signup_btn).performClick();
        // A missing code is refused before anything else is checked.
        assertEquals(string(R.string.sms_code_empty), ShadowToast.getTextOfLatestToast());
        // Two different new passwords: a real code is fetched first, then the mismatch is refused.
        resetPassword(forget, "13900139000", "newpass1", "newpass2");
        assertTrue(toast(string(R.string.twice_password_not_same)));
        type(forget, R.id.repeat_password, "newpass1");
        // Sent again with the same code and matching passwords.
        forget.findViewById(R.id.signup_btn).performClick();
        assertTrue(app.settle(forget::isFinishing, 5000));
        app.resume(signin);

        // the old password no longer signs in, the new one does
        type(signin, R.id.login_name, "13900139000");
        type(signin, R.id.login_password, "654321");
        signin.findViewById(R.id.login_login).performClick();
        // The old password is refused once the reset is done.
        assertTrue(toast("用户名或密码错误"));
        app.signIn(signin, "13900139000", "newpass1");
        app.resume(main);
        assertTrue(profileName("老张"));

        logOut();
        signin = signInScreen();
        signin.findViewById(R.id.login_forget).performClick();
        // A reset with matching passwords in one go, for the other account.
        forget = resetPassword(app.follow(signin, 3000), "13800138000", "secret88", "secret88");
        assertTrue(app.settle(forget::isFinishing, 5000));
        app.resume(signin);
        app.signIn(signin, "13800138000", "secret88");
        app.resume(main);
        assertTrue(profileName("花友小米"));
    }

    /** Settings, change the login password: back on the profile tab of a new main screen. */
    private void changeLoginPassword(String old, String password) throws Exception {
        Activity setting = settings();
        setting.findViewById(R.id.setting_fixlogin_password).performClick();
        Activity fix = app.follow(setting, 3000);
        type(fix, R.id.fixlogin_old_password, old);
        type(fix, R.id.fixlogin_new_password, password);
        type(fix, R.id.fixlogin_repeat_password, password);
        fix.findViewById(R.id.fixlogin_save).performClick();
        assertTrue(toast(string(R.string.edit_password_success)));
        assertTrue(fix.isFinishing());
        // The change leads to a new main screen, so main is pointed at it for the helpers that
        // follow.
        main = app.follow(fix, 3000);
        assertEquals(R.id.navigation_tab_five,
                ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void job49ChangeTheLoginPassword() throws Exception {
        signIn("13800138000", "123456");
        Activity setting = settings();
        setting.findViewById(R.id.setting_fixlogin_password).performClick();
        Activity fix = app.follow(setting, 3000);
        fix.findViewById(R.id.fixlogin_save).performClick();
        // Nothing is filled in: the old password is asked for first.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(fix, R.id.fixlogin_old_password, "123456");
        type(fix, R.id.fixlogin_new_password, "pass2024");
        type(fix, R.id.fixlogin_repeat_password, "pass2025");
        fix.findViewById(R.id.fixlogin_save).performClick();
        // The mismatch is checked before the old password.
        assertEquals("输入内容不一致，请仔细检查再试", ShadowToast.getTextOfLatestToast());
        type(fix, R.id.fixlogin_old_password, "654321");
        type(fix, R.id.fixlogin_repeat_password, "pass2024");
        fix.findViewById(R.id.fixlogin_save).performClick();
        // Asserted without waiting, so this check is made in the app, against the password it
        // stored at sign-in.
        assertEquals("原密码输入有误，请检查是否正确", ShadowToast.getTextOfLatestToast());
        // Closed, so changeLoginPassword starts again from settings.
        fix.finish();

        changeLoginPassword("123456", "pass2024");
        // The stored password follows the change.
        assertEquals("pass2024", user().getPassword());
        logOut();
        A0_Signin_Activity signin = signInScreen();
        type(signin, R.id.login_password, "123456");
        signin.findViewById(R.id.login_login).performClick();
        assertTrue(toast("用户名或密码错误"));
        app.signIn(signin, "13800138000", "pass2024");
        app.resume(main);
        assertTrue(profileName("花友小米"));

        logOut();
        signIn("13900139000", "654321");
        changeLoginPassword("654321", "lao2024");
        logOut();
        signIn("13900139000", "lao2024");
        assertTrue(profileName("老张"));
    }

    /** The pay-password screen: a code to the user's phone, the password twice, saved. */
    private Activity payPassword(Activity fix, String password) {
        // The code goes to the phone of the signed-in user as stored.
        type(fix, R.id.fixpassword_code_num, code(fix, R.id.fixpassword_code_btn, user().getPhone()));
        type(fix, R.id.fixpassword_pwd, password);
        type(fix, R.id.fixpassword_again_pwd, password);
        fix.findViewById(R.id.fixpassword_save).performClick();
        assertTrue(app.settle(fix::isFinishing, 5000));
        return fix;
    }

    @Test
    public void job50SetAndChangeThePayPassword() throws Exception {
        signIn("13900139000", "654321");
        // "0" means there is no pay password yet, and while that holds settings shows only the add
        // row.
        assertEquals("0", user().getHas_pay_assword());
        Activity setting = settings();
        assertEquals(View.GONE, setting.findViewById(R.id.setting_fixpay_password).getVisibility());
        setting.findViewById(R.id.setting_addpay_password).performClick();
        Activity fix = app.follow(setting, 3000);
        assertEquals("新增支付密码", text(fix, R.id.top_view_text));
        fix.findViewById(R.id.fixpassword_save).performClick();
        // The code is asked for first.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        String code = code(fix, R.id.fixpassword_code_btn, "13900139000");
        type(fix, R.id.fixpassword_code_num, code.equals("000000") ? "111111" : "000000");
        type(fix, R.id.fixpassword_pwd, "12345");
        type(fix, R.id.fixpassword_again_pwd, "12346");
        fix.findViewById(R.id.fixpassword_save).performClick();
        // The mismatch is found before the length.
        assertEquals(string(R.string.twice_password_not_same), ShadowToast.getTextOfLatestToast());
        type(fix, R.id.fixpassword_again_pwd, "12345");
        fix.findViewById(R.id.fixpassword_save).performClick();
        // Five digits are refused; the six-digit password that follows is accepted.
        assertEquals(string(R.string.hint_pay_password), ShadowToast.getTextOfLatestToast());
        type(fix, R.id.fixpassword_pwd, "135790");
        type(fix, R.id.fixpassword_again_pwd, "135790");
        fix.findViewById(R.id.fixpassword_save).performClick();
        // Only now does the wrong code reach the server.
        assertTrue(toast("验证码错误"));
        type(fix, R.id.fixpassword_code_num, code);
        fix.findViewById(R.id.fixpassword_save).performClick();
        assertTrue(app.settle(fix::isFinishing, 5000));
        assertEquals(string(R.string.pay_password_edit_success), ShadowToast.getTextOfLatestToast());
        // Once set, the flag turns "1" and the change row takes the place of the add row.
        assertEquals("1", user().getHas_pay_assword());
        app.resume(setting);
        assertEquals(View.GONE, setting.findViewById(R.id.setting_addpay_password).getVisibility());
        setting.findViewById(R.id.setting_fixpay_password).performClick();
        fix = app.follow(setting, 3000);
        assertEquals("修改支付密码", text(fix, R.id.top_view_text));
        // The change screen takes the same code-and-password steps as the add screen.
        payPassword(fix, "246800");
        setting.finish();

        // the server keeps it: the next sign-in says so, and another user has none yet
        logOut();
        signIn("13800138000", "123456");
        // The flag belongs to each account, so the second one starts without.
        assertEquals("0", user().getHas_pay_assword());
        setting = settings();
        setting.findViewById(R.id.setting_addpay_password).performClick();
        payPassword(app.follow(setting, 3000), "112233");
        setting.finish();
        logOut();
        signIn("13900139000", "654321");
        // The first account's pay password survives log-out and comes back with the next sign-in.
        assertEquals("1", user().getHas_pay_assword());
    }

    /** Settings, change the bound phone: the password, then the new phone and its code. */
    private Activity newPhoneScreen(String password) throws Exception {
        Activity setting = settings();
        setting.findViewById(R.id.setting_fixbind_phone).performClick();
        Activity check = app.follow(setting, 3000);
        // The password field is an EditTextView, so the text goes to its inner EditText.
        input(check, R.id.bind_phone_password).setText(password);
        check.findViewById(R.id.bind_phone_next).performClick();
        Activity next = app.follow(check, 5000);
        // The check screen closes as it hands on to the new-phone screen, and settings is closed
        // too.
        assertTrue(check.isFinishing());
        setting.finish();
        return next;
    }

    @Test
    public void job51ChangeTheBoundPhone() throws Exception {
        signIn("13900139000", "654321");
        Activity setting = settings();
        setting.findViewById(R.id.setting_fixbind_phone).performClick();
        Activity check = app.follow(setting, 3000);
        // The bound phone is shown with its middle four digits masked.
        assertEquals("139****9000", text(check, R.id.bind_phone_phone_num));
        check.findViewById(R.id.bind_phone_next).performClick();
        assertEquals(string(R.string.hint_password), ShadowToast.getTextOfLatestToast());
        input(check, R.id.bind_phone_password).setText("123456");
        check.findViewById(R.id.bind_phone_next).performClick();
        // The wrong password is refused by the server, hence the wait.
        assertTrue(toast(string(R.string.password_error)));
        check.finish();
        setting.finish();

        Activity bind = newPhoneScreen("654321");
        bind.findViewById(R.id.bind_phone_confirm).performClick();
        // The code is checked before the new phone.
        assertEquals(string(R.string.hint_verifycode), ShadowToast.getTextOfLatestToast());
        input(bind, R.id.bind_phone_verifycode_input).setText("123456");
        type(bind, R.id.bind_phone_new_phone_num, "1380013800");
        bind.findViewById(R.id.bind_phone_confirm).performClick();
        // Ten digits are refused as a new phone.
        assertEquals(string(R.string.hint_new_phone_num), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bind_phone_new_phone_num, "13800138000");
        input(bind, R.id.bind_phone_verifycode_input).setText(code(bind, R.id.get_verify_code, "13800138000"));
        bind.findViewById(R.id.bind_phone_confirm).performClick();
        // A phone bound to another account is refused.
        assertTrue(toast("该手机号已被绑定"));
        type(bind, R.id.bind_phone_new_phone_num, "13700137000");
        input(bind, R.id.bind_phone_verifycode_input).setText(code(bind, R.id.get_verify_code, "13700137000"));
        bind.findViewById(R.id.bind_phone_confirm).performClick();
        assertTrue(toast(string(R.string.change_phone_success)));
        // The stored user takes the new phone at once.
        assertEquals("13700137000", user().getPhone());
        // The bind screen leads to a new main screen.
        main = app.follow(bind, 3000);

        // the new phone signs in, the old one no longer
        logOut();
        A0_Signin_Activity signin = signInScreen();
        type(signin, R.id.login_name, "13900139000");
        type(signin, R.id.login_password, "654321");
        signin.findViewById(R.id.login_login).performClick();
        assertTrue(toast("用户名或密码错误"));
        // The account keeps its password under the new phone.
        app.signIn(signin, "13700137000", "654321");
        app.resume(main);
        assertTrue(profileName("老张"));

        logOut();
        signIn("13800138000", "123456");
        bind = newPhoneScreen("123456");
        // The same steps for the second account, this time to a free phone, ending on a new main
        // screen.
        type(bind, R.id.bind_phone_new_phone_num, "13600136000");
        input(bind, R.id.bind_phone_verifycode_input).setText(code(bind, R.id.get_verify_code, "13600136000"));
        bind.findViewById(R.id.bind_phone_confirm).performClick();
        assertTrue(app.settle(bind::isFinishing, 5000));
        main = app.follow(bind, 3000);
        logOut();
        signIn("13600136000", "123456");
        assertTrue(profileName("花友小米"));
    }

    /** A wheel picker's first wheel turned to row, confirmed. */
    private static void pick(int row) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerview_options1)).setValue(row);
        picker.findViewById(R.id.pickerview_confirm).performClick();
    }

    /** Taps the region of that name once the picker lists it. */
    private void region(Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.addrees_lists);
        final int[] row = {-1};
        // Waits up to 5000 ms for the region list to contain the name, noting its row; with
        // duplicates the last match wins.
        assertTrue(app.settle(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((Gegion) list.getAdapter().getItem(i)).getName())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        }, 5000));
        // The row view made by the adapter handles the tap itself, so it is clicked directly
        // rather than through the ListView.
        list.getAdapter().getView(row[0], null, list).performClick();
    }

    /** A picture of the gallery, as a file. */
    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // A 300 by 200 picture of one color, written as JPEG at quality 90 to the app's external
        // files folder.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The personal info screen, from the profile's head, once the server's profile is shown. */
    private Activity personInfo(String nickname) throws Exception {
        profileTab();
        main.findViewById(R.id.profile_head_img).performClick();
        Activity info = app.follow(main, 3000);
        // Waits for the nickname from the server before any field is read.
        assertTrue(app.settle(() -> nickname.equals(text(info, R.id.personinfo_nickename)), 5000));
        return info;
    }

    @Test
    public void job52EditPersonalInfoAndAvatar() throws Exception {
        signIn("13800138000", "123456");
        Activity info = personInfo("花友小米");
        assertEquals("女", text(info, R.id.personinfo_gender));
        // The fields start with this account's gender and birthday as the server holds them.
        assertEquals("1992-05-20", text(info, R.id.personinfo_birthday));

        info.findViewById(R.id.personinfo_gender).performClick();
        // Row 0 of the gender wheel and row 1 of the profession wheel.
        pick(0);
        assertEquals("男", text(info, R.id.personinfo_gender));
        info.findViewById(R.id.personinfo_profession).performClick();
        pick(1);
        assertEquals("教师", text(info, R.id.personinfo_profession));
        info.findViewById(R.id.personinfo_birthday).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.pickerview_year)).setValue(1990);
        ((NumberPicker) date.findViewById(R.id.pickerview_month)).setValue(3);
        ((NumberPicker) date.findViewById(R.id.pickerview_day)).setValue(8);
        date.findViewById(R.id.pickerview_confirm).performClick();
        assertEquals("1990-03-08", text(info, R.id.personinfo_birthday));
        info.findViewById(R.id.personinfo_area).performClick();
        Activity area = app.follow(info, 3000);
        // Province, city and district in order; the picker closes after the third.
        region(area, "浙江省");
        region(area, "杭州市");
        region(area, "西湖区");
        assertTrue(app.settle(area::isFinishing, 5000));
        // The chosen area comes back as a result and is shown joined into one string.
        returnResult(area, info);
        assertEquals("浙江省杭州市西湖区", text(info, R.id.personinfo_area));

        // the avatar: the gallery's picture picked, then cropped, as the picker and the cropper answer
        info.findViewById(R.id.personinfo_avatar_layout).performClick();
        // The avatar row starts the image selector for a result.
        Intent pickIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(),
                pickIntent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("rose.jpg", 0xffd04060).getPath());
        // Answered as the selector would, with the list of picked paths under "select_result".
        shadowOf(info).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().putExtra("select_result", picked));
        Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request names the file to write; the test puts a picture there before
        // answering.
        Uri cropped = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Files.copy fails if the target already exists, so the crop output must not have been
        // created yet.
        Files.copy(picture("square.jpg", 0xff40a060).toPath(), new File(cropped.getPath()).toPath());
        shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().setData(cropped));

        info.findViewById(R.id.personinfo_save).performClick();
        // Saving uploads the avatar, hence the longer wait.
        assertTrue(app.settle(info::isFinishing, 10000));
        assertEquals(string(R.string.edit_success), ShadowToast.getTextOfLatestToast());
        // The icon is stored as a URL under the server's upload path, and the server serves it.
        assertTrue(user().getIcon().startsWith(app.server.baseUrl() + "/up/"));
        try (InputStream served = new URL(user().getIcon()).openStream()) {
            assertTrue(served.read() >= 0);
        }
        app.resume(main);
        info = personInfo("花友小米");
        assertEquals("男", text(info, R.id.personinfo_gender));
        assertEquals("1990-03-08", text(info, R.id.personinfo_birthday));
        // Every edited field comes back from the server when the screen is reopened.
        assertEquals("浙江省杭州市西湖区", text(info, R.id.personinfo_area));
        assertEquals("教师", text(info, R.id.personinfo_profession));
        info.finish();

        // another user: a nickname is needed, the new one shows on the profile
        logOut();
        signIn("13900139000", "654321");
        info = personInfo("老张");
        assertEquals("男", text(info, R.id.personinfo_gender));
        // The second user has no area yet.
        assertEquals("", text(info, R.id.personinfo_area));
        type(info, R.id.personinfo_nickename, "");
        info.findViewById(R.id.personinfo_save).performClick();
        // An empty nickname is refused on save.
        assertTrue(toast("请输入昵称"));
        type(info, R.id.personinfo_nickename, "张师傅");
        info.findViewById(R.id.personinfo_save).performClick();
        assertTrue(app.settle(info::isFinishing, 5000));
        app.resume(main);
        assertTrue(profileName("张师傅"));
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void job53UserCentreShowsGradeBalanceAndOrdersAndRefreshes() throws Exception {
        signIn("13800138000", "123456");
        // The balance arrives with the server's answer, so it is waited for.
        assertTrue(app.settle(() -> "120.00".equals(text(main, R.id.profile_mine_balance)), 5000));
        assertEquals("VIP会员", text(main, R.id.profile_cur_grade));
        assertEquals("钻石会员", text(main, R.id.profile_next_grade));
        assertEquals("VIP会员享受九五折", text(main, R.id.profile_level_detail_desc));
        ProgressBar bar = (ProgressBar) main.findViewById(R.id.profile_progress);
        // 2194 points, on the way from 1000 to 5000
        assertTrue(app.settle(() -> bar.getProgress() == 29, 5000));
        assertEquals("2", text(main, R.id.profile_pay_orders_num));
        assertEquals("3", text(main, R.id.profile_receiving_evaluate_num));
        assertEquals("2", text(main, R.id.profile_receiving_orders_num));
        assertEquals("1", text(main, R.id.profile_refund_num));
        assertEquals("2", text(main, R.id.profile_collect_num));
        assertEquals("1", text(main, R.id.profile_cart_num));

        // a top-up of 50 paid in WeChat (the test answers as WeChat), then a pull on the page
        Tools.putString(main, "sp_money_charge", "50");
        // setup() creates, starts and resumes the payment entry screen with these extras.
        Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("stub_wx_resp_type", 5).putExtra("stub_wx_resp_err_code", 0))
                .setup();
        // A pull on the list refreshes the profile, which then reports the top-up in a dialog.
        AppDriver.pullDown(main.findViewById(R.id.profile_list));
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_message) != null, 5000));
        assertEquals("恭喜您充值成功50元，您的当前可用余额120.00元", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.material_dialog_message)).getText().toString());

        logOut();
        signIn("13900139000", "654321");
        // The other account has no balance and the lowest grade.
        assertTrue(app.settle(() -> "0.00".equals(text(main, R.id.profile_mine_balance)), 5000));
        assertEquals("普通会员", text(main, R.id.profile_cur_grade));
        assertEquals("VIP会员", text(main, R.id.profile_next_grade));
        // Zero order counts are hidden, while the collect count shows "0".
        assertEquals(View.GONE, visibility(R.id.profile_pay_orders_num));
        assertEquals(View.GONE, visibility(R.id.profile_receiving_evaluate_num));
        assertEquals("0", text(main, R.id.profile_collect_num));
    }

    @Test
    public void job54LogOutClearsTheSessionAndTheGatesAskAgain() throws Exception {
        signIn("13800138000", "123456");
        assertTrue(profileName("花友小米"));
        logOut();
        // Log-out marks the user as exited, empties the sid and stops push.
        assertTrue(user().getIs_exit());
        assertEquals("", sid());
        assertTrue(JPushInterface.isPushStopped(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_login_tips).getVisibility());
        assertEquals("", text(main, R.id.profile_head_name));
        // Settings now leads to sign-in instead.
        main.findViewById(R.id.profile_setting).performClick();
        Activity gate = app.follow(main, 3000);
        assertTrue(gate instanceof A0_Signin_Activity);

        app.signIn(gate, "13900139000", "654321");
        // Signing in restarts push.
        assertFalse(JPushInterface.isPushStopped(main));
        app.resume(main);
        assertTrue(profileName("老张"));
        logOut();
        assertTrue(user().getIs_exit());
        // My profile is gated the same way.
        main.findViewById(R.id.profile_my_profile).performClick();
        gate = app.follow(main, 3000);
        assertTrue(gate instanceof A0_Signin_Activity);
    }
}
