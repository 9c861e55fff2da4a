/*
 * Stores map groups, maps, objects placed on maps and object types in a local SQLite database
 * named ClientDB. SQLiteOpenHelper calls onCreate on first open to build the four tables, seed the
 * object types and run the raw insert script, and calls onUpgrade when databaseVersion rises,
 * which rebuilds everything while carrying over which maps and groups were unlocked. Most public
 * methods take the shared handle with getWritableDatabase, run one query or write, and close it
 * again. The overloads that receive an SQLiteDatabase leave opening and closing to the caller, so
 * many rows can be written in one session. Readers size their result arrays from a separate COUNT
 * query before filling them from a cursor, so each pair of queries must match the same rows.
 */
package com.renverex.demodatabaseAccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renverex.diskusdemo.R;
import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import com.renverex.diskusdemo.dbobjects.objectOnMap;
import com.renverex.diskusdemo.dbobjects.objectType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LocalDatabaseAccess extends SQLiteOpenHelper {

	// When making changes to the database, increment this version number so that
	// dbs on deployed clients will be accurate upon next run.
	// (See onUpgrade method)
	private static final int databaseVersion = 209;
	/**
	 * Kept so onCreate can open the raw insert script from the app's resources, because
	 * SQLiteOpenHelper passes only the database to onCreate.
	 */
	Context _context;

	public LocalDatabaseAccess(Context context) {
		// The name "ClientDB" and databaseVersion decide which file is opened and whether
		// onUpgrade runs; a null cursor factory selects the default cursors. Nothing is opened
		// here; the first getWritableDatabase call creates or upgrades the database.
		super(context, "ClientDB", null, databaseVersion);
		_context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Column prefixes mirror their declared types (TXT_ text, INT_ integer, RL_ real). The
		// readers below fetch columns by position in their SELECT lists, so a column added to any
		// table must also be added to those lists and to the matching constructor calls.
		// INT_LockingMapGroupID is the link that unlockChildMapGroups and the locked-children
		// checks follow, separate from INT_ParentMapGroupID.
		db.execSQL("CREATE TABLE tbl_MapGroup"
				+ "    (PK_MapGroupID INTEGER PRIMARY KEY "
				+ ", TXT_Name TEXT "
				+ ", INT_ParentMapGroupID INTEGER "
				+ ", TXT_BitmapName TEXT "
				+ ", INT_UsesResourceBitmap INT "
				+ ", INT_Locked INT "
				+ ", INT_Complete INT "
				+ ", INT_LockingMapGroupID INT"
				+ ")");

		// INT_ParentMapID links a map to the map it follows; getChildMap and unlockChildMaps walk
		// this link one level down. INT_Locked holds 0 for an unlocked map, which is the value
		// onUpgrade looks for.
		db.execSQL("CREATE TABLE tbl_Map"
				+ "         (PK_MapID INTEGER PRIMARY KEY "
				+ ", FK_MapGroupID INTEGER "
				+ ", TXT_Name TEXT "
				+ ", RL_DefaultFriction REAL "
				+ ", RL_DefaultOffsetX REAL "
				+ ", RL_DefaultOffsetY REAL "
				+ ", RL_DefaultZoomLevel REAL "
				+ ", INT_Red INT "
				+ ", INT_Green INT "
				+ ", INT_Blue INT "

				+ ", INT_ParentMapID INTEGER "
				+ ", RL_CollisionFriction REAL "
				+ ", RL_StaticFriction REAL "
				+ ", RL_CenterXworld REAL "
				+ ", RL_CenterYworld REAL "
				+ ", RL_PercentComplete REAL "
				+ ",INT_Locked INT "
				+ ", INT_Score INT "
				+ ")");

		// Each object belongs to one map through FK_MapID and to one row of tbl_ObjectType through
		// FK_ObjectTypeID. Flag columns hold 0 or non-zero and are read back as booleans with ">
		// 0" in getObjectsByMapId and getObjectById.
		db.execSQL("CREATE TABLE tbl_ObjectOnMap (PK_ObjectOnMapID INTEGER PRIMARY KEY "
				+ ", TXT_Name TEXT "
				+ ", FK_MapID INTEGER "
				+ ", FK_ObjectTypeID INTEGER "
				+ ", RL_Radius REAL "
				+ ", RL_Width REAL "
				+ ", RL_Height REAL "
				+ ", RL_InitX REAL "
				+ ", RL_InitY REAL "
				+ ", RL_Rotation REAL "
				+ ", RL_vX REAL "
				+ ", RL_vY REAL "
				+ ", RL_RotationSpeed REAL "
				+ ", INT_IsMagnetic INT "
				+ ", INT_IsMagnet INT "
				+ ", RL_MagneticStrength REAL "
				+ ", INT_ShouldBeDrawn INT "
				+ ", TXT_BitmapName TEXT "
				+ ", RL_BitmapDistance REAL "
				+ ", INT_zIndex INT "
				+ ", RL_Mass REAL "
				+ ", INT_Red INT "
				+ ", INT_Green INT "
				+ ", INT_Blue INT "

				+ ", INT_IsStationary INT "
				+ ", RL_Health REAL "
				+ ", INT_CanCrumble INT "

				+ ",TXT_ResourceName TEXT "
				+ ",INT_Launches INT "
				+ ", INT_IgnoresKineticFriction INT "
				+ ", INT_Collectible INT "
				+ ", INT_HasWrappedMovement INT "
				+ ", RL_MinX REAL "
				+ ", RL_MinY REAL "
				+ ", RL_MaxX REAL "
				+ ", RL_MaxY REAL "
				+ ", INT_IsExplosive INT "
				+ ", RL_ExplosionPower REAL "
				+ ", RL_RotationCenterX REAL "
				+ ", RL_RotationCenterY REAL "

				+ ")");

		// INTEGER PRIMARY KEY makes PK_ObjectTypeID the rowid, so the inserts below, run on this
		// new empty table, receive ids 1 to 12 in the order written: "Background Bitmap" gets 1
		// and "Resource Background Bitmap" gets 12.
		db.execSQL("CREATE TABLE tbl_ObjectType  (PK_ObjectTypeID INTEGER PRIMARY KEY "
				+ ", TXT_Description TEXT"
				+ ")");

		// A fresh ContentValues per row keeps each insert to one description. Reordering these
		// inserts would renumber the types and so change which type every FK_ObjectTypeID value
		// written elsewhere points to.
		ContentValues cv = new ContentValues();
		cv.put("TXT_Description", "Background Bitmap");
		db.insert("tbl_ObjectType", null, cv);
		cv = new ContentValues();
		cv.put("TXT_Description", "Bitmap Disk");
		db.insert("tbl_ObjectType", null, cv);
		cv = new ContentValues();
		cv.put("TXT_Description", "Simple Filled Disk");
		db.insert("tbl_ObjectType", null, cv);
		cv = new ContentValues();
		cv.put("TXT_Description", "Bitmap Rectangle");
		db.insert("tbl_ObjectType", null, cv);
		cv = new ContentValues();
		cv.put("TXT_Description", "Simple Filled Rectangle");
		db.insert("tbl_ObjectType", null, cv);
		cv = new ContentValues();
		cv.put("TXT_Description", "Wire Frame Rectangle");
		db.insert("tbl_ObjectType", null, cv);

		cv = new ContentValues();
		cv.put("TXT_Description", "Vector Disk Type 1");
		db.insert("tbl_ObjectType", null, cv);

		cv = new ContentValues();
		cv.put("TXT_Description", "Vector Disk Type 2");
		db.insert("tbl_ObjectType", null, cv);

		cv = new ContentValues();
		cv.put("TXT_Description", "Pinball Target Disk");
		db.insert("tbl_ObjectType", null, cv);

		cv = new ContentValues();
		cv.put("TXT_Description", "Resource Bitmap Disk");
		db.insert("tbl_ObjectType", null, cv);

		cv = new ContentValues();
		cv.put("TXT_Description", "Resource Bitmap Rectangle");
		db.insert("tbl_ObjectType", null, cv);

		cv = new ContentValues();
		cv.put("TXT_Description", "Resource Background Bitmap");
		db.insert("tbl_ObjectType", null, cv);

		// Run the insert statements for the initial data from the raw "script" resource, one per line.
		int result = 0;
		// The script is read as one SQL statement per line; InputStreamReader is given no charset,
		// so the platform default decodes it.
		InputStream insertsStream = this._context.getResources().openRawResource(R.raw.script);
		BufferedReader insertReader = new BufferedReader(new InputStreamReader(insertsStream));
		try
		{
			// The loop runs while ready() reports input that can be read without blocking, and
			// stops once it reports none.
			while (insertReader.ready()) {
				String insertStmt = insertReader.readLine();
				// Each line goes to execSQL unchanged. A line that fails as SQL throws
				// SQLException, which leaves the loop, so the lines after it are not run. onCreate
				// still returns normally, with the tables and seeded types in place.
				db.execSQL(insertStmt);
				result++;
			}
		} 
		catch (SQLException e) {  }
		catch (IOException e) {   }

		try
		{
			// Closing the reader also closes the underlying resource stream; a failure while
			// closing is ignored.
			insertReader.close();
		} 
		catch (IOException e) { }	

	}

	// Recreates all tables, keeping the unlocked state of maps and map groups by name.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Find out if table exists in outdated db
		boolean mapTableExists = tableExists("tbl_Map", db);
		// Both checks run before anything is dropped, because an outdated database may lack either
		// table, and querying a missing table would throw.
		boolean mapGroupTableExists = tableExists("tbl_MapGroup", db);
		
		// Remember maps previously unlocked, so they can be unlocked again rather than left in the default locked state.
		ArrayList<String> unlockedMaps = new ArrayList<String>();
		ArrayList<String> unlockedMapGroups = new ArrayList<String>();
		
		// "0" is bound as the INT_Locked value, so only rows stored as exactly 0 are remembered. A
		// row holding any other value, or NULL, stays locked after the rebuild.
		String[] args = { "0" };
		
		// Get list of unlocked maps.
		if(mapTableExists)
		{
			// Names are carried across the rebuild rather than ids, because the recreated rows
			// come from onCreate's script and their ids are not guaranteed to match the old ones.
			Cursor cursor = db.rawQuery("SELECT TXT_Name FROM tbl_Map WHERE INT_Locked = ?", args);
			if (cursor.moveToFirst())
			    do
			    	unlockedMaps.add(cursor.getString(0));
			    while (cursor.moveToNext());
			cursor.close();
		}
		
		// Get list of unlocked map groups.
		if(mapGroupTableExists)
		{
			Cursor cursor = db.rawQuery("SELECT TXT_Name FROM tbl_MapGroup WHERE INT_Locked = ?", args);
			if (cursor.moveToFirst())
			    do
			    	unlockedMapGroups.add(cursor.getString(0));
			    while (cursor.moveToNext());
			cursor.close();
		}
		
		
		// Drop any old tables and create new ones.
		db.execSQL("DROP TABLE IF EXISTS tbl_MapGroup");
		db.execSQL("DROP TABLE IF EXISTS tbl_Map");
		db.execSQL("DROP TABLE IF EXISTS tbl_ObjectOnMap");
		db.execSQL("DROP TABLE IF EXISTS tbl_ObjectType");
		// onCreate runs on the same handle inside the upgrade, so the seeded types and script rows
		// exist before the unlocks below are re-applied. Applying the unlocks first would find no
		// rows to update.
		onCreate(db);
		
		
        if (mapTableExists) // Unlock again previously unlocked maps.
        {
        	ContentValues cv = new ContentValues();
    		cv.put("INT_Locked", 0);
    		// Each remembered name becomes one UPDATE. A name absent from the new data matches no
    		// row and is skipped silently, while a name shared by several new rows unlocks all of
    		// them.
    		for (String mapName : unlockedMaps)
    			db.update("tbl_Map", cv, "TXT_Name = ?", new String[] { mapName });
        }
		
        if (mapGroupTableExists) // Unlock again previously unlocked map groups.
        {
        	ContentValues cv = new ContentValues();
    		cv.put("INT_Locked", 0);
    		// Same re-application as for maps, applied to the remembered map group names.
    		for (String mapGroupName : unlockedMapGroups)
    			db.update("tbl_MapGroup", cv, "TXT_Name = ?", new String[] { mapGroupName });
        }
	}

	// Helper method to see if a table exists
	public boolean tableExists(String tableName, SQLiteDatabase db) {
		boolean returnBool;

		// DISTINCT reduces the result to at most one row, so getCount is 0 or 1. The comparison
		// uses SQLite's default case-sensitive text matching, so "TBL_MAP" would not match a table
		// created as "tbl_Map".
		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				returnBool = true;
			} else
				returnBool = false;
			cursor.close();
		} else
			returnBool = false;
		return returnBool;
	}

	/**
	 * Adds a group only if no group already has exactly this name, and returns a message for
	 * display in either case. The new group starts with INT_Complete 0 and with lockedPar stored
	 * as 1 or 0. TXT_BitmapName and INT_UsesResourceBitmap stay NULL, which getMapGroups reads
	 * back as null and false.
	 */
	public String addMapGroup(String namePar , int parentIdPar , boolean lockedPar , int lockingIdPar) {
		SQLiteDatabase db = this.getWritableDatabase();
		String returnMessage = "";

		String[] args = { namePar };
		// A COUNT query always yields exactly one row, so moveToFirst succeeds and getInt(0) can
		// be read even on an empty table.
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_MapGroup WHERE TXT_Name = ?", args);
		c.moveToFirst();
		if (c.getInt(0) > 0) {
			c.close();
			db.close();
			returnMessage = "A map group of this name already exists.";
		} else {
			ContentValues cv = new ContentValues();
			cv.put("TXT_Name", namePar);
			cv.put("INT_ParentMapGroupID", parentIdPar);
			cv.put("INT_Locked", lockedPar);
			cv.put("INT_Complete", 0);
			cv.put("INT_LockingMapGroupID", lockingIdPar);
			db.insert("tbl_MapGroup", null, cv);
			c.close();
			db.close();
			returnMessage = "Map Group added";
		}
		return returnMessage;
	}

	/**
	 * Same checks as the message-returning version, but reports the new row id from insert, or -1
	 * when the name is taken. insert itself also returns -1 on failure, so callers cannot tell the
	 * two cases apart by value.
	 */
	public long addMapGroup(String namePar , int parentIdPar , boolean returnId , boolean lockedPar , int lockingIdPar) {
		SQLiteDatabase db = this.getWritableDatabase();
		long returnLongId = -1;

		String[] args = { namePar };
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_MapGroup WHERE TXT_Name = ?", args);
		c.moveToFirst();
		if (c.getInt(0) > 0) {
			c.close();
			db.close();
			returnLongId = -1;
		} else {
			ContentValues cv = new ContentValues();
			cv.put("TXT_Name", namePar);
			cv.put("INT_ParentMapGroupID", parentIdPar);
			cv.put("INT_Locked", lockedPar);
			cv.put("INT_Complete", 0);
			cv.put("INT_LockingMapGroupID", lockingIdPar);
			returnLongId = db.insert("tbl_MapGroup", null, cv);
			c.close();
			db.close();
		}
		return returnLongId;
	}

	// Batch Version
	public long addMapGroup(String namePar , int parentIdPar , boolean returnId , SQLiteDatabase db , boolean lockedPar , int lockingIdPar) {
		// Uses the caller's open database and never closes it, so a loop can add many groups in
		// one session; the caller owns the handle and closes it when done.
		long returnLongId = -1;

		String[] args = { namePar };
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_MapGroup WHERE TXT_Name = ?", args);
		c.moveToFirst();
		if (c.getInt(0) > 0) {
			c.close();
			returnLongId = -1;
		} else {
			ContentValues cv = new ContentValues();
			cv.put("TXT_Name", namePar);
			cv.put("INT_ParentMapGroupID", parentIdPar);
			cv.put("INT_Locked", lockedPar);
			cv.put("INT_Complete", 0);
			cv.put("INT_LockingMapGroupID", lockingIdPar);
			returnLongId = db.insert("tbl_MapGroup", null, cv);
			c.close();
		}
		return returnLongId;
	}

	/**
	 * Rejects a blank or whitespace-only name before touching the database, then requires that no
	 * other group uses the name. All five editable columns are written from mapGroupPar, so any
	 * field left at its default in the object overwrites the stored value.
	 */
	public String updateMapGroup(objMapGroup mapGroupPar) 
	{
		String returnMessage = "";
		
		if (mapGroupPar.name.trim().length() < 1) 
			returnMessage = "Please enter a name.";
		
		else 
		{
			SQLiteDatabase db = this.getWritableDatabase();
			String[] args = { mapGroupPar.name, Integer.toString(mapGroupPar.id) };
			// Excluding the group's own id lets a save keep the current name. Renaming group 3 to
			// "Forest" passes when only group 3 is called "Forest", but fails when group 5 has
			// that name.
			Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_MapGroup WHERE TXT_Name = ? AND PK_MapGroupID <> ? ", args);
			c.moveToFirst();
			
			if (c.getInt(0) > 0) 
			{
				c.close();
				db.close();
				returnMessage = "A map group of this name already exists.";
			} 
			else 
			{
				c.close();
				ContentValues cv = new ContentValues();
				cv.put("TXT_Name", mapGroupPar.name);
				cv.put("INT_ParentMapGroupID", mapGroupPar.parentId);
				cv.put("INT_Locked", mapGroupPar.locked);
				cv.put("INT_Complete", mapGroupPar.complete);
				cv.put("INT_LockingMapGroupID", mapGroupPar.lockingId);
				// Only the row whose key equals mapGroupPar.id changes; an id that matches no row
				// updates nothing, and the success message is still returned.
				db.update("tbl_MapGroup", cv, "PK_MapGroupID = " + mapGroupPar.id, null);
				
				db.close();
				returnMessage = "Map Group updated";
			}
		}
		return returnMessage;
	}

	/**
	 * Renames one map after checking that no map, this one included, already has the name, so
	 * passing the map's current name returns "A map of this name already exists." The blank test
	 * uses the trimmed name, but the name is checked and stored untrimmed, unlike in addMap.
	 */
	public String updateMapName(int idPar , String namePar) {
		String returnMessage = "";

		if (namePar.trim().length() < 1) {
			returnMessage = "Please enter a name.";
		} else {
			// check uniqueness
			SQLiteDatabase db = this.getWritableDatabase();
			String[] args = { namePar };
			Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_Map WHERE TXT_Name = ?", args);
			c.moveToFirst();
			if (c.getInt(0) > 0) {
				c.close();
				db.close();
				returnMessage = "A map of this name already exists.";
			} else {
				// update the map name.
				c.close();
				ContentValues cv = new ContentValues();
				cv.put("TXT_Name", namePar);
				db.update("tbl_Map", cv, "PK_MapID = " + idPar, null);
				db.close();
				returnMessage = "Map name updated";
			}

		}
		return returnMessage;
	}

	/**
	 * Overwrites INT_Score without comparing it to the stored value. Returns true in every case,
	 * including when mapId matches no row.
	 */
	public boolean updateMapScore(int mapId , int score) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("INT_Score", score);
		db.update("tbl_Map", cv, "PK_MapID = " + mapId, null);
		db.close();
		return true;
	}

	/**
	 * RL_PercentComplete takes the float as given; this method enforces no range.
	 */
	public boolean updateMapCompletionPercentage(int mapId , float completionPercentage) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("RL_PercentComplete", completionPercentage);
		db.update("tbl_Map", cv, "PK_MapID = " + mapId, null);
		db.close();
		return true;
	}

	// unlocks direct children, not descendants of any generation except first.
	public boolean unlockChildMaps(int parentMapId) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("INT_Locked", 0);
		// Matches on INT_ParentMapID. With maps A, then B whose parent is A, then C whose parent
		// is B, unlocking A's children sets B's INT_Locked to 0 but leaves C locked until this is
		// called with B's id.
		db.update("tbl_Map", cv, "INT_ParentMapID = " + parentMapId, null);
		db.close();
		return true;
	}

	/**
	 * Unlike unlockChildMaps, this follows INT_LockingMapGroupID rather than INT_ParentMapGroupID.
	 * It frees every group that names this group as its locking group, whatever that group's
	 * parent.
	 */
	public boolean unlockChildMapGroups(int parentMapGroupId) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("INT_Locked", 0);
		db.update("tbl_MapGroup", cv, "INT_LockingMapGroupID = " + parentMapGroupId, null);
		db.close();
		return true;
	}

	/**
	 * Returns the first map whose INT_ParentMapID equals mapId, or null when there is none. The
	 * COUNT query first skips the full select when no child exists. When several maps share the
	 * parent, the query has no ORDER BY, so the map returned is the first row in whatever order
	 * SQLite yields.
	 */
	public objMap getChildMap(int mapId) {
		objMap map = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = { Integer.toString(mapId) };

		// See if there is a child
		Cursor c2 = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_Map WHERE INT_ParentMapID = ?", args);
		c2.moveToFirst();
		int count = c2.getInt(0);
		c2.close();
		if (count < 1)
			db.close(); // return null b/c no child
		else {
			Cursor c = db.rawQuery("SELECT PK_MapID as _id , FK_MapGroupID , TXT_Name , RL_DefaultFriction , RL_DefaultOffsetX"
					+ " , RL_DefaultOffsetY , RL_DefaultZoomLevel , INT_Red , INT_Green , INT_Blue"
					+ " , INT_ParentMapID , RL_CollisionFriction , RL_StaticFriction , RL_CenterXworld , RL_CenterYworld"
					+ " , RL_PercentComplete , INT_Locked , INT_Score"
					+ " FROM tbl_Map WHERE INT_ParentMapID = ?", args);
			if (c.moveToFirst()) {
				// Arguments follow the SELECT list position by position. INT_Locked at index 16
				// becomes a boolean through "> 0", and INT_Score at 17 stays an int. Reordering
				// the column list here or in getMapsByMapGroupId means reordering these reads too.
				map = new objMap(c.getInt(0) , c.getInt(1) , c.getString(2) , c.getFloat(3) , c.getFloat(4) , c.getFloat(5) , c.getFloat(6) , c
						.getInt(7) , c.getInt(8) , c.getInt(9) , c.getInt(10) , c.getFloat(11) , c.getFloat(12) , c.getFloat(13) , c.getFloat(14) , c
						.getFloat(15) , c.getInt(16) > 0 , c.getInt(17));
				c.close();
				db.close();
			}

			// Didn't find the map OR there was an error
			else {
				c.close();
				db.close();
				map = null;
			}
		}

		return map;
	}

	/**
	 * Deletes the object row first and only then counts the rows that still use its bitmap, so the
	 * deleted object does not count itself. The file is removed from the app's private storage
	 * through contextPar only when that count reaches 0. The returned string says which outcome
	 * happened, and objPar.bitmapName must be non-null for the length test.
	 */
	public String deleteMapObject(objectOnMap objPar , Context contextPar) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete("tbl_ObjectOnMap", "PK_ObjectOnMapID = " + objPar.id, null);
		db.close();

		String returnString = "";

		// If its deleteing an object that points to a file, check other objects for the same file and if none exist, delete it,
		// this way the file is only stored on the client once.
		if (objPar.bitmapName.length() > 0) {
			db = this.getWritableDatabase();
			String[] args = { objPar.bitmapName };
			// Example: two objects share one bitmap name. Deleting the first leaves a count of 1,
			// so the file stays; deleting the second leaves 0, so deleteFile runs.
			Cursor c = db.rawQuery("SELECT COUNT(PK_ObjectOnMapID) FROM tbl_ObjectOnMap WHERE TXT_BitmapName = ?", args);
			c.moveToFirst();
			int tempCount = c.getInt(0);
			if (tempCount > 0)
				returnString = "Object deleted, but underlying image file was not deleted because it is being used by other objects.";
			else {
				// Preset so that this message remains in place if deleteFile throws and the
				// exception is caught.
				returnString = "Exception tyring to delete underlying image file.";
				try {
					if (contextPar.deleteFile(objPar.bitmapName))
						returnString = "Object and underlying image file deleted.";
					else
						returnString = "Object deleted, but underlying image file failed to be deleted.";

				} catch (Exception e) {
				}
			}
			c.close();

		}
		// The message is still empty only when the object had no bitmap name, since every branch
		// of the bitmap path sets one.
		if (returnString.length() < 1)
			returnString = "Object deleted";

		return returnString;
	}

	// returns the id of the map created if success. If an error occurs, a negative value will be returned.
	public int addMap(objMap mapPar) {
		// Validation runs in order: the trimmed name must be unused (-1), then mapGroupId must
		// match a group (-2), then the row is inserted with the trimmed name. insert returns -1 on
		// failure, so -1 can also mean a failed insert. The long row id is cast to int, which
		// holds ids up to 2,147,483,647.
		int returnId = 0;

		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = { mapPar.name.trim() };
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_Map WHERE TXT_Name = ?", args);
		c.moveToFirst();
		if (c.getInt(0) > 0) {
			c.close();
			db.close();
			returnId = -1;
		} else {
			c.close();
			// check map group ID is real
			String[] args1 = { Integer.toString(mapPar.mapGroupId) };
			// COUNT(TXT_Name) counts only groups whose name is not NULL, so a group row with a
			// NULL name is treated as missing and yields -2.
			Cursor c2 = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_MapGroup WHERE PK_MapGroupID = ?", args1);
			c2.moveToFirst();
			if (c2.getInt(0) < 1) {
				c2.close();
				db.close();
				returnId = -2;
			} else {
				c2.close();
				ContentValues cv = new ContentValues();
				cv.put("TXT_Name", mapPar.name.trim());
				cv.put("FK_MapGroupID", mapPar.mapGroupId);
				cv.put("RL_DefaultFriction", mapPar.defaultFriction);
				cv.put("RL_DefaultOffsetX", mapPar.defaultOffsetX);
				cv.put("RL_DefaultOffsetY", mapPar.defaultOffsetY);
				cv.put("RL_DefaultZoomLevel", mapPar.defaultZoomLevel);
				cv.put("INT_Red", mapPar.redComponent);
				cv.put("INT_Green", mapPar.greenComponent);
				cv.put("INT_Blue", mapPar.blueComponent);

				cv.put("INT_ParentMapID", mapPar.parentId);
				cv.put("RL_CollisionFriction", mapPar.collisionFriction);
				cv.put("RL_StaticFriction", mapPar.staticFriction);
				cv.put("RL_CenterXworld", mapPar.centerXworld);
				cv.put("RL_CenterYworld", mapPar.centerYworld);
				cv.put("RL_PercentComplete", mapPar.percentComplete);
				cv.put("INT_Locked", mapPar.locked);
				cv.put("INT_Score", mapPar.score);

				long longId = db.insert("tbl_Map", null, cv);
				db.close();
				returnId = (int) longId;
			}
		}

		return returnId;
	}

	// returns the id of the map created if success. If an error occurs, a negative value will be returned.
	public int addMap(objMap mapPar , SQLiteDatabase db) {
		// Same checks and return codes as the addMap above, but on the caller's handle, which
		// stays open for further batch writes.
		int returnId = 0;
		String[] args = { mapPar.name.trim() };
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_Map WHERE TXT_Name = ?", args);
		c.moveToFirst();
		if (c.getInt(0) > 0) {
			c.close();
			returnId = -1;
		} else {
			c.close();
			// check map group ID is real
			String[] args1 = { Integer.toString(mapPar.mapGroupId) };
			Cursor c2 = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_MapGroup WHERE PK_MapGroupID = ?", args1);
			c2.moveToFirst();
			if (c2.getInt(0) < 1) {
				c2.close();
				returnId = -2;
			} else {
				c2.close();
				ContentValues cv = new ContentValues();
				cv.put("TXT_Name", mapPar.name.trim());
				cv.put("FK_MapGroupID", mapPar.mapGroupId);
				cv.put("RL_DefaultFriction", mapPar.defaultFriction);
				cv.put("RL_DefaultOffsetX", mapPar.defaultOffsetX);
				cv.put("RL_DefaultOffsetY", mapPar.defaultOffsetY);
				cv.put("RL_DefaultZoomLevel", mapPar.defaultZoomLevel);
				cv.put("INT_Red", mapPar.redComponent);
				cv.put("INT_Green", mapPar.greenComponent);
				cv.put("INT_Blue", mapPar.blueComponent);

				cv.put("INT_ParentMapID", mapPar.parentId);
				cv.put("RL_CollisionFriction", mapPar.collisionFriction);
				cv.put("RL_StaticFriction", mapPar.staticFriction);
				cv.put("RL_CenterXworld", mapPar.centerXworld);
				cv.put("RL_CenterYworld", mapPar.centerYworld);
				cv.put("RL_PercentComplete", mapPar.percentComplete);
				cv.put("INT_Locked", mapPar.locked);
				cv.put("INT_Score", mapPar.score);

				long longId = db.insert("tbl_Map", null, cv);
				returnId = (int) longId;
			}
		}

		return returnId;
	}

	/**
	 * Writes every column of the map row from mapPar, trimming the name. It skips the uniqueness
	 * check that addMap and updateMapName apply, so two maps can end up sharing a name this way.
	 * "Map updated" is returned whether or not any row matched.
	 */
	public String updateMap(objMap mapPar) {
		String returnString = "";

		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = { Integer.toString(mapPar.id) };
		ContentValues cv = new ContentValues();
		cv.put("TXT_Name", mapPar.name.trim());
		cv.put("FK_MapGroupID", mapPar.mapGroupId);
		cv.put("RL_DefaultFriction", mapPar.defaultFriction);
		cv.put("RL_DefaultOffsetX", mapPar.defaultOffsetX);
		cv.put("RL_DefaultOffsetY", mapPar.defaultOffsetY);
		cv.put("RL_DefaultZoomLevel", mapPar.defaultZoomLevel);
		cv.put("INT_Red", mapPar.redComponent);
		cv.put("INT_Green", mapPar.greenComponent);
		cv.put("INT_Blue", mapPar.blueComponent);

		cv.put("INT_ParentMapID", mapPar.parentId);
		cv.put("RL_CollisionFriction", mapPar.collisionFriction);
		cv.put("RL_StaticFriction", mapPar.staticFriction);
		cv.put("RL_CenterXworld", mapPar.centerXworld);
		cv.put("RL_CenterYworld", mapPar.centerYworld);
		cv.put("RL_PercentComplete", mapPar.percentComplete);
		cv.put("INT_Locked", mapPar.locked);
		cv.put("INT_Score", mapPar.score);

		db.update("tbl_Map", cv, "PK_MapID = ?", args);
		db.close();
		returnString = "Map updated";

		return returnString;
	}

	/**
	 * Batch insert for objects on the caller's database. Returns the new row id, or -1 when the
	 * insert fails or mapId matches no map with a non-null name.
	 */
	public long addMapObject(objectOnMap objectOnMapPar , SQLiteDatabase db) {
		long returnLongId = -1;

		String[] args = { Integer.toString(objectOnMapPar.mapId) };
		Cursor c2 = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_Map WHERE PK_MapID = ?", args);
		c2.moveToFirst();
		if (c2.getInt(0) < 1) {
			c2.close();
			returnLongId = -1;
		} else {
			c2.close();
			// Non-positive radius, width, height and mass are raised to 1 on the caller's object
			// itself, so afterwards objectOnMapPar matches what was stored. For example, a width
			// of -3 is saved as 1 and left as 1 in the object.
			if (objectOnMapPar.radius <= 0.0f)
				objectOnMapPar.radius = 1;
			if (objectOnMapPar.width <= 0.0f)
				objectOnMapPar.width = 1;
			if (objectOnMapPar.height <= 0.0f)
				objectOnMapPar.height = 1;
			if (objectOnMapPar.mass <= 0.0f)
				objectOnMapPar.mass = 1;

			ContentValues cv = new ContentValues();
			cv.put("RL_InitX", objectOnMapPar.initX);
			cv.put("RL_InitY", objectOnMapPar.initY);
			cv.put("TXT_Name", objectOnMapPar.name);
			cv.put("FK_MapID", objectOnMapPar.mapId);
			cv.put("FK_ObjectTypeID", objectOnMapPar.objectTypeId);
			cv.put("RL_Radius", objectOnMapPar.radius);
			cv.put("RL_Width", objectOnMapPar.width);
			cv.put("RL_Height", objectOnMapPar.height);
			cv.put("RL_InitX", objectOnMapPar.initX);
			cv.put("RL_InitY", objectOnMapPar.initY);
			cv.put("RL_Rotation", objectOnMapPar.rotation);
			cv.put("RL_vX", objectOnMapPar.vX);
			cv.put("RL_vY", objectOnMapPar.vY);
			cv.put("RL_RotationSpeed", objectOnMapPar.rotationSpeed);
			cv.put("INT_IsMagnetic", objectOnMapPar.isMagnetic);
			cv.put("INT_IsMagnet", objectOnMapPar.isMagnet);
			cv.put("RL_MagneticStrength", objectOnMapPar.magneticStrength);
			cv.put("INT_ShouldBeDrawn", objectOnMapPar.shouldBeDrawn);
			cv.put("TXT_BitmapName", objectOnMapPar.bitmapName);
			cv.put("RL_BitmapDistance", objectOnMapPar.bitmapDistance);
			cv.put("INT_zIndex", objectOnMapPar.zIndex);
			cv.put("RL_Mass", objectOnMapPar.mass);
			cv.put("INT_Red", objectOnMapPar.redComponent);
			cv.put("INT_Green", objectOnMapPar.greenComponent);
			cv.put("INT_Blue", objectOnMapPar.blueComponent);
			cv.put("INT_IsStationary", objectOnMapPar.isStationary);
			cv.put("RL_Health", objectOnMapPar.health);
			cv.put("INT_CanCrumble", objectOnMapPar.canCrumble);

			cv.put("TXT_ResourceName", objectOnMapPar.resourceName);
			cv.put("INT_Launches", objectOnMapPar.launches);
			cv.put("INT_IgnoresKineticFriction", objectOnMapPar.ignoresKineticFriction);
			cv.put("INT_Collectible", objectOnMapPar.collectible);
			cv.put("INT_HasWrappedMovement", objectOnMapPar.hasWrappedMovement);
			cv.put("RL_MinX", objectOnMapPar.minX);
			cv.put("RL_MinY", objectOnMapPar.minY);
			cv.put("RL_MaxX", objectOnMapPar.maxX);
			cv.put("RL_MaxY", objectOnMapPar.maxY);
			cv.put("INT_IsExplosive", objectOnMapPar.isExplosive);
			cv.put("RL_ExplosionPower", objectOnMapPar.explosionPower);
			cv.put("RL_RotationCenterX", objectOnMapPar.rotationCenterX);
			cv.put("RL_RotationCenterY", objectOnMapPar.rotationCenterY);

			returnLongId = db.insert("tbl_ObjectOnMap", null, cv);
		}

		return returnLongId;
	}

	/**
	 * Applies the same clamping and column set as addMapObject, keyed by objectOnMapPar.id, with
	 * no check that the map exists. Any exception, including one from opening the database, is
	 * caught and returned as text, so callers see errors only through the returned string.
	 */
	public String updateMapObject(objectOnMap objectOnMapPar) {

		String returnString = "";
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String[] args = { Integer.toString(objectOnMapPar.id) };
			if (objectOnMapPar.radius <= 0.0f)
				objectOnMapPar.radius = 1;
			if (objectOnMapPar.width <= 0.0f)
				objectOnMapPar.width = 1;
			if (objectOnMapPar.height <= 0.0f)
				objectOnMapPar.height = 1;
			if (objectOnMapPar.mass <= 0.0f)
				objectOnMapPar.mass = 1;

			ContentValues cv = new ContentValues();
			cv.put("RL_InitX", objectOnMapPar.initX);
			cv.put("RL_InitY", objectOnMapPar.initY);
			cv.put("TXT_Name", objectOnMapPar.name);
			cv.put("FK_MapID", objectOnMapPar.mapId);
			cv.put("FK_ObjectTypeID", objectOnMapPar.objectTypeId);
			cv.put("RL_Radius", objectOnMapPar.radius);
			cv.put("RL_Width", objectOnMapPar.width);
			cv.put("RL_Height", objectOnMapPar.height);
			cv.put("RL_InitX", objectOnMapPar.initX);
			cv.put("RL_InitY", objectOnMapPar.initY);
			cv.put("RL_Rotation", objectOnMapPar.rotation);
			cv.put("RL_vX", objectOnMapPar.vX);
			cv.put("RL_vY", objectOnMapPar.vY);
			cv.put("RL_RotationSpeed", objectOnMapPar.rotationSpeed);
			cv.put("INT_IsMagnetic", objectOnMapPar.isMagnetic);
			cv.put("INT_IsMagnet", objectOnMapPar.isMagnet);
			cv.put("RL_MagneticStrength", objectOnMapPar.magneticStrength);
			cv.put("INT_ShouldBeDrawn", objectOnMapPar.shouldBeDrawn);
			cv.put("TXT_BitmapName", objectOnMapPar.bitmapName);
			cv.put("RL_BitmapDistance", objectOnMapPar.bitmapDistance);
			cv.put("INT_zIndex", objectOnMapPar.zIndex);
			cv.put("RL_Mass", objectOnMapPar.mass);
			cv.put("INT_Red", objectOnMapPar.redComponent);
			cv.put("INT_Green", objectOnMapPar.greenComponent);
			cv.put("INT_Blue", objectOnMapPar.blueComponent);
			cv.put("INT_IsStationary", objectOnMapPar.isStationary);
			cv.put("RL_Health", objectOnMapPar.health);
			cv.put("INT_CanCrumble", objectOnMapPar.canCrumble);

			cv.put("TXT_ResourceName", objectOnMapPar.resourceName);
			cv.put("INT_Launches", objectOnMapPar.launches);
			cv.put("INT_IgnoresKineticFriction", objectOnMapPar.ignoresKineticFriction);
			cv.put("INT_Collectible", objectOnMapPar.collectible);
			cv.put("INT_HasWrappedMovement", objectOnMapPar.hasWrappedMovement);
			cv.put("RL_MinX", objectOnMapPar.minX);
			cv.put("RL_MinY", objectOnMapPar.minY);
			cv.put("RL_MaxX", objectOnMapPar.maxX);
			cv.put("RL_MaxY", objectOnMapPar.maxY);
			cv.put("INT_IsExplosive", objectOnMapPar.isExplosive);
			cv.put("RL_ExplosionPower", objectOnMapPar.explosionPower);
			cv.put("RL_RotationCenterX", objectOnMapPar.rotationCenterX);
			cv.put("RL_RotationCenterY", objectOnMapPar.rotationCenterY);

			db.update("tbl_ObjectOnMap", cv, "PK_ObjectOnMapID = ?", args);
			db.close();
			returnString = "Object Updated";

		} catch (Exception e) {

			returnString = "Error Updating Object: " + e.toString();
		}
		return returnString;
	}

	public int getObjectCountByMapId(int mapIdPar) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = { Integer.toString(mapIdPar) };
		// COUNT(TXT_Name) skips rows with a NULL name, while getObjectsByMapId fetches every row
		// for the map into an array of this size. The two agree only while every object row has a
		// non-null name.
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_ObjectOnMap WHERE FK_MapID = ?", args);
		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		db.close();
		return result;
	}

	public int getMapCountByMapGroupId(int mapGroupIdPar) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = { Integer.toString(mapGroupIdPar) };
		// Same rule as the object count: getMapsByMapGroupId relies on this count matching its
		// fetched rows, which holds only while every map has a non-null name.
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_Map WHERE FK_MapGroupID = ?", args);
		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		db.close();
		return result;
	}

	public int getMapGroupCount() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Counts every group with a non-null name; getMapGroups and getMapGroup size their arrays
		// from this value.
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Name) FROM tbl_MapGroup ", null);
		c.moveToFirst();
		int result = c.getInt(0);

		c.close();
		db.close();
		return result;
	}

	public objMapGroup[] getMapGroups() {
		// The count helper opens and closes the database itself, so it runs before this method
		// takes its own handle.
		objMapGroup[] objMapGroupArray = new objMapGroup[getMapGroupCount()];
		SQLiteDatabase db = this.getWritableDatabase();
		// Rows come back ordered by INT_ParentMapGroupID, and rows sharing a parent have no
		// defined order among themselves. Each group starts with hasLockedChildren false, which
		// the second pass below may set.
		Cursor c = db.rawQuery("SELECT PK_MapGroupID as _id, TXT_Name, INT_ParentMapGroupID, TXT_BitmapName, INT_UsesResourceBitmap, "
				+ "INT_Locked, INT_Complete, INT_LockingMapGroupID "
				+ "FROM tbl_MapGroup " + "ORDER BY INT_ParentMapGroupID ", null);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				objMapGroupArray[i] = new objMapGroup(c.getInt(0) , c.getString(1) , c.getInt(2) , c.getString(3) , c.getInt(4) > 0 , c.getInt(5) > 0 , c
						.getInt(6) > 0 , c.getInt(7) , false);
				i++;
			} while (c.moveToNext());
		}
		c.close();

		// This isn't terribly fast, and it only looks for locked child groups, but its a start.
		for (objMapGroup mg : objMapGroupArray) {
			// One COUNT query per group. A group gets hasLockedChildren true when at least one
			// group names it in INT_LockingMapGroupID and still has INT_Locked above 0. With five
			// groups this runs five extra queries before the handle is closed.
			boolean hasLockedChildren = false;
			Cursor c2 = db.rawQuery("SELECT COUNT(PK_MapGroupID) FROM tbl_MapGroup WHERE INT_LockingMapGroupID = " + mg.id + " AND INT_Locked > 0 ", null);
			if (c2.moveToFirst() && (c2.getInt(0) > 0))
				hasLockedChildren = true;
			c2.close();
			if (hasLockedChildren)
				mg.hasLockedChildren = true;
		}

		db.close();
		return objMapGroupArray;
	}

	public objMapGroup getMapGroup(int mapGroupId) {
		// The array is sized to the whole group table but receives at most one row, because
		// PK_MapGroupID is the primary key. If mapGroupId matches nothing, slot 0 stays null and
		// null is returned; if the table is empty, the length check returns null too.
		// hasLockedChildren is computed first by the same rule as getMapGroups.
		objMapGroup[] objMapGroupArray = new objMapGroup[getMapGroupCount()];
		SQLiteDatabase db = this.getWritableDatabase();
		boolean hasLockedChildren = false;
		Cursor c2 = db.rawQuery("SELECT COUNT(PK_MapGroupID) FROM tbl_MapGroup WHERE INT_LockingMapGroupID = " + mapGroupId + " AND INT_Locked > 0 ",
				null);
		if (c2.moveToFirst() && (c2.getInt(0) > 0))
			hasLockedChildren = true;
		c2.close();
		Cursor c = db.rawQuery("SELECT PK_MapGroupID as _id, TXT_Name, INT_ParentMapGroupID, TXT_BitmapName, INT_UsesResourceBitmap, "
				+ "INT_Locked, INT_Complete, INT_LockingMapGroupID "
				+ "FROM tbl_MapGroup " + "WHERE PK_MapGroupID = " + mapGroupId + " " + "ORDER BY INT_ParentMapGroupID ", null);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				objMapGroupArray[i] = new objMapGroup(c.getInt(0) , c.getString(1) , c.getInt(2) , c.getString(3) , c.getInt(4) > 0 , c.getInt(5) > 0 , c
						.getInt(6) > 0 , c.getInt(7) , hasLockedChildren);
				i++;
			} while (c.moveToNext());
		}
		c.close();

		db.close();
		if (objMapGroupArray.length > 0)
			return objMapGroupArray[0];
		else
			return null;
	}

	public int getObjectTypeCount() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Counts types with a non-null description; after onCreate that is the 12 seeded types
		// plus any rows the script inserts.
		Cursor c = db.rawQuery("SELECT COUNT(TXT_Description) FROM tbl_ObjectType", null);
		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		db.close();
		return result;
	}

	public objectType[] getObjectTypes() {
		objectType[] objectTypeArray = new objectType[getObjectTypeCount()];
		SQLiteDatabase db = this.getWritableDatabase();
		// Types come back in whatever order the unordered select yields, each paired with its id.
		Cursor c = db.rawQuery("SELECT PK_ObjectTypeID as _id, TXT_Description FROM tbl_ObjectType", null);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				objectTypeArray[i] = new objectType(c.getInt(0) , c.getString(1));
				i++;
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return objectTypeArray;
	}

	public objMap[] getMapsByMapGroupId(int mapGroupIdPar) {
		// Returns the maps in the group in the order SQLite yields, since there is no ORDER BY. A
		// group with no maps gives an empty array rather than null.
		objMap[] objMapArray = new objMap[getMapCountByMapGroupId(mapGroupIdPar)];
		String[] args = { Integer.toString(mapGroupIdPar) };
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT PK_MapID as _id , FK_MapGroupID , TXT_Name , RL_DefaultFriction , RL_DefaultOffsetX"
				+ " , RL_DefaultOffsetY , RL_DefaultZoomLevel , INT_Red , INT_Green , INT_Blue"
				+ " , INT_ParentMapID , RL_CollisionFriction , RL_StaticFriction , RL_CenterXworld , RL_CenterYworld"
				+ " , RL_PercentComplete , INT_Locked , INT_Score"
				+ " FROM tbl_Map WHERE FK_MapGroupID = ?", args);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				objMapArray[i] = new objMap(c.getInt(0) , c.getInt(1) , c.getString(2) , c.getFloat(3) , c.getFloat(4) , c.getFloat(5) , c.getFloat(6) , c
						.getInt(7) , c.getInt(8) , c.getInt(9) , c.getInt(10) , c.getFloat(11) , c.getFloat(12) , c.getFloat(13) , c.getFloat(14) , c
						.getFloat(15) , c.getInt(16) > 0 , c.getInt(17));
				i++;
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return objMapArray;
	}

	/**
	 * Writes only RL_InitX and RL_InitY of one object. An id that matches no row changes nothing,
	 * and nothing is reported because the method returns void.
	 */
	public void updateObjectCoordinates(long objectId , float x , float y) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("RL_InitX", x);
		cv.put("RL_InitY", y);
		db.update("tbl_ObjectOnMap", cv, "PK_ObjectOnMapID = " + objectId, null);

	}

	/**
	 * Only RL_Rotation changes; the value is stored as given, with no wrapping or unit conversion.
	 */
	public void updateObjectRotation(long objectId , float rotPar) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("RL_Rotation", rotPar);
		db.update("tbl_ObjectOnMap", cv, "PK_ObjectOnMapID = " + objectId, null);

	}

	/**
	 * All three size columns are written together with no clamping, unlike addMapObject and
	 * updateMapObject, so 0 or negative values are stored as passed.
	 */
	public void updateObjectSize(long objectId , float radiusPar , float widthPar , float heightPar) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("RL_Radius", radiusPar);
		cv.put("RL_Width", widthPar);
		cv.put("RL_Height", heightPar);
		db.update("tbl_ObjectOnMap", cv, "PK_ObjectOnMapID = " + objectId, null);
	}

	/**
	 * Objects come back highest INT_zIndex first, and a map with no objects yields an empty array.
	 */
	public objectOnMap[] getObjectsByMapId(int mapMapIdPar) {
		objectOnMap[] objectOnMapArray = new objectOnMap[getObjectCountByMapId(mapMapIdPar)];
		String[] args = { Integer.toString(mapMapIdPar) };
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT PK_ObjectOnMapID as _id , TXT_Name , FK_MapID , FK_ObjectTypeID , RL_Radius"
				+ " , RL_Width , RL_Height , RL_InitX , RL_InitY , RL_Rotation , RL_vX , RL_vY "
				+ ", RL_RotationSpeed , INT_IsMagnetic , INT_IsMagnet , RL_MagneticStrength , INT_ShouldBeDrawn "
				+ ", TXT_BitmapName , RL_BitmapDistance , INT_zIndex , RL_Mass , INT_Red , INT_Green , INT_Blue , INT_IsStationary"
				+ " , RL_Health , INT_CanCrumble , TXT_ResourceName , INT_Launches , INT_IgnoresKineticFriction "
				+ " , INT_Collectible "
				+ " , INT_HasWrappedMovement "
				+ " , RL_MinX "
				+ " , RL_MinY "
				+ " , RL_MaxX "
				+ " , RL_MaxY "
				+ " , INT_IsExplosive "
				+ " , RL_ExplosionPower "
				+ " , RL_RotationCenterX "
				+ " , RL_RotationCenterY"

				+ " FROM tbl_ObjectOnMap WHERE FK_MapID = ? ORDER BY INT_zIndex DESC", args);
		int i = 0;
		if (c.moveToFirst()) {
			do {
				// Each read uses its SELECT position. Indices 13, 14, 16, 24, 26, 29, 30, 31 and
				// 36 are INT flags turned into booleans with "> 0", 17 and 27 are strings, and the
				// rest are ints or floats matching the listed columns. A column added to the query
				// must be added at the same position here and in getObjectById.
				objectOnMapArray[i] = new objectOnMap(c.getInt(0) , c.getString(1) , c.getInt(2) , c.getInt(3) , c.getFloat(4) , c.getFloat(5) , c.getFloat(6) , c
						.getFloat(7) , c.getFloat(8) , c.getFloat(9) , c.getFloat(10) , c.getFloat(11) , c.getFloat(12) , c.getInt(13) > 0 , c.getInt(14) > 0 , c
						.getFloat(15) , c.getInt(16) > 0 , c.getString(17) , c.getFloat(18) , c.getInt(19) , c.getFloat(20) , c.getInt(21) , c.getInt(22) , c
						.getInt(23) , c.getInt(24) > 0 , c.getFloat(25) , c.getInt(26) > 0 , c.getString(27) , c.getInt(28) , c.getInt(29) > 0 , c.getInt(30) > 0 , c
						.getInt(31) > 0 , c.getFloat(32) , c.getFloat(33) , c.getFloat(34) , c.getFloat(35) , c.getInt(36) > 0 , c.getFloat(37) , c.getFloat(38) , c
						.getFloat(39));
				i++;
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return objectOnMapArray;
	}

	/**
	 * Returns the object with this key, or null when none exists. The ORDER BY has no effect
	 * because at most one row matches. The column layout is the same as in getObjectsByMapId.
	 */
	public objectOnMap getObjectById(int idPar) {
		objectOnMap obj = null;
		String[] args = { Integer.toString(idPar) };
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor c = db.rawQuery("SELECT PK_ObjectOnMapID as _id , TXT_Name , FK_MapID , FK_ObjectTypeID , RL_Radius"
				+ " , RL_Width , RL_Height , RL_InitX , RL_InitY , RL_Rotation , RL_vX , RL_vY "
				+ ", RL_RotationSpeed , INT_IsMagnetic , INT_IsMagnet , RL_MagneticStrength , INT_ShouldBeDrawn "
				+ ", TXT_BitmapName , RL_BitmapDistance , INT_zIndex , RL_Mass , INT_Red , INT_Green , INT_Blue , INT_IsStationary"
				+ " , RL_Health , INT_CanCrumble , TXT_ResourceName , INT_Launches , INT_IgnoresKineticFriction "
				+ " , INT_Collectible "
				+ " , INT_HasWrappedMovement "
				+ " , RL_MinX "
				+ " , RL_MinY "
				+ " , RL_MaxX "
				+ " , RL_MaxY "
				+ " , INT_IsExplosive "
				+ " , RL_ExplosionPower "
				+ " , RL_RotationCenterX "
				+ " , RL_RotationCenterY"

				+ " FROM tbl_ObjectOnMap WHERE PK_ObjectOnMapID = ? ORDER BY INT_zIndex DESC", args);
		if (c.moveToFirst()) {

			obj = new objectOnMap(c.getInt(0) , c.getString(1) , c.getInt(2) , c.getInt(3) , c.getFloat(4) , c.getFloat(5) , c.getFloat(6) , c
					.getFloat(7) , c.getFloat(8) , c.getFloat(9) , c.getFloat(10) , c.getFloat(11) , c.getFloat(12) , c.getInt(13) > 0 , c.getInt(14) > 0 , c
					.getFloat(15) , c.getInt(16) > 0 , c.getString(17) , c.getFloat(18) , c.getInt(19) , c.getFloat(20) , c.getInt(21) , c.getInt(22) , c
					.getInt(23) , c.getInt(24) > 0 , c.getFloat(25) , c.getInt(26) > 0 , c.getString(27) , c.getInt(28) , c.getInt(29) > 0 , c.getInt(30) > 0 , c
					.getInt(31) > 0 , c.getFloat(32) , c.getFloat(33) , c.getFloat(34) , c.getFloat(35) , c.getInt(36) > 0 , c.getFloat(37) , c.getFloat(38) , c
					.getFloat(39));

		}
		c.close();
		db.close();
		return obj;
	}

	/**
	 * Returns the group's name, or the text "Error : Map Group not found." when no row matches;
	 * callers have only the string to tell these apart. A group whose stored name is NULL returns
	 * null.
	 */
	public String getMapGroupNameById(int idPar) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] args = { String.valueOf(idPar) };

		String str_result = "";
		Cursor c = db.rawQuery("SELECT TXT_Name FROM tbl_MapGroup WHERE PK_MapGroupID = ?", args);

		if (c.moveToFirst()) {
			str_result = c.getString(0);
		} else {
			str_result = "Error : Map Group not found.";
		}
		c.close();
		db.close();
		return str_result;

	}

}
