/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): makes map status changes.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
		return new MapStatusUpdate(mapStatus);
	}
}
