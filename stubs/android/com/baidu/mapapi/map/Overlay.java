/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): an overlay on the map with its extra
 * info bundle.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	Bundle extraInfo;

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
