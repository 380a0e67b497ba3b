// Stand-in for jPCT-AE's com.threed.jpct.FrameBuffer (the library is not served by any registry).
// Keeps its size; clearing, blitting and displaying draw nothing. Only the members the project
// calls.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
	private final int mWidth;
	private final int mHeight;

	public FrameBuffer(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public FrameBuffer(GL10 gl, int width, int height) {
		this(width, height);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void clear() {
	}

	public void clear(RGBColor color) {
	}

	public void clearZBufferOnly() {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive, RGBColor addColor) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
