package com.belletra.f3d.components;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;
import com.belletra.f3d.framework.GameActivity;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.util.TextDrawer;
import com.belletra.f3d.util.ThreadUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.World;

/**
 * Draws the game on the GL thread. Each frame: queued jobs, scene update, beforeRender, the
 * world, onPostDraw, display. The GL10 argument is never used (jPCT's GLES2 frame buffer).
 */
public class GameRenderer implements GLSurfaceView.Renderer, GameContextDepended {
	/** The scene loaded on the first frame. */
	private static final int FIRST_SCENE_ID = 1;
	private static final RGBColor BACKGROUND_COLOR = new RGBColor(0, 0, 0);

	private final GameLogic mGameLogic;
	private GameContext mGameContext;
	private int mMaxFps;
	private boolean mFirstFrame = true;
	/** In ms; 0 until the first frame. */
	private long mLastFrameTime;
	private long mFpsStartTime;
	private int mFrames;

	public GameRenderer(GLSurfaceView view, GameLogic gameLogic) {
		mGameLogic = gameLogic;
		view.setEGLContextClientVersion(2);
		// The scene keeps the frame buffer and its textures across a pause.
		view.setPreserveEGLContextOnPause(true);
		view.setRenderer(this);
	}

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}

	/**
	 * 0 or less means no limit.
	 */
	public void setMaxFps(int maxFps) {
		mMaxFps = maxFps;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Made once: the scene and the effects keep this instance and its size.
		if (mGameContext.getFrameBuffer() == null) {
			mGameContext.setFrameBuffer(new FrameBuffer(width, height));
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The system's uptime clock, which the host drives.
		long now = SystemClock.uptimeMillis();
		if (mMaxFps > 0 && mLastFrameTime != 0) {
			long wait = 1000 / mMaxFps - (now - mLastFrameTime);
			if (wait > 0) {
				ThreadUtils.sleep(wait);
				now = SystemClock.uptimeMillis();
			}
		}
		long elapsedMs = 0;
		if (mLastFrameTime == 0) {
			mFpsStartTime = now;
		} else {
			elapsedMs = now - mLastFrameTime;
		}
		mLastFrameTime = now;

		SceneManager sceneManager = mGameContext.getSceneManager();
		// The scene manager is the frame lock: GameController destroys the scene under it.
		synchronized (sceneManager) {
			if (mFirstFrame) {
				sceneManager.loadScene(FIRST_SCENE_ID);
			}
			mGameLogic.update(elapsedMs);

			Scene3D scene = sceneManager.getCurrentScene();
			if (scene != null) {
				World world = mGameContext.getWorld();
				FrameBuffer fb = mGameContext.getFrameBuffer();
				fb.clear(BACKGROUND_COLOR);
				// Drawn under the world, e.g. the sky.
				scene.beforeRender();
				world.renderScene(fb);
				world.draw(fb);
				TextDrawer.getSingleton().setFrameBuffer(fb);
				// 2D blits land on top of the world.
				scene.onPostDraw(world, fb, elapsedMs);
				fb.display();
			}
		}

		mFrames++;
		if (now - mFpsStartTime >= 1000) {
			mGameContext.getGameController().setFps(mFrames);
			mFrames = 0;
			mFpsStartTime = now;
		}

		if (mFirstFrame) {
			mFirstFrame = false;
			((GameActivity) mGameContext.getContext()).onDrawFirstFrame();
		}
	}
}
