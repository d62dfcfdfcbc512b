/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker overlay built from
 * MarkerOptions.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;

	public LatLng getPosition() {
		return position;
	}
}
