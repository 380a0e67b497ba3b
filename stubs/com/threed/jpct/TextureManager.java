// Stand-in for jPCT-AE's com.threed.jpct.TextureManager (the library is not served by any
// registry). A map of textures by name; nothing is uploaded. Only the members the project calls.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();

	private final Map<String, Texture> mTextures = new HashMap<String, Texture>();

	private TextureManager() {
	}

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	/** A name that is already taken keeps its texture, as jPCT only logs it. */
	public void addTexture(String name, Texture texture) {
		if (!mTextures.containsKey(name)) {
			mTextures.put(name, texture);
		}
	}

	public boolean containsTexture(String name) {
		return mTextures.containsKey(name);
	}

	public Texture getTexture(String name) {
		return mTextures.get(name);
	}

	public void removeTexture(String name) {
		mTextures.remove(name);
	}

	public void unloadTexture(FrameBuffer buffer, Texture texture) {
	}

	public void preWarm(FrameBuffer buffer) {
	}

	public void flush() {
		mTextures.clear();
	}
}
