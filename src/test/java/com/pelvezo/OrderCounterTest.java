/*
 * Tests how the counter settles an in-process order against an in-memory backend whose store the
 * tests read and edit directly. Each test opens the counter on order 9003, fills fields and
 * dialogs through the shared helpers, submits, then checks the toast, whether the activity
 * finishes and the fields written to the stored order. The VIP helpers chain in a set order:
 * openVip launches the member screen, memberWithCode looks the member up and has a code sent, and
 * applyVip submits it and hands the screen's result back to the counter by hand. That handover
 * needs the intent kept in vipIntent.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvezo.app.order.OrderCounterActivity;
import com.pelvezo.app.order.OrderCounterVipActivity;
import com.pelvezo.app.order.OrderManageActivity;
import com.pelvezo.ctrl.http.MCHHttpManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import orderhost.Store;

/** Issue 9: settling an order at the counter, and the VIP discount with its SMS code. */
public class OrderCounterTest extends OrderTestBase {

    /**
     * The member phone the backend knows, at level 0.8 with a balance of 500.00.
     */
    static final String VIP = "13900139000";

    /**
     * Set by openVip and read by applyVip, so applyVip only works after openVip has run in the
     * same test.
     */
    private Intent vipIntent;

    /**
     * Submits the counter and expects the success toast and a finishing activity, which together
     * mean the backend accepted the payment.
     */
    private static void settled(final OrderCounterActivity counter) throws Exception {
        click(counter, R.id.order_counter_pay_submit);
        waitForToast("结帐完成");
        assertTrue(counter.isFinishing());
    }

    private String field(String orderId, String key) {
        // Reads straight from the backend's stored order, so it sees what the app sent and not
        // what the screen shows.
        return Store.str(order(orderId), key);
    }

