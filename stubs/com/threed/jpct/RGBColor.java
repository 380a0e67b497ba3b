// Stand-in for jPCT-AE's com.threed.jpct.RGBColor (the library is not served by any registry).
// Nothing reads a colour back, so it keeps none. Only the members the project calls.
package com.threed.jpct;

public class RGBColor {
	public static final RGBColor WHITE = new RGBColor(255, 255, 255);
	public static final RGBColor RED = new RGBColor(255, 0, 0);

	public RGBColor(int r, int g, int b) {
	}

	public RGBColor(int r, int g, int b, int a) {
	}
}
