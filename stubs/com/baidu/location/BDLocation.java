package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location): one fix, read from an
 * android.location.Location. Coordinates are the provider's own (no bd09ll conversion) and there
 * is no address lookup.
 */
public class BDLocation {
	private final Location mLocation;

	BDLocation(Location location) {
		mLocation = location;
	}

	public double getLatitude() {
		return mLocation.getLatitude();
	}

	public double getLongitude() {
		return mLocation.getLongitude();
	}

	// 定位时间 yyyy-MM-dd HH:mm:ss
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mLocation.getTime()));
	}
}
