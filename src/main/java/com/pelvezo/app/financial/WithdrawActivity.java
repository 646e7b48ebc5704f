/*
 * Runs the withdrawal form. It shows the available amount from the FinancialEntry passed in and
 * loads the user's cards. The user then picks a card, requests an SMS code and submits an amount.
 * The result is preset to RESULT_WITHDRAW_FAILED and switched to RESULT_WITHDRAW_OK only in
 * withDrawOK. After each successful code send, the send time is stored in SharedPreferences and
 * read again in initViews. From it, a background thread counts down and posts to mHandler, which
 * updates the code button on the main thread.
 */
package com.pelvezo.app.financial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.model.pages.FinancialEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Withdrawal form. Reports RESULT_WITHDRAW_OK only after the server accepts the withdrawal.
 */
public class WithdrawActivity extends PelveZoBaseActivity
        implements View.OnClickListener, IFinancial.WithdrawView{

    /**
     * Message codes for mHandler: a per-second countdown label update, and the final unlock.
     */
    private static final int MSG_UPDATE_VERIFY = 1;
    private static final int MSG_UNLOCK_VERIFY = 2;


    public static final int RESULT_WITHDRAW_OK = 101;
    public static final int RESULT_WITHDRAW_FAILED = 102;


    private IFinancial.WithdrawPresenter mPresenter;

    private TextView mWithdrawTotal;
    private EditText mWithdrawAmount;
    private EditText mVerifyCode;

    private LinearLayout mCardSelLL;
    private TextView mCardSel;
    private Button mSubmit;
    private Button mVerify;

    /**
     * Card id chosen in the dialog; empty until the first confirm, and submission is refused while
     * it is empty.
     */
    private String mCardId;


    private FinancialEntry mFinancialEntry;
    private FinancialEntry.CardListEntry mCardListEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public void initViews() {
        // Set first so every exit other than a successful withdrawal, including back presses and
        // the finish below, reports failure.
        this.setResult(RESULT_WITHDRAW_FAILED);

        new WithdrawPresenterImpl(FinancialSingleton.getInstance(), this);
        initToolBar(true, "提现", null, null, null);

        mFinancialEntry = (FinancialEntry) getIntent().getSerializableExtra(FinancialManagementActivity.EXTRA_FINANCIAL_ENTRY);
        if (mFinancialEntry != null) {
            mWithdrawTotal = (TextView) findViewById(R.id.withdraw_total_income);
            mWithdrawTotal.setText(String.valueOf(mFinancialEntry.availableamount));
        } else {
            // finish only schedules closing, so the rest of the view setup still runs.
            this.finish();
        }
        mWithdrawAmount = (EditText) findViewById(R.id.withdraw_input);
        mVerifyCode = (EditText) findViewById(R.id.withdraw_verify);
        mSubmit = (Button) findViewById(R.id.withdraw);
        mSubmit.setEnabled(false);
        mSubmit.setOnClickListener(this);

        mVerify = (Button) findViewById(R.id.withdraw_get_verify);
        mVerify.setEnabled(false);
        mVerify.setOnClickListener(this);

        mCardSelLL = (LinearLayout) findViewById(R.id.withdraw_card_container);
        mCardSelLL.setOnClickListener(this);
        mCardSel = (TextView) findViewById(R.id.withdraw_card_id);
        // Runs after mVerify is found, since setVerifyButtonLock does nothing while it is null.
        setVerifyButtonLock();
    }

    @Override
    public void initData() {
        mPresenter.myCard(this);
    }
    /**
     * Sentinel for no stored send time, which yields a duration of 0 and an enabled button.
     */
    private static final long NA_TIME = -1;
    private void setVerifyButtonLock() {
        //check verify lock
        final long duration;
        if (mVerify != null) {
            SharedPreferences preferences = getSharedPreferences(FinancialManagementActivity.PREF_VERIFY, MODE_PRIVATE);
            Date curDate = new Date();
            long curTime = curDate.getTime();
            long lastVerifyTime = preferences.getLong(FinancialManagementActivity.PREF_VERIFY_LAST_TIME, NA_TIME);
            if (lastVerifyTime == NA_TIME) {
                duration = 0;
            } else {
                // Remaining lock time; for example, a code sent at T and checked at T+30,000 gives
                // T+90,000-(T+30,000) = 60,000 ms.
                duration = lastVerifyTime + FinancialManagementActivity.MAX_WAITING_MILLIS - curTime;
            }

            // Only a remaining time strictly between 0 and 90,000 ms locks the button; a value at
            // or above that, such as from a stored time later than now, leaves it enabled.
            if (duration < FinancialManagementActivity.MAX_WAITING_MILLIS && duration > 0) {
                mVerify.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Whole seconds, rounded down: 60,000 ms sends labels 60 down to 1, one
                        // per second, then the unlock message; 500 ms gives t = 0 and unlocks at
                        // once.
                        long t = duration / 1000;
                        while (t > 0) {
                            Message message = new Message();
                            message.what = MSG_UPDATE_VERIFY;
                            message.arg1 = (int) t;
                            mHandler.sendMessage(message);
                            t--;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Message message = new Message();
                        message.what = MSG_UNLOCK_VERIFY;
                        mHandler.sendMessage(message);
                    }
                }).start();
            } else {
                mVerify.setEnabled(true);
            }
        }

    }

    /**
     * Created with the activity on the main thread, so its messages run there and can change
     * mVerify, which the countdown thread must not touch.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_VERIFY:
                    mVerify.setText(String.format("请稍等(%d)", msg.arg1));
                    break;
                case MSG_UNLOCK_VERIFY:
                    mVerify.setText("获取验证码");
                    mVerify.setEnabled(true);
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_get_verify:
                mPresenter.sendMsgCode(this);
                break;
            case R.id.withdraw_card_container:
                if (mCardListEntry != null) {
                    // Builds parallel lists so dialog row i maps to cardIds[i] and to the label
                    // bankname/cardno at the same index.
                    if (mCardListEntry.cardlist != null && mCardListEntry.cardlist.size() > 0) {
                        List<String> cardIds = new ArrayList<>();
                        List<String> cardNames = new ArrayList<>();

                        for (FinancialEntry.CardListEntry.CardEntry cardEntry : mCardListEntry.cardlist) {
                            cardIds.add(cardEntry.cardid);
                            cardNames.add(String.format("%s/%s", cardEntry.bankname, cardEntry.cardno));
                        }
                        // The dialog preselects _curCardSel, the last row checked.
                        showSingleAlertDialog(view, 0,
                                cardIds.toArray(new String[cardIds.size()]), cardNames.toArray(new String[cardNames.size()]));
                    } else {
                        showLongToast("没有找到银行卡信息");
                    }
                }
                break;
            case R.id.withdraw:
                // Checks run in the order amount, code, card, and stop at the first empty one with
                // its own toast.
                if (TextUtils.isEmpty(mWithdrawAmount.getText().toString())) {
                    showLongToast("请输入提现金额");
                    break;
                }
                if (TextUtils.isEmpty(mVerifyCode.getText().toString())) {
                    showLongToast("请输入验证码");
                    break;
                }
                if(TextUtils.isEmpty(mCardId)) {
                    showLongToast("请选择银行卡");
                    break;
                }

                // The card list must be loaded and non-empty before the request is sent; otherwise
                // the click does nothing.
                if (mCardListEntry != null) {
                    if (mCardListEntry.cardlist != null && mCardListEntry.cardlist.size() > 0) {
                        mPresenter.withDraw(this, mWithdrawAmount.getText().toString(), mVerifyCode.getText().toString(), mCardId);
                    }
                }
                break;
        }
    }

    /**
     * Index of the last checked dialog row, kept across dialog openings; it changes on every tap,
     * even if the dialog is then cancelled.
     */
    private int _curCardSel = 0;

    private AlertDialog mAlertDialogSingle;

    /**
     * 单选对话框
     */
    public void showSingleAlertDialog(View view, int position, final String values[], final String names[]) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择银行卡");
        final int defaultCheck = _curCardSel;
        builder.setSingleChoiceItems(names, defaultCheck,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        _curCardSel = i;
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Applies when the checked card is not the one set, which includes no card set yet,
                // so the first confirm on the default index 0 picks card 0.
                if (!values[_curCardSel].equals(mCardId)) {
                    mCardId = values[_curCardSel];
                    mCardSel.setText(names[_curCardSel]);
                }
                mAlertDialogSingle.dismiss();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialogSingle.dismiss();
            }
        });
        mAlertDialogSingle = builder.create();
        mAlertDialogSingle.show();
    }

    @Override
    public void setPresenter(IFinancial.WithdrawPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void sendMsgCodeOK(String ok) {
        //lock verify button
        SharedPreferences preferences = getSharedPreferences(FinancialManagementActivity.PREF_VERIFY, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Date curDate = new Date();
        // Stores the send time in milliseconds since the epoch, the same clock setVerifyButtonLock
        // reads, then reapplies the lock; checked 2 ms later, the duration is 89,998 and the
        // countdown starts at 89.
        editor.putLong(FinancialManagementActivity.PREF_VERIFY_LAST_TIME, curDate.getTime());
        editor.commit();
        setVerifyButtonLock();
    }

    @Override
    public void sendMsgCodeFailed(String info) {
        showLongToast(info);
    }

    @Override
    public void withDrawOK(String ok) {
        showLongToast(ok);

        //clear the stored verify lock time
        SharedPreferences preferences = getSharedPreferences(FinancialManagementActivity.PREF_VERIFY, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears the whole verify file, so the next visit finds no stored time and starts with the
        // code button enabled.
        editor.clear();
        editor.commit();
        this.setResult(RESULT_WITHDRAW_OK);
        this.finish();
    }

    @Override
    public void withDrawFailed(String info) {
        showLongToast(info);
    }

    @Override
    public void myCardOK(FinancialEntry.CardListEntry data) {
        // Kept for the picker and the submit check; the buttons are enabled once the card list has
        // arrived.
        mCardListEntry = data;
        mSubmit.setEnabled(true);
        mVerify.setEnabled(true);
    }

    @Override
    public void myCardFailed(String info) {
        mSubmit.setEnabled(false);
        mVerify.setEnabled(false);
    }
}
