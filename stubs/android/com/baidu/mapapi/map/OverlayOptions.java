/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): options from which the map builds an
 * overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay getOverlay();
}
