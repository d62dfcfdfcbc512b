/*
 * Stand-in for the Baidu location SDK (com.baidu.location): receives location fixes.
 */
package com.baidu.location;

public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);

	public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
