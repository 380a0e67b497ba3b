// Stand-in for jPCT-AE's com.threed.jpct.Texture (the library is not served by any registry).
// Holds no pixels: textures are only named and handed around. Only the members the project
// calls.
package com.threed.jpct;

import java.io.InputStream;

import android.graphics.Bitmap;

public class Texture {
	public Texture(int width, int height, RGBColor color) {
	}

	/** The stream is not read. */
	public Texture(InputStream image, boolean useAlpha) {
	}

	public Texture(Bitmap image) {
	}

	public void setMipmap(boolean mipmap) {
	}
}
