/*
 * Drives the whole game through GameHost on an 800x480 screen, with one test per player job: the
 * menu, the world screen's pan and zoom, the map list, aiming, scoring and unlocking, restarting,
 * keys, surface loss and file bitmaps. Each test gets a new host, which resets the game's static
 * state. The host shows the surface so the drawing thread starts, and hides it afterwards so no
 * thread outlives the test. Results are read from the drawn texts and from DrawingSurface's static
 * fields and database access. The states used are 1 in a map, 2 main menu, 3 world screen, 4 map
 * list and 5 result screen.
 */
package com.renverex.diskusdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objectOnMap;

import java.io.OutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test a job, through the activity, its DrawingSurface and the database, on an 800x480 screen. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	private GameHost host;

	@Before
	public void start() {
		host = new GameHost(800, 480);
		host.show();
	}

	@After
	public void stop() {
		host.hide();
	}

	private void toFirstMap() {
		host.toVoidMapList();
		host.playFirstMap();
	}

	/** The maps of "the void", in their chain. */
	private objMap[] voidMaps() {
		// In the shipped script, world id 1 is the void, and index 0 is first light.
		return DrawingSurface.dbAccess.getMapsByMapGroupId(1);
	}

	@Test
	public void startShowsTheMainMenu() {
		// The very first frame draws only the loading text; 200 ms later the main menu is up.
		assertEquals(List.of("initializing ... please wait"), host.frame());
		List<String> texts = host.run(200);
		assertEquals(2, host.state());
		assertTrue(texts.contains("diskus"));
		assertTrue(texts.contains("play"));
	}

	@Test
	public void worldScreenShowsTheWorldsAndPansAndZooms() {
		host.toWorlds();
		assertEquals(3, host.state());
		assertTrue(host.texts().containsAll(List.of("choose world", "the void", "excelsior", "bull vs china", "demolition derby")));
		assertTrue(host.canvas().getDescription().contains("drawable/lockedmapgroup"));

		// Dragging 100 px to the right moves the labels by the same 100 px, within one pixel.
		float x = host.where("the void")[0];
		host.drag(400, 420, 500, 420);
		host.frame();
		assertEquals(x + 100, host.where("the void")[0], 1);

		// Holding the zoom-in control at (755, 355) for 400 ms widens the gap by over 20 percent,
		// and the control at (755, 435) narrows it again. A pinch from 200 to 400 px apart doubles
		// the gap, within 10 percent.
		float spread = spread();
		host.press(755, 355, 400);
		float zoomedIn = spread();
		assertTrue(zoomedIn > spread * 1.2f);
		host.press(755, 435, 400);
		assertTrue(spread() < zoomedIn / 1.2f);
		float before = spread();
		host.pinch(300, 430, 500, 430, 200, 430, 600, 430);
		host.frame();
		assertEquals(before * 2, spread(), before * 0.1f);
	}

	/**
	 * The horizontal gap between two world labels, which grows and shrinks with the zoom.
	 */
	private float spread() {
		host.frame();
		return host.where("bull vs china")[0] - host.where("the void")[0];
	}

	@Test
	public void mapListShowsMapsLocksBestScoresAndScrolls() {
		// The first 200 ms let the game open its database before the test edits it.
		host.run(200);
		DrawingSurface.dbAccess.updateMapCompletionPercentage(1, 0.8f);
		DrawingSurface.dbAccess.updateMapScore(1, 1234);
		for (int i = 1; i <= 3; i++) {
			DrawingSurface.dbAccess.addMap(new objMap(0, 1, "extra " + i, 0.999f, 0, 0, 1, 0, 0, 0, 0, 0.9f, 0.5f, 0, 0, 0, false, 0));
		}
		host.toVoidMapList();
		assertEquals(4, host.state());
		List<String> texts = host.texts();
		// The stored percentage and score show on the first map's bubble, and the extra maps are
		// listed. The names of the locked maps are not drawn.
		assertTrue(texts.containsAll(List.of("first light", "80 percent complete", "your best score: 1234", "extra 3", "16%")));
		assertFalse(texts.contains("orbit") || texts.contains("nebula"));

		// 200 ms after a bubble is tapped, the game is still on the map list.
		host.tap(60, 36);
		host.run(200);
		assertEquals(4, host.state());

		float y = host.where("first light")[1];
		host.drag(120, 300, 120, 400);
		host.frame();
		assertEquals(y + 100, host.where("first light")[1], 1);
		assertEquals(4, host.state());
	}

	@Test
	public void aimedLaunchCrumblesTheTargetsPastSeventyPercent() {
		toFirstMap();
		assertEquals(1, host.state());
		assertEquals("first light", DrawingSurface.currentMap.name);
		// Pressing on the launcher and pulling it back draws the red aiming line before the
		// release.
		host.touch(MotionEvent.ACTION_DOWN, 300, 240);
		host.frame();
		host.touch(MotionEvent.ACTION_MOVE, 20, 240);
		host.frame();
		assertTrue(drewLine(Color.RED));
		host.touch(MotionEvent.ACTION_UP, 20, 240);
		host.run(1500);
		// After the shot, the targets have crumbled past 70 percent and the next button shows.
		// Only the launcher is left, with one of its three launches used, and the launch sound and
		// at least one note have played.
		assertTrue(DrawingSurface.currentMapComletionPercentage > 0.7f);
		assertTrue(DrawingSurface.nextButtonShowing);
		assertEquals(1, DrawingSurface.disks.size());
		assertEquals(2, DrawingSurface.disks.get(0).launches);
		assertTrue(shadowOf(DrawingSurface.soundPool).wasResourcePlayed(R.raw.fadein2));
		boolean notePlayed = false;
		for (int note : new int[] {R.raw.aflat4, R.raw.b5, R.raw.eflat4, R.raw.dflat5, R.raw.f5}) {
			notePlayed |= shadowOf(DrawingSurface.soundPool).wasResourcePlayed(note);
		}
		assertTrue(notePlayed);
	}

	private boolean drewLine(int color) {
		for (int i = 0; i < host.canvas().getLinePaintHistoryCount(); i++) {
			if (host.canvas().getDrawnLine(i).paint.getColor() == color) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void nextButtonScoresTheMapAndUnlocksTheNextOne() {
		// With one launch, the score is the points earned less the time used. It is stored as the
		// map's best with its percentage; only the next map unlocks, and the levelsCompleted
		// preference counts one.
		toFirstMap();
		host.launchAtTargets();
		host.tapNextButton();
		assertEquals(5, host.state());
		List<String> texts = host.texts();
		assertTrue(texts.containsAll(List.of("first light passed", "orbit has been unlocked", "next", "4000")));
		assertEquals((int) (DrawingSurface.currentMapPointsEarned - DrawingSurface.timeUsed), DrawingSurface.currentMapScore);
		assertTrue(texts.contains(Integer.toString(DrawingSurface.currentMapScore)));
		objMap[] maps = voidMaps();
		assertTrue(maps[0].percentComplete > 0.7f);
		assertEquals(DrawingSurface.currentMapScore, maps[0].score);
		assertFalse(maps[1].locked);
		assertTrue(maps[2].locked);
		assertEquals(1, host.activity.getSharedPreferences("preferences", 0).getInt("levelsCompleted", 0));
	}

	@Test
	public void resultScreenUnlocksWorldsMarksTheWorldCompleteThenPlaysTheNextMap() {
		// Maps 2 and 3 are preset complete, so passing first light brings up the world dialogs,
		// each closed with the button at (561, 316). The first unlocks world 2, the second marks
		// the void complete, and next opens orbit.
		host.run(200);
		DrawingSurface.dbAccess.updateMapCompletionPercentage(2, 1f);
		DrawingSurface.dbAccess.updateMapCompletionPercentage(3, 1f);
		toFirstMap();
		host.launchAtTargets();
		host.tapNextButton();
		assertTrue(host.texts().containsAll(List.of("the void 70% complete", "new worlds unlocked", "ok")));
		host.tap(561, 316);
		host.run(200);
		assertFalse(DrawingSurface.dbAccess.getMapGroup(2).locked);
		assertTrue(host.texts().containsAll(List.of("the void complete", "ok")));
		host.tap(561, 316);
		host.run(200);
		assertTrue(DrawingSurface.dbAccess.getMapGroup(1).complete);
		assertTrue(host.texts().contains("next"));
		host.tap(561, 316);
		host.run(200);
		assertEquals(1, host.state());
		assertEquals("orbit", DrawingSurface.currentMap.name);
	}

	@Test
	public void resultScreenOfTheLastMapGoesBackAndOffersTheFullVersion() {
		// Opening the children of the first two maps makes nebula, the world's last map, playable.
		// Five completed levels are recorded, and the shot's pull starts at (320, 240).
		host.run(200);
		DrawingSurface.dbAccess.unlockChildMaps(1);
		DrawingSurface.dbAccess.unlockChildMaps(2);
		host.activity.getSharedPreferences("preferences", 0).edit().putInt("levelsCompleted", 5).commit();
		host.toVoidMapList();
		host.tap(120, 100);
		host.run(2500);
		assertEquals("nebula", DrawingSurface.currentMap.name);
		host.drag(320, 240, 20, 240);
		host.run(1500);
		host.tapNextButton();
		// After the last map, the result screen offers the full version, whose button starts a
		// market view intent, and back returns to the map list.
		assertTrue(host.texts().containsAll(List.of("nebula passed", "get full version", "back")));
		host.tap(246, 381);
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("market://details"));
		host.tap(561, 316);
		host.run(500);
		assertEquals(4, host.state());
	}

	@Test
	public void refreshRestartsTheMap() {
		toFirstMap();
		host.launchAtTargets();
		assertEquals(1, DrawingSurface.disks.size());
		// The refresh button at (56, 32) reloads the map: three disks again, three launches, zero
		// completion and no next button.
		host.tap(56, 32);
		host.run(2500);
		assertEquals(3, DrawingSurface.disks.size());
		assertEquals(3, DrawingSurface.disks.get(0).launches);
		assertEquals(0, DrawingSurface.currentMapComletionPercentage, 0);
		assertFalse(DrawingSurface.nextButtonShowing);
	}

	@Test
	public void keysLeadBackThroughTheScreensSavingProgress() {
		// Menu from a map goes to the main menu. Back from a map stores the progress and unlocks
		// the next map before the list shows. Further backs go to the worlds and then the menu,
		// and only the last one finishes the activity.
		toFirstMap();
		host.key(KeyEvent.KEYCODE_MENU);
		assertEquals(2, host.state());
		host.toVoidMapList();
		host.playFirstMap();
		host.launchAtTargets();
		host.key(KeyEvent.KEYCODE_BACK);
		host.run(500);
		assertEquals(4, host.state());
		assertTrue(voidMaps()[0].percentComplete > 0.7f);
		assertFalse(voidMaps()[1].locked);
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(3, host.state());
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, host.state());
		assertFalse(host.activity.isFinishing());
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.activity.isFinishing());
	}

	/**
	 * True while any live DrawingThread exists, found by checking every thread of the process.
	 */
	private static boolean drawingThreadRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DrawingThread && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void newSurfaceRestoresTheGameOrTheMapList() {
		toFirstMap();
		host.hide();
		assertFalse(drawingThreadRunning());
		assertNull(DrawingSurface.soundPool);
		host.show();
		host.run(500);
		assertEquals(1, host.state());
		host.launchAtTargets();
		assertTrue(DrawingSurface.currentMapComletionPercentage > 0.7f);

		host.key(KeyEvent.KEYCODE_BACK);
		host.run(500);
		host.hide();
		host.show();
		assertTrue(drawingThreadRunning());
		assertEquals(4, host.state());
		assertTrue(host.run(500).contains("first light"));
		assertEquals(400, host.where("the void")[0], 1);

		DrawingSurface.dbAccess.unlockChildMapGroups(1);
		host.key(KeyEvent.KEYCODE_MENU);
		host.toWorlds();
		host.tap(700, 240);
		host.run(2500);
		host.hide();
		GameHost recreated = new GameHost(800, 480, true);
		recreated.show();
		recreated.run(200);
		recreated.hide();
		// The host is hidden, but its last posted frame is still kept for the lookup.
		assertEquals(400, recreated.where("bull vs china")[0], 1);
	}

	@Test
	public void fileBitmapObjectsLoadIntoTheMap() throws Exception {
		// An 8x8 PNG named crate.png is saved in the app's files and placed on map 1 as objects of
		// types 1, 2 and 4, all inserted through one shared handle.
		host.run(200);
		try (OutputStream out = host.activity.openFileOutput("crate.png", 0)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SQLiteDatabase db = DrawingSurface.dbAccess.getWritableDatabase();
		for (int type = 1; type <= 4; type *= 2) {
			assertTrue(DrawingSurface.dbAccess.addMapObject(new objectOnMap(0, "file " + type, 1, type,
					10, 20, 20, 0, 150, 0, 0, 0, 0, false, false, 0, true, "crate.png", 1, 1, 1,
					0, 0, 0, false, 1, false, "", 0, false, false, false, 0, 0, 0, 0, false, 0, 0, 0), db) > 0);
		}
		db.close();
		toFirstMap();
		// Loading the map registers the file name with BitmapManager. It builds exactly one bitmap
		// disk at y 150 and one bitmap rectangle for the type 4 object.
		assertTrue(BitmapManager.BitmapNames.contains("crate.png"));
		int fileDisks = 0, fileRects = 0;
		for (DiskObject disk : DrawingSurface.disks) {
			fileDisks += disk instanceof BitmapDisk && disk.centerY == 150 ? 1 : 0;
		}
		for (RectangularObject rect : DrawingSurface.rectangles) {
			fileRects += rect instanceof BitmapRectangle && rect.name.equals("file 4") ? 1 : 0;
		}
		assertEquals(1, fileDisks);
		assertEquals(1, fileRects);
	}
}
