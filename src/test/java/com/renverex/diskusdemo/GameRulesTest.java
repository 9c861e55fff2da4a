/*
 * Checks the game's scoring and unlock thresholds through GameHost, with each test starting on the
 * map list of the void. A map's child unlocks only above 70 percent completion, and world unlocks
 * depend on the world's maps. The score divides the points by the launches used before subtracting
 * the time. The last test walks every shipped map to check that it loads with all its bitmaps.
 */
package com.renverex.diskusdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objectOnMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score and the 70% thresholds of maps and worlds, as the game applies them. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private GameHost host;

	@Before
	public void start() {
		host = new GameHost(800, 480);
		host.show();
		host.toVoidMapList();
	}

	@After
	public void stop() {
		host.hide();
	}

	@Test
	public void scoreIsPointsPerLaunchLessTimeOrPointsLessTimeWithoutALaunch() {
		host.playFirstMap();
		// A first 10 px pull uses one launch. The second, aimed shot then passes the map, so the
		// points are halved.
		host.drag(300, 240, 290, 240);
		host.run(1000);
		// Screen x is world x plus 400 here, just as the launcher at world -100 sits at 300.
		float launcherX = DrawingSurface.disks.get(0).centerX + 400;
		host.drag(launcherX, 240, 20, 240);
		host.run(1500);
		host.tapNextButton();
		assertEquals((int) (DrawingSurface.currentMapPointsEarned / 2 - DrawingSurface.timeUsed), DrawingSurface.currentMapScore);

		host.key(KeyEvent.KEYCODE_BACK);
		host.run(2500);
		SQLiteDatabase db = DrawingSurface.dbAccess.getWritableDatabase();
		// After a type 3 object is added to first light, the map shows the next button right after
		// loading. No launch is made, so the points are not divided.
		DrawingSurface.dbAccess.addMapObject(new objectOnMap(0, "meteor", 1, 3, 10, 0, 0, 0, -110, 0, 0, 0.6f, 0,
				false, false, 0, true, "", 0, 1, 8, 255, 255, 255, false, 0, false, "", 0, false, false, false,
				0, 0, 0, 0, false, 0, 0, 0), db);
		db.close();
		host.playFirstMap();
		assertTrue(DrawingSurface.nextButtonShowing);
		host.tapNextButton();
		assertEquals(5, host.state());
		assertTrue(DrawingSurface.timeUsed > 0);
		assertEquals((int) (DrawingSurface.currentMapPointsEarned - DrawingSurface.timeUsed), DrawingSurface.currentMapScore);
	}

	@Test
	public void childMapUnlocksOnlyPastSeventyPercent() {
		host.playFirstMap();
		// Exactly 70 percent leaves the child locked; 71 percent unlocks it, already when the back
		// key is handled.
		DrawingSurface.currentMapComletionPercentage = 0.7f;
		host.key(KeyEvent.KEYCODE_BACK);
		host.run(2500);
		assertTrue(DrawingSurface.dbAccess.getMapsByMapGroupId(1)[1].locked);
		host.playFirstMap();
		DrawingSurface.currentMapComletionPercentage = 0.71f;
		host.key(KeyEvent.KEYCODE_BACK);
		assertFalse(DrawingSurface.dbAccess.getMapsByMapGroupId(1)[1].locked);
	}

	@Test
	public void worldsUnlockOnlyPastSeventyPercentOfTheWorldsMaps() {
		// Only map 2 is complete here, whereas with maps 2 and 3 complete new worlds unlock. So
		// the result screen goes straight to next, and world 2 stays locked.
		DrawingSurface.dbAccess.updateMapCompletionPercentage(2, 1f);
		host.playFirstMap();
		host.launchAtTargets();
		host.tapNextButton();
		assertTrue(host.texts().contains("next"));
		assertFalse(host.texts().contains("new worlds unlocked"));
		host.tap(561, 316);
		host.run(200);
		assertEquals("orbit", DrawingSurface.currentMap.name);
		assertTrue(DrawingSurface.dbAccess.getMapGroup(2).locked);
	}

	@Test
	public void everyShippedMapLoadsWithItsBitmaps() {
		// Unlocks every world and map so that each bubble can be played.
		for (int group = 1; group <= 4; group++) {
			DrawingSurface.dbAccess.unlockChildMapGroups(group);
			for (objMap map : DrawingSurface.dbAccess.getMapsByMapGroupId(group)) {
				DrawingSurface.dbAccess.unlockChildMaps(map.id);
			}
		}
		// A new surface reads the map groups again.
		host.hide();
		host.show();
		List<String> played = new ArrayList<>();
		// Roots sit at (400, 240) and (700, 240); their children 350 px above, brought down by a pan.
		for (int world = 0; world < 4; world++) {
			host.key(KeyEvent.KEYCODE_MENU);
			host.toWorlds();
			if (world >= 2) {
				// For worlds 3 and 4, a 350 px pan brings their root down to where worlds 1 and 2
				// sit.
				host.drag(250, 60, 250, 410);
			}
			host.tap(world % 2 == 0 ? 400 : 700, 240);
			host.run(2500);
			for (int bubble = 0; bubble < 3; bubble++) {
				// Each bubble is tapped 65 px below the one before, after the same short drag on
				// the list.
				host.drag(60, 300, 60, 365);
				host.tap(60, 36 + 65 * bubble);
				host.run(2500);
				assertEquals(1, host.state());
				assertFalse(DrawingSurface.disks.isEmpty());
				// No map may leave a null among the loaded bitmaps, and twelve distinct names
				// prove that every shipped map was reached.
				assertFalse(BitmapManager.AllBitmaps.contains(null));
				played.add(DrawingSurface.currentMap.name);
				host.key(KeyEvent.KEYCODE_BACK);
				host.run(2500);
			}
		}
		assertEquals(12, new HashSet<>(played).size());
	}
}
