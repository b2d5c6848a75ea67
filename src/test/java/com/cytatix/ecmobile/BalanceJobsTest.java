/*
 * Drives the app through AppDriver to check the profile tab's balance against the test server's
 * data: the records list filtered by its type menu, top-ups through both payment ways that end
 * cancelled, and a withdrawal form whose checks fire one at a time before the balance drops. Each
 * test builds a fresh AppDriver, resets DeviceHost and stops the driver afterwards, so no screen,
 * timer or server outlives a test. A screen is reached by clicking a view and calling follow on
 * the screen that started it. Results travel back through DeviceHost.result followed by resume.
 */
package com.cytatix.ecmobile;

import static com.cytatix.ecmobile.MemberJobsTest.text;
import static com.cytatix.ecmobile.MemberJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.AliPayActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E13_MyBalance;
import com.cytatix.ecmobile.activity.H8_FixPasswordActivity;
import com.cytatix.ecmobile.entity.BalanceDetailEntity;
import com.cytatix.ecmobile.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 60-62: the balance of the profile tab, its records, a top-up that stays unpaid, and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class BalanceJobsTest {

    /**
     * Rebuilt for every test; the constructor resets TestState and starts a new server, so counts
     * such as the four records seen in job 60 are the same at the start of every test.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Called after the driver exists, so each test begins from the same device content as well
        // as the same server data.
        DeviceHost.reset();
    }

    @After
    public void tearDown() {
        // Closes every screen the driver brought up before stopping the server, so their timers
        // and listeners cannot reach the next test's server.
        app.stop();
    }

    /** The balance screen from the profile tab of the signed-in user, once it shows the balance. */
    private E13_MyBalance balance(CytaTixMainActivity main, String phone, String password, String money)
            throws Exception {
        // The balance entry belongs to a signed-in user, so sign-in through the profile head comes
        // first and ends back on the main screen.
        app.signIn(main, phone, password);
        main.findViewById(R.id.profile_my_balance).performClick();
        E13_MyBalance balance = app.follow(main, 3000);
        // settle returns false on timeout, so a balance that never arrives, or a wrong one, fails
        // here instead of being read half-loaded by the caller.
        assertTrue(app.settle(() -> money.equals(text(balance, R.id.my_balance_balance)), 5000));
        return balance;
    }

    private static ListView records(Activity detail) {
        return (ListView) detail.findViewById(R.id.profit_loss_detail_list);
    }

    /** Picks an entry of the records' type menu. */
    private static void menu(Activity detail, int position) {
        // The menu is opened by the title bar's share button. The item is then clicked with a view
        // built from its adapter, with the same value passed as position and id.
        detail.findViewById(R.id.top_view_share).performClick();
        ListView menu = (ListView) detail.findViewById(R.id.profit_loss_detail_menu_list);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    @Test
    public void job60BalanceRecordsByTypeAndAWithdrawalsDetail() throws Exception {
        E13_MyBalance balance = balance(app.toMain(), "13800138000", "123456", "120.00");
        assertEquals("花友小米", text(balance, R.id.my_balance_nick_name));
        balance.findViewById(R.id.top_right_button).performClick();
        Activity detail = app.follow(balance, 3000);
        ListAdapter all = records(detail).getAdapter();
        // This one adapter is kept across every later menu change and its count is polled, so the
        // test relies on the screen refilling the same adapter rather than setting a new one.
        assertTrue(app.settle(() -> all.getCount() == 4, 5000));
        assertEquals("+59.00", ((TextView) all.getView(0, null, records(detail))
                .findViewById(R.id.list_item_profit_loss_amount)).getText().toString());

        // Entry 1 of the menu retitles the screen and narrows the four records to one.
        menu(detail, 1);
        assertEquals("充值", text(detail, R.id.top_view_text));
        assertTrue(app.settle(() -> all.getCount() == 1, 5000));
        assertEquals("250.00", ((BalanceDetailEntity.Data) all.getItem(0)).getAmount());

        menu(detail, 3);
        // After entry 1 the count is already 1, so waiting on the count alone would pass at once
        // on stale rows; the type name of the single row is checked as well.
        assertTrue(app.settle(() -> all.getCount() == 1 && "提现".equals(((BalanceDetailEntity.Data) all.getItem(0)).getType_name()), 5000));
        // The click goes to the row layout of a view built from the adapter, which opens the
        // detail of that withdrawal.
        all.getView(0, null, records(detail)).findViewById(R.id.list_item_profit_loss_layout).performClick();
        Activity withdrawal = app.follow(detail, 3000);
        assertTrue(app.settle(() -> "50.00元".equals(text(withdrawal, R.id.deposit_amount)), 5000));
        assertEquals("花友小米（招商银行6225880012345678）", text(withdrawal, R.id.deposit_account));
        assertEquals("已到账", text(withdrawal, R.id.deposit_status));

        // 消费's records, arriving after the user went back to 全部明细, are not shown as 全部明细
        withdrawal.finish();
        // The withdrawal was only finished, not closed through the driver, so the records screen
        // is brought back to the front by hand.
        app.resume(detail);
        // Entries 2 and 0 are picked with no wait between them, so the answer for entry 2 can
        // still be in flight when entry 0 is chosen.
        menu(detail, 2);
        menu(detail, 0);
        // quiet returns only once no AjaxCallback thread is alive and the main looper is idle, so
        // the late answer for entry 2 has been handled before the title and count are read.
        assertTrue(app.quiet(5000));
        assertEquals("全部明细", text(detail, R.id.top_view_text));
        // Matches the four records of the unfiltered list at the start of the test.
        assertEquals(4, all.getCount());
    }

    @Test
    public void job61TopUpNeedsAPaymentWayAndStaysUnpaidByAlipayAndWechat() throws Exception {
        E13_MyBalance balance = balance(app.toMain(), "13800138000", "123456", "120.00");
        balance.findViewById(R.id.my_balance_charge).performClick();
        Activity charge = app.follow(balance, 3000);
        ((EditText) charge.findViewById(R.id.charge_money_input)).setText("50");
        charge.findViewById(R.id.confirm_charge).performClick();
        // Confirming before any payment way is chosen is refused with a toast, and no request is
        // made.
        assertEquals(charge.getString(R.string.choose_payment_please), toast());

        // Index w picks three things at once: the expected way name, the row tapped in the way
        // list, and the payment screen expected to open.
        String[] ways = {"支付宝", "微信支付"};
        Class<?>[] answers = {AliPayActivity.class, WXPayEntryActivity.class};
        for (int w = 0; w < ways.length; w++) {
            charge.findViewById(R.id.charge_payment).performClick();
            Activity pay = app.follow(charge, 3000);
            ListView list = (ListView) pay.findViewById(R.id.listview);
            // The way list fills from the server, so it must hold its three rows before row w is
            // tapped.
            assertTrue(app.settle(() -> list.getAdapter().getCount() == 3, 5000));
            list.getAdapter().getView(w, null, list).findViewById(R.id.root).performClick();
            assertTrue(pay.isFinishing());
            // The chooser has finished, so its result is handed to the charge screen, which is
            // then resumed to show the chosen way.
            DeviceHost.result(charge, pay);
            app.resume(charge);
            assertEquals(ways[w], text(charge, R.id.charge_pay_method));

            // the payment way's stand-in answers that the user cancelled
            charge.findViewById(R.id.confirm_charge).performClick();
            Activity payment = app.follow(charge, 5000);
            assertTrue(answers[w].isInstance(payment));
            // The cancel toast comes from the payment screen's answer after the looper runs, so it
            // is waited for rather than read at once.
            assertTrue(app.settle(() -> charge.getString(R.string.pay_cancel).equals(toast()), 5000));
            assertTrue(payment.isFinishing());
            // The charge screen comes back to the front so that the next pass clicks on a resumed
            // screen.
            app.resume(charge);
        }
        assertFalse(charge.isFinishing());
        charge.finish();
        app.resume(balance);
        balance.findViewById(R.id.top_right_button).performClick();
        Activity detail = app.follow(balance, 3000);
        ListAdapter topUps = records(detail).getAdapter();
        // Six records are the four seen in job 60 plus one unpaid top-up for each of the two ways.
        assertTrue(app.settle(() -> topUps.getCount() == 6, 5000));
        menu(detail, 1);
        // Entry 1 filters to the top-ups: the one seen in job 60 plus the two just made.
        assertTrue(app.settle(() -> topUps.getCount() == 3, 5000));
        // Row 0 is the second way, the last top-up made, and it is left unpaid.
        assertEquals("未支付", ((BalanceDetailEntity.Data) topUps.getItem(0)).getStatus());
        assertEquals("微信支付", ((BalanceDetailEntity.Data) topUps.getItem(0)).getPaytype());
        // Neither top-up was paid, so the balance shown is still the 120.00 it started with.
        assertEquals("120.00", text(balance, R.id.my_balance_balance));
    }

    @Test
    public void job62WithdrawalChecksItsFormThenLowersTheBalance() throws Exception {
        // without a pay password the user is sent to set one, then goes on
        CytaTixMainActivity main = app.toMain();
        E13_MyBalance balance = balance(main, "13800138000", "123456", "120.00");
        balance.findViewById(R.id.my_balance_deposit).performClick();
        // The first deposit click opens a screen that at once sends the user on to set a pay
        // password and finishes itself; follow is therefore called twice.
        Activity none = app.follow(balance, 3000);
        Activity fix = app.follow(none, 3000);
        assertTrue(fix instanceof H8_FixPasswordActivity);
        assertEquals(none.getString(R.string.please_add_pay_password), toast());
        assertTrue(none.isFinishing());
        fix.findViewById(R.id.fixpassword_code_btn).performClick();
        // smsCode stays null until the app has asked the server for a code for that phone, so the
        // wait proves the request went out.
        assertTrue(app.settle(() -> app.server.smsCode("13800138000") != null, 5000));
        ((EditText) fix.findViewById(R.id.fixpassword_code_num)).setText(app.server.smsCode("13800138000"));
        ((EditText) fix.findViewById(R.id.fixpassword_pwd)).setText("888888");
        ((EditText) fix.findViewById(R.id.fixpassword_again_pwd)).setText("888888");
        fix.findViewById(R.id.fixpassword_save).performClick();
        assertTrue(app.settle(fix::isFinishing, 5000));
        app.resume(balance);
        balance.findViewById(R.id.my_balance_deposit).performClick();
        Activity form = app.follow(balance, 3000);
        form.findViewById(R.id.deposit_confirm).performClick();
        // The form checks in a fixed order: amount, bank account, pay password, balance, then
        // receiving bank. Each click below fills one more field and meets the next check.
        assertEquals(form.getString(R.string.hint_money_input), toast());
        ((EditText) form.findViewById(R.id.deposit_money_input)).setText("200");
        form.findViewById(R.id.deposit_confirm).performClick();
        assertEquals(form.getString(R.string.hint_bank_account), toast());
        ((EditText) form.findViewById(R.id.deposit_bank_account_input)).setText("6222021234567890");
        ((EditText) form.findViewById(R.id.deposit_bank_account_name_input)).setText("花友小米");
        form.findViewById(R.id.deposit_confirm).performClick();
        assertEquals(form.getString(R.string.hint_pay_password), toast());
        ((EditText) form.findViewById(R.id.deposit_pay_password_input)).setText("111111");
        form.findViewById(R.id.deposit_confirm).performClick();
        // 200 is more than the 120.00 balance, so the form refuses before asking the server. The
        // wrong password 111111 is not caught here.
        assertEquals(form.getString(R.string.balance_not_enough), toast());
        ((EditText) form.findViewById(R.id.deposit_money_input)).setText("30");
        form.findViewById(R.id.deposit_confirm).performClick();
        // 30 passes the balance check, which leaves the receiving bank and its region unchosen.
        assertEquals(form.getString(R.string.bank_tips), toast());

        form.findViewById(R.id.deposit_receive_bank_layout).performClick();
        Activity banks = app.follow(form, 3000);
        ListView list = (ListView) banks.findViewById(R.id.h7_selectdata_list);
        // Row 1 of the bank list becomes the bank name asserted below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        DeviceHost.result(form, banks);
        form.findViewById(R.id.deposit_receive_bank_loctation_layout).performClick();
        Activity regions = app.follow(form, 3000);
        // The region is picked level by level: province, city, then district. The three names are
        // joined with spaces on the form.
        MemberJobsTest.pick(app, regions, "北京");
        MemberJobsTest.pick(app, regions, "北京市");
        MemberJobsTest.pick(app, regions, "海淀区");
        DeviceHost.result(form, regions);
        app.resume(form);
        assertEquals("中国建设银行", text(form, R.id.deposit_receive_bank));
        assertEquals("北京 北京市 海淀区", text(form, R.id.deposit_receive_bank_location));

        // the server knows the pay password
        form.findViewById(R.id.deposit_confirm).performClick();
        // Only the server holds the 888888 set above, so the refusal of 111111 arrives as server
        // text, not as a resource string.
        assertTrue(app.settle(() -> "支付密码错误".equals(toast()), 5000));
        ((EditText) form.findViewById(R.id.deposit_pay_password_input)).setText("888888");
        form.findViewById(R.id.deposit_confirm).performClick();
        assertTrue(app.settle(form::isFinishing, 5000));
        assertEquals(form.getString(R.string.deposit_sucess), toast());
        // The finished form's result goes to the balance screen, which then reloads its balance.
        DeviceHost.result(balance, form);
        app.resume(balance);
        E13_MyBalance shown = balance;
        // 120.00 less the 30 withdrawn gives 90.00.
        assertTrue(app.settle(() -> "90.00".equals(text(shown, R.id.my_balance_balance)), 5000));

        balance.findViewById(R.id.top_right_button).performClick();
        Activity detail = app.follow(balance, 3000);
        ListAdapter withdrawals = records(detail).getAdapter();
        // Five records are the four base ones plus the new withdrawal.
        assertTrue(app.settle(() -> withdrawals.getCount() == 5, 5000));
        menu(detail, 3);
        // The withdrawals are the 50.00 one seen in job 60 and the 30.00 one made here. Row 0 is
        // the new one, still under review.
        assertTrue(app.settle(() -> withdrawals.getCount() == 2, 5000));
        withdrawals.getView(0, null, records(detail)).findViewById(R.id.list_item_profit_loss_layout).performClick();
        Activity made = app.follow(detail, 3000);
        assertTrue(app.settle(() -> "30.00元".equals(text(made, R.id.deposit_amount)), 5000));
        assertEquals("花友小米（中国建设银行6222021234567890）", text(made, R.id.deposit_account));
        assertEquals("审核中", text(made, R.id.deposit_status));
    }
}
