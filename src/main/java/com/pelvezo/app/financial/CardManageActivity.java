/*
 * Screen listing the user's bank cards in a vertical RecyclerView, with a toolbar button that
 * opens CardAddActivity for a result. initViews creates the list presenter and the widgets,
 * initData asks the presenter for the cards, and myCardOK fills the adapter. When the add screen
 * returns RESULT_ADD_OK the list is fetched again; any other result leaves it unchanged.
 */
package com.pelvezo.app.financial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.financial.adapter.BankCardAdapter;
import com.pelvezo.model.pages.FinancialEntry;

public class CardManageActivity extends PelveZoBaseActivity
        implements View.OnClickListener, IFinancial.CardListView {
    public static final int REQUEST_ADD_CARD = 100;

    private IFinancial.CardListPresenter mPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mCardListRV;
    private BankCardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_button: {
                Intent intent = new Intent();
                intent.setClass(this, CardAddActivity.class);
                startActivityForResult(intent, REQUEST_ADD_CARD);
            }
            break;
        }
    }

    @Override
    public void initViews() {
        // The instance need not be kept: its constructor calls setPresenter, which fills
        // mPresenter for initData and onActivityResult.
        new CardListPresenterImpl(FinancialSingleton.getInstance(), this);

        initToolBar(true, "银行卡管理", "添加", null, this);

        mCardListRV = (RecyclerView) findViewById(R.id.banks_list);
        mCardListRV.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCardListRV.setLayoutManager(layoutManager);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_card_manage);
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void initData() {
        mPresenter.myCard(this);
    }

    @Override
    public void myCardOK(FinancialEntry.CardListEntry entry) {
        // The adapter is created on the first result and then reused, so a reload after an add
        // replaces the data in the same adapter.
        if(mAdapter == null) {
            mAdapter = new BankCardAdapter(this);
            mCardListRV.setAdapter(mAdapter);
        }
        mAdapter.setData(entry.cardlist);
    }

    @Override
    public void myCardFailed(String data) {

    }

    @Override
    public void setPresenter(IFinancial.CardListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: the add screen sets RESULT_ADD_FAILED when it starts and switches
        // to RESULT_ADD_OK only after a card is added, so backing out causes no reload.
        if(requestCode == REQUEST_ADD_CARD && resultCode == CardAddActivity.RESULT_ADD_OK) {
            mPresenter.myCard(this);
        }
    }
}
