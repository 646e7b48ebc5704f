/*
 * Shows the goods a user picked, submits them either as a new order for a chosen seat or as an
 * addition to an existing order, and prints receipts through a Bluetooth printer helper. initViews
 * reads the intent extras, groups tables by hall type, and fills the seat and people-count views.
 * initData uses the list view and goods that initViews sets, so it has to run after it; it groups
 * the goods by category for the adapter and creates the printer helper. onClick checks the seat
 * and the count, builds the goods string and hands it to the presenter, which answers through
 * submitOrdersOK or submitOrdersFailed. The chosen hall id, the table id and the two dialog
 * indices are state shared by the click handler and the selection dialog.
 */
package com.pelvezo.app.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.order.adapter.OrderSubmitAdapter;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.model.pages.OrderEntry;
import com.pelvezo.model.pages.ZXTableInfo;
import com.pelvezo.model.pages.menu.ChooseGoods;
import com.pelvezo.utils.RecyclerViewDivider;
import com.pelvezo.utils.printer.bluetooth.IPrinterHelperView;
import com.pelvezo.utils.printer.bluetooth.PrinterHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own views, as the submit view driven by the presenter, and as
 * the view that the printer helper reports connection changes to.
 */
public class OrderSubmitActivity extends PelveZoBaseActivity implements View.OnClickListener,IOrder.SubmitView, IPrinterHelperView{

    // for hall and room select
    Map<String, List<GoodsInfo.TableItem>> mTableMap = new HashMap<>();
    /**
     * Holds the table types that have at least one table, in the order they appear in tabletype;
     * buildTableItemMap fills it.
     */
    List<GoodsInfo.TableType> mTableTypeList = new ArrayList<>();
    private EditText mCustomerCount;
    private Button mSubmitButton;
    private EditText mSubmitComment;

    private RecyclerView mOrderSumbitRV;
    private OrderSubmitAdapter mOrderSubmitAdapter;
    private AlertDialog mAlertDialogSingle;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Positions inside the two-element lists that buildTableTypeNameAndId and getTableNameAndId
     * build: ids sit at 0 and names at 1.
     */
    private final int INDEX_ID = 0;
    private final int INDEX_NAME = 1;

    private List<ChooseGoods> mChooseGoods;
    private GoodsInfo mGoodsInfo;
    /**
     * Shown as received from the intent; no total is computed here.
     */
    private String mTotalAmount;
    /**
     * A null hall id or table id means that part of the seat is not chosen yet; submitting a new
     * order needs both.
     */
    private String mSelHallTypeId;
    private String mSelTableId;

    /**
     * After buildTableTypeNameAndId it holds exactly two parallel lists, ids and names, in the
     * same order.
     */
    private List<List<String>> mTableTypeNameAndId = new ArrayList<>();
    private LinearLayout mHallLL;
    private LinearLayout mTableLL;
    private TextView mHallNameTV;
    private TextView mTableNameTV;

    //打印机相关
    private LinearLayout mPrintBnt;
    private LinearLayout mPrintBntFail;
    private TextView mPrintBntFailText;
    private PrinterHelper mPrinterHelper;

    /**
     * When set, submitting adds goods to this order and skips the seat and people-count checks.
     */
    private OrderEntry.OrderInfo mOrderInfo;
    private ZXTableInfo mTableInfo;

    IOrder.SubmitPresenter mPresenter;

    private final int OP_TYPE_HALL = 1;
    private final int OP_TYPE_TABLE = 2;

    /**
     * Dialog indices that outlive each dialog, so reopening a picker shows the last choice
     * preselected.
     */
    private int _curHallSel = 0;
    private int _curTableSel = 0;

