package com.renverex.diskusdemo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone's part, for the tests and Play: builds DiskCollisionsActivity, gives its DrawingSurface
 * a surface of a size with a fresh canvas each frame, steps the clock one frame at a time and hands
 * on touches and keys.
 */
public class GameHost {

	private static final long FRAME_MS = 20;

	/** SurfaceView whose holder is the host's. */
	@Implements(SurfaceView.class)
	public static class ShadowHostSurfaceView extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** Lets the drawing thread lock one canvas per frame that the host allows. */
	static class Holder implements SurfaceHolder {
		final Set<Callback> callbacks = new CopyOnWriteArraySet<>();
		final Semaphore allowed = new Semaphore(0);
		final Semaphore posted = new Semaphore(0);
		volatile boolean ungated = true;
		volatile Canvas last;
		int width, height;

		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Canvas lockCanvas() { return lockCanvas(null); }
		@Override public Surface getSurface() { return null; }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, width, height); }

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if (!ungated) {
				allowed.acquireUninterruptibly();
			}
			return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			last = canvas;
			posted.release();
		}
	}

	private static Map<Field, Object> pristine;

	public final DiskCollisionsActivity activity;
	public final DrawingSurface surface;
	private final Holder holder;
	private boolean shown;

	public GameHost(int width, int height) {
		this(width, height, false);
	}

	/** With keepGame, the game's static state stays, as when the phone creates the activity again. */
	public GameHost(int width, int height, boolean keepGame) {
		if (!keepGame) {
			resetGameState();
		}
		// The music loops: a long clip keeps its loop messages from piling up on the main looper.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		activity = Robolectric.buildActivity(DiskCollisionsActivity.class).setup().get();
		surface = activity.findViewById(1);
		holder = ((ShadowHostSurfaceView) Shadow.extract(surface)).holder;
		holder.width = width;
		holder.height = height;
	}

	/**
	 * DrawingSurface, BitmapManager and DrawingThread keep the game in static fields, which outlive
	 * a test in Robolectric's shared sandbox: the first call records them, later calls put them back.
	 */
	public static void resetGameState() {
		try {
			if (pristine == null) {
				pristine = new LinkedHashMap<>();
				for (Class<?> type : new Class<?>[] {DrawingSurface.class, BitmapManager.class, DrawingThread.class}) {
					for (Field field : type.getDeclaredFields()) {
						int modifiers = field.getModifiers();
						if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
							field.setAccessible(true);
							pristine.put(field, field.get(null));
						}
					}
				}
			}
			for (Map.Entry<Field, Object> entry : pristine.entrySet()) {
				if (entry.getValue() instanceof Collection) {
					((Collection<?>) entry.getValue()).clear();
				}
				entry.getKey().set(null, entry.getValue());
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The surface is created as the phone would, and the drawing thread starts. */
	public void show() {
		holder.allowed.drainPermits();
		holder.posted.drainPermits();
		holder.ungated = false;
		for (SurfaceHolder.Callback callback : holder.callbacks) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, holder.width, holder.height);
		}
		shown = true;
	}

	/** The surface goes away; the drawing thread stops. */
	public void hide() {
		if (!shown) {
			return;
		}
		holder.ungated = true;
		holder.allowed.release();
		for (SurfaceHolder.Callback callback : holder.callbacks) {
			callback.surfaceDestroyed(holder);
		}
		shown = false;
	}

	/** Steps the clock one frame and waits for the frame that the drawing thread posts. */
	public List<String> frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		holder.allowed.release();
		try {
			if (!holder.posted.tryAcquire(60, TimeUnit.SECONDS)) {
				throw new AssertionError("no frame was drawn");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		return texts();
	}

	/** Runs frames for the given game time and returns the texts of the last one. */
	public List<String> run(long ms) {
		List<String> texts = texts();
		for (long t = 0; t < ms; t += FRAME_MS) {
			texts = frame();
		}
		return texts;
	}

	/** The last frame, as Robolectric recorded it. */
	public ShadowLegacyCanvas canvas() {
		return Shadow.extract(holder.last);
	}

	/** The texts that the last frame drew, in order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (int i = 0; holder.last != null && i < canvas().getTextHistoryCount(); i++) {
			texts.add(canvas().getDrawnTextEvent(i).text);
		}
		return texts;
	}

	/** Where the last frame drew the text, or null. */
	public float[] where(String text) {
		for (int i = 0; i < canvas().getTextHistoryCount(); i++) {
			if (canvas().getDrawnTextEvent(i).text.equals(text)) {
				return new float[] {canvas().getDrawnTextEvent(i).x, canvas().getDrawnTextEvent(i).y};
			}
		}
		return null;
	}

	/** On 800x480: from the main menu to the world screen. */
	public void toWorlds() {
		run(200);
		tap(400, 375);
		run(2000);
	}

	/** On 800x480: from the main menu to the map list of "the void". */
	public void toVoidMapList() {
		toWorlds();
		tap(400, 240);
		run(2500);
	}

	/**
	 * On 800x480: "first light" from the map list of "the void", tapped left of where the in-game
	 * next button sits. Its launcher at world (-100, 0) is then at (300, 240).
	 */
	public void playFirstMap() {
		tap(60, 36);
		run(2500);
	}

	/** On 800x480, in "first light": the launcher pulled back and let go at the targets. */
	public void launchAtTargets() {
		drag(300, 240, 20, 240);
		run(1500);
	}

	/** On 800x480: the in-game next button. */
	public void tapNextButton() {
		tap(157, 32);
		run(500);
	}

	public int state() {
		return DrawingSurface.getGameState();
	}

	public void touch(int action, float... xy) {
		long now = SystemClock.uptimeMillis();
		int pointers = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		MotionEvent event = MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down, a move a frame in ten steps, up. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			frame();
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** A finger held for the given game time. */
	public void press(float x, float y, long ms) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(ms);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Two fingers moving from A and B to C and D. */
	public void pinch(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, ax, ay);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ax, ay, bx, by);
		for (int i = 1; i <= 10; i++) {
			frame();
			touch(MotionEvent.ACTION_MOVE, ax + (cx - ax) * i / 10, ay + (cy - ay) * i / 10,
					bx + (dx - bx) * i / 10, by + (dy - by) * i / 10);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, dx, dy);
		touch(MotionEvent.ACTION_UP, cx, cy);
	}

	/** A key pressed and released, handed to the activity. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
