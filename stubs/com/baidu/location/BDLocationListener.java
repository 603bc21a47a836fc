package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location): the listener that LocationClient
 * hands each fix to, on the main looper.
 */
public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation poiLocation);
}