    private void waitField(final String orderId, final String key, final String value) throws Exception {
        // Polls, because the app writes to the backend asynchronously and a single read could come
        // too early.
        waitFor(orderId + " " + key + "=" + value, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field(orderId, key).equals(value);
            }
        });
    }

    private OrderCounterVipActivity openVip(OrderCounterActivity counter) throws Exception {
        click(counter, R.id.order_counter_vip);
        // The member screen is started, not shown, so the test takes the started intent, checks
        // its target and launches it itself.
        vipIntent = waitForStarted(counter);
        assertEquals(OrderCounterVipActivity.class.getName(), vipIntent.getComponent().getClassName());
        return launch(OrderCounterVipActivity.class, vipIntent);
    }

    private static void lookUp(final OrderCounterVipActivity vip, String phone, final String level) throws Exception {
        type(vip, R.id.order_counter_vip_phone, phone);
        click(vip, R.id.order_counter_vip_get_vip);
        // The lookup answer arrives asynchronously, so this waits for the level text; a level of
        // "-" is what an unknown member or a failed lookup shows.
        waitFor("member level " + level, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return level.equals(text(vip, R.id.order_counter_vip_level));
            }
        });
    }

    /** Looks the member up, has a code sent and returns it. */
    private String memberWithCode(OrderCounterVipActivity vip) throws Exception {
        // Worked figures: the order totals 48.00 and level 0.8 gives 48.00 × 0.8 = 38.40, which is
        // both the cost and the real spend taken from the 500.00 balance.
        lookUp(vip, VIP, "0.8");
        assertEquals("500.00", text(vip, R.id.order_counter_vip_balance));
        assertEquals("38.40", text(vip, R.id.order_counter_vip_cost));
        assertEquals("48.00", text(vip, R.id.order_counter_vip_consume));
        assertEquals("38.40", text(vip, R.id.order_counter_vip_real_spent));
        click(vip, R.id.order_counter_vip_sms_send);
        waitForToast("验证码已发送");
        // The code is read back from the fake backend, which keeps each code it issues and the SMS
        // it would send.
        String code = server.store.lastCode(VIP);
        // The newest outbox message must carry both the discounted amount and the same code.
        assertTrue(server.store.smsOutbox.get(server.store.smsOutbox.size() - 1).get("text").getAsString()
                .contains("38.40元,验证码" + code));
        return code;
    }

    /** The whole VIP step: its result goes back to the counter, which shows the member. */
    private void applyVip(OrderCounterActivity counter) throws Exception {
        OrderCounterVipActivity vip = openVip(counter);
        type(vip, R.id.order_counter_vip_sms_code, memberWithCode(vip));
        click(vip, R.id.order_counter_vip_submit);
        waitForToast("会员优惠设置成功");
        assertTrue(vip.isFinishing());
        // The two activities run separately under the test, so the VIP screen's result code and
        // intent reach the counter only through this shadow call, paired with the intent that
        // started the screen.
        shadowOf(counter).receiveResult(vipIntent, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
        assertEquals("会员" + VIP + ",支付38.40", text(counter, R.id.order_counter_vip_phone));
        assertEquals(View.VISIBLE, counter.findViewById(R.id.order_counter_vip_container).getVisibility());
        // The original amount is struck through once the member price applies.
        assertTrue((((TextView) counter.findViewById(R.id.order_counter_amount)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The member mark and its amount are saved on the order before the counter settles.
        assertEquals("1", field("9003", "discount_vip"));
        assertEquals("38.40", field("9003", "vip_amount"));
    }

    @Test
    public void settleStopsBadInputThenFinishesTheOrder() throws Exception {
        OrderCounterActivity counter = openCounter();
        assertEquals("大厅", text(counter, R.id.order_counter_hall));
        assertEquals("A1", text(counter, R.id.order_counter_table));
        assertEquals("48.0", text(counter, R.id.order_counter_amount));
        assertEquals("0.00", text(counter, R.id.order_counter_online_pay));
        assertEquals(2, rows((RecyclerView) counter.findViewById(R.id.order_counter_detail)).size());

        // Worked figures: 48.0 minus the 3 discount leaves 45 due, and 40 paid gives 40 − 45 =
        // −5.00 change.
        type(counter, R.id.order_counter_discount, "3");
        type(counter, R.id.order_counter_pay, "40");
        assertEquals("￥40.00", text(counter, R.id.order_counter_cost));
        assertEquals("￥-5.00", text(counter, R.id.order_counter_change));
        // The first submit has no payment type, and the second pays too little, so both are
        // refused and the order stays in process.
        click(counter, R.id.order_counter_pay_submit);
        waitForToast("请选择结帐方式");
        choose(counter, R.id.order_counter_pay_type, 0);
        assertEquals("现金", text(counter, R.id.order_counter_pay_type));
        click(counter, R.id.order_counter_pay_submit);
        waitForToast("金额填写不正确");
        assertEquals(Store.ORDER_IN_PROCESS, state("9003"));

        // 50 − 45 = 5.00 change, enough to settle.
        type(counter, R.id.order_counter_pay, "50");
        assertEquals("￥5.00", text(counter, R.id.order_counter_change));
        // Waiter row 2 is the one stored as waiter 1003.
        choose(counter, R.id.order_counter_pay_waiter, 2);
        assertEquals("小张", text(counter, R.id.order_counter_pay_waiter));
        settled(counter);
        assertEquals(Store.ORDER_FINISHED, state("9003"));
        assertEquals("1", field("9003", "payment_status"));
        assertEquals("0", field("9003", "payment_type"));
        assertEquals("50.00", field("9003", "received"));
        assertEquals("3.00", field("9003", "discount_amount"));
        assertEquals("1003", field("9003", "waiter"));

        // Pausing and resuming the list reloads it, so the in-process tab is empty and the
        // finished tab now leads with 9003.
        orderManage.pause().resume();
        waitShown(orders, "[]");
        click(orders, R.id.order_fin_container);
        waitShown(orders, "[9003, 9005, 9004]");
    }

    @Test
    public void aDialogRowTappedThenCancelledIsWhatAConfirmTakes() throws Exception {
        OrderCounterActivity counter = openCounter();
        // first open: the dialog shows 现金 again after a cancelled tap on 支付宝
        answer(counter, R.id.order_counter_pay_type, 3, DialogInterface.BUTTON_NEGATIVE);
        // The confirm picks no new row, so the name shown tells which row the dialog had checked;
        // the cancelled tap must not have stuck.
        answer(counter, R.id.order_counter_pay_type, -1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("现金", text(counter, R.id.order_counter_pay_type));
        // with a type held: it reopens on the cancelled tap, and confirming takes it
        answer(counter, R.id.order_counter_pay_type, 1, DialogInterface.BUTTON_NEGATIVE);
        answer(counter, R.id.order_counter_pay_type, -1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("刷卡", text(counter, R.id.order_counter_pay_type));
        choose(counter, R.id.order_counter_pay_waiter, 1);
        answer(counter, R.id.order_counter_pay_waiter, 2, DialogInterface.BUTTON_NEGATIVE);
        answer(counter, R.id.order_counter_pay_waiter, -1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("小张", text(counter, R.id.order_counter_pay_waiter));
        type(counter, R.id.order_counter_pay, "48");
        settled(counter);
        assertEquals("1", field("9003", "payment_type"));
        assertEquals("1003", field("9003", "waiter"));
    }

    @Test
    @Config(qualifiers = "de")
    public void settlesOnADeviceWithACommaDecimalMark() throws Exception {
        // Under the German locale decimals are written with a comma, yet the typed "0.5" must
        // still be read and stored as 0.50.
        OrderCounterActivity counter = openCounter();
        type(counter, R.id.order_counter_discount, "0.5");
        type(counter, R.id.order_counter_pay, "50");
        choose(counter, R.id.order_counter_pay_type, 0);
        settled(counter);
        assertEquals("50.00", field("9003", "received"));
        assertEquals("0.50", field("9003", "discount_amount"));
    }

    @Test
    public void counterWithoutAnOrderCloses() {
        closesWithoutAnOrder(OrderCounterActivity.class);
    }

    @Test
    public void creditLeavesTheOrderUnpaidUntilPaidFromTheFinishedList() throws Exception {
        OrderCounterActivity counter = openCounter();
        // Row 6 is credit, the only type here that shows the memo box.
        choose(counter, R.id.order_counter_pay_type, 6);
        assertEquals("挂账", text(counter, R.id.order_counter_pay_type));
        assertEquals(View.VISIBLE, counter.findViewById(R.id.order_counter_pay_comment_container).getVisibility());
        type(counter, R.id.order_counter_pay_comment, "月底结清");
        settled(counter);
        assertEquals(Store.ORDER_FINISHED, state("9003"));
        // Credit finishes the order but leaves it unpaid, with the memo kept as the cashier note.
        assertEquals("0", field("9003", "payment_status"));
        assertEquals("6", field("9003", "payment_type"));
        assertEquals("月底结清", field("9003", "cashier_memo"));

        click(orders, R.id.order_fin_container);
        waitShown(orders, "[9003, 9005, 9004]");
        // 9004 is already paid, so its row hides the pay button; 9003 keeps one and reopens the
        // counter from there.
        assertEquals(View.GONE, row(orders, "9004").findViewById(R.id.order_item_pay).getVisibility());
        counter = counterFor("9003", R.id.order_item_pay);
        assertEquals("48.0", text(counter, R.id.order_counter_amount));
        type(counter, R.id.order_counter_pay, "48");
        choose(counter, R.id.order_counter_pay_type, 0);
        settled(counter);
        assertEquals("1", field("9003", "payment_status"));
        assertEquals("48.00", field("9003", "received"));
    }

    @Test
    public void vipDiscountWithTheSmsCodeIsPaidFromTheBalance() throws Exception {
        OrderCounterActivity counter = openCounter();
        applyVip(counter);
        // No pay was typed, and the cost shows the member price with zero change.
        assertEquals("38.40", text(counter, R.id.order_counter_vip_amount));
        assertEquals("￥38.40", text(counter, R.id.order_counter_cost));
        assertEquals("￥0.00", text(counter, R.id.order_counter_change));
        choose(counter, R.id.order_counter_pay_type, 0);
        settled(counter);
        assertEquals("1", field("9003", "payment_status"));
        assertEquals("38.40", field("9003", "received"));
        // The member balance drops by the real spend: 500.00 − 38.40 = 461.60.
        assertEquals("461.60", Store.str(Store.find(server.store.vips, "phone", VIP), "money"));
    }

    @Test
    public void vipRefusesAnUnknownMemberAndAWrongCode() throws Exception {
        OrderCounterVipActivity vip = openVip(openCounter());
        String code = memberWithCode(vip);
        // An unknown phone resets the shown balance and spend instead of keeping the previous
        // member's figures.
        lookUp(vip, "13900000000", "-");
        waitForToast("会员不存在");
        assertEquals("-", text(vip, R.id.order_counter_vip_balance));
        assertEquals("", text(vip, R.id.order_counter_vip_real_spent));

        lookUp(vip, VIP, "0.8");
        // Appending a digit makes a code that cannot match the one sent, so the screen stays open
        // and no mark reaches the order.
        type(vip, R.id.order_counter_vip_sms_code, code + "9");
        click(vip, R.id.order_counter_vip_submit);
        waitForToast("验证码不正确");
        assertFalse(vip.isFinishing());
        assertEquals("", field("9003", "discount_vip"));

        // With the backend out of reach the lookup tells why (the next test's startFresh points back).
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        ((OkHttpClient) ReflectionHelpers.getField(MCHHttpManager.getInstance(), "mOkHttpClient")).connectionPool().evictAll();
        lookUp(vip, VIP, "-");
        waitForToast("网络连接失败,请检查网络");
    }

    @Test
    public void vipMarkIsClearedByCancelAndWhenTheCounterOpens() throws Exception {
        final OrderCounterActivity counter = openCounter();
        applyVip(counter);
        // Cancelling clears the mark on the backend and brings the VIP button back.
        click(counter, R.id.order_counter_vip_cancel);
        waitFor("the member gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counter.findViewById(R.id.order_counter_vip_container).getVisibility() == View.GONE;
            }
        });
        assertEquals("", field("9003", "discount_vip"));
        assertEquals(View.VISIBLE, counter.findViewById(R.id.order_counter_vip).getVisibility());

        // a mark left on the order is cancelled when the counter opens on it
        order("9003").addProperty("discount_vip", "1");
        order("9003").addProperty("vip_amount", "38.40");
        counterFor("9003", R.id.order_item_counter);
        // Polled, because the clearing request runs after the counter opens.
        waitField("9003", "discount_vip", "");
    }
}
