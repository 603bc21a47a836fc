/*
 * Starts as RESULT_CANCELED, so backing out returns no device; a tapped row's position indexes
 * mDevices, filled in the same order as the list items.
 */
package com.zh.jqtek;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the JQ Bluetooth printer SDK (com.zh.jqtek): lists the bonded Bluetooth devices and
 * returns the chosen one under "Bluetooth Device Name" and "Bluetooth Device Adrress".
 */
public class JQ_BT_ACTIVITY extends Activity {
	private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择蓝牙打印机");
		setResult(RESULT_CANCELED);
		List<String> items = new ArrayList<String>();
		Set<BluetoothDevice> bonded = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
		if (bonded != null) {
			for (BluetoothDevice d : bonded) {
				mDevices.add(d);
				items.add(d.getName() + "\n" + d.getAddress());
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BluetoothDevice d = mDevices.get(position);
				Intent data = new Intent();
				data.putExtra("Bluetooth Device Name", d.getName());
				data.putExtra("Bluetooth Device Adrress", d.getAddress());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(list);
	}
}
