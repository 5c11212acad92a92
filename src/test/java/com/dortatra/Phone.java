package com.dortatra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.dortatra.common.Core;
import com.dortatra.common.Mode;
import com.dortatra.common.Spot;
import com.dortatra.sexyman2in1lite.R;
import com.dortatra.sexyman2in1lite.SexyMan;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the phone's part around the app: starts SexyMan, draws MainView frame by frame while its
 * own thread runs, and sends taps and drags as touch events.
 */
public class Phone {
	public ActivityController<SexyMan> controller;
	public SexyMan activity;
	public MainView view;
	public Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(screen);
	/** MainView's own thread, which SexyMan names "MainThread". */
	Thread ticker;

	static Phone last;

	/**
	 * Starts the app as a new process would (the saved fields hold nothing until the app loads
	 * them) and waits through the splash until the picker and the sound question show.
	 */
	public static Phone start() {
		// Only one app runs at a time: a previous one still running is stopped first, so its
		// thread does not share the statics.
		if (last != null && !last.activity.isFinishing()) last.stop();
		// Statics outlive a test in the same JVM; these are reset to what a new process would
		// have.
		Core.userName = "";
		Core.sound = Core.vibration = true;
		Core.miniGame = new long[3];
		Core.face = null;
		// the game server's name leads to this machine, where its stand-in may run
		if (System.getProperty("gameserver.host") == null) System.setProperty("gameserver.host", "localhost");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// This fixed device ID is what the support mail shows as its Phone ID.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Phone p = new Phone();
		p.controller = Robolectric.buildActivity(SexyMan.class).setup();
		p.activity = p.controller.get();
		p.view = (MainView) p.activity.findViewById(R.id.mainview);
		// Found by name; an earlier app's thread still alive would match too, which is why stop
		// joins it.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("MainThread")) p.ticker = t;
		// A screen draws only once it has its size, and MainView's thread takes that size on its
		// next tick: the first frame waits for it.
		while (MainView.width != p.view.getWidth() || MainView.height != p.view.getHeight()) rest(5);
		p.until(() -> p.view.splashPageIndex == 0 && p.view.frameVector.size() > 1);
		p.frames(15);
		return last = p;
	}

	/** One frame: MainView's thread gets a tick of real time, the app's clock moves on a tick. */
	public void frame() {
		// Runs the main looper's pending tasks before the draw.
		shadowOf(Looper.getMainLooper()).idle();
		// The draw hands the input to the app, and the app's thread changes the same game state on
		// its ticks. Each tick begins with postInvalidate, which takes the main queue's lock, so
		// the draw holds that lock and waits for a running tick to end: input and ticks take turns.
		synchronized (Looper.getMainLooper().getQueue()) {
			long end = System.currentTimeMillis() + 1000;
			while (ticker.getState() == Thread.State.RUNNABLE && System.currentTimeMillis() < end) rest(1);
			view.draw(canvas);
		}
		// SystemClock.sleep moves Robolectric's clock, and rest then moves real time by the same
		// GameSleep.
		SystemClock.sleep(Core.GameSleep);
		rest(Core.GameSleep);
	}

	static void rest(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** Draws frames until the condition holds, for at most 30 seconds. */
	public void until(BooleanSupplier condition) {
		// Fails instead of hanging; a condition that already holds draws no frame.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			frame();
		}
	}

	/** Answers the sound question: Yes is its left command, No its right one. */
	public void answerSound(boolean yes) {
		Mode question = top();
		tap(Spot.of(Spot.command(question, yes ? 0 : 1), 0));
	}

	/** Waits for the top screen's entry to end, when it draws all it has. */
	public void shown() {
		until(() -> top().firsttimeShow < 0);
		frame();
	}

	public Mode top() {
		return view.frameVector.lastElement();
	}

	void touch(int action, int x, int y, long down) {
		// DOWN, MOVE and UP of one gesture share down as their down time.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(e);
		// The event is recycled once dispatched, so nothing may keep it.
		e.recycle();
	}

	public void tap(int[] xy) {
		tap(xy[0], xy[1]);
	}

	public void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		touch(MotionEvent.ACTION_UP, x, y, down);
		// Four frames let the app act on the tap before the caller checks.
		frames(4);
	}

	/** A finger pressed at (x1,y1), moved in steps to (x2,y2) with a frame at each, then lifted. */
	public void drag(int x1, int y1, int x2, int y2, int steps) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		for (int i = 1; i <= steps; i++) {
			// Integer steps: 0 to 100 in 3 steps gives 33, 66, 100, so the last step lands on (x2,
			// y2).
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, down);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		frames(2);
	}

	public void save(String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Stops the app and starts it again. */
	public Phone restart() {
		stop();
		return start();
	}

	/** Ends the main loop as Exit does and waits for the activity to finish. */
	public void stop() {
		MainView.exit = true;
		until(() -> activity.isFinishing());
		try {
			// Waits at most 1 s for MainView's thread to end.
			ticker.join(1000);
		} catch (InterruptedException e) {
		}
	}
}
