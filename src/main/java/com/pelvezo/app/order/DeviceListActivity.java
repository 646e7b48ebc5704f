/*
 * Lets the user pick a paired Bluetooth device and returns its address as the result. initData
 * fills a display list of name-and-address rows and a parallel address list with the same indexes.
 * A click maps the row position back to an address.
 */
package com.pelvezo.app.order;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已配对的蓝牙设备列表，点击后返回设备地址
 */
public class DeviceListActivity extends PelveZoBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Key of the result extra that carries the chosen address.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private ListView mPairedList;
    private final List<String> mAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set first so backing out without a choice reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void initViews() {
        initToolBar(true, "选择打印机", null, null, null);
        mPairedList = (ListView) findViewById(R.id.paired_devices);
        mPairedList.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                names.add(device.getName() + "\n" + device.getAddress());
                mAddresses.add(device.getAddress());
            }
        }
        // With no paired devices, one placeholder row is shown while mAddresses stays empty.
        if (names.isEmpty()) {
            names.add(getString(R.string.none_paired));
        }
        mPairedList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the placeholder row has no matching address and is ignored.
        if (position >= mAddresses.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
