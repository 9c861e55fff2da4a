package com.renverex.demodatabaseAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import com.renverex.diskusdemo.dbobjects.objectOnMap;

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
		db = new LocalDatabaseAccess(RuntimeEnvironment.getApplication());
	}

	private objMapGroup group(String name) {
		for (objMapGroup mg : db.getMapGroups()) {
			if (mg.name.equals(name)) {
				return mg;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void scriptBuildsFourWorldsOfChainedMapsWithEveryShippedObjectType() {
		assertEquals(4, db.getMapGroupCount());
		objMapGroup voidWorld = group("the void"), bull = group("bull vs china");
		objMapGroup excelsior = group("excelsior"), derby = group("demolition derby");
		assertFalse(voidWorld.locked || bull.locked);
		assertTrue(excelsior.locked && derby.locked);
		assertEquals(voidWorld.id, excelsior.parentId);
		assertEquals(voidWorld.id, excelsior.lockingId);
		assertEquals(bull.id, derby.lockingId);
		assertTrue(voidWorld.hasLockedChildren);

		Set<Integer> types = new TreeSet<>();
		for (objMapGroup mg : db.getMapGroups()) {
			objMap[] maps = db.getMapsByMapGroupId(mg.id);
			assertEquals(3, maps.length);
			assertFalse(maps[0].locked);
			assertEquals(maps[1].id, db.getChildMap(maps[0].id).id);
			assertEquals(maps[2].id, db.getChildMap(maps[1].id).id);
			assertTrue(maps[1].locked && maps[2].locked);
			for (objMap map : maps) {
				boolean launcher = false, target = false;
				for (objectOnMap oom : db.getObjectsByMapId(map.id)) {
					types.add(oom.objectTypeId);
					launcher |= oom.launches > 0;
					target |= oom.canCrumble && oom.health > 0;
				}
				assertTrue(map.name, launcher && target);
			}
		}
		assertEquals("[3, 5, 6, 7, 8, 9, 10, 11, 12]", types.toString());
	}
}