    /**
     * Runs the auto-connect that onResume posts; onPause drops it again.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are bound later in initViews.
        setContentView(R.layout.activity_order_submit);
    }

    @Override
    public void onClick(View view) {
        List<String> idList = null;
        List<String> nameList = null;
        switch(view.getId()) {
            case R.id.toolbar_button:
                showActivity(HomeActivity.class);
                break;
            case R.id.order_submit_hall:
                // The hall and table views get this listener only in the initViews branch that has
                // no known seat, and by then this list pair is built.
                idList = mTableTypeNameAndId.get(INDEX_ID);
                if (idList.size() > 0) {
                    String ids[] = idList.toArray(new String[idList.size()]);
                    nameList = mTableTypeNameAndId.get(INDEX_NAME);
                    String names[] = nameList.toArray(new String[nameList.size()]);
                    // ids and names are parallel, so the index picked in the dialog also selects
                    // the matching id.
                    showSingleAlertDialog(view, OP_TYPE_HALL,ids,names);
                } else {
                    showLongToast("没有可用的餐桌");
                }
                break;
            case R.id.order_submit_table:
                // The table picker needs a hall first; without one the click does nothing.
                if (mSelHallTypeId != null) {
                    // A hall id chosen in the dialog comes from mTableTypeList, which holds only
                    // types that are keys in mTableMap, so this lookup finds a list.
                    List<GoodsInfo.TableItem> tableItems = mTableMap.get(mSelHallTypeId);
                    List<List<String>> nameAndIds = getTableNameAndId(tableItems);
                    idList = nameAndIds.get(INDEX_ID);
                    String ids[] = idList.toArray(new String[idList.size()]);
                    nameList = nameAndIds.get(INDEX_NAME);
                    String names[] = nameList.toArray(new String[nameList.size()]);
                    showSingleAlertDialog(view, OP_TYPE_TABLE,ids,names);
                }
                break;
            case R.id.order_submit_printer_print_fail:
                // A null or true tag means the auto-connect delay from onResume has ended; while
                // the tag is false, taps are ignored.
                if(view.getTag() == null || ((Boolean)view.getTag()).booleanValue()) {
                    String address = PrinterHelper.getPrefAddress(this);
                    // With no saved printer address, the device list opens with request code 1,
                    // which onActivityResult handles; with an address, a connect starts only while
                    // the helper is in STATE_NONE.
                    if (TextUtils.isEmpty(address)) {
                        Intent blutoothIntent = new Intent(this,DeviceListActivity.class);
                        startActivityForResult(blutoothIntent, 1);
                    } else {
                        if(mPrinterHelper != null && mPrinterHelper.getState() == PrinterHelper.STATE_NONE) {
                            mPrinterHelper.invokeConnect(address);
                        }
                    }
                }
                break;
            case R.id.submit_order:
                //订单提交
                if(mOrderInfo == null) {
                    // For a new order both values are needed. initViews clears both when either
                    // extra is missing or they match no table, and choosing another hall clears
                    // the table.
                    if (mSelHallTypeId == null || mSelTableId == null) {
                        showShortToast("请选择座位");
                        return;
                    }

                    String customCountStr = mCustomerCount.getText().toString();
                    // An empty or zero count is rejected: "0" parses to 0 and shows the toast,
                    // while "3" goes on.
                    if (TextUtils.isEmpty(customCountStr) || Integer.valueOf(customCountStr).equals(0)) {
                        showShortToast("输入用餐人数");
                        return;
                    }
                    String comment = mSubmitComment.getText().toString();
                    // A new order sends a null order id together with the table id and the people
                    // count.
                    mPresenter.submitOrders(this, null,mSelTableId, customCountStr,getChooseGoodsStringForSubmit(), comment);
                } else {
                    String comment = mSubmitComment.getText().toString();
                    // An existing order sends its order id, with null table and count.
                    mPresenter.submitOrders(this, mOrderInfo.order_id,null, null,getChooseGoodsStringForSubmit(), comment);
                }
                break;
        }
    }

    /**
     * Groups tablelist by table_type_id and keeps list order inside each group; tables A (type 1),
     * B (type 2), C (type 1) give {1: [A, C], 2: [B]}. Both collections are cleared first, so
     * calling this again builds them fresh instead of appending.
     */
    private void buildTableItemMap(GoodsInfo goodsInfo) {
        mTableMap.clear();
        for (GoodsInfo.TableItem item : goodsInfo.tablelist) {
            String typeId = item.table_type_id;
            if (mTableMap.get(typeId) == null) {
                List<GoodsInfo.TableItem> tableItems = new ArrayList<>();
                tableItems.add(item);
                mTableMap.put(typeId,tableItems);
            } else {
                List<GoodsInfo.TableItem> tableItems = mTableMap.get(typeId);
                tableItems.add(item);
            }
        }
        mTableTypeList.clear();
        // for 餐桌类型
        for (GoodsInfo.TableType type : goodsInfo.tabletype) {
            // Types that no table uses are dropped, so the hall picker never offers a hall with
            // nothing to choose.
            if (mTableMap.get(type.table_type_id) != null) {
                mTableTypeList.add(type);
            }
        }
    }

