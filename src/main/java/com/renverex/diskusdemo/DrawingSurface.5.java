package com.renverex.diskusdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.appbrain.AppBrain;
import com.renverex.demodatabaseAccess.LocalDatabaseAccess;
import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objectOnMap;
import java.util.ArrayList;

/**
 * Surface view that loads maps and handles keys; map data, object lists and scores are static, so
 * every instance shares them.
 */
public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback
{
	private DrawingThread _thread;   
	private static Context activityContext;
	public static int _previousGameState = 2;
	public static int canvasWidth;
	public static int canvasHeight;
	private static int totalLaunches;
	public static long timeUsed;
	public static long timeOfFirstLaunch;

	public static objMap currentMap;
	public static objMap nextMap;
	public static objectOnMap[] mapObjects;
	private static objMap[] maps;
	public static LocalDatabaseAccess dbAccess;
	public static SoundPool soundPool;
	
	public static float currentMapPointsEarned;
	public static float currentMapPointsPossible;
	public static float currentMapComletionPercentage;//-- what has actually been done. This is overwritten when a map is loaded
	public static float currentMapHighestCompletionToDate;//---value from the DB
	public static int currentMapScore;
	public static float currentMapHighestScoreToDate;//---value from the DB 
	private static boolean nextMapAlreadyUnlocked;
	
	private static float worldSelectionScreenTransitionPercentage = 0;
	
	private static ArrayList<GraphicObject> allGraphicObjects = new ArrayList<GraphicObject>();
	public static ArrayList<DiskObject> disks = new ArrayList<DiskObject>();
	public static ArrayList<RectangularObject> rectangles = new ArrayList<RectangularObject>();
	public static ArrayList<DiskObject> stationaryDisks = new ArrayList<DiskObject>();
	
	private static boolean paused = false;
	
	public static float collisionFriction = 0.9f;
	public static float rollingFriction = 0.99f;

	private long timeDifference = 0;
	private long lastUpdateTime = SystemClock.elapsedRealtime();
	
	private float zoomLevel = 1;
	private float zoomLevelDifference;
	private float worldChoosingScreenZoomLevel = 0.1f;
	private float baseOffsetX = 0;
	private float baseOffsetY = 0;
	private float manualOffsetX = 0;
	private float manualOffsetY = 0;
	private float worldChoosingScreenBaseOffsetX = 0;
	private float worldChoosingScreenBaseOffsetY = 0;
	private float worldChoosingScreenManualOffsetX = 0;
	private float worldChoosingScreenManualOffsetY = 0;
	
	private int bgRed = 255;
	private int bgGreen = 255;
	private int bgBlue = 255;
	private int bgColor = Color.BLACK;
	
	private float kineticFriction = 1;
	private float staticFriction = 1;
	private float nonChosenWorldOffset;
	private static Paint completionWireRectPaint = new Paint();
	private static float mainMenuFramePiecesOffsetPercentage;
	public static boolean nextButtonShowing = false;
	public static boolean nextButtonFadedIn = false;
	private Paint nextButtonPaint = new Paint();
	private float messageFrameCircleRadius;
	private Rect mainTextBoundriesRect = new Rect();
	
	private RectF chooseWorldTextRect = new RectF();
	private RectF chooseWorldTextRectResizable = new RectF();
	private float chooseWorldTextOffset = 0;
	private boolean refreshing = false;
	
	private static int fadeIn2Index;
	
	/**
	 * Starts the world selection at zoom 0.1, centered on the canvas; integer division makes a
	 * width of 801 give 400.
	 */
	public void resetWorldSelectionScreen()
	{
		worldChoosingScreenZoomLevel = 0.1f;
		worldSelectionScreenTransitionPercentage = 0;
		nonChosenWorldOffset = 0;
		worldChoosingScreenBaseOffsetX = canvasWidth/2;
		worldChoosingScreenBaseOffsetY = canvasHeight/2;
		worldChoosingScreenManualOffsetX = 0;
		worldChoosingScreenManualOffsetY = 0;
	}
	
	private void loadMap()
	{
		// Cleared first so objects from the previous map do not stay in the shared lists.
		clearMap();
		
		if(currentMap != null)
		{
			currentMapComletionPercentage = 0;
			currentMapHighestCompletionToDate = currentMap.percentComplete;//---value from the DB
			nextButtonShowing = false;
			nextButtonFadedIn = false;
			nextButtonPaint.setAlpha(0);
			currentMapScore = 0;
			currentMapHighestScoreToDate = currentMap.score;//---value from the DB	
			currentMapPointsPossible = 0;
			currentMapPointsEarned = 0;
			totalLaunches = 0;
			
			bgRed = currentMap.redComponent;
			bgGreen = currentMap.greenComponent;
			bgBlue = currentMap.blueComponent;	
			
			// Each channel of the completion wire is the opposite extreme of the background
			// channel, so it stays visible; a background of (200, 50, 128) gives a wire of (0,
			// 255, 0).
			completionWireRectPaint.setColor(Color.rgb(bgRed > 127 ? 0 : 255, bgGreen > 127 ? 0 : 255, bgBlue > 127 ? 0 : 255));
			
			kineticFriction = currentMap.defaultFriction;
			collisionFriction = currentMap.collisionFriction;
			// Rolling friction loses a tenth of what a collision loses; a collision friction of
			// 0.9 gives 1 - 0.1/10 = 0.99, the same as the field defaults.
			rollingFriction = 1 - (1 - collisionFriction)/10;
			
			staticFriction = currentMap.staticFriction;
			bgColor = Color.rgb(bgRed,bgGreen,bgBlue);
			
			manualOffsetX = 0;
			manualOffsetY = 0;
			zoomLevel =  currentMap.defaultZoomLevel; 
			
			// Places the map's world center at the middle of the canvas; a width of 800,
			// centerXworld 100 and zoom 2 give 400 - 200 = 200.
			baseOffsetX = canvasWidth/2 - currentMap.centerXworld*zoomLevel;
			baseOffsetY = canvasHeight/2 - currentMap.centerYworld*zoomLevel;
			
			mapObjects = dbAccess.getObjectsByMapId(currentMap.id);
					
			GraphicObject dto;
			int index;
			// Each object goes into allGraphicObjects and at most one of disks, stationaryDisks or
			// rectangles; background bitmaps go only into allGraphicObjects. A type id with no
			// case creates nothing, but canCrumble below still counts it.
			for(objectOnMap oom : mapObjects)
			{
				switch(oom.objectTypeId)
				{
					case 2://---BitmapDisk
					{
						index = loadBitmap(oom.bitmapName, false);
						dto = new BitmapDisk(oom.radius,oom.initX,oom.initY,oom.id,oom.mass,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,index,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.launches,oom.rotation,oom.rotationSpeed,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower);
						((BitmapDisk)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						if(oom.isStationary)
						{
							stationaryDisks.add(((BitmapDisk)dto));	
							((BitmapDisk)dto).isStationary = true;
						}
						else
							disks.add(((BitmapDisk)dto));	
						break;
					}
					case 3://---SimpleDisk
					{

						dto = new SimpleDisk(oom.radius,oom.initX,oom.initY,oom.id,oom.mass,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.redComponent, oom.greenComponent, oom.blueComponent, oom.shouldBeDrawn,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.launches,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower);
						((SimpleDisk)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						if(oom.isStationary)
						{
							stationaryDisks.add(((SimpleDisk)dto));	
							((SimpleDisk)dto).isStationary = true;
						}
						else
							disks.add(((SimpleDisk)dto));
						break;
					}
					case 4://---BitmapRectangle
					{
						index = loadBitmap(oom.bitmapName, false);
						dto = new BitmapRectangle(oom.width,oom.height,oom.initX,oom.initY,oom.id,oom.mass,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,index,oom.canCrumble, oom.health, oom.name, oom.vX,oom.vY,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.isStationary, oom.rotationCenterX, oom.rotationCenterY);
						((BitmapRectangle)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						rectangles.add(((BitmapRectangle)dto));
						break;
					}
					case 5://---FilledRectangle
					{
						dto = new FilledRectangle(oom.initX,oom.initY,oom.id,oom.mass,oom.width,oom.height,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.redComponent, oom.greenComponent, oom.blueComponent, oom.shouldBeDrawn,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.isStationary, oom.rotationCenterX, oom.rotationCenterY);
						((FilledRectangle)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						rectangles.add(((FilledRectangle)dto));
						break;
					}
					case 6://---UnfilledRectangle
					{
						dto = new UnfilledRectangle(oom.initX,oom.initY,oom.id,oom.mass,oom.width,oom.height,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.redComponent, oom.greenComponent, oom.blueComponent, oom.health, oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.rotationCenterX, oom.rotationCenterY);
						allGraphicObjects.add(dto);
						rectangles.add(((UnfilledRectangle)dto));
						break;
					}
					case 7://---VectorDisk
					{
						dto = new VectorDisk(oom.radius,oom.initX,oom.initY,oom.id,oom.mass,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.launches,oom.ignoresKineticFriction,oom.collectible,oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower);
						((VectorDisk)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						if(oom.isStationary)
						{
							stationaryDisks.add(((VectorDisk)dto));	
							((VectorDisk)dto).isStationary = true;
						}
						else
							disks.add(((VectorDisk)dto));						
						break;
					}
					case 8://---VectorDisk2
					{
						dto = new VectorDisk2(oom.radius,oom.initX,oom.initY,oom.id,oom.mass,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.launches,oom.ignoresKineticFriction,oom.collectible,oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower);
						((VectorDisk2)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						if(oom.isStationary)
						{
							stationaryDisks.add(((VectorDisk2)dto));	
							((VectorDisk2)dto).isStationary = true;
						}
						else
							disks.add(((VectorDisk2)dto));						
						break;
					}
					case 9://---PinballTargetDisk
					{
						PinballTargetDisk ptDisk = new PinballTargetDisk(oom.radius,oom.initX,oom.initY,oom.id,oom.mass,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.redComponent, oom.greenComponent, oom.blueComponent, oom.health,oom.canCrumble, oom.vX,oom.vY,oom.launches,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower);
						ptDisk.setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(ptDisk);
						if(oom.isStationary)
						{
							stationaryDisks.add(ptDisk);	
							ptDisk.isStationary = true;
						}
						else
							disks.add(ptDisk);
						break;
					}
					case 10://---ResourceBitmapDisk
					{
						index = loadBitmap(oom.resourceName, true);
						dto = new BitmapDisk(oom.radius,oom.initX,oom.initY,oom.id,oom.mass,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,index,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.launches,oom.rotation,oom.rotationSpeed,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower);
						((BitmapDisk)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						((BitmapDisk)dto).name = oom.name;
						allGraphicObjects.add(dto);
						if(oom.isStationary)
						{
							stationaryDisks.add(((BitmapDisk)dto));	
							((BitmapDisk)dto).isStationary = true;
						}
						else
							disks.add(((BitmapDisk)dto));	
						
						break;
					}
					case 11://---ResourceBitmapRectangle
					{
						index = loadBitmap(oom.resourceName, true);
						dto = new BitmapRectangle(oom.width,oom.height,oom.initX,oom.initY,oom.id,oom.mass,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,index,oom.canCrumble, oom.health, oom.name, oom.vX,oom.vY,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.isStationary, oom.rotationCenterX, oom.rotationCenterY);
						((BitmapRectangle)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						rectangles.add(((BitmapRectangle)dto));
						break;
					}
					case 12://---ResourceBackgroundBitmap
					{
						index = loadBitmap(oom.resourceName, true);
						dto = new BackgroundBitmap(oom.initX,oom.initY,oom.bitmapDistance,oom.id,index,oom.rotation,oom.width,oom.height);
						((BackgroundBitmap)dto).isStationary = true;
						allGraphicObjects.add(dto);
						break;
					}
					case 1://---BackgroundBitmap
					{
						index = loadBitmap(oom.bitmapName, false);
						dto = new BackgroundBitmap(oom.initX,oom.initY,oom.bitmapDistance,oom.id,index,oom.rotation,oom.width,oom.height);
						((BackgroundBitmap)dto).isStationary = true;
						allGraphicObjects.add(dto);
						break;
					}
				}	
				// Each point of health on a crumbling object is worth 1000 possible points; health
				// 3 adds 3000.
				if(oom.canCrumble)
					currentMapPointsPossible +=1000f*oom.health;
				
			}		
		}

		// Runs only after every object of the map has been added.
		initGraphicPairings();
	}

	
	/**
	 * Pauses both this view and the drawing thread, then waits 100 ms so the drawing thread can
	 * see the pause before the shared lists are rebuilt.
	 */
	private void initializeAndRunMap(objMap mapPar)
	{
		// A refresh plays the fade sound at a third of the normal volume.
		if(refreshing)
			soundPool.play(fadeIn2Index, 0.15f, 0.15f, 1,0, 1f);
		else
			soundPool.play(fadeIn2Index, 0.45f, 0.45f, 1,0, 1f);
		paused = true;
		DrawingThread.drawingThreadPaused = true;
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
				
		// A null argument reloads currentMap as it is, which must already be set, since it is
		// dereferenced below.
		if(mapPar != null)
		{
			currentMap = mapPar;
			nextMap = dbAccess.getChildMap(currentMap.id);
			nextMapAlreadyUnlocked = false;
			
			// Records whether the next map was already unlocked before this play.
			if(nextMap != null)
				if(!nextMap.locked)
					nextMapAlreadyUnlocked = true;
		}
		
		loadMap();
		setGameState(1);
		// The map zooms in from 0.01 to its default zoom; a default of 1.0 leaves a difference of
		// 0.99.
		zoomLevelDifference = currentMap.defaultZoomLevel - 0.01f;
		setCurrentCenterCoordinates();
		zoomLevel = 0.01f;
		// Called after zoomLevel is set to the starting value.
		setBaseOffsets();
		// The launch timer starts over each time a map starts.
		timeOfFirstLaunch = SystemClock.elapsedRealtime();
		timeUsed = 0;
		
		DrawingThread.drawingThreadPaused = false;
		paused = false;
	}
	
	/**
	 * Audio is released first. Stopping the thread and then joining it in a loop means an
	 * interrupt never leaves the thread running when the surface goes away.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{  
		releaseAudioResources();
		boolean retry = true;
		_thread.setRunning(false);
		while (retry) 
		{
			try 
			{
				_thread.join();
				retry = false;
			} 
			catch (InterruptedException e) 
			{

			}
		}
		// A new thread is needed when the surface is created again.
		_thread = null;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if ((keyCode == KeyEvent.KEYCODE_MENU)) {
	    	setGameState(2);
	    	paused = true;
	    	
			if(!paused)
			{
				lastUpdateTime = SystemClock.elapsedRealtime();
				timeDifference = 0;
			}
	    	
	    	// Coming from state 1 or 5 restarts the world selection transition from 0.
	    	if(getPreviousGameState() == 1 || getPreviousGameState() == 5)
	    	{
	    		worldSelectionScreenTransitionPercentage = 0;
	    	}
	    	// Coming from state 5 also sets the previous state to 0 and the frame pieces offset to
	    	// 100.
	    	if(getPreviousGameState() == 5)
	    	{
	    		_previousGameState = 0;
	    		mainMenuFramePiecesOffsetPercentage = 100;
	    	}

	    	
	        handled = true;
	    }
	    else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	// In state 2, BACK shows an interstitial and ends the activity. activityContext must
	    	// be an Activity for these casts. Returning false leaves the key to the default
	    	// handling.
	    	if(getGameState() == 2)
	    	{
	    		AppBrain.getAds().showInterstitial((Activity)activityContext);
	    		((Activity)activityContext).finish();
	    		return false;
	    	}
	    	else if(getGameState() == 3)
	    	{
	    		setGameState(2);
	    	}
	    	else if(getGameState() == 4)
	    	{
	    		setGameState(3);
	    	}
	    	else if(getGameState() == 1 || getGameState() == 5)
	    	{
	    		// Pauses in the same way as initializeAndRunMap before the current map is updated.
	    		paused = true;
	        	DrawingThread.drawingThreadPaused = true;
	        	
	        	try {
	    			Thread.sleep(100);
	    		} catch (InterruptedException e) {
	    			e.printStackTrace();
	    		}
	        	
	        	updateCurrentMap();
	        	
	        	worldSelectionScreenTransitionPercentage = 100f;
	        	// The choose-world text starts 20 frame radii above its place; a radius of 10
	        	// moves the top up by 200.
	        	chooseWorldTextOffset = 20.0f * messageFrameCircleRadius;
	        	chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
	        	chooseWorldTextRectResizable.bottom = messageFrameCircleRadius/2.0f + mainTextBoundriesRect.height() * 1.2f - chooseWorldTextOffset;
	        	
	        	startTransitionToMapList();
	        	
	        	DrawingThread.drawingThreadPaused = false;
	    		paused = false;
	    	}
	        // Every BACK press not in state 2 counts as handled, even when no state matches.
	        handled = true;
	    }
	    return handled;
	}
	

}
