/*
 * Uses the platform LocationManager instead of Baidu. It asks for one GPS update per period on the
 * main looper and writes each location as a formatted time, latitude and longitude line.
 */
package com.search;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes a GPS fix through LocationManager every AppPublic.GPS_TIMER minutes, the first at once,
 * and keeps the latest in AppPublic.GPS_INFO, which the settings screen shows.
 */
public class GPS_SERVICE extends Service {
	private LocationManager lm = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			AppPublic.GPS_INFO = "时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()))
					+ " 纬度:" + location.getLatitude() + " 经度:" + location.getLongitude();
		}
	};
	//定时定位
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// When GPS is off, this run only reschedules itself, so checking resumes once GPS is
			// on.
			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
			}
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
		lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The last known location fills GPS_INFO at once, before any new update arrives.
		Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			listener.onLocationChanged(last);
		}
		// This uses post, not postDelayed, so the first request runs right away.
		handler.post(task);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(task);
		// This also drops a single update that is still pending.
		lm.removeUpdates(listener);
		super.onDestroy();
	}
}
