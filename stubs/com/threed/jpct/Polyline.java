// Stand-in for jPCT-AE's com.threed.jpct.Polyline (the library is not served by any registry).
// A debug line that is never drawn. Only the members the project calls.
package com.threed.jpct;

public class Polyline {
	public Polyline(SimpleVector[] points, RGBColor color) {
	}

	public void setPercentage(float percentage) {
	}

	public void setVisible(boolean visible) {
	}

	public void setWidth(float width) {
	}
}
