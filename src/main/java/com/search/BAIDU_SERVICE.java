/*
 * Starts a Baidu LocationClient when the service is created and repeats a location request through
 * a handler on the main thread. The listener writes each location result as a line with the time,
 * latitude and longitude. onDestroy cancels the repeat before it stops the client.
 */
package com.search;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Takes a fix through the Baidu LocationClient every AppPublic.GPS_TIMER minutes, the first at
 * once, and keeps the latest in AppPublic.GPS_INFO, which the settings screen shows.
 */
public class BAIDU_SERVICE extends Service {
	private LocationClient mLocationClient = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	//定时定位
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			mLocationClient.requestLocation();
			// GPS_TIMER is read again on every run, so a change applies from the next cycle.
			handler.postDelayed(this, AppPublic.GPS_TIMER * 60000L);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 百度定位服务
		mLocationClient = new LocationClient(this);
		mLocationClient.setAK("YOUR_BAIDU_AK");
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				AppPublic.GPS_INFO = "时间:" + location.getTime() + " 纬度:" + location.getLatitude() + " 经度:" + location.getLongitude();
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 百度经纬度
		mLocationClient.setLocOption(option);
		// 启动时定位一次,之后按定时器
		mLocationClient.start();
		// The first scheduled request comes one full period after start.
		handler.postDelayed(task, AppPublic.GPS_TIMER * 60000L);
	}

	@Override
	public void onDestroy() {
		// Removing the task first keeps a pending run from calling a client that has stopped.
		handler.removeCallbacks(task);
		mLocationClient.stop();
		super.onDestroy();
	}
}
