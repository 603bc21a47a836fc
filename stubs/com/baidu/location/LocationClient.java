/*
 * start posts the last known fix unless caching is off, then requests repeated updates when the
 * scan span is at least 1000 ms, else one; stop clears pending posts and both listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location): hands on to
 * android.location.LocationManager, GPS when opened and enabled, else the network provider, and
 * gives each fix to the registered listeners on the main looper.
 */
public class LocationClient {
	private final LocationManager mManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;
	// 连续定位与单次定位各用一个监听,互不替换
	private final LocationListener mUpdates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};
	private final LocationListener mOnce = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		mManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	// 无需密钥
	public void setAK(String ak) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		String provider = provider();
		if (provider == null) {
			return;
		}
		if (!mOption.mDisableCache) {
			final Location last = mManager.getLastKnownLocation(provider);
			if (last != null) {
				mHandler.post(new Runnable() {
					public void run() {
						deliver(last);
					}
				});
			}
		}
		if (mOption.mScanSpan >= 1000) {
			mManager.requestLocationUpdates(provider, mOption.mScanSpan, 0, mUpdates, Looper.getMainLooper());
		} else {
			mManager.requestSingleUpdate(provider, mOnce, Looper.getMainLooper());
		}
	}

	// 请求一次定位,结果经监听返回;0 已请求,1 未启动,2 无可用定位
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		String provider = provider();
		if (provider == null) {
			// 2 here means no enabled provider; in the Baidu SDK it means no listener is
			// registered.
			return 2;
		}
		mManager.requestSingleUpdate(provider, mOnce, Looper.getMainLooper());
		return 0;
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacksAndMessages(null);
		mManager.removeUpdates(mUpdates);
		mManager.removeUpdates(mOnce);
	}

	private String provider() {
		if (mOption.mOpenGps && mManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return LocationManager.GPS_PROVIDER;
		}
		if (mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return LocationManager.NETWORK_PROVIDER;
		}
		return null;
	}

	private void deliver(Location location) {
		if (!mStarted) {
			return;
		}
		BDLocation bd = new BDLocation(location);
		for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
			l.onReceiveLocation(bd);
		}
	}
}
