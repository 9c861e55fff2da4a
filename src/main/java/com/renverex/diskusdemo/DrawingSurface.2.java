package com.renverex.diskusdemo;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import java.util.ArrayList;

public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback {

	private static objMapGroup chosenMapGroup;
    private static objMapGroup[] mapGroups;
	public static int lockedBitmapIndex, mapGroupBitmapIndex;
	
	public static ArrayList<DiskObject> disks = new ArrayList<DiskObject>();
	private static ArrayList<DiskObject> introAnimationDisks = new ArrayList<DiskObject>();
	private static ArrayList<MapGroupDisk> worlds = new ArrayList<MapGroupDisk>();
	private static ArrayList<BackgroundBitmap> worldSelectionBgBitmaps = new ArrayList<BackgroundBitmap>();
	private static ArrayList<DiskObjectPairing> diskPairings = new ArrayList<DiskObjectPairing>();
	private static ArrayList<DiskObjectPairing> introAnimationDiskPairings = new ArrayList<DiskObjectPairing>();
    public static ArrayList<RectangularObject> rectangles = new ArrayList<RectangularObject>();
	private static ArrayList<DiskRectanglePairing> diskRectPairings = new ArrayList<DiskRectanglePairing>();
    public static ArrayList<DiskObject> stationaryDisks = new ArrayList<DiskObject>();
    private static ArrayList<DiskObject> introAnimationStationaryDisks = new ArrayList<DiskObject>();
	private static ArrayList<DiskToStationaryDiskPairing> diskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
	private static ArrayList<DiskToStationaryDiskPairing> introAnimationDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
	
	private static boolean paused = false;
	/**
	 * Both start at 2, a state that requires the message frame, which matches showingMessageFrame
	 * starting as true.
	 */
	public static int _gameState = 2, _previousGameState = 2;
	private static boolean showingMessageFrame = true;
	private static MapGroupDisk chosenWorld = null;
	private static int chosenWorldMapGroupId = 0;
	private static float chosenWorldCompletionPercentage = 0f;
	private static float gameScreenTransitionPercentage = 0f;
	private static boolean inGameUiElementsShowing = false;
	
	private static boolean gameStateRequiresMessageFrame()
	{
		return (getGameState() == 5) ||
				(getGameState() == 2);
	}
	
	/**
	 * Order matters here. The previous state must be saved before _gameState is overwritten, and
	 * gameStateRequiresMessageFrame reads the new state, so it has to run after the assignment.
	 */
	private static void setGameState(int par)
	{
		_previousGameState = _gameState;
		_gameState = par;
		// In-game UI elements can stay visible only in state 1. Any other state hides them.
		if(_gameState != 1)
			inGameUiElementsShowing = false;
		if(_previousGameState == 1) //if we're coming from the game
		{
			gameScreenTransitionPercentage = 0; //reset the transition
			paused = true;
		}
		
		// This only ever switches the message frame on. Entering a state that needs no frame
		// leaves the current value as it is.
		if(gameStateRequiresMessageFrame())
			showingMessageFrame = true;

		// With no chosen map group, state 5 leaves the intro animation colour as it was.
		if(par == 5 && chosenMapGroup != null)
		{
			// Completion colour is used in two cases. One is a group not yet flagged complete
			// whose percentage is exactly 1. The other is a group with locked children past 70
			// percent, e.g. 0.71 qualifies but 0.7 does not.
			if((!chosenMapGroup.complete && chosenWorldCompletionPercentage == 1) || //give it the color to indicate map group completion if the map group has been completed
				(chosenMapGroup.hasLockedChildren && chosenWorldCompletionPercentage > 0.7f))
				setIntroAnimationObjectColor(GlobalSettings.colorThemeIndicateComplete);
			//otherwise, give it the dark theme color
			else
				setIntroAnimationObjectColor(GlobalSettings.colorThemeDark);
		}
		if(par == 2)
		{
			// Opaque black in ARGB form.
			setIntroAnimationObjectColor(0xff000000);
		}
	}
	
	public static int getGameState()
	{
		return _gameState;
	}

	private static int getPreviousGameState()
	{
		return _previousGameState;
	}
	
	/**
	 * Rebuilds the world list from mapGroups. chosenWorld stays null unless a loaded disk matches
	 * chosenWorldMapGroupId.
	 */
	private void loadMapGroupDisks()
	{
		worlds.clear();
		chosenWorld = null;
		int parentlessWorldsAdded = 0;
		// Both bitmap indices must be loaded before the loop, because every MapGroupDisk built
		// below, children included, reads them.
		mapGroupBitmapIndex = loadBitmap("mapgroup",true);
		lockedBitmapIndex = loadBitmap("lockedmapgroup",true);

        for(objMapGroup mg : mapGroups)
        {
            // Any parentId of 0 or below counts as a root. Roots are spaced 3 units apart on x:
            // the third root sits at x = 6.
            if(mg.parentId < 1)
            {
                MapGroupDisk worldToAdd = new MapGroupDisk(
                        1, parentlessWorldsAdded*3, 0, mg.id, 1, false, false,
                        1, mapGroupBitmapIndex, lockedBitmapIndex, false, 1, 0, 0, 0, mg.locked, mg.complete, mg.name, mg.id);
                worlds.add(worldToAdd);
                // Children of a locked root are never loaded, so its chain is not shown.
                if(!mg.locked)
                    loadChildMapGroupDisk(mg.id, parentlessWorldsAdded * 3, 0);
                if(chosenWorldMapGroupId == mg.id)
                    chosenWorld = worldToAdd;
                parentlessWorldsAdded++;
            }
        }
	}
    // adds only the first child of the given map group, stacked above it, then recurses
    private void loadChildMapGroupDisk(int mapGroupIdPar, float xPar, float yPar)
    {
        // Each level sits 3.5 units higher than its parent: a root at y 0 has children at -3.5,
        // then -7. The chain stops at a locked group or at a group with no child. Parent ids must
        // not loop back on themselves, or this recursion never ends.
        for(objMapGroup mg : mapGroups)
        {
            if(mg.parentId == mapGroupIdPar)
            {
                MapGroupDisk worldToAdd = new MapGroupDisk(
                        1, xPar, yPar - 3.5f, mg.id, 1, false, false,
                        1, mapGroupBitmapIndex, lockedBitmapIndex, false, 1, 0, 0, 0, mg.locked, mg.complete, mg.name, mg.id);
                worlds.add(worldToAdd);
                if(!mg.locked)
                    loadChildMapGroupDisk(mg.id, xPar, yPar - 3.5f);
                if(chosenWorldMapGroupId == mg.id)
                    chosenWorld = worldToAdd;
                break;
            }
        }
    }
	public void loadWorldChoosingScreenBitmaps()
	{
		loadMapGroupDisks();
		// Clearing first keeps repeated calls from stacking backgrounds.
		worldSelectionBgBitmaps.clear();
		// A 7 by 7 grid at steps of 20 from -60 to 60, 49 entries in all. Each gets a random value
		// in the range 1.5 up to but not including 3.0.
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-60,-60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-60,-40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-60,-20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-60,0, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-60,20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-60,40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-60,60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-40,-60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-40,-40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-40,-20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-40,0, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-40,20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-40,40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-40,60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-20,-60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-20,-40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-20,-20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-20,0, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-20,20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-20,40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(-20,60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(0,-60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(0,-40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(0,-20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(0,0, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(0,20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(0,40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(0,60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(60,-60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(60,-40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(60,-20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(60,0, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(60,20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(60,40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(60,60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(40,-60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(40,-40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(40,-20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(40,0, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(40,20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(40,40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(40,60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(20,-60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(20,-40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(20,-20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(20,0, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(20,20, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(20,40, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
		worldSelectionBgBitmaps.add(new BackgroundBitmap(20,60, (float) (Math.random() * 1.5) + 1.5f, -1, loadBitmap("whiteblur",true), 0, 5, 5));
	}
	
	public void updateSurfaceView()
	{
		
	}
	
	/**
	 * Each unordered pair of distinct disk ids gets one DiskObjectPairing. The inner scan over
	 * existing pairings makes this cubic in the disk count. Disks sharing an id are never paired.
	 */
	private void initGraphicPairings()
	{
		boolean foundPairing = false;
		for(DiskObject disk1 : disks)
		{
			for(DiskObject disk2 : disks)
			{
				for(DiskObjectPairing gop : diskPairings)
				{
					if((gop.disk1.getId() == disk1.getId() && gop.disk2.getId() == disk2.getId())
							|| (gop.disk1.getId() == disk2.getId() && gop.disk2.getId() == disk1.getId()))
						foundPairing = true;
				}
				if(!foundPairing && disk1.getId() != disk2.getId()) // if pairing isn't found yet and the two aren't the same disk
					diskPairings.add(new DiskObjectPairing(disk1, disk2));
				// Without this reset, one match would block every later pair for this disk1.
				foundPairing = false; //remember to re-zero!
			}
			// Rectangle and stationary disk pairings are not checked against existing entries.
			// Each call appends a full new set, while disk pairs already present are skipped.
			for(RectangularObject rob : rectangles)
				diskRectPairings.add(new DiskRectanglePairing(disk1,rob));
			for(DiskObject sdob : stationaryDisks)
				diskToStationaryDiskPairings.add(new DiskToStationaryDiskPairing(disk1,sdob));
		}
	}

	/**
	 * Same pairing rules as initGraphicPairings, applied to the intro animation lists.
	 */
	private void initIntroAnimationGraphicPairings()
	{
		boolean foundPairing = false;
		for(DiskObject disk1 : introAnimationDisks)
		{
			for(DiskObject disk2 : introAnimationDisks)
			{
				for(DiskObjectPairing gop : introAnimationDiskPairings)
				{
					if((gop.disk1.getId() == disk1.getId() && gop.disk2.getId() == disk2.getId())
							|| (gop.disk1.getId() == disk2.getId() && gop.disk2.getId() == disk1.getId()))
						foundPairing = true;
				}
				if(!foundPairing && disk1.getId() != disk2.getId()) // if pairing isn't found yet and the two aren't the same disk
				{
					DiskObjectPairing dop = new DiskObjectPairing(disk1, disk2);
					// Intro animation collisions never trigger the collision sound.
					dop.collisionSoundToBePlayed = false;
					introAnimationDiskPairings.add(dop);
				}
				foundPairing = false; //remember to re-zero!
			}
			for(DiskObject sdob : introAnimationStationaryDisks)
				introAnimationDiskToStationaryDiskPairings.add(new DiskToStationaryDiskPairing(disk1,sdob));
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
}
