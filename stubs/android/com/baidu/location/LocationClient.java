/*
 * Stand-in for the Baidu location SDK (com.baidu.location): keeps its listeners and started state
 * but never produces a location fix by itself (no GPS, no network); a fix handed to
 * receiveLocation reaches the listeners while the client is started.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Stand-in only: hands a fix to the registered listeners if the client is started. */
	public void receiveLocation(BDLocation location) {
		if (!started)
			return;
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(location);
	}
}
