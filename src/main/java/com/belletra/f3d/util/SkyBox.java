package com.belletra.f3d.util;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * A sky model in a world of its own. Its camera turns with the main camera but never moves, so
 * the sky stays at the horizon; the depth buffer is cleared after it so the world draws over it.
 */
public class SkyBox extends SkyBase {

	private World mSkyWorld;

	public SkyBox(Object3D model, String textureName) {
		model.setTexture(textureName);
		mSkyWorld = new World();
		mSkyWorld.setAmbientLight(255, 255, 255);
		mSkyWorld.addObject(model);
	}

	@Override
	public void update(World world, FrameBuffer fb) {
		Camera camera = world.getCamera();
		Camera skyCamera = mSkyWorld.getCamera();
		skyCamera.setBack(camera.getBack().cloneMatrix());
		skyCamera.setFOV(camera.getFOV());
		mSkyWorld.renderScene(fb);
		mSkyWorld.draw(fb);
		fb.clearZBufferOnly();
	}

	@Override
	public void destroy() {
		mSkyWorld.dispose();
	}
}
