/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker image (its pixels are not kept).
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
