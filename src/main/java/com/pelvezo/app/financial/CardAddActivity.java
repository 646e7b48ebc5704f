/*
 * Form for adding a bank card: the user picks an opening province and a bank from lists loaded by
 * the add presenter, fills in card number, holder and SMS code, then submits. initViews wires the
 * widgets and creates the presenter, initData fetches the lists, and the view callbacks react to
 * each server answer. The SMS button is rate-limited by a send time kept in the "verify"
 * SharedPreferences; a background thread counts down and posts to mHandler, which changes the
 * button on the main thread. The activity result stays RESULT_ADD_FAILED unless a card is added.
 */
package com.pelvezo.app.financial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.model.pages.AddBankEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CardAddActivity extends PelveZoBaseActivity
        implements View.OnClickListener, IFinancial.AddView {
    /**
     * Result codes read by CardManageActivity; only RESULT_ADD_OK makes it reload the card list.
     */
    public static final int RESULT_ADD_OK = 101;
    public static final int RESULT_ADD_FAILED = 102;

    /**
     * Tells showSingleAlertDialog which list it shows, which picks the title, the remembered index
     * and the selection fields to write.
     */
    private final int OP_TYPE_CITY = 1;
    private final int OP_TYPE_BANK = 2;

    private IFinancial.AddPresenter mAddPresenter;

    private TextView mProvinceTV;
    private TextView mBankTV;
    private Button mGetVerify;
    private Button mOpenCard;

    private EditText mCardHolder;
    private EditText mCardNumber;
    private EditText mVerifyCode;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private AddBankEntry mAddBankEntry;

    private AlertDialog mAlertDialogSingle;
    /**
     * Indexes of the last tapped province and bank, used to preselect the dialogs; both start at
     * 0, the first entry.
     */
    private int _curProvinceSel = 0;
    private int _curBankSel = 0;

    /**
     * Set only when a dialog choice is confirmed; while empty, the submit check treats the field
     * as not chosen.
     */
    private String mSelBankName;
    private String mSelBankId;
    private String mSelProvinceId;

    private static final int MSG_UPDATE_VERIFY = 1;
    private static final int MSG_UNLOCK_VERIFY = 2;
    /**
     * Created with the activity on the main thread, so its messages run there; the countdown
     * thread posts to it instead of touching the button.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_VERIFY:
                    // arg1 carries the seconds left, e.g. 40 puts 40 in the brackets of the wait
                    // text.
                    mGetVerify.setText(String.format("请稍等(%d)", msg.arg1));
                    break;

                case MSG_UNLOCK_VERIFY:
                    mGetVerify.setText("获取验证码");
                    mGetVerify.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_add);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_open_province_container:
                List<String> provinceIds = new ArrayList<>();
                List<String> provinceNames = new ArrayList<>();
                // Does nothing until getBanksInfoOK has set mAddBankEntry.
                if(mAddBankEntry == null) break;
                // Ids and names are built in parallel, so index i names the same city in both
                // arrays, which the dialog relies on when it maps the checked index back to an id.
                for(AddBankEntry.City city : mAddBankEntry.citylist) {
                    provinceIds.add(city.area_id);
                    provinceNames.add(city.area_name);
                }

                showSingleAlertDialog(view, OP_TYPE_CITY,
                        provinceIds.toArray(new String[provinceIds.size()]),
                        provinceNames.toArray(new String[provinceNames.size()])
                );
                break;

            case R.id.card_open_bank_container:
                List<String> bankIds = new ArrayList<>();
                List<String> bankNames = new ArrayList<>();
                if(mAddBankEntry == null) break;
                for(AddBankEntry.Bank bank : mAddBankEntry.banklist) {
                    bankIds.add(bank.bank_code);
                    bankNames.add(bank.bank_name);
                }

                showSingleAlertDialog(view, OP_TYPE_BANK,
                        bankIds.toArray(new String[bankIds.size()]),
                        bankNames.toArray(new String[bankNames.size()])
                );
                break;

            case R.id.withdraw_get_verify:
                // Disabled at once so repeated taps send no extra codes; sendMsgCodeOK keeps it
                // locked through setVerifyButtonLock, and sendMsgCodeFailed enables it again.
                view.setEnabled(false);
                mAddPresenter.sendMsgCode(this);
                break;

            case R.id.card_open:
            {
                // The checks run in order and stop at the first empty field with a single toast;
                // addCard is called only when all five values are present.
                if(TextUtils.isEmpty(mCardNumber.getText().toString())) {
                    showLongToast("请填写卡号");
                }
                else if(TextUtils.isEmpty(mSelBankId)) {
                    showLongToast("请选择开户行");
                }
                else if(TextUtils.isEmpty(mSelProvinceId)) {
                    showLongToast("请选择开户地");
                }
                else if(TextUtils.isEmpty(mCardHolder.getText().toString())) {
                    showLongToast("请填写持卡人");
                }
                else if(TextUtils.isEmpty(mVerifyCode.getText().toString())) {
                    showLongToast("请填写验证码");
                } else {
                    // Arguments map by position: bank id as bankcode, bank name, province id as
                    // province, and holder as specname.
                    mAddPresenter.addCard(CardAddActivity.this,
                                    mCardNumber.getText().toString(),
                                    mSelBankId,
                                    mSelBankName,
                                    mSelProvinceId,
                                    mCardHolder.getText().toString(),
                                    mVerifyCode.getText().toString()
                            );
                }
            }
            break;
        }
    }

    public void showSingleAlertDialog(View v, final int opType,
                                      final String[] ids, final String[] names) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(opType == OP_TYPE_CITY ? "请选择开户地":"请选择开户行");

        /**
         *
         * 第二个参数是默认选项，即上次选中的位置
         *
         * 第三个参数给每一个单选项绑定一个监听器
         */
        final int defaultCheck = opType == OP_TYPE_CITY ? _curProvinceSel : _curBankSel;
        // Each tap stores its index before any confirm, so after Cancel the next dialog opens on
        // the last tapped item while the confirmed id stays unchanged.
        builder.setSingleChoiceItems(names, defaultCheck, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(opType == OP_TYPE_CITY) {
                    _curProvinceSel = which;
                } else {
                    _curBankSel = which;
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(opType == OP_TYPE_CITY) {
                    // Writes when the checked item is not the one stored, which includes nothing
                    // stored yet, so a first confirm of the preselected item 0 takes effect.
                    if(!ids[_curProvinceSel].equals(mSelProvinceId)) {
                        mSelProvinceId = ids[_curProvinceSel];
                        mProvinceTV.setText(names[_curProvinceSel]);
                    }
                } else {
                    if(!ids[_curBankSel].equals(mSelBankId)) {
                        mSelBankId = ids[_curBankSel];
                        mBankTV.setText(names[_curBankSel]);
                        mSelBankName = names[_curBankSel];
                    }
                }
                mAlertDialogSingle.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() { // 取消

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialogSingle.dismiss();
                    }
                });
        mAlertDialogSingle = builder.create();
        mAlertDialogSingle.show();
    }

    private static final long NA_TIME = -1;
    /**
     * Decides from the stored send time whether the code button stays locked. oldTime becomes the
     * unlock moment, which is the last send plus MAX_WAITING_MILLIS, or 0 when nothing is stored;
     * a 0 makes duration negative, so the button is enabled. Example with a 60 000 ms wait and a
     * send made 20 000 ms ago: the unlock is 40 000 ms ahead, so the button is disabled and counts
     * down.
     */
    private void setVerifyButtonLock() {
        // Does nothing before initViews has found the button.
        if(mGetVerify != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("verify", MODE_PRIVATE);
            long nowTime = new Date().getTime();
            long oldTime = sharedPreferences.getLong("verify_last_time", NA_TIME);
            oldTime = oldTime == NA_TIME ? 0 : oldTime + FinancialManagementActivity.MAX_WAITING_MILLIS;
            long duration = oldTime - nowTime;

            // The upper bound also rejects a stored time later than now, which would otherwise
            // lock the button for more than a full wait.
            if(duration < FinancialManagementActivity.MAX_WAITING_MILLIS && duration > 0) {
                mGetVerify.setEnabled(false);

                final long finalDuration = duration;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Whole seconds, truncated: 40 900 ms gives 40, so the text shows 40 down
                        // to 1 at one-second steps and then unlocks. Under 1000 ms gives 0, which
                        // unlocks at once.
                        long showTime = finalDuration / 1000;
                        while(showTime > 0) {
                            Message msg = new Message();
                            msg.what = MSG_UPDATE_VERIFY;
                            msg.arg1 = (int) showTime;
                            mHandler.sendMessage(msg);
                            showTime--;

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        Message msg = new Message();
                        msg.what = MSG_UNLOCK_VERIFY;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            } else {
                mGetVerify.setEnabled(true);
            }
        }
    }

    @Override
    public void initViews() {
        // Default result, so any exit other than a successful add reports failure to the caller.
        setResult(RESULT_ADD_FAILED);

        // Not kept here: the constructor calls setPresenter, which fills the mAddPresenter field
        // that onClick and initData use.
        new AddPresenterImpl(FinancialSingleton.getInstance(), this);

        initToolBar(true, "添加银行卡", null, null, null);

        mProvinceTV = (TextView) findViewById(R.id.card_open_province);
        mBankTV = (TextView) findViewById(R.id.card_open_bank);

        findViewById(R.id.card_open_province_container).setOnClickListener(this);
        findViewById(R.id.card_open_bank_container).setOnClickListener(this);

        mGetVerify = (Button) findViewById(R.id.withdraw_get_verify);
        mGetVerify.setOnClickListener(this);
        mOpenCard = (Button) findViewById(R.id.card_open);
        mOpenCard.setOnClickListener(this);

        mCardHolder = (EditText) findViewById(R.id.card_holder);
        mCardNumber = (EditText) findViewById(R.id.card_number);
        mVerifyCode = (EditText) findViewById(R.id.card_open_verify);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_financial_add_card);
        // Swipe gesture switched off; the layout is not used for refreshing on this screen.
        mSwipeRefreshLayout.setEnabled(false);

        // Restores the lock and countdown when a code was sent recently, e.g. when the screen is
        // opened again within the wait.
        setVerifyButtonLock();
    }

    @Override
    public void initData() {
        // Until this answers, the province and bank pickers do nothing because mAddBankEntry is
        // null.
        mAddPresenter.getBanksInfo(this);
    }

    @Override
    public void addCardOK(String data) {
        showLongToast(data);
        setResult(RESULT_ADD_OK);

        // Clearing the stored send time lets the next add start with the code button unlocked.
        SharedPreferences sharedPreferences = getSharedPreferences("verify", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        finish();
    }

    @Override
    public void addCardFailed(String data) {
        showLongToast(data);
    }

    @Override
    public void getBanksInfoOK(AddBankEntry entry) {
        mAddBankEntry = entry;
    }

    @Override
    public void getBanksInfoFailed(String data) {
        // Without the lists no province or bank can be chosen, so the screen closes and leaves
        // RESULT_ADD_FAILED.
        finish();
    }

    @Override
    public void sendMsgCodeOK(String data) {
        // Stores the send moment before calling setVerifyButtonLock, which reads it back and so
        // counts down from nearly the full wait.
        SharedPreferences sharedPreferences = getSharedPreferences("verify", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("verify_last_time", new Date().getTime());
        editor.commit();

        setVerifyButtonLock();
    }

    @Override
    public void sendMsgCodeFailed(String data) {
        showLongToast(data);
        // Re-enables the button that onClick disabled, so the user can try again.
        mGetVerify.setEnabled(true);
    }

    @Override
    public void setPresenter(IFinancial.AddPresenter presenter) {
        mAddPresenter = presenter;
    }
}
