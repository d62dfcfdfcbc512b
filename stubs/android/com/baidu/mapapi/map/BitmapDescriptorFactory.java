/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): makes marker images.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor();
	}
}
