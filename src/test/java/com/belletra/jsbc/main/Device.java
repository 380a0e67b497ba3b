package com.belletra.jsbc.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.f3d.components.GameComponents;
import com.belletra.f3d.components.GameRenderer;
import com.belletra.f3d.framework.Game;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.framework.GameActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.scene.SceneRoad;
import com.threed.jpct.SimpleVector;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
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

	/**
	 * As on Android, where a view animation runs only in the draw pass, once initialized with its view's sizes: one
	 * not initialized when it would step (its view is in no window, so Robolectric's runner did not initialize it)
	 * does not run, where Robolectric would run it. A test that plays the lucky draw's spin (whose off-screen
	 * pictures are turned too) names it in its @Config(shadows = Device.Animations.class).
	 */
	@Implements(android.view.animation.Animation.class)
	public static class Animations {
		@org.robolectric.annotation.RealObject
		private android.view.animation.Animation real;

		@org.robolectric.annotation.Implementation
		protected boolean getTransformation(long time, android.view.animation.Transformation out) {
			return real.isInitialized()
					&& org.robolectric.util.reflector.Reflector.reflector(Direct.class, real).getTransformation(time, out);
		}

		@org.robolectric.util.reflector.ForType(android.view.animation.Animation.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct
			boolean getTransformation(long time, android.view.animation.Transformation out);
		}
	}

	/** A frame of the GL thread, at 60 frames a second as on a phone. */
	public static final long FRAME_MS = 16;

	/** How far along the waypoints' line the user looks while steering. */
	private static final float LOOK_AHEAD = 450;

	public final GameServer server;
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	public boolean ended;
	private Thread glThread;
	private final SynchronousQueue<Object> frameAsked = new SynchronousQueue<Object>();
	private final SynchronousQueue<Object> frameDone = new SynchronousQueue<Object>();
	private Activity glActivity;
	private volatile RuntimeException glFault;
	/** Where the user's finger is on the race: -1 nowhere, 0 the left half, 1 the right half. */
	private int finger = -1;
	/** The side the user holds instead of steering: -1 none, 0 left, 1 right. */
	private int held = -1;
	/** Where the user saw the car in the last frame. */
	private SimpleVector carPosition;
	/** The phone's accelerometer. */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.SENSOR_SERVICE);
	private volatile boolean glEnding;
	/** The services running, by class. */
	public final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<Class<? extends Service>, ServiceController<? extends Service>>();
	private int serviceStarts;
	/** The surface views (other than the GL one) whose surface exists. */
	private final Map<SurfaceView, Boolean> surfaces = new WeakHashMap<SurfaceView, Boolean>();

	public Device() throws Exception {
		shadowOf(sensors).addSensor(accelerometer);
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
		if (d != null && d.isShowing() && onTop(d)) {
			return d;
		}
		// one shown earlier is still up under the one dismissed
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && onTop(shown.get(i))) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** A dialog shows over the screen it was made for; another screen in front hides it. */
	private boolean onTop(Dialog d) {
		Context c = d.getContext();
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c == top();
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

	/** A view the user's finger reaches: an open dialog is modal, so only the dialog's own. */
	private View reachable(String idName) {
		View v = find(idName);
		if (v.getRootView() != root()) {
			throw new IllegalArgumentException("no view " + idName + " on the open dialog: " + describe());
		}
		return v;
	}

	public Device tap(String idName) {
		final View v = reachable(idName);
		act(new Runnable() {
			public void run() {
				// as on a screen, a disabled view takes no tap
				if (v.isEnabled()) {
					v.performClick();
				}
			}
		});
		return this;
	}

	/**
	 * While a race runs, the user holds the phone tilted all the way to the left (0) or right (1), or a finger on
	 * that half of the screen, instead of steering; -1 lets go.
	 */
	public Device hold(int half) {
		held = half;
		return this;
	}

	/** A finger put down on the view and lifted: for views that act on touch events rather than clicks. */
	public Device touch(String idName) {
		return touch(reachable(idName));
	}

	private Device touch(final View v) {
		act(new Runnable() {
			public void run() {
				long now = android.os.SystemClock.uptimeMillis();
				float x = v.getWidth() / 2f;
				float y = v.getHeight() / 2f;
				MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
				MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
				v.dispatchTouchEvent(down);
				v.dispatchTouchEvent(up);
				down.recycle();
				up.recycle();
			}
		});
		return this;
	}

	/**
	 * A finger on the row of a list at the given position (the list scrolled to it first when it is not shown): on
	 * the row's button of the given id, touched (see touch), or with none on the row itself, whose own click comes
	 * before the list's item click, as on a screen.
	 */
	public Device row(String listName, final int position, String buttonName) {
		final ListView list = (ListView) reachable(listName);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			act(new Runnable() {
				public void run() {
					list.setSelection(position);
				}
			});
		}
		final View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (buttonName != null) {
			return touch(row.findViewById(top().getResources().getIdentifier(buttonName, "id", top().getPackageName())));
		}
		act(new Runnable() {
			public void run() {
				if (!row.performClick()) {
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
				}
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
				} else if (overridesBack(top())) {
					top().onBackPressed();
				} else {
					// Android's Activity.onBackPressed finishes the screen through its finish(); Robolectric's marks it
					// finished without calling finish(), which a screen may override
					top().finish();
				}
			}
		});
		return this;
	}

	private static boolean overridesBack(Activity a) {
		try {
			return a.getClass().getMethod("onBackPressed").getDeclaringClass() != Activity.class;
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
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
			long start = System.currentTimeMillis();
			try {
				steer();
				frame();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
				followActivities();
				startServices();
				surfaces();
			} catch (Exit e) {
				exited();
			}
			// A surface view draws on a thread of its own, timed by the wall clock (the race's countdown): the
			// frames keep to the wall clock while one is shown. So do the 2D screens, whose countdowns run on
			// threads of their own (the PK lobby's).
			if (!surfaces.isEmpty() || !(top() instanceof GameActivity)) {
				sleep(Math.max(0, FRAME_MS - (System.currentTimeMillis() - start)));
			}
		}
		settle();
		return this;
	}

	/**
	 * The user keeps the car on the road, with the steering the game is set to: while a race runs, the phone is
	 * tilted towards a point ahead on the waypoints' line (a neutral reading when it heads there), or a finger holds
	 * the screen's half on that side while the car heads more than a little away from it. A held side (see hold) is
	 * kept instead.
	 */
	private void steer() {
		int want = -1;
		GameEntity car = runningPlayerCar();
		if (car != null) {
			ComWayPoint way = (ComWayPoint) car.getComponent(Component.ComponentType.WAYPOINT);
			ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
			double off = 0;
			SimpleVector position = model.position();
			// where the car goes (its nose may point elsewhere while it drifts)
			SimpleVector going = carPosition != null ? position.calcSub(carPosition) : model.heading();
			carPosition = position;
			if (way.getWayPoints() != null && going.length() > 0) {
				SimpleVector to = ahead(way, position).calcSub(position);
				off = Math.IEEEremainder(Math.atan2(to.x, to.z) - Math.atan2(going.x, going.z), 2 * Math.PI);
			}
			if (((ComController) car.getComponent(Component.ComponentType.CONTROLLER)).controlType == 0) {
				// the accelerometer's y: g times the sine of the tilt; tilted to the left (y < 0) the car turns left,
				// which is towards a positive off
				double tilt = held == -1 ? Math.max(-Math.PI / 4, Math.min(Math.PI / 4, 2 * off)) : held == 0 ? Math.PI / 2 : -Math.PI / 2;
				float y = (float) (-SensorManager.GRAVITY_EARTH * Math.sin(tilt));
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
						.setValues(new float[] { 0, y, SensorManager.GRAVITY_EARTH }).build());
			} else if (held != -1) {
				want = held;
			} else if (Math.abs(off) > 0.15) {
				want = off > 0 ? 0 : 1;
			}
		}
		if (want != finger || want != -1) {
			View view = ((GameActivity) top()).getGame().getView();
			if (finger != -1 && want != finger) {
				touchView(view, MotionEvent.ACTION_UP, finger);
			}
			if (want != -1) {
				touchView(view, want == finger ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN, want);
			}
			finger = want;
		}
	}

	/**
	 * Where the user looks, on the line of the waypoints: LOOK_AHEAD further along it than the car's place beside
	 * the way to the next one, so that a car off the line comes back to it (a waypoint counts as reached only near).
	 */
	private static SimpleVector ahead(ComWayPoint way, SimpleVector position) {
		SimpleVector a = way.getLastWaypoint().getWayPoint();
		int next = way.getNextIndex();
		SimpleVector b = way.getWaypoint(next).getWayPoint();
		SimpleVector ab = b.calcSub(a);
		float t = Math.max(0, Math.min(1, position.calcSub(a).calcDot(ab) / ab.calcDot(ab)));
		SimpleVector at = new SimpleVector(a.x + ab.x * t, a.y + ab.y * t, a.z + ab.z * t);
		float left = LOOK_AHEAD;
		for (int i = 0; i < way.getLength(); i++) {
			SimpleVector step = b.calcSub(at);
			float length = step.length();
			if (length >= left) {
				step.scalarMul(left / length);
				at.add(step);
				return at;
			}
			left -= length;
			at = new SimpleVector(b);
			next = way.getNextIndexOf(next);
			b = way.getWaypoint(next).getWayPoint();
		}
		return at;
	}

	private void touchView(View view, int action, int half) {
		long now = android.os.SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, half == 0 ? 200 : 600, 240, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The player's car of the race on the top screen while it runs, else null. */
	private GameEntity runningPlayerCar() {
		if (!(top() instanceof GameActivity) || glActivity != top()) {
			finger = -1;
			carPosition = null;
			return null;
		}
		try {
			Object scene = ((GameActivity) top()).getGameContext().getSceneManager().getCurrentScene();
			if (!(scene instanceof SceneRoad)) {
				return null;
			}
			Field f = SceneRoad.class.getDeclaredField("mCurrentRace");
			f.setAccessible(true);
			Race race = (Race) f.get(scene);
			if (race == null || race.getCurrentState() != Race.State.START) {
				carPosition = null;
				return null;
			}
			return race.getRaceData().playerCar;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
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

	/** Starts the services asked for and ends those stopped: as on Android, one instance of each, created by its first start. */
	private boolean startServices() {
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		if (stopped != null) {
			ServiceController<? extends Service> c = services.remove(serviceClass(stopped));
			if (c != null) {
				c.destroy();
			}
			return true;
		}
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null) {
			return false;
		}
		Class<? extends Service> cls = serviceClass(intent);
		ServiceController<? extends Service> c = services.get(cls);
		if (c == null) {
			c = Robolectric.buildService(cls, intent).create();
			services.put(cls, c);
		}
		c.withIntent(intent).startCommand(0, ++serviceStarts);
		return true;
	}

	private static Class<? extends Service> serviceClass(Intent intent) {
		try {
			ComponentName cn = intent.getComponent();
			String name = cn != null ? cn.getClassName()
					: RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
			return cls;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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
			// The process's memory goes with it: here its screen is torn down, which lets go of the race's
			// singletons (a new race process starts with none).
			stack.remove(stack.size() - 1).pause().stop().destroy();
			endServices(top);
			if (next != null) {
				startActivity(next);
			}
		} else {
			ended = true;
		}
	}

	/** The services running in the process of the given screen end with it (here: their threads stop). */
	private void endServices(Activity screen) {
		try {
			PackageManager pm = screen.getPackageManager();
			String process = pm.getActivityInfo(screen.getComponentName(), 0).processName;
			for (Class<? extends Service> cls : new ArrayList<Class<? extends Service>>(services.keySet())) {
				if (process.equals(pm.getServiceInfo(new ComponentName(screen, cls), 0).processName)) {
					services.remove(cls).destroy();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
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
					while (!glEnding) {
						// Unasked, it still draws now and then, as a GL thread draws on its own: the main thread may be
						// waiting for the game (a restart), while the clock stands still.
						Object asked = frameAsked.poll(100, TimeUnit.MILLISECONDS);
						try {
							renderer.onDrawFrame(null);
						} catch (RuntimeException e) {
							glFault = e;
						}
						if (asked != null) {
							frameDone.put(this);
						}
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
			// the interrupt alone may be swallowed by a sleep in the frame it lands in
			glEnding = true;
			glThread.interrupt();
			try {
				glThread.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			glEnding = false;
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
