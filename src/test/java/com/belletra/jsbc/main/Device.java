package com.belletra.jsbc.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.f3d.components.GameComponents;
import com.belletra.f3d.components.GameRenderer;
import com.belletra.f3d.framework.Game;
import com.belletra.f3d.framework.GameActivity;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for the app under Robolectric: starts the stand-in game server and points the app at it, starts
 * the activities and services the app starts, goes back when one finishes, runs the race renderer on a thread of
 * its own as the GL thread does, ends a process on System.exit, and acts as the user: taps, text, back.
 */
public class Device {
	/** Thrown in place of System.exit: it ends the process that called it. */
	public static class Exit extends SecurityException {
		Exit() {
			super("System.exit");
		}
	}

	/**
	 * A surface that can be drawn on: lockCanvas gives a canvas over a bitmap of the screen's size (Robolectric's
	 * own gives none). A test that runs a race names it in
	 * its @Config(shadows = Device.Surface.class).
	 */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		public Surface() throws ReflectiveOperationException {
			Field f = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
			f.setAccessible(true);
			f.set(this, new FakeSurfaceHolder() {
				@Override
				public Canvas lockCanvas() {
					return new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
				}
			});
		}
	}

	public static final long FRAME_MS = 33;

	public final GameServer server;
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	public boolean ended;
	private Thread glThread;
	private final SynchronousQueue<Object> frameAsked = new SynchronousQueue<Object>();
	private final SynchronousQueue<Object> frameDone = new SynchronousQueue<Object>();
	private Activity glActivity;
	private RuntimeException glFault;
	/** The surface views (other than the GL one) whose surface exists. */
	private final Map<SurfaceView, Boolean> surfaces = new WeakHashMap<SurfaceView, Boolean>();

	public Device() throws Exception {
		server = new GameServer(new File("stubs/gameserver"), 0);
		System.setProperty("kxcar.server", "http://127.0.0.1:" + server.getPort());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		startActivity(launcher);
		settle();
	}

	public void close() {
		System.setSecurityManager(null);
		server.stop();
		stopGl();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The dialog on top, if one is showing. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			return d;
		}
		// one shown earlier is still up under the one dismissed
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	public View find(String idName) {
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		if (id == 0) {
			id = top().getResources().getIdentifier(idName, "id", "android");
		}
		View v = root().findViewById(id);
		if (v == null && dialog() != null) {
			v = top().getWindow().getDecorView().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + describe());
		}
		return v;
	}

	public Device tap(String idName) {
		final View v = find(idName);
		act(new Runnable() {
			public void run() {
				v.performClick();
			}
		});
		return this;
	}

	public Device type(final String text) {
		View focus = root().findFocus();
		final TextView field = focus instanceof TextView ? (TextView) focus : firstEditText(root());
		act(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
		return this;
	}

	private static TextView firstEditText(View v) {
		if (v instanceof android.widget.EditText) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = firstEditText(((ViewGroup) v).getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	public Device back() {
		act(new Runnable() {
			public void run() {
				Dialog d = dialog();
				if (d != null) {
					d.onBackPressed();
				} else {
					top().onBackPressed();
				}
			}
		});
		return this;
	}

	/** As am start does. */
	public Device start(String className) throws ClassNotFoundException {
		final Intent intent = new Intent(top(), Class.forName(className));
		act(new Runnable() {
			public void run() {
				startActivity(intent);
			}
		});
		return this;
	}

	/** Lets the given seconds of game time pass: the main looper's clock moves on, a race draws its frames. */
	public Device play(double seconds) {
		for (long t = 0; t < seconds * 1000 && !ended; t += FRAME_MS) {
			try {
				frame();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
				followActivities();
				startServices();
				surfaces();
			} catch (Exit e) {
				exited();
			}
		}
		settle();
		return this;
	}

	/** Runs one step of the user, then what the app started, finished or exited because of it. */
	private void act(Runnable step) {
		if (ended) {
			return;
		}
		try {
			step.run();
		} catch (Exit e) {
			exited();
		}
		settle();
	}

	/** Idles the main looper until the app is quiet: background work done, activities and services started. */
	public void settle() {
		for (int quiet = 0; quiet < 3 && !ended;) {
			boolean busy = false;
			try {
				shadowOf(Looper.getMainLooper()).idle();
				busy |= followActivities();
				busy |= startServices();
				busy |= surfaces();
			} catch (Exit e) {
				exited();
				busy = true;
			}
			quiet = busy ? 0 : quiet + 1;
			sleep(30);
		}
	}

	private boolean startServices() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null) {
			return false;
		}
		try {
			ComponentName cn = intent.getComponent();
			String name = cn != null ? cn.getClassName()
					: RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	/** As the window system does: a surface view shown on the top screen gets its surface, and loses it when hidden. */
	private boolean surfaces() {
		boolean changed = false;
		for (SurfaceView v : new ArrayList<SurfaceView>(surfaces.keySet())) {
			if (!v.isShown() || top() == null || v.getRootView() != top().getWindow().getDecorView()) {
				surfaces.remove(v);
				for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
					c.surfaceDestroyed(v.getHolder());
				}
				changed = true;
			}
		}
		List<SurfaceView> shown = new ArrayList<SurfaceView>();
		if (top() != null) {
			surfaceViews(top().getWindow().getDecorView(), shown);
		}
		for (SurfaceView v : shown) {
			if (!surfaces.containsKey(v)) {
				surfaces.put(v, Boolean.TRUE);
				for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
					c.surfaceCreated(v.getHolder());
					c.surfaceChanged(v.getHolder(), shadowOf(v).getFakeSurfaceHolder().getRequestedFormat(), 800, 480);
				}
				changed = true;
			}
		}
		return changed;
	}

	private static void surfaceViews(View v, List<SurfaceView> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof SurfaceView && !(v instanceof GLSurfaceView)) {
			out.add((SurfaceView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				surfaceViews(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private boolean followActivities() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			ShadowActivity sa = shadowOf(stack.get(i).get());
			Intent next = sa.getNextStartedActivity();
			if (next != null) {
				startActivity(next);
				changed = true;
				break;
			}
		}
		Activity top = top();
		if (top != null && top.isFinishing()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			ShadowActivity sa = shadowOf(top);
			stopGl();
			c.pause().stop().destroy();
			if (!stack.isEmpty()) {
				Activity prev = top();
				if (sa.getResultIntent() != null || sa.getResultCode() != 0) {
					shadowOf(prev).receiveResult(top.getIntent(), sa.getResultCode(), sa.getResultIntent());
				}
				stack.get(stack.size() - 1).restart().resume();
				startGl();
			} else {
				ended = true;
			}
			changed = true;
		}
		return changed;
	}

	private void startActivity(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = stack.size() - 1; i >= 0; i--) {
					if (stack.get(i).get().getClass() == cls) {
						while (stack.size() > i) {
							stack.remove(stack.size() - 1).pause().stop().destroy();
						}
						break;
					}
				}
			}
			stopGl();
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).stop();
			}
			stack.add(c);
			startGl();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** System.exit ended the process of the top activity: the race process drops its screen, the main one ends the run. */
	private void exited() {
		stopGl();
		Activity top = top();
		if (top instanceof RaceActivityWithNewProcess) {
			Intent next = shadowOf(top).getNextStartedActivity();
			stack.remove(stack.size() - 1);
			if (next != null) {
				startActivity(next);
			}
		} else {
			ended = true;
		}
	}

	/** The GL thread: surface created and sized, then one frame each time it is asked for one. */
	private void startGl() {
		Activity top = top();
		if (!(top instanceof GameActivity) || glThread != null) {
			return;
		}
		glActivity = top;
		final GameRenderer renderer = renderer((GameActivity) top);
		glThread = new Thread("GLThread") {
			@Override
			public void run() {
				renderer.onSurfaceCreated(null, null);
				renderer.onSurfaceChanged(null, 800, 480);
				try {
					while (true) {
						frameAsked.take();
						try {
							renderer.onDrawFrame(null);
						} catch (RuntimeException e) {
							glFault = e;
						}
						frameDone.put(this);
					}
				} catch (InterruptedException e) {
					// the surface is gone
				}
			}
		};
		glThread.start();
	}

	private void stopGl() {
		if (glThread != null) {
			glThread.interrupt();
			try {
				glThread.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			glThread = null;
			glActivity = null;
		}
	}

	private void frame() {
		if (glThread == null || glActivity != top()) {
			return;
		}
		try {
			frameAsked.put(this);
			frameDone.take();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (glFault != null) {
			RuntimeException e = glFault;
			glFault = null;
			throw e;
		}
	}

	private static GameRenderer renderer(GameActivity activity) {
		try {
			Field f = Game.class.getDeclaredField("mGameComponents");
			f.setAccessible(true);
			return ((GameComponents) f.get(activity.getGame())).getGameRenderer();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The top screen's class, the latest toast and the open dialog's text. */
	public String describe() {
		StringBuilder sb = new StringBuilder(top() == null ? "(ended)" : top().getClass().getName());
		sb.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
		Dialog d = dialog();
		if (d != null) {
			sb.append(" | dialog: ");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append('[').append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Saves a picture of the top screen, and of the dialog over it, as target/play/NAME.png. */
	public void screenshot(String name) throws Exception {
		if (top() == null) {
			return;
		}
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.translate((800 - dv.getWidth()) / 2f, (480 - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		new File("target/play").mkdirs();
		FileOutputStream out = new FileOutputStream("target/play/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
