/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): draws nothing; keeps the overlays added
 * (until clear()), the last location data and the last map status. Marker clicks only reach the
 * listener if something calls it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		public boolean onMarkerClick(Marker marker);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean myLocationEnabled;
	private MyLocationData locationData;
	private MapStatus mapStatus;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void clear() {
		overlays.clear();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.getOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> addOverlays(List<OverlayOptions> options) {
		List<Overlay> added = new ArrayList<Overlay>();
		for (OverlayOptions option : options)
			added.add(addOverlay(option));
		return added;
	}

	/** Stand-in only: the overlays on the map, oldest first. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}
}
