/*
 * Shows a finance summary screen with totals per payment channel and a list of withdrawal records,
 * loaded through an IFinancial.Presenter. initViews builds a FinancialPresenterImpl, whose
 * constructor hands itself back through setPresenter, and initData then asks it for the index
 * data. The result comes back in getIndexOK or getIndexFailed. The last loaded FinancialEntry is
 * kept and passed to WithdrawActivity, and a successful withdrawal reported through
 * onActivityResult triggers a reload. The PREF_ constants and MAX_WAITING_MILLIS are shared with
 * WithdrawActivity for its verification-code lock.
 */
package com.pelvezo.app.financial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.financial.adapter.WithdrawRecordAdapter;
import com.pelvezo.model.pages.FinancialEntry;

public class FinancialManagementActivity extends PelveZoBaseActivity
        implements View.OnClickListener, IFinancial.View {

    /**
     * Intent extra key under which the loaded FinancialEntry is passed to WithdrawActivity, which
     * reads it back with getSerializableExtra.
     */
    public static final String EXTRA_FINANCIAL_ENTRY = "extra_financial_entry";
    /**
     * Assigned only by setPresenter, called from the FinancialPresenterImpl constructor in
     * initViews; initData and onActivityResult need it set.
     */
    IFinancial.Presenter mPresenter;
    /**
     * Null until the first getIndexOK, so a withdraw click before data arrives sends a null extra,
     * and WithdrawActivity then finishes itself.
     */
    FinancialEntry mFinancialEntry;
    /**
     * Request code for WithdrawActivity; onActivityResult reloads only for this code.
     */
    public static final int REQUEST_WITHDRAW = 100;
    /**
     * In milliseconds: 1000 * 90 = 90,000 ms, or 90 seconds.
     * WithdrawActivity compares it directly against Date.getTime() differences.
     */
    public static final long MAX_WAITING_MILLIS = 1000 * 90;
    /**
     * SharedPreferences file name holding the last verification-code send time, written and
     * cleared by WithdrawActivity.
     */
    public static final String PREF_VERIFY = "verify";
    public static final String PREF_VERIFY_LAST_TIME = "verify_last_time";
    private RecyclerView mWithdrawRV;
    private TextView mTotalIncome;
    private TextView mToWithdraw;
    private TextView mAlipay;
    private TextView mWeChat;
    private TextView mCash;
    private TextView mCard;
    private TextView mTuan;
    private TextView mPlatformWeChat;
    private TextView mTally;

    private Button mCardManage;
    private Button mWithdraw;

    private WithdrawRecordAdapter mWithdrawRecordAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_management);

    }

    @Override
    public void initViews() {
        // The instance is not stored here, because its constructor registers itself through
        // setPresenter.
        new FinancialPresenterImpl(FinancialSingleton.getInstance(), this);

        initToolBar(true, "财务管理",null, R.drawable.icon_index_white, this);
        mCardManage = (Button) findViewById(R.id.financial_card_manage);
        mCardManage.setOnClickListener(this);

        mWithdraw = (Button) findViewById(R.id.financial_withdraw);
        mWithdraw.setOnClickListener(this);

        mWithdrawRV = (RecyclerView) findViewById(R.id.withdraw_list);
        mWithdrawRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWithdrawRV.setLayoutManager(linearLayoutManager);

        mTotalIncome = (TextView) findViewById(R.id.financial_total_income);
        mToWithdraw = (TextView) findViewById(R.id.financial_to_withdraw);

        mAlipay = (TextView) findViewById(R.id.financial_grid_alipay);
        mWeChat = (TextView) findViewById(R.id.financial_grid_wechat);
        mCash = (TextView) findViewById(R.id.financial_grid_cash);
        mCard = (TextView) findViewById(R.id.financial_grid_card);
        mTuan = (TextView) findViewById(R.id.financial_grid_tuan);
        mPlatformWeChat = (TextView) findViewById(R.id.financial_grid_platform_wechat);
        mTally = (TextView) findViewById(R.id.financial_grid_tally);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_financial_manage);
        // Pull-to-refresh is turned off; data is reloaded only in initData and after a successful
        // withdrawal.
        mSwipeRefreshLayout.setEnabled(false);

    }

    @Override
    public void initData() {
        mPresenter.getIndex(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId())  {
            case R.id.financial_card_manage:
                intent = new Intent();
                intent.setClass(this, CardManageActivity.class);
                startActivity(intent);
                break;
            case R.id.financial_withdraw:
                intent = new Intent();
                intent.setClass(this, WithdrawActivity.class);
                intent.putExtra(EXTRA_FINANCIAL_ENTRY, mFinancialEntry);
                // Started for a result so onActivityResult can tell when the balance has changed.
                startActivityForResult(intent, REQUEST_WITHDRAW);
                break;
            case R.id.toolbar_button:
                this.finish();
                break;
        }
    }

    @Override
    public void setPresenter(IFinancial.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getIndexOK(FinancialEntry financialEntry) {
        // The adapter is created once and reused, so a reload after a withdrawal only swaps its
        // data.
        if (mWithdrawRecordAdapter == null) {
            mWithdrawRecordAdapter = new WithdrawRecordAdapter(this);
            mWithdrawRV.setAdapter(mWithdrawRecordAdapter);
        }
        mWithdrawRecordAdapter.setData(financialEntry.withdrawrecord);
        // Amounts are shown as String.valueOf of the entry fields, with no extra formatting.
        mTotalIncome.setText(String.valueOf(financialEntry.totalamount));
        mToWithdraw.setText(String.valueOf(financialEntry.availableamount));
        mAlipay.setText(String.valueOf(financialEntry.alipayamount));
        mWeChat.setText(String.valueOf(financialEntry.wechatamount));
        mCash.setText(String.valueOf(financialEntry.cashamount));
        mCard.setText(String.valueOf(financialEntry.cardamount));
        mTuan.setText(String.valueOf(financialEntry.tuangouamount));
        mPlatformWeChat.setText(String.valueOf(financialEntry.offlinewechatamount));
        mTally.setText(String.valueOf(financialEntry.creditamount));

        // Stored so the withdraw button passes the newest summary, including availableamount.
        mFinancialEntry = financialEntry;
    }

    @Override
    public void getIndexFailed(String message) {
        // Any load failure closes the screen; the message is not shown here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_WITHDRAW_FAILED is WithdrawActivity's default result, so backing out never triggers a
        // reload.
        if (requestCode == REQUEST_WITHDRAW && resultCode == WithdrawActivity.RESULT_WITHDRAW_OK) {
            mPresenter.getIndex(this);
        }
    }
}
