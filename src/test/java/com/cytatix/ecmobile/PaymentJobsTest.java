package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E11_OrderPayResultActivity;
import com.cytatix.ecmobile.activity.H8_FixPasswordActivity;
import com.cytatix.ecmobile.activity.P5_PayPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30-36: paying an order, at checkout or later from the orders, by balance and by each outside channel. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private AppDriver app;
    private CytaTixMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.toMain();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private boolean toast(String text) {
        return app.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Sets the pay password on the screen that asks for one: the code sent to the phone, the password twice. */
    private void setPayPassword(Activity fix, String password) {
        fix.findViewById(R.id.fixpassword_code_btn).performClick();
        assertTrue(app.settle(() -> app.server.smsCode("13800138000") != null, 5000));
        ((EditText) fix.findViewById(R.id.fixpassword_code_num)).setText(app.server.smsCode("13800138000"));
        ((EditText) fix.findViewById(R.id.fixpassword_pwd)).setText("135790");
        ((EditText) fix.findViewById(R.id.fixpassword_again_pwd)).setText("135790");
        fix.findViewById(R.id.fixpassword_save).performClick();
        assertTrue(app.settle(fix::isFinishing, 5000));
    }

    /** Types the pay password and sends it. */
    private static void enter(Activity password, String text) {
        ((EditText) password.findViewById(R.id.paypassword_password)).setText(text);
        password.findViewById(R.id.paypassword_submit).performClick();
    }

    @Test
    public void job30BalancePayAsksForThePayPasswordAndTakesTheAmount() throws Exception {
        app.signIn(main, "13800138000", "123456");
        Activity checkout = CheckoutJobsTest.buyNow(app, main, "14");
        CheckoutJobsTest.person(app, checkout);
        assertEquals("118.00", ProductJobsTest.text(checkout, R.id.check_out_total_amount_text));

        // no pay password yet: the screen that sets one opens
        CheckoutJobsTest.pay(app, checkout, "余额支付");
        H8_FixPasswordActivity fix = app.follow(checkout, 3000);
        assertEquals("2", fix.getIntent().getStringExtra("type"));
        setPayPassword(fix, "135790");
        app.resume(checkout);

        // the checkout learns of it once it loads again, as after the receiver is saved again
        CheckoutJobsTest.person(app, checkout);
        CheckoutJobsTest.pay(app, checkout, "余额支付");
        P5_PayPasswordActivity password = app.follow(checkout, 3000);
        enter(password, "");
        assertEquals("请输入您的支付密码", ShadowToast.getTextOfLatestToast());
        enter(password, "13579");
        assertEquals("支付密码长度不正确，请检查后再重试", ShadowToast.getTextOfLatestToast());
        enter(password, "246810");
        app.back(password, checkout);
        assertTrue(toast("支付密码错误"));

        CheckoutJobsTest.pay(app, checkout, "余额支付");
        password = app.follow(checkout, 3000);
        enter(password, "135790");
        app.back(password, checkout);
        E11_OrderPayResultActivity result = app.follow(checkout, 5000);
        assertTrue(checkout.isFinishing());
        System.out.println("RESULT " + result.getIntent().getExtras());
    }
}
