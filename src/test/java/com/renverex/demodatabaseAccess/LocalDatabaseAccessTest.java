/*
 * Checks the local game database through LocalDatabaseAccess on Robolectric: the shipped script's
 * worlds, maps and objects, the editor calls that add, rename, move and delete rows, the rules on
 * names and sizes, shared bitmap files and the rebuild of an older database. Each test opens a new
 * access object on the test application. The counts asserted below (four worlds, then six after
 * two inserts) assume every test starts from the freshly built script. The group and map helpers
 * find rows by name, and values are read back from the database so each assert checks what was
 * stored.
 */
package com.renverex.demodatabaseAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import com.renverex.diskusdemo.dbobjects.objectOnMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseAccessTest {

	private LocalDatabaseAccess db;

	@Before
	public void open() {
		// A new access object per test, on the application Robolectric builds for that test.
		db = new LocalDatabaseAccess(RuntimeEnvironment.getApplication());
	}

	/**
	 * Finds a world by exact name by scanning every group; a missing name fails the test with that
	 * name as the message.
	 */
	private objMapGroup group(String name) {
		for (objMapGroup mg : db.getMapGroups()) {
			if (mg.name.equals(name)) {
				return mg;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * In the shipped script, the void and bull vs china start open. Excelsior hangs under the void
	 * and is unlocked by it, and demolition derby is unlocked by bull vs china.
	 */
	@Test
	public void scriptBuildsFourWorldsOfChainedMapsWithEveryShippedObjectTypeAndBackgroundsBehind() {
		assertEquals(4, db.getMapGroupCount());
		objMapGroup voidWorld = group("the void"), bull = group("bull vs china");
		objMapGroup excelsior = group("excelsior"), derby = group("demolition derby");
		assertFalse(voidWorld.locked || bull.locked);
		assertTrue(excelsior.locked && derby.locked);
		assertEquals(voidWorld.id, excelsior.parentId);
		assertEquals(voidWorld.id, excelsior.lockingId);
		assertEquals(bull.id, derby.lockingId);
		assertTrue(voidWorld.hasLockedChildren);

		// A TreeSet keeps the ids sorted, so its toString can be compared with one fixed string at
		// the end.
		Set<Integer> types = new TreeSet<>();
		for (objMapGroup mg : db.getMapGroups()) {
			// Every world holds three maps: the first is open, and each later map is locked and is
			// the child of the one before, so progress runs in a chain.
			objMap[] maps = db.getMapsByMapGroupId(mg.id);
			assertEquals(3, maps.length);
			assertFalse(maps[0].locked);
			assertEquals(maps[1].id, db.getChildMap(maps[0].id).id);
			assertEquals(maps[2].id, db.getChildMap(maps[1].id).id);
			assertTrue(maps[1].locked && maps[2].locked);
			for (objMap map : maps) {
				boolean launcher = false, target = false, otherSeen = false;
				// Objects are drawn in this order, so no background may follow another object.
				for (objectOnMap oom : db.getObjectsByMapId(map.id)) {
					types.add(oom.objectTypeId);
					// Each map needs at least one object with launches and one crumbling object
					// with health, or it could not be played or passed.
					launcher |= oom.launches > 0;
					target |= oom.canCrumble && oom.health > 0;
					// Types 1 and 12 count as backgrounds; once any other type has been seen, a
					// later background fails with the object's and the map's names.
					boolean background = oom.objectTypeId == 1 || oom.objectTypeId == 12;
					assertFalse(oom.name + " hides objects of " + map.name, background && otherSeen);
					otherSeen |= !background;
				}
				assertTrue(map.name, launcher && target);
			}
		}
		// The sorted shipped type ids: 1, 2 and 4 do not occur in the script, so of the two
		// background types only 12 is met here.
		assertEquals("[3, 5, 6, 7, 8, 9, 10, 11, 12]", types.toString());
	}

	/**
	 * Finds a map by name across every world; if it is absent, the test fails.
	 */
	private objMap map(String name) {
		for (objMapGroup mg : db.getMapGroups()) {
			for (objMap map : db.getMapsByMapGroupId(mg.id)) {
				if (map.name.equals(name)) {
					return map;
				}
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * An object of type 4 named crate on the given map. After insertion its radius, width and mass
	 * come out as 1 while its height stays 20, which the clamp test relies on.
	 */
	private static objectOnMap object(int mapId, String bitmapName) {
		return new objectOnMap(0, "crate", mapId, 4, 0, -5, 20, 10, 30, 0, 0, 0, 0, false, false, 0, true, bitmapName, 1, 1,
				0, 0, 0, 0, false, 1, false, "", 0, false, false, false, 0, 0, 0, 0, false, 0, 0, 0);
	}

	/**
	 * addMapObject takes the caller's handle, so this opens one for the insert and closes it
	 * afterwards. It returns the new row id, or -1 when the map does not exist.
	 */
	private long addObject(objectOnMap oom) {
		SQLiteDatabase handle = db.getWritableDatabase();
		long id = db.addMapObject(oom, handle);
		handle.close();
		return id;
	}

	/**
	 * The editor's path: each call returns a status message that the test matches exactly, and
	 * changes are read back to prove they were stored.
	 */
	@Test
	public void editorCallsBuildAndChangeMapData() {
		assertEquals("Map Group added", db.addMapGroup("workshop", 0, false, 0));
		objMapGroup workshop = group("workshop");
		workshop.name = "atelier";
		assertEquals("Map Group updated", db.updateMapGroup(workshop));
		assertEquals("atelier", db.getMapGroupNameById(workshop.id));

		// addMap returns the new map's id rather than a message, and the objects below are placed
		// by that id.
		int mapId = db.addMap(new objMap(0, workshop.id, "bench", 0.99f, 0, 0, 1, 1, 2, 3, 0, 0.9f, 0.5f, 0, 0, 0, false, 0));
		assertTrue(mapId > 0);
		assertEquals("Map name updated", db.updateMapName(mapId, "table"));
		objMap table = map("table");
		table.defaultZoomLevel = 2;
		assertEquals("Map updated", db.updateMap(table));
		assertEquals(2, map("table").defaultZoomLevel, 0);
		assertEquals(1, db.getMapCountByMapGroupId(workshop.id));

		int objectId = (int) addObject(object(mapId, ""));
		db.updateObjectCoordinates(objectId, 30, 40);
		db.updateObjectRotation(objectId, 45);
		// The read-back of 9 shows that the third size argument lands in height.
		db.updateObjectSize(objectId, 7, 8, 9);
		objectOnMap moved = db.getObjectById(objectId);
		assertEquals(30, moved.initX, 0);
		assertEquals(40, moved.initY, 0);
		assertEquals(45, moved.rotation, 0);
		assertEquals(9, moved.height, 0);
		moved.name = "box";
		assertEquals("Object Updated", db.updateMapObject(moved));
		assertEquals("box", db.getObjectsByMapId(mapId)[0].name);
		assertEquals(1, db.getObjectCountByMapId(mapId));
		assertEquals("Object deleted", db.deleteMapObject(moved, RuntimeEnvironment.getApplication()));
		assertEquals(0, db.getObjectCountByMapId(mapId));
		// The object type table holds 12 rows, more than the nine types that the script places on
		// maps.
		assertEquals(12, db.getObjectTypes().length);
	}

	/**
	 * Names that are blank, whitespace only or already used by another row are refused. The
	 * string-returning calls give a message; the numeric ones give a negative code.
	 */
	@Test
	public void namesMustBeFilledAndUnique() {
		assertEquals("A map group of this name already exists.", db.addMapGroup("the void", 0, false, 0));
		// The overload with the extra boolean returns a number: -1 for a duplicate name.
		assertEquals(-1, db.addMapGroup("the void", 0, true, false, 0));
		objMapGroup bull = group("bull vs china");
		bull.name = "the void";
		assertEquals("A map group of this name already exists.", db.updateMapGroup(bull));
		bull.name = "  ";
		assertEquals("Please enter a name.", db.updateMapGroup(bull));
		// Saving a world under its own unchanged name passes, so the uniqueness check ignores the
		// row itself.
		bull.name = "bull vs china";
		assertEquals("Map Group updated", db.updateMapGroup(bull));

		assertEquals("Please enter a name.", db.updateMapName(1, " "));
		assertEquals("A map of this name already exists.", db.updateMapName(1, "orbit"));
		// The test expects the padded name to clash with the existing orbit and give -1.
		assertEquals(-1, db.addMap(new objMap(0, 1, " orbit ", 1, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, false, 0)));
		// -2 marks a world id that does not exist. The name lookup for that id returns an error
		// string instead of throwing.
		assertEquals(-2, db.addMap(new objMap(0, 99, "nowhere", 1, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, false, 0)));
		assertEquals("Error : Map Group not found.", db.getMapGroupNameById(99));
	}

	/**
	 * The overload with a handle lets several world inserts share one open database, which the
	 * caller then closes. A duplicate on that handle still gives -1. Six is the four shipped
	 * worlds plus the two added here.
	 */
	@Test
	public void batchMapGroupInsertsShareOneHandle() {
		SQLiteDatabase handle = db.getWritableDatabase();
		assertTrue(db.addMapGroup("first batch", 0, true, handle, false, 0) > 0);
		assertTrue(db.addMapGroup("second batch", 0, true, handle, false, 0) > 0);
		assertEquals(-1, db.addMapGroup("first batch", 0, true, handle, false, 0));
		handle.close();
		assertEquals(6, db.getMapGroupCount());
	}

	/**
	 * On insertion, radius, width and mass are raised to one both on the passed object itself and
	 * on the stored row. An update does the same for a height of -3, and an object for map 99 is
	 * refused with -1.
	 */
	@Test
	public void objectSizesAndMassAreClampedToOneAndNeedARealMap() {
		objectOnMap oom = object(1, "");
		long id = addObject(oom);
		assertEquals(1, oom.radius, 0);
		assertEquals(1, oom.width, 0);
		assertEquals(1, oom.mass, 0);
		objectOnMap stored = db.getObjectById((int) id);
		assertEquals(1, stored.radius, 0);
		assertEquals(1, stored.width, 0);
		assertEquals(20, stored.height, 0);
		assertEquals(1, stored.mass, 0);
		stored.height = -3;
		db.updateMapObject(stored);
		assertEquals(1, db.getObjectById((int) id).height, 0);
		assertEquals(-1, addObject(object(99, "")));
	}

	/**
	 * An empty file is enough, since only its existence is checked. Both objects point at it, so
	 * the first delete must keep it and the second must remove it.
	 */
	@Test
	public void deletingAnObjectRemovesItsBitmapFileOnlyWhenNoOtherObjectUsesIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new FileOutputStream(new File(app.getFilesDir(), "shared.png")).close();
		objectOnMap first = object(1, "shared.png"), second = object(1, "shared.png");
		// The ids are copied back from the inserts so that each delete targets its own row.
		first.id = (int) addObject(first);
		second.id = (int) addObject(second);
		assertEquals("Object deleted, but underlying image file was not deleted because it is being used by other objects.",
				db.deleteMapObject(first, app));
		assertTrue(app.getFileStreamPath("shared.png").exists());
		assertEquals("Object and underlying image file deleted.", db.deleteMapObject(second, app));
		assertFalse(app.getFileStreamPath("shared.png").exists());
	}

	/**
	 * Writes a version 1 ClientDB that holds only names and lock flags. The test expects the next
	 * reads through db to give the full shipped data: the four worlds and 12 object types, with
	 * lock flags following the old rows by name.
	 */
	@Test
	public void upgradeRebuildsFromTheScriptKeepingUnlockedNames() {
		SQLiteOpenHelper old = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "ClientDB", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase sql) {
				sql.execSQL("CREATE TABLE tbl_Map (PK_MapID INTEGER PRIMARY KEY, TXT_Name TEXT, INT_Locked INT)");
				sql.execSQL("CREATE TABLE tbl_MapGroup (PK_MapGroupID INTEGER PRIMARY KEY, TXT_Name TEXT, INT_Locked INT)");
				sql.execSQL("INSERT INTO tbl_Map VALUES (1, 'orbit', 0), (2, 'nebula', 1), (3, 'gone', 0)");
				sql.execSQL("INSERT INTO tbl_MapGroup VALUES (1, 'excelsior', 0)");
			}

			// Left empty because this helper only ever opens the file at version 1.
			@Override
			public void onUpgrade(SQLiteDatabase sql, int from, int to) {
			}
		};
		old.getWritableDatabase().close();
		old.close();

		// Excelsior and orbit were unlocked in the old rows and stay unlocked; demolition derby
		// keeps its shipped lock, and nebula stays locked as it was.
		assertFalse(group("excelsior").locked);
		assertTrue(group("demolition derby").locked);
		assertFalse(map("orbit").locked);
		assertTrue(map("nebula").locked);
		assertEquals(12, db.getObjectTypes().length);
	}
}
