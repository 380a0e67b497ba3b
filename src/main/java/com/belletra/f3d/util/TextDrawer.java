package com.belletra.f3d.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

/**
 * Draws one-line debug text into the frame buffer, in screen pixels, from a texture of the
 * printable ASCII characters in a monospace font. Other characters are left blank.
 */
public final class TextDrawer {

	private static final char FIRST_CHAR = ' ';
	private static final char LAST_CHAR = '~';
	private static final int COLUMNS = 16;
	private static final int CELL_WIDTH = 8;
	private static final int CELL_HEIGHT = 16;
	private static final int FONT_SIZE = 13;

	private static TextDrawer mInstance;

	private final Texture mFont;
	/** The buffer of the frame being drawn, set by the renderer before the scene's 2D drawing. */
	private FrameBuffer mFrameBuffer;

	private TextDrawer() {
		Bitmap bitmap = Bitmap.createBitmap(COLUMNS * CELL_WIDTH, 128, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(FONT_SIZE);
		for (char c = FIRST_CHAR; c <= LAST_CHAR; c++) {
			int index = c - FIRST_CHAR;
			canvas.drawText(String.valueOf(c), (index % COLUMNS) * CELL_WIDTH,
					(index / COLUMNS) * CELL_HEIGHT - paint.ascent(), paint);
		}
		mFont = new Texture(bitmap);
	}

	public static synchronized TextDrawer getSingleton() {
		if (mInstance == null) {
			mInstance = new TextDrawer();
		}
		return mInstance;
	}

	public void setFrameBuffer(FrameBuffer fb) {
		mFrameBuffer = fb;
	}

	/**
	 * @param x
	 *            left of the text
	 * @param y
	 *            top of the text
	 * @param transparency
	 *            jPCT blit transparency, 255 for opaque
	 */
	public void draw(String text, int x, int y, int transparency, RGBColor color) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < FIRST_CHAR || c > LAST_CHAR) {
				continue;
			}
			int index = c - FIRST_CHAR;
			mFrameBuffer.blit(mFont, (index % COLUMNS) * CELL_WIDTH, (index / COLUMNS) * CELL_HEIGHT,
					x + i * CELL_WIDTH, y, CELL_WIDTH, CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT,
					transparency, false, color);
		}
	}
}
