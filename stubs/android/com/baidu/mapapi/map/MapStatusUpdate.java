/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a change of map status.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus mapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}
}
