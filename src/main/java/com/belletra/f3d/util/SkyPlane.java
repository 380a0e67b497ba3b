package com.belletra.f3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

/**
 * A flat sky: the texture laid over the whole screen at its own scale, repeated where the screen
 * is larger, before the world is drawn.
 */
public class SkyPlane extends SkyBase {

	private Texture mTexture;

	public SkyPlane(String textureName) {
		mTexture = TextureManager.getInstance().getTexture(textureName);
	}

	@Override
	public void update(World world, FrameBuffer fb) {
		fb.blit(mTexture, 0, 0, 0, 0, fb.getWidth(), fb.getHeight(), fb.getWidth(), fb.getHeight(), -1, false);
	}

	@Override
	public void destroy() {
		mTexture = null;
	}
}
