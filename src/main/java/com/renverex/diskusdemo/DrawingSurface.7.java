package com.renverex.diskusdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.renverex.demodatabaseAccess.LocalDatabaseAccess;
import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import java.util.ArrayList;

public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback{

	private static Context activityContext;
	public static int canvasWidth;
	public static int canvasHeight;
	
	public static LocalDatabaseAccess dbAccess;
	private static objMapGroup[] mapGroups;
	private static objMap[] maps;
	public static objMap currentMap = null;
	public static float currentMapComletionPercentage;
	public static int currentMapScore;
	
	public static SoundPool soundPool;
	private static int fadeIn1Index;
	private static int fadeIn2Index;
	private static int hitSoundIndex;
	private static int aflat4Index;
	private static int eflat4Index;
	private static int dflat5Index;
	private static int b5Index;
	private static int f5Index;
	public static int collectIndex;
	public static int flappykickIndex;
	public static int explosionIndex;
	public static int glassTapIndex;
	private static int shatter1Index;
	private static int shatter2Index;
	private static MediaPlayer bgMusicPlayer;
	public static int currentSoundScheme = 1;
	
	private static ArrayList<GraphicObject> allGraphicObjects = new ArrayList<GraphicObject>();
	public static ArrayList<DiskObject> disks = new ArrayList<DiskObject>();
	private static ArrayList<DiskObjectPairing> diskPairings = new ArrayList<DiskObjectPairing>();
	private static ArrayList<DiskObjectPairing> removedDiskPairings = new ArrayList<DiskObjectPairing>();
	private static ArrayList<DiskRectanglePairing> diskRectPairings = new ArrayList<DiskRectanglePairing>();
	private static ArrayList<DiskRectanglePairing> removedDiskRectPairings = new ArrayList<DiskRectanglePairing>();
	public static ArrayList<DiskObject> stationaryDisks = new ArrayList<DiskObject>();
	private static ArrayList<DiskToStationaryDiskPairing> diskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
	private static ArrayList<DiskToStationaryDiskPairing> removedDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
	private static ArrayList<DiskObject> deletedDisks = new ArrayList<DiskObject>();
	private static ArrayList<DiskObject> explodingDisks = new ArrayList<DiskObject>();
	private static ArrayList<RectangularObject> deletedRects = new ArrayList<RectangularObject>();
	private static ArrayList<RectangularObject> explodingRects = new ArrayList<RectangularObject>();
	public static boolean disksToBeDeletedExist = false;
	public static boolean explodingDisksExist = false;
	public static boolean rectsToBeDeletedExist = false;
	public static boolean explodingRectsExist = false;
	private DiskObject diskWithFocus;
	private int laserLineX;
	private int laserLineY;
	private float bubbleItemWidth;
	private float messageFrameCircleRadius;
	private RectF mapListFrameRect = new RectF();
	private static ArrayList<MapListItemBubble> mapListItemBubbles = new ArrayList<MapListItemBubble>();
	private static Paint mapListItemTextPaintSmall = new Paint();
	public static boolean mapLoaded = false;
	private static boolean showingMessageFrame = true;
	
	private int plusSignLeftX;
	private int plusSignLeftY;
	private int plusSignRightX;
	private int plusSignRightY;
	private int plusSignBottomX;
	private int plusSignBottomY;
	private int minusSignLeftX;
	private int minusSignLeftY;
	private int minusSignRightX;
	private int minusSignRightY;
	
	private float worldChoosingScreenZoomLevel = 0.1f;
	private float worldChoosingScreenBaseOffsetX = 0.0f;
	private float worldChoosingScreenBaseOffsetY = 0.0f;
	private float worldChoosingScreenManualOffsetX = 0.0f;
	private float worldChoosingScreenManualOffsetY = 0.0f;
	
	private static Paint menuBgPaint = new Paint();
	private static MapGroupDisk chosenWorld = null;
	private static int chosenWorldMapGroupId = 0;
	private static float chosenWorldCompletionPercentage = 0.0f;
	private static float worldSelectionScreenTransitionPercentage = 0.0f;
	private static float mapSelectionScreenTransitionPercentage = 0.0f;
	private static float gameScreenTransitionPercentage = 0.0f;
	private float targetZoomLevel;
	private float targetOffsetX;
	private float targetOffsetY;
	private float oldZoomLevel;
	private float oldOffsetX;
	private float oldOffsetY;
	private float worldSelectionZoomLevelDifference;
	private float offsetXdifference;
	private float offsetYdifference;
	private static Paint completionWireRectPaint = new Paint();
	private float completionWireRectLeft;
	private float completionWireRectTop;
	private float completionWireRectRight;
	private float completionWireRectBottom;
	public static boolean nextButtonShowing = false;
	public static boolean nextButtonFadedIn = false;
	private static boolean inGameUiElementsShowing = false;
	private int nextButtonBitmapIndex;
	private static objMapGroup chosenMapGroup;
	
	private static boolean waitingToLoadData = true;
	private static boolean initInfoScreenDrawn = false;
	
	private float completionRectLeft;
	private float completionRectTop;
	private float completionRectBottom;
	private float completionRectLength;
	
	public static boolean drawingSpringFlash = false;
	public static ArrayList<SpringFlash> springFlashes = new ArrayList<SpringFlash>();
	public static ArrayList<SpringFlash> finishedSpringFlashes = new ArrayList<SpringFlash>();
	
	/**
	 * Writes completion and score only when they beat the stored values. Child maps are unlocked
	 * above 0.7 on every call, whatever was stored before.
	 */
	private void updateCurrentMap(){
		if(currentMap.percentComplete < currentMapComletionPercentage){
			dbAccess.updateMapCompletionPercentage(currentMap.id, currentMapComletionPercentage);
		}
		// Same 0.7 threshold that counts a map as completed in updateWorldCompletionPercentage.
		if(currentMapComletionPercentage > 0.7){
			dbAccess.unlockChildMaps(currentMap.id);
		}
		if(currentMap.score < currentMapScore){
			dbAccess.updateMapScore(currentMap.id, currentMapScore);
		}
	}
	
	/**
	 * Requires chosenWorld to be set and soundPool to be loaded. This records the zoom and offset
	 * start, target and difference for the animation into the map list, then loads that world's
	 * maps.
	 */
	private void startTransitionToMapList(){
		soundPool.play(fadeIn1Index, 0.95f, 0.95f, 1, 0, 1.0f);
		setGameState(4);
		chosenWorldMapGroupId = chosenWorld.mapGroupId;
		mapSelectionScreenTransitionPercentage = 0.0f;
		oldZoomLevel = worldChoosingScreenZoomLevel;
		// Integer half-height divided by the world's diameter, so the chosen world's diameter
		// fills half the screen height. For example, a height of 1080 and a radius of 135 give a
		// zoom of 540 / 270 = 2.0.
		targetZoomLevel = (canvasHeight / 2) / (chosenWorld.radius * 2.0f);
		worldSelectionZoomLevelDifference = targetZoomLevel - oldZoomLevel;
		// The start point includes the manual pan, so the animation begins from what is on screen.
		// The manual part is then folded into the base offset and zeroed, so the visible position
		// stays the same.
		oldOffsetX = worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX;
		oldOffsetY = worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY;
		// Offset that puts the world's center at the screen center at the target zoom. For
		// example, a width of 1920, centerX 400 and zoom 2 give 960 - 800 = 160.
		targetOffsetX = (canvasWidth / 2) - (chosenWorld.centerX * targetZoomLevel);
		targetOffsetY = (canvasHeight / 2) - (chosenWorld.centerY * targetZoomLevel);
		offsetXdifference = targetOffsetX - oldOffsetX;
		offsetYdifference = targetOffsetY - oldOffsetY;		
		worldChoosingScreenBaseOffsetX += worldChoosingScreenManualOffsetX;
		worldChoosingScreenManualOffsetX = 0.0f;
		worldChoosingScreenBaseOffsetY += worldChoosingScreenManualOffsetY;
		worldChoosingScreenManualOffsetY = 0.0f;
		chosenMapGroup = dbAccess.getMapGroup(chosenWorldMapGroupId);
		maps = dbAccess.getMapsByMapGroupId(chosenWorldMapGroupId);
		updateWorldCompletionPercentage();
		initiateMapListBubbles();
	}
	
	private void updateWorldCompletionPercentage(){
		int completedMapCount = 0;
		for(objMap tempMap:maps){
			if(tempMap.percentComplete > 0.7){
				completedMapCount++;
			}
		}
		// Fraction of the world's maps above 0.7. An empty maps array gives 0f / 0, which is NaN.
		chosenWorldCompletionPercentage = (float)completedMapCount / maps.length;
	}
	
	/**
	 * Scheme 1 picks one of five notes at random and ignores exploding. Scheme 2 picks a random
	 * shatter for exploding hits and a glass tap otherwise. Any other scheme returns aflat4Index.
	 */
	public static int nextHitSoundIndex(boolean exploding){
		switch(currentSoundScheme){
		case 1:
			// Math.random() is below 1.0, so this is always 0 to 4. The returns after the switch
			// only satisfy the compiler, since the switch has no default.
			hitSoundIndex = (int)(Math.random() * 5);
			switch(hitSoundIndex){
			case 0:
				return aflat4Index;
			case 1:
				return b5Index;
			case 2:
				return eflat4Index;
			case 3:
				return dflat5Index;
			case 4:
				return f5Index;
			}
			return aflat4Index;
		case 2:
			if(exploding){
				hitSoundIndex = (int)(Math.random() * 2);
				switch(hitSoundIndex){
				case 0:
					return shatter1Index;
				case 1:
					return shatter2Index;
				}
				return shatter1Index;
			} else {
				return glassTapIndex;
			}
		}
		return aflat4Index;
	}
	
	private void initiateMapListBubbles(){
		mapListItemBubbles.clear();
		float nextYvalue = mapListFrameRect.top;
		// Starts five radii negative, so the list shifts only when three or more maps are
		// unlocked. With four unlocked, 4 * 2.5 - 5 = 5 radii, and every bubble moves up by two
		// rows.
		float yScrollInit = 0.0f - (messageFrameCircleRadius * 5.0f);
		for(objMap tempMap:maps){
			// Bubbles start far off the left edge. Rows are 2.5 radii apart for 2-radius-high
			// bubbles, which leaves a 0.5-radius gap.
			mapListItemBubbles.add(new MapListItemBubble(0.0f - (messageFrameCircleRadius*100), nextYvalue, messageFrameCircleRadius*2, bubbleItemWidth, tempMap));
			nextYvalue += messageFrameCircleRadius * 2.5;
			if(!tempMap.locked){
				yScrollInit += messageFrameCircleRadius * 2.5;
			}
		}
		if(yScrollInit > 0){
			for(MapListItemBubble mlib:mapListItemBubbles){
				mlib.setY(mlib.getY() - yScrollInit);
			}
		}
	}
	
	public void loadAudio(){
		// Up to 10 simultaneous streams. load returns the sound IDs that play expects, and a sound
		// played before its load finishes is not heard.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		fadeIn1Index = soundPool.load(activityContext, R.raw.fadein1, 1);
		fadeIn2Index = soundPool.load(activityContext, R.raw.fadein2, 1);
		aflat4Index = soundPool.load(activityContext, R.raw.aflat4, 1);
		eflat4Index = soundPool.load(activityContext, R.raw.eflat4, 1);
		dflat5Index = soundPool.load(activityContext, R.raw.dflat5, 1);
		b5Index = soundPool.load(activityContext, R.raw.b5, 1);
		f5Index = soundPool.load(activityContext, R.raw.f5, 1);
		flappykickIndex = soundPool.load(activityContext, R.raw.flappykick, 1);
		explosionIndex = soundPool.load(activityContext, R.raw.explosion, 1);
		glassTapIndex = soundPool.load(activityContext, R.raw.glasstap, 1);
		collectIndex = soundPool.load(activityContext, R.raw.collect, 1);
		shatter1Index = soundPool.load(activityContext, R.raw.shatter1, 1);
		shatter2Index = soundPool.load(activityContext, R.raw.shatter2, 1);
		bgMusicPlayer = MediaPlayer.create(activityContext, R.raw.bgmusic1);
		bgMusicPlayer.start();
		bgMusicPlayer.setVolume(0.9f, 0.9f);
		bgMusicPlayer.setLooping(true);
	}
	
	/**
	 * Leaves soundPool and bgMusicPlayer null, so loadAudio must run again before any play call.
	 */
	public void releaseAudioResources(){
		soundPool.release();
		soundPool = null;
		bgMusicPlayer.stop();
		bgMusicPlayer.release();
		bgMusicPlayer = null;
	}
	
	@Override
	public void onDraw(Canvas canvas){
		// This runs over two frames. The first frame only shows the notice and sets
		// initInfoScreenDrawn. The second frame does the blocking database load, so the notice is
		// already on screen while it runs.
		if(waitingToLoadData){
			canvas.drawColor(Color.BLACK);
			// This Paint is shared with the map list, so its alignment and color are set back
			// right after the notice is drawn.
			mapListItemTextPaintSmall.setTextAlign(Align.CENTER);
			mapListItemTextPaintSmall.setColor(Color.WHITE);
			canvas.drawText("initializing ... please wait", (canvasWidth / 2), (canvasHeight / 2), mapListItemTextPaintSmall);
			mapListItemTextPaintSmall.setTextAlign(Align.LEFT);
			mapListItemTextPaintSmall.setColor(Color.BLACK);
			if(initInfoScreenDrawn){
				if(dbAccess == null){
					dbAccess = new LocalDatabaseAccess(activityContext);
				}
				mapGroups = dbAccess.getMapGroups();
				if(!mapLoaded){
					loadMap();
					mapLoaded = true;
				}
				waitingToLoadData = false;
			}
			initInfoScreenDrawn = true;
			return;
		}
		systemTime = SystemClock.elapsedRealtime();
		timeDifference = systemTime - lastUpdateTime;
		lastUpdateTime = systemTime;
		// Caps the step at 40 so a long gap between frames cannot turn into one huge movement and
		// collision step.
		if(timeDifference > 40){
			timeDifference = 40;
		}
		if(getGameState() == 1){
			canvas.drawColor(bgColor);
			// Each object is drawn before it is updated, so a frame shows the positions from the
			// previous update. Collision processing then runs on the freshly updated positions.
			for(GraphicObject gob:allGraphicObjects){
				if(gob.shouldBeDrawn){
					gob.draw(canvas, zoomLevel, baseOffsetX + manualOffsetX, baseOffsetY + manualOffsetY);
				}
				gob.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, baseOffsetX + manualOffsetX, baseOffsetY + manualOffsetY);
			}
			if(diskWithFocus != null & showingLaserLine){
				canvas.drawLine(baseOffsetX + (diskWithFocus.centerX * zoomLevel) + manualOffsetX,
						baseOffsetY + (diskWithFocus.centerY * zoomLevel) + manualOffsetY,
						laserLineX, laserLineY, laserLinePaint);
			}
			
			for(DiskObjectPairing dop:diskPairings){
				dop.ProcessCollision();
				dop.processMagneticForce(timeDifference);
			}
			
			for(DiskRectanglePairing drp:diskRectPairings){
				drp.ProcessCollision();
			}
			for(DiskToStationaryDiskPairing dsdp:diskToStationaryDiskPairings){
				dsdp.ProcessCollision();
				dsdp.processMagneticForce(timeDifference);
			}
			
			if(inGameUiElementsShowing){
				canvas.drawBitmap(BitmapManager.AllBitmaps.get(refreshBitmapIndex), refreshButtonRect.left, refreshButtonRect.top, zoomOutPaint);
				canvas.drawLine(completionWireRectLeft, completionWireRectTop, completionWireRectRight, completionWireRectTop, completionWireRectPaint);
				canvas.drawLine(completionWireRectRight, completionWireRectTop, completionWireRectRight, completionWireRectBottom, completionWireRectPaint);
				canvas.drawLine(completionWireRectLeft, completionWireRectBottom, completionWireRectRight, completionWireRectBottom, completionWireRectPaint);
				canvas.drawLine(completionWireRectLeft, completionWireRectBottom, completionWireRectLeft, completionWireRectTop, completionWireRectPaint);
				canvas.drawRect(completionRectLeft, completionRectTop, completionRectLeft + (completionRectLength * currentMapComletionPercentage),
						completionRectBottom, completionRectPaint);
			}
			
			if(nextButtonShowing){
				if(!nextButtonFadedIn){
					nextButtonAlpha = nextButtonPaint.getAlpha();
					// At the 40 cap this adds 13 per frame, and a fade from 0 takes about 255 * 3
					// = 765 of elapsed time. Steps under 3 add nothing after the int cast.
					nextButtonAlpha += (int)(timeDifference / 3);
					if(nextButtonAlpha > 255){
						nextButtonAlpha = 255;
						nextButtonFadedIn = true;
					}
					nextButtonPaint.setAlpha(nextButtonAlpha);
				}
				canvas.drawRoundRect(nextButtonRect, nextButtonRect.width() / 10, nextButtonRect.height() / 10, nextButtonPaint);
				canvas.drawBitmap(BitmapManager.AllBitmaps.get(nextButtonBitmapIndex), nextButtonRect.left, nextButtonRect.top, nextButtonPaint);
			}
		} else {
			// Menu states always draw an opaque background and reset the game transition to 0.
			if(menuBgPaint.getAlpha() < 255) {
				menuBgPaint.setAlpha(255);
			}
			if(gameScreenTransitionPercentage > 0.0f){
				gameScreenTransitionPercentage = 0.0f;
			}
			canvas.drawPaint(menuBgPaint);
		}
		
		// Zoom changes by a fixed 1% per frame, not scaled by timeDifference. The center is read
		// before the change and the offsets are rebuilt after it.
		if(zoomingIn){
			setCurrentCenterCoordinates();
			if(getGameState() == 1){
				zoomLevel *= 1.01;
			}else if(getGameState() == 3){
				worldChoosingScreenZoomLevel *= 1.01;
			}
			setBaseOffsets();
		}
		else if(zoomingOut){
			setCurrentCenterCoordinates();
			if(getGameState() == 1){
				zoomLevel *= 0.99;
			}else if(getGameState() == 3){
				worldChoosingScreenZoomLevel *= 0.99;
			}
			setBaseOffsets();
		}
		// The world screen is drawn during any transition as well. Because menu states reset
		// gameScreenTransitionPercentage to 0, it is always drawn there.
		if((getGameState() == 3) || (getGameState() == 4) ||
				(worldSelectionScreenTransitionPercentage > 0.0f) ||
				(mapSelectionScreenTransitionPercentage > 0.0f) || (gameScreenTransitionPercentage < 100.0f)){
			drawWorldSelectionScreen(canvas);
		}
		if(showingMessageFrame){
			drawMessageFrame(canvas);
		} else if((getGameState() != 4) && (inGameUiElementsShowing || getGameState() == 3)){
			canvas.drawCircle(zoomInOrOutCenterX, zoomOutCenterY, zoomButtonRadius, zoomOutPaint);
			canvas.drawCircle(zoomInOrOutCenterX, zoomInCenterY, zoomButtonRadius, zoomInPaint);
			canvas.drawLine(plusSignLeftX, plusSignLeftY, plusSignRightX, plusSignRightY, zoomButtonGraphicPaint);
			canvas.drawLine(plusSignTopX, plusSignTopY, plusSignBottomX, plusSignBottomY, zoomButtonGraphicPaint);
			canvas.drawLine(minusSignLeftX, minusSignLeftY, minusSignRightX, minusSignRightY, zoomButtonGraphicPaint);
		}
		// Pairings are gathered first and removed after the loops, because removing from an
		// ArrayList inside its own for-each throws ConcurrentModificationException. This happens
		// before the disks themselves leave the lists.
		if(explodingDisksExist){
			for(DiskObject dob:explodingDisks){
				for(DiskObjectPairing dop:diskPairings){
					if((dop.disk1.equals(dob)) || (dop.disk2.equals(dob))){
						removedDiskPairings.add(dop);
					}
				}
				for(DiskRectanglePairing drp:diskRectPairings){
					if(drp.diskOb.equals(dob)){
						removedDiskRectPairings.add(drp);
					}
				}
				for(DiskToStationaryDiskPairing dsdp:diskToStationaryDiskPairings){
					if((dsdp.movingDisk.equals(dob)) || (dsdp.stationaryDisk.equals(dob))){
						removedDiskToStationaryDiskPairings.add(dsdp);
					}
				}
			}
			for(DiskObjectPairing dop:removedDiskPairings){
				diskPairings.remove(dop);
			}
			for(DiskRectanglePairing drp:removedDiskRectPairings){
				diskRectPairings.remove(drp);
			}
			for(DiskToStationaryDiskPairing dsdp:removedDiskToStationaryDiskPairings){
				diskToStationaryDiskPairings.remove(dsdp);
			}
			removedDiskToStationaryDiskPairings.clear();
			explodingDisks.clear();
			explodingDisksExist = false;
		}
		if(disksToBeDeletedExist){
			// A disk is removed from every list it may sit in; removing an absent element does
			// nothing.
			for(DiskObject dob:deletedDisks){
				allGraphicObjects.remove(dob);
				disks.remove(dob);
				stationaryDisks.remove(dob);
			}
			deletedDisks.clear();
			disksToBeDeletedExist = false;
		}
		if(explodingRectsExist){
			for(RectangularObject rob:explodingRects){
				for(DiskRectanglePairing drp:diskRectPairings){
					if(drp.rectOb.equals(rob)){
						removedDiskRectPairings.add(drp);
					}
				}
			}
			for(DiskRectanglePairing drp:removedDiskRectPairings){
				diskRectPairings.remove(drp);
			}
			removedDiskRectPairings.clear();
			explodingRects.clear();
			explodingRectsExist = false;
		}
		if(rectsToBeDeletedExist){
			for(RectangularObject rob:deletedRects){
				allGraphicObjects.remove(rob);
			}
			deletedRects.clear();
			rectsToBeDeletedExist = false;
		}
		// Finished flashes are removed after the draw loop, for the same iteration reason. The
		// flag drops once none remain.
		if(drawingSpringFlash){
			for(SpringFlash sf:springFlashes){
				sf.draw(canvas, zoomLevel, baseOffsetX + manualOffsetX, baseOffsetY + manualOffsetY);
				if(sf.finished){
					finishedSpringFlashes.add(sf);
				}
			}
			for(SpringFlash sf:finishedSpringFlashes){
				springFlashes.remove(sf);
			}
			finishedSpringFlashes.clear();
			if(springFlashes.size() < 1){
				drawingSpringFlash = false;
			}
		}
	}
}