    /**
     * Builds the [ids, names] pair from mTableTypeList in its order; clearing first keeps the
     * outer list at exactly two entries.
     */
    private void buildTableTypeNameAndId() {
        mTableTypeNameAndId.clear();
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        for (GoodsInfo.TableType type : mTableTypeList) {
            names.add(type.table_type_name);
            ids.add(type.table_type_id);
        }

        mTableTypeNameAndId.add(ids);
        mTableTypeNameAndId.add(names);
    }

    /**
     * Same [ids, names] pair for the given tables, in list order, so a dialog index maps straight
     * to a table id.
     */
    private List<List<String>> getTableNameAndId(List<GoodsInfo.TableItem> talbes) {
        List<List<String>> nameAndIds = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (GoodsInfo.TableItem item : talbes) {
            ids.add(item.table_id);
            names.add(item.table_name);
        }
        nameAndIds.add(ids);
        nameAndIds.add(names);
        return nameAndIds;
    }

    // per goods: id, count, taste, weight * count, comment; all joined by commas
    private String getChooseGoodsStringForSubmit() {
        List<String> goods = new ArrayList<>();

        for(ChooseGoods item : mChooseGoods) {
            goods.add(item.goodsid);
            goods.add(String.valueOf(item.count));
            // An empty taste is sent as "0".
            goods.add(TextUtils.isEmpty(item.taster)?"0":item.taster);

            // The weight defaults to 1 when it does not parse as a double, so the field falls back
            // to the count: weight "0.5" with count 3 gives "1.5", and an unparsable weight with
            // count 3 gives "3.0".
            Double weight = 1D;
            try {
                weight = Double.valueOf(item.weight);
            } catch (Exception e) {
            }
            goods.add(String.valueOf(weight * item.count));
            // Commas in the comment become spaces, so each goods keeps exactly five fields when
            // the string is split on commas.
            goods.add(String.valueOf(item.comment).replace(","," "));
        }
        // Two goods, for example, give ten comma-separated fields in one string.
        return TextUtils.join(",", goods);
    }

