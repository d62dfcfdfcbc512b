/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one location fix. Nothing in the
 * stand-in makes fixes; the setters let a caller build one.
 */
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}
}
