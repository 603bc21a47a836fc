package com.zh.jqtek;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the JQ Bluetooth printer SDK (com.zh.jqtek): connects to the printer over Bluetooth
 * SPP through android.bluetooth and writes to it. Status: 0 not connected, 1 connecting,
 * 2 connected.
 */
public class JQ_BT_CTL {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private volatile BluetoothSocket mSocket = null;
	private volatile int mStatus = 0;

	// 在子线程中连接,用 bt_status_get 查询结果
	public void bt_connect(final String address) {
		bt_disconnect();
		mStatus = 1;
		new Thread() {
			@Override
			public void run() {
				try {
					mSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
					mSocket.connect();
					mStatus = 2;
				} catch (Exception e) {
					bt_disconnect();
				}
			}
		}.start();
	}

	public int bt_status_get() {
		return mStatus;
	}

	public boolean bt_write(byte[] data, int len) {
		if (mStatus != 2) {
			return false;
		}
		try {
			mSocket.getOutputStream().write(data, 0, len);
			mSocket.getOutputStream().flush();
			return true;
		} catch (IOException e) {
			bt_disconnect();
			return false;
		}
	}

	public void bt_disconnect() {
		mStatus = 0;
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
			mSocket = null;
		}
	}
}