    @Override
    public void initViews() {

        // The presenter's constructor calls setPresenter on this view, so mPresenter is set even
        // though the result is not stored.
        new SubmitPresenterImpl(OrderReposSingleton.getInstance(),this);

        mChooseGoods = (List<ChooseGoods>)getIntent().getSerializableExtra("extra_goods");
        mGoodsInfo = (GoodsInfo)getIntent().getSerializableExtra("extra_good_info");
        mTotalAmount = getIntent().getStringExtra("extra_good_prize");

        // 使用 table_type and table_id 找到 table
        mSelHallTypeId = getIntent().getStringExtra("table_type");
        mSelTableId = getIntent().getStringExtra("table_id");
        mTableInfo = (ZXTableInfo) getIntent().getSerializableExtra("table_info");
        GoodsInfo.TableItem foundTable = null;
        GoodsInfo.TableType foundTabelType = null;
        boolean usingTableTypeAndId = true;
        // Both extras are needed to use a preset seat; if either one is empty, both are cleared.
        if (TextUtils.isEmpty(mSelHallTypeId) || TextUtils.isEmpty(mSelTableId)) {
            mSelHallTypeId = null;
            mSelTableId = null;
            usingTableTypeAndId = false;
        }

        if (usingTableTypeAndId) {
            // A table matches only when both its id and its type id match; the first match wins.
            for (GoodsInfo.TableItem item : mGoodsInfo.tablelist) {
                if(item.table_id.equals(mSelTableId) && item.table_type_id.equals(mSelHallTypeId)) {
                    foundTable = item;
                    break;
                }
            }

            for (GoodsInfo.TableType type : mGoodsInfo.tabletype) {
                if (type.table_type_id.equals(mSelHallTypeId)) {
                    foundTabelType = type;
                    break;
                }
            }
        }

        // The table map and the type lists are built before the views, and the hall and table
        // pickers read them later.
        buildTableItemMap(mGoodsInfo);

        buildTableTypeNameAndId();

        initToolBar(true, "提交客单", null, R.drawable.icon_index_white, this);
        mOrderSumbitRV = (RecyclerView)findViewById(R.id.order_submit_list);
        mOrderSumbitRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderSumbitRV.setLayoutManager(linearLayoutManager);
        // 添加分隔线
        mOrderSumbitRV.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.spacing_color)));
        TextView totalPrice = (TextView)findViewById(R.id.total_customer_price);
        totalPrice.setText(mTotalAmount);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_order_detail_list);
        mSwipeRefreshLayout.setEnabled(false);

        mCustomerCount = (EditText)findViewById(R.id.table_custom_count);

        mSubmitButton = (Button)findViewById(R.id.submit_order);
        mSubmitButton.setOnClickListener(this);

        mHallLL = (LinearLayout)findViewById(R.id.order_submit_hall);
        mTableLL = (LinearLayout)findViewById(R.id.order_submit_table);

        mHallNameTV = (TextView)findViewById(R.id.order_submit_hall_name);
        mTableNameTV = (TextView)findViewById(R.id.order_submit_table_name);

        // existing order: from the table info or from the intent
        Serializable order_info = null;
        // Table info with a non-zero orderid means the table already holds an order, so it becomes
        // the order to add to; otherwise an "order_info" extra is used if present.
        if(mTableInfo != null && mTableInfo.orderid!= 0) {
            order_info = convert2OrderInfo(mTableInfo);
        } else {
            order_info = getIntent().getSerializableExtra("order_info");
        }
        if(order_info != null) {
            mOrderInfo = (OrderEntry.OrderInfo)order_info;
            mHallNameTV.setText(mOrderInfo.table_type_name);
            mTableNameTV.setText(mOrderInfo.table_name);
            // The count defaults to 1. The field is disabled first and enabled again only if
            // people_num fails to parse.
            int customCount = 1;
            try {
                mCustomerCount.setEnabled(false);
                customCount = Integer.valueOf(mOrderInfo.people_num);
            } catch (Exception e) {
                mCustomerCount.setEnabled(true);
            }
            mCustomerCount.setText(String.valueOf(customCount));
        } else if(foundTable != null && foundTabelType != null) {
            mHallNameTV.setText(foundTabelType.table_type_name);
            mTableNameTV.setText(foundTable.table_name);
        } else {
            // A seat that matches no table or type is dropped, so the user picks one.
            mSelHallTypeId = null;
            mSelTableId = null;
            mHallLL.setOnClickListener(this);
            mTableLL.setOnClickListener(this);
        }

        mPrintBnt = (LinearLayout)findViewById(R.id.order_submit_printer_print);
        mPrintBntFail = (LinearLayout)findViewById(R.id.order_submit_printer_print_fail);
        mPrintBntFailText = (TextView)findViewById(R.id.order_submit_printer_print_fail_text);

        mPrintBnt.setOnClickListener(this);
        mPrintBntFail.setOnClickListener(this);

        mSubmitComment = (EditText)findViewById(R.id.order_submit_comment);
    }

    /**
     * Copies only the id, people count, table name and type name; other fields of the new object
     * keep their defaults.
     */
    private OrderEntry.OrderInfo convert2OrderInfo(ZXTableInfo table) {
        OrderEntry.OrderInfo  orderInfo = new OrderEntry.OrderInfo();
        orderInfo.order_id = String.valueOf(table.orderid);
        orderInfo.people_num = String.valueOf(table.peoplenum);
        orderInfo.table_name = table.tablename;
        orderInfo.table_type_name = table.tabletypename;
        return orderInfo;
    }

    @Override
    public void initData() {
        // submit list info adapt

        mOrderSubmitAdapter = new OrderSubmitAdapter(OrderSubmitActivity.this);
        mOrderSumbitRV.setAdapter(mOrderSubmitAdapter);

        Map<String, OrderEntry.OrderItem> orderMap = new HashMap<>();
        Map<String, GoodsInfo.PhotoItem> photoItemMap = new HashMap<>();
        Map<String, List<ChooseGoods>> classifyNameChoose = new HashMap<>();
        Map<String, GoodsInfo.GoodsCateMod> cateMap = new HashMap<>();

        // Groups the chosen goods by category id and keeps the order they were picked in, for
        // example {catA: [g1, g3], catB: [g2]}.
        for(ChooseGoods item : mChooseGoods) {
            if (classifyNameChoose.get(item.goodItemMod.cate_id) == null) {
                classifyNameChoose.put(item.goodItemMod.cate_id, new ArrayList<ChooseGoods>());
            }
            classifyNameChoose.get(item.goodItemMod.cate_id).add(item);
        }
        // Keyed by cate_id; a later category with the same id replaces an earlier one.
        for (GoodsInfo.GoodsCateMod cate : mGoodsInfo.goodsCate) {
            cateMap.put(cate.cate_id, cate);
        }

        mOrderSubmitAdapter.setDataSource(classifyNameChoose,cateMap);

        // onStart, onDestroy, the click handler and the resume task all use this instance.
        mPrinterHelper = new PrinterHelper(this);
        //自动连接在OnResume();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void setPresenter(IOrder.SubmitPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void submitOrdersOK(OrderEntry.OrderPrintDetail data) {
        showShortToast("订单提交成功");

        // Printing happens only when the helper is not in STATE_NONE and all four parts of the
        // reply are present: the ticket is built from orderinfo and detaillist, and the memo from
        // the two print-specific parts.
        if(mPrinterHelper.getState() != PrinterHelper.STATE_NONE && data.detaillist != null && data.orderinfo != null
                && data.printfdetailinfo != null && data.printforderinfo != null) {
            OrderEntry.OrderDetail detail = new OrderEntry.OrderDetail();
            detail.orderinfo = data.orderinfo;
            detail.detaillist= data.detaillist;
            mPrinterHelper.printTicket(detail, mGoodsInfo);
            OrderEntry.OrderPrintInfo info = new OrderEntry.OrderPrintInfo();
            info.detailinfo = data.printfdetailinfo;
            info.orderinfo = data.printforderinfo;
            mPrinterHelper.printMemo(info);
        }
        // Success ends the screen whether or not anything was printed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void submitOrdersFailed(String errro) {
        // On failure the screen stays open with its input, so the user can submit again.
        showShortToast(errro);
    }


    public void showSingleAlertDialog(View view, final int opType, final String[] ids,final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(opType ==OP_TYPE_TABLE? "请选择入座席位" :"请选择入座桌位号");

        // Preselects the last index recorded for this picker type.
        final int defaultCheck = opType ==OP_TYPE_TABLE?_curTableSel:_curHallSel;
        builder.setSingleChoiceItems(items, defaultCheck, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(opType == OP_TYPE_HALL) {
                    // A tap only records the index; nothing is applied until the positive button
                    // is pressed.
                    _curHallSel = which;
                } else {
                    _curTableSel = which;
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (opType == OP_TYPE_HALL) {
                    // Re-applies only when the confirmed hall is not the one held, or none is held
                    // yet. A new hall clears the table and resets its index to 0, because the
                    // table list differs per hall.
                    if (!ids[_curHallSel].equals(mSelHallTypeId)) {
                        mSelHallTypeId = ids[_curHallSel];
                        mSelTableId = null;
                        _curTableSel = 0;
                        mHallNameTV.setText(items[_curHallSel]);
                        mTableNameTV.setText("请选择");
                    }
                } else {
                    // A table confirm changes only the table id and its label; the hall stays as
                    // it is.
                    if(!ids[_curTableSel].equals(mSelTableId)) {
                        mSelTableId = ids[_curTableSel];
                        mTableNameTV.setText(items[_curTableSel]);
                    }
                }
                mAlertDialogSingle.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialogSingle.dismiss();
            }
        });
        // The dialog is kept in a field so the button listeners can dismiss it.
        mAlertDialogSingle = builder.create();
        mAlertDialogSingle.show();
    }

    @Override
    public void connneted() {
        // A connected printer shows the print view and hides the failure view; disconnected does
        // the reverse.
        mPrintBnt.setVisibility(View.VISIBLE);
        mPrintBntFail.setVisibility(View.GONE);
    }

    @Override
    public void disconnected() {
        mPrintBnt.setVisibility(View.GONE);
        mPrintBntFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPrinterHelper.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPrinterHelper.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //自动连接
        mPrintBntFail.setTag(false);
        mPrintBntFailText.setText(R.string.printer_auto_connecting);

        //延时更改加载提示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String address = PrinterHelper.getPrefAddress(OrderSubmitActivity.this);
                if(!TextUtils.isEmpty(address) && mPrinterHelper != null) {
                    mPrinterHelper.invokeConnectOnResume(address);
                }

                mPrintBntFailText.setText(R.string.printer_no_connection);
                mPrintBntFail.setTag(true);
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending auto-connect so that no connect starts while the screen is paused.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled
                    showShortToast("蓝牙已开启");
                } else {
                    // User did not enable Bluetooth or an error occurred
                    showShortToast("蓝牙未开启");
                }
                break;
            // Request code 1 matches the device list that onClick starts; the chosen device
            // address comes back in the result extras.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    mPrinterHelper.invokeConnect(address);
                }
                break;
        }
    }
}
