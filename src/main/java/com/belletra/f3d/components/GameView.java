package com.belletra.f3d.components;

import java.util.concurrent.ConcurrentLinkedQueue;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The game's GL surface. Jobs given to queueEvent, by the engine and by the game, run at the
 * start of the next frame, in the order they were queued, on the thread that draws the frames.
 */
public class GameView extends GLSurfaceView {
	private final ConcurrentLinkedQueue<Runnable> mEvents = new ConcurrentLinkedQueue<Runnable>();

	public GameView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		mEvents.add(r);
		// Asks for a frame, so the job also runs while rendering is stopped by a pause.
		requestRender();
	}

	void runEvents() {
		Runnable r;
		while ((r = mEvents.poll()) != null) {
			r.run();
		}
	}
}
