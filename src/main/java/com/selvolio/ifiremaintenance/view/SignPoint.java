/*
 * A mutable pair of float coordinates, visible only inside this package.
 */
package com.selvolio.ifiremaintenance.view;

class SignPoint {
	public float Xpoint;
	public float Ypoint;

	public SignPoint(float Xpoint, float Ypoint) {
		this.Xpoint = Xpoint;
		this.Ypoint = Ypoint;
	}
}
