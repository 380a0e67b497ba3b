/*
 * Wraps one sky, either a box or a plane, behind a single shared instance that the scene creates
 * with a texture tag and later destroys. Building it loads the tagged texture under the fixed name
 * "sky", and for a box it also loads and places the sky model. update forwards each frame to the
 * underlying sky. destroy clears the instance so a later createSingleton can build a fresh one.
 */
package com.belletra.jsbc.scene;

import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.SkyBase;
import com.belletra.f3d.util.SkyBox;
import com.belletra.f3d.util.SkyPlane;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

public class Sky {
	private SkyBase mSky;

	private static Sky mInstance;

	public enum SkyType {
		SKY_BOX, SKY_PLANE,
	}

	/**
	 * The texture is loaded first, because both kinds of sky refer to it by the name it returns.
	 */
	private Sky(String tag, SkyType type) {
		String skyTexName = loadSkyTexture(tag);

		switch (type) {
		case SKY_BOX:
			mSky = new SkyBox(loadSkyModel(), skyTexName);
			break;
		case SKY_PLANE:
			mSky = new SkyPlane(skyTexName);
			break;
		default:
			break;
		}
	}

	/**
	 * While an instance exists, a call with a different tag or type is ignored; destroy must run
	 * first.
	 */
	public static void createSingleton(String tag, SkyType type) {
		if (mInstance == null) {
			mInstance = new Sky(tag, type);
		}
	}

	public static Sky getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("call Sky.createSingleton() first!");
		}

		return mInstance;
	}

	private Object3D loadSkyModel() {
		Object3D skybox = Res.object3d.load("sky/models/sky.ser");
		skybox.clearRotation();
		skybox.clearTranslation();
		// Clears any stored rotation and translation first, so the model ends up exactly 2.5 units
		// up the y axis.
		skybox.translate(0.0f, 2.5f, 0);
		return skybox;
	}

	/**
	 * 自定义天空盒 
	 */
	private String loadSkyTexture(String tag) {
		// For example, tag "night" loads "sky/textures/sky_night.png".
		String textureName = "sky_" + tag + ".png";
		 
		Texture skyTex = Res.texture.load("sky/textures/" + textureName, false);
		
		// Mipmapping is turned off for the sky texture before it is registered under "sky".
		skyTex.setMipmap(false) ;
		TextureManager.getInstance().addTexture("sky", skyTex);
		return "sky";
	}

	public void destroy() {
		mSky.destroy();
		// Clearing the instance lets the next createSingleton build a new sky.
		mInstance = null;
	}

	public void update(World world, FrameBuffer fb) {
		mSky.update(world, fb);
	}

}
