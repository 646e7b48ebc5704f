/*
 * Drives the owner's finance screens under Robolectric against a freshly started OrderHostServer,
 * checking both what the screens show and what the server's store holds afterwards. Each test logs
 * in as the owner, opens Home and walks into the finance overview, card management, card adding,
 * withdrawing or the daily report. The shared steps below feed pickers, read RecyclerView rows by
 * forcing a layout, and handle verification codes by changing the store's first account token or
 * reading its SMS outbox. Because activities are built one by one, a child screen's result is
 * handed back to its caller with receiveResult before the caller reloads.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.TableView;
import com.google.gson.JsonObject;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.financial.CardAddActivity;
import com.pelvezo.app.financial.CardManageActivity;
import com.pelvezo.app.financial.FinancialManagementActivity;
import com.pelvezo.app.financial.WithdrawActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.report.ReportSheetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FinanceTest extends AppTestBase {

    /**
     * The number of the one card the store starts with; openCards waits for it to be listed.
     */
    private static final String CARD = "6222020200112233445";

    @Test
    public void overviewShowsIncomeByPayTypeAndWithdrawals() throws Exception {
        FinancialManagementActivity finance = openFinance();
        // 9004: cash 30 handed for 20 due; 9005: Alipay 100; one withdrawal of 100 done
        assertEquals("120.0", text(finance, R.id.financial_total_income));
        // 20.0 left to withdraw is the 120.0 total less the 100 already withdrawn; cash counts the
        // 20 due rather than the 30 handed over.
        assertEquals("20.0", text(finance, R.id.financial_to_withdraw));
        assertEquals("20.0", text(finance, R.id.financial_grid_cash));
        assertEquals("100.0", text(finance, R.id.financial_grid_alipay));
        // No order was settled with this pay type, so it reads zero.
        assertEquals("0.0", text(finance, R.id.financial_grid_tally));
        // rowsOf space-joins each row's texts, so this single row reads date, amount with two
        // decimals, then status.
        assertEquals("[2026-12-10 100.00 1]", rowsOf(finance, R.id.withdraw_list).toString());
    }

    @Test
    public void cardListShowsTheCards() throws Exception {
        CardManageActivity cards = openCards(openFinance());
        assertEquals("[工商银行 " + CARD + " 持卡人: 王老板]", rowsOf(cards, R.id.banks_list).toString());
    }

    @Test
    public void addCardChecksTheFormAndTheSmsCode() throws Exception {
        CardManageActivity cards = openCards(openFinance());
        // The card list's toolbar button starts the add screen; its intent is kept so the result
        // can be handed back at the end.
        click(cards, R.id.toolbar_button);
        Intent addIntent = waitForStarted(cards);
        final CardAddActivity add = launch(CardAddActivity.class, addIntent);
        // Waits for the add screen's first request to be answered and its progress dialog hidden
        // before any picker is used.
        waitLoaded(add);

        // Each tap with a field still empty toasts the first missing one, in the order number,
        // bank, place, holder, code; waitForToast clears the shown toasts, so each wait needs a
        // new toast.
        click(add, R.id.card_open);
        waitForToast("请填写卡号");
        type(add, R.id.card_number, "6217000011112222333");
        click(add, R.id.card_open);
        waitForToast("请选择开户行");
        pick(add, R.id.card_open_bank_container, 1);
        assertEquals("建设银行", text(add, R.id.card_open_bank));
        click(add, R.id.card_open);
        waitForToast("请选择开户地");
        // Province item 2 is stored later as code 510000.
        pick(add, R.id.card_open_province_container, 2);
        click(add, R.id.card_open);
        waitForToast("请填写持卡人");
        type(add, R.id.card_holder, "王小满");
        click(add, R.id.card_open);
        waitForToast("请填写验证码");

        // The refused request runs first and restores the token, so the real request below
        // succeeds.
        failedCodeRequest(add);
        String code = requestCode(add);
        // The countdown text and the disabled button appear only after a code was sent.
        waitFor("the code button counting down", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(add, R.id.withdraw_get_verify).startsWith("请稍等(");
            }
        });
        assertFalse(add.findViewById(R.id.withdraw_get_verify).isEnabled());

        // wrong always differs from the code, so the server refuses, no card is added and the
        // screen stays open.
        type(add, R.id.card_open_verify, wrong(code));
        click(add, R.id.card_open);
        waitForToast("验证码错误");
        assertEquals(1, server.store.cards.size());
        assertFalse(add.isFinishing());

        type(add, R.id.card_open_verify, code);
        click(add, R.id.card_open);
        waitForToast("银行卡添加成功");
        assertTrue(add.isFinishing());
        assertEquals(2, server.store.cards.size());
        // Index 1 is the added card, after the one the store started with.
        JsonObject card = server.store.cards.get(1).getAsJsonObject();
        // Joined fields: card number, bank code, bank name, province code, holder name.
        assertEquals("6217000011112222333 CCB 建设银行 510000 王小满", card.get("cardno").getAsString() + " "
                + card.get("bankcode").getAsString() + " " + card.get("bankname").getAsString() + " "
                + card.get("province").getAsString() + " " + card.get("specname").getAsString());

        // The two activities were built separately, so the add screen's result code is handed to
        // the card list by hand; the list then reloads and shows the new card.
        shadowOf(cards).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitFor("the new card listed", rowsContain(cards, R.id.banks_list, "建设银行 6217000011112222333 持卡人: 王小满"));
    }

    @Test
    public void aPickerTappedBeforeTheBanksArriveWaitsForThem() throws Exception {
        // Only the login itself matters here; its returned intent is not opened.
        login(OWNER, OWNER_PASSWORD);
        CardAddActivity add;
        // the stand-in answers the banks request only after the taps
        synchronized (server.store) {
            add = launch(CardAddActivity.class, new Intent());
            click(add, R.id.card_open_province_container);
            click(add, R.id.card_open_bank_container);
        }
        waitLoaded(add);
        // Although both pickers were tapped before any banks arrived, after loading the bank
        // picker still offers item 1 and confirms it.
        pick(add, R.id.card_open_bank_container, 1);
        assertEquals("建设银行", text(add, R.id.card_open_bank));
    }

    @Test
    public void withdrawChecksAmountCodeAndCard() throws Exception {
        FinancialManagementActivity finance = openFinance();
        click(finance, R.id.financial_withdraw);
        Intent withdrawIntent = waitForStarted(finance);
        WithdrawActivity withdraw = launch(WithdrawActivity.class, withdrawIntent);
        // Checked before waitLoaded: this is the 20.0 the overview showed as left to withdraw.
        assertEquals("20.0", text(withdraw, R.id.withdraw_total_income));
        waitLoaded(withdraw);

        // Empty amount, then missing code, then missing card: each check toasts before the next
        // field is looked at.
        click(withdraw, R.id.withdraw);
        waitForToast("请输入提现金额");
        type(withdraw, R.id.withdraw_input, "50");
        click(withdraw, R.id.withdraw);
        waitForToast("请输入验证码");
        failedCodeRequest(withdraw);
        String code = requestCode(withdraw);
        type(withdraw, R.id.withdraw_verify, code);
        click(withdraw, R.id.withdraw);
        waitForToast("请选择银行卡");
        // Item 0 is the only card; its label joins bank name and number with a slash.
        pick(withdraw, R.id.withdraw_card_container, 0);
        assertEquals("工商银行/" + CARD, text(withdraw, R.id.withdraw_card_id));

        click(withdraw, R.id.withdraw);
        // 50 exceeds the 20 available, and this toast comes only once amount, code and card are
        // all filled.
        waitForToast("可提现金额不足");
        // 15 fits within 20, so only the wrong code can stop this request and the store keeps one
        // withdrawal.
        type(withdraw, R.id.withdraw_input, "15");
        type(withdraw, R.id.withdraw_verify, wrong(code));
        click(withdraw, R.id.withdraw);
        waitForToast("验证码错误");
        assertEquals(1, server.store.withdrawals.size());

        type(withdraw, R.id.withdraw_verify, code);
        click(withdraw, R.id.withdraw);
        waitForToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        assertEquals(2, server.store.withdrawals.size());
        JsonObject record = server.store.withdrawals.get(1).getAsJsonObject();
        // The new record holds the amount with two decimals, status 0 and the picked card's id 1.
        assertEquals("15.00 0 1", record.get("amount").getAsString() + " " + record.get("status").getAsString()
                + " " + record.get("cardid").getAsString());

        // Handing back the result makes the overview reload its figures and list.
        shadowOf(finance).receiveResult(withdrawIntent, shadowOf(withdraw).getResultCode(), null);
        waitFor("the overview reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 20 available less the 15 just requested leaves 5.0.
                return text(finance, R.id.financial_to_withdraw).equals("5.0");
            }
        });
        assertEquals(2, rowsOf(finance, R.id.withdraw_list).size());
        // The new withdrawal is listed first, still with status 0.
        assertTrue(rowsOf(finance, R.id.withdraw_list).get(0).endsWith(" 15.00 0"));
    }

    @Test
    public void reportListsSettledOrdersByDay() throws Exception {
        HomeActivity home = launch(HomeActivity.class, login(OWNER, OWNER_PASSWORD));
        // The bottom navigation's finance tab starts the report screen; that intent is consumed
        // here, so the next waitForStarted sees only the grid tile's.
        click(home, R.id.index_bottom_navi_financial);
        assertEquals(ReportSheetActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
        click(home, R.id.home_grid_report);
        final ReportSheetActivity report = launch(ReportSheetActivity.class, waitForStarted(home));
        final TableView table = (TableView) report.findViewById(R.id.table_view_content_container);
        waitFor("the report rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three children: the header row plus one row per settled day.
                return table.getChildCount() == 3;
            }
        });
        assertEquals("日期 实际收金额 订单金额 优惠金额 订单数", texts(table.getChildAt(0)));
        // Days come newest first; each row shows received, order amount, discount and order count.
        assertEquals("2026-12-16 100.00 100.0 0.0 1", texts(table.getChildAt(1)));
        // Received 20.00 is the 22.0 ordered less the 2.0 discount.
        assertEquals("2026-12-15 20.00 22.0 2.0 1", texts(table.getChildAt(2)));
    }

    // ---- shared steps ---------------------------------------------------------------------

    private FinancialManagementActivity openFinance() throws Exception {
        // Each call logs in anew, so each test starts from a fresh session.
        HomeActivity home = launch(HomeActivity.class, login(OWNER, OWNER_PASSWORD));
        click(home, R.id.home_grid_financial_management);
        final FinancialManagementActivity finance = launch(FinancialManagementActivity.class, waitForStarted(home));
        // The store starts with one withdrawal, so a non-empty list shows the overview's request
        // has been answered.
        waitFor("the withdrawals listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rowsOf(finance, R.id.withdraw_list).isEmpty();
            }
        });
        return finance;
    }

    private CardManageActivity openCards(FinancialManagementActivity finance) throws Exception {
        click(finance, R.id.financial_card_manage);
        CardManageActivity cards = launch(CardManageActivity.class, waitForStarted(finance));
        // The card list counts as loaded once the starting card's number appears in a row.
        waitFor("the cards listed", rowsContain(cards, R.id.banks_list, CARD));
        return cards;
    }

    private static void waitLoaded(final PelveZoBaseActivity activity) throws Exception {
        waitFor("the screen's request answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // progress belongs to PelveZoBaseActivity; if it was never shown, the wait ends on
                // its first check.
                return !activity.progress.isShowing();
            }
        });
    }

    /** A code request the stand-in refuses shows why and leaves the button usable. */
    private void failedCodeRequest(Activity activity) throws Exception {
        // The token is changed in the store itself, so the app's next request carries a token the
        // server no longer matches.
        JsonObject owner = server.store.accounts.get(0).getAsJsonObject();
        String token = owner.get("token").getAsString();
        owner.addProperty("token", "stale");
        click(activity, R.id.withdraw_get_verify);
        waitForToast("登录已失效,请重新登录");
        // After a refused request the button must stay enabled, with no countdown started.
        assertTrue(activity.findViewById(R.id.withdraw_get_verify).isEnabled());
        // Restoring the token lets later requests in the same test be accepted again.
        owner.addProperty("token", token);
    }

    /** Taps 获取验证码 and returns the code the stand-in sent the owner by SMS. */
    private String requestCode(Activity activity) throws Exception {
        // The outbox size before the tap is the index the new message will take.
        final int sent = server.store.smsOutbox.size();
        click(activity, R.id.withdraw_get_verify);
        waitFor("the SMS code sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store.smsOutbox.size() > sent;
            }
        });
        // Also waits for the progress dialog to close, so the next taps do not overlap the request
        // still finishing.
        waitLoaded((PelveZoBaseActivity) activity);
        String code = server.store.lastCode(OWNER);
        // The SMS at that index must carry the same code the store recorded for the owner.
        assertTrue(server.store.smsOutbox.get(sent).get("text").getAsString().contains(code));
        return code;
    }

    private static String wrong(String code) {
        // Returns 000000 unless the code is that, then 111111, so the result never equals the
        // code.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Opens a picker, checks item which and confirms. */
    private static void pick(Activity activity, int container, int which) {
        click(activity, container);
        // The tap shows the picker at once, so the latest AlertDialog is this picker's.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted, so the chosen item shows before the caller checks the
        // text.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of each row of a list, space-joined per row. */
    private static List<String> rowsOf(Activity activity, int list) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        view.measure(0, 0);
        // Laying out at a fixed 1080×1920 makes the RecyclerView create its rows; without it
        // getChildCount is zero, and rows beyond that height are not counted.
        view.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(texts(view.getChildAt(i)));
        }
        return rows;
    }

    private static Callable<Boolean> rowsContain(final Activity activity, final int list, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowsOf(activity, list).toString().contains(text);
            }
        };
    }

    private static String texts(android.view.View view) {
        // A TextView gives its text even when empty; the caller below then drops it.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder joined = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    // Empty texts are skipped and a space goes only between non-empty ones, so
                    // texts "a", "" and "b" give "a b"; visibility is not checked.
                    joined.append(joined.length() > 0 ? " " : "").append(text);
                }
            }
        }
        return joined.toString();
    }
}
