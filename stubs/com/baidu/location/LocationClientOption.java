package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location): the options LocationClient reads.
 * There is no address, POI or coordinate conversion here, so those setters change nothing.
 */
public class LocationClientOption {
	boolean mOpenGps = false;
	int mScanSpan = 0;
	boolean mDisableCache = false;

	public void setOpenGps(boolean open) {
		mOpenGps = open;
	}

	// 定位间隔(毫秒),小于1000只定位一次
	public void setScanSpan(int span) {
		mScanSpan = span;
	}

	// 不用上次已知位置
	public void disableCache(boolean disable) {
		mDisableCache = disable;
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extra) {
	}
}
