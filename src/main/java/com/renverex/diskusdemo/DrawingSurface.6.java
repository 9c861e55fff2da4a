package com.renverex.diskusdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.appbrain.AppBrain;
import com.renverex.demodatabaseAccess.LocalDatabaseAccess;
import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import java.util.ArrayList;

/**
 * Game surface whose touch handling switches on getGameState(): 1 is the in-game board, 2 has the
 * play button, 3 is the world-choosing screen, 4 is the map list and 5 is the post-map screen.
 * Each screen keeps its own zoom and offsets.
 */
public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback {

	private static Context activityContext;
	private static boolean paused=false;
	public static LocalDatabaseAccess dbAccess;

	//******Database Objects******
	private static objMapGroup chosenMapGroup;
	private static objMapGroup[] mapGroups;
	private static objMap[] maps;
	public static objMap nextMap;

	//******Major Scrollable Game Elements******
	public static ArrayList<DiskObject> disks = new ArrayList<DiskObject>();
	private static ArrayList<MapGroupDisk> worlds = new ArrayList<MapGroupDisk>();
	private static MapGroupDisk chosenWorld = null;
	private static float chosenWorldCompletionPercentage = 0;

	//******Screen Transitions******
	private static float worldSelectionScreenTransitionPercentage = 0;
	private static float gameScreenTransitionPercentage = 0;
	public static boolean nextButtonShowing = false;
	private static boolean inGameUiElementsShowing = false;

	//*****Map List Screen******
	private static ArrayList<MapListItemBubble> mapListItemBubbles = new ArrayList<MapListItemBubble>();
	private int bubbleTouchedX = 0;
	private int bubbleTouchedY = 0;
	private float messageFrameCircleRadius;

	//******Frequently Used variables******
	private DiskObject diskWithFocus;
    private boolean thereIsGraphicWithFocus = false;
	private int laserLineX;
	private int laserLineY;
	private boolean touchInProgress = false;
	private boolean showingLaserLine = false;
	public static int currentSoundScheme = 1;

	//***Touch Screen Variables***
	private int eventX;
    private int eventY;	

	//******Score Keeping******
	public static float currentMapPointsEarned;
	public static int currentMapScore;
	public static long timeOfFirstLaunch;
	public static long timeUsed;
	private static int totalLaunches;

	//******View Screen Offsets and Scaling******
	private float zoomLevel = 1f;
	private float worldChoosingScreenZoomLevel = .1f;
	private boolean zoomingIn = false;
	private boolean zoomingOut = false;
	private float baseOffsetX = 0;
	private float baseOffsetY = 0;
	private float manualOffsetX = 0;
	private float manualOffsetY = 0;
	private float worldChoosingScreenBaseOffsetX = 0;
	private float worldChoosingScreenBaseOffsetY = 0;
	private float worldChoosingScreenManualOffsetX = 0;
	private float worldChoosingScreenManualOffsetY = 0;

	//***Zoom Buttons***
	private int zoomInLeft;
	private int zoomInTop;
	private int zoomInRight;
	private int zoomInBottom;
	private int zoomOutLeft;
	private int zoomOutTop;
	private int zoomOutRight;
	private int zoomOutBottom;
	private Paint zoomInPaint;
	private Paint zoomOutPaint;

	//***Pinch Zoom Variables***
	private boolean viewScreenBeingDragged = false;
	private float pinchZoomX1pixel;
    private float pinchZoomY1pixel;
    private float pinchZoomX2pixel;
    private float pinchZoomY2pixel;
	private float pinchZoomX1world;
    private float pinchZoomY1world;
    private float pinchZoomX2world;
    private float pinchZoomY2world;
	private boolean firstCylceWith2Pointers = true; //Turning this true ensures pinch zoom resets properly when all fingers are lifted.
    private int preScreenDragX; //Used to know how much the screen was dragged each frame.
	private int preScreenDragY;

	//***Rectangles***
	private Rect mainTextBoundriesRect = new Rect();
	private RectF chooseWorldTextRect = new RectF();
	private RectF chooseWorldTextRectResizable = new RectF();
	private float chooseWorldTextOffset = 0;
	private RectF playButtonRect = new RectF();
	private RectF mapListFrameRect = new RectF();
	private RectF nextMapButtonRect = new RectF();
	private RectF getFullVersionButtonRect = new RectF();
	private Rect refreshButtonRect = new Rect();
	private boolean refreshing = false;
	private RectF nextButtonRect = new RectF();
	private boolean nextButtonDownPressed = false;
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		eventX = (int)event.getX();
		eventY = (int)event.getY();
		
		//********************************************************************
		//*****Setup Pinch Zoom (Two Finger Zoom) Starting Conditions********
		//********************************************************************
		if(event.getPointerCount() == 2){
			// Pinching disables dragging. A two-finger move also reports ACTION_MOVE, so without
			// this the drag branch would pan the view as well.
			viewScreenBeingDragged = false;
			//Convert 2D touch points from pixels into world units.
			pinchZoomX1pixel = event.getX(0);
			pinchZoomY1pixel = event.getY(0);
			pinchZoomX2pixel = event.getX(1);
			pinchZoomY2pixel = event.getY(1);
			if(getGameState() == 1 && gameScreenTransitionPercentage > 96f){
				if(firstCylceWith2Pointers){
					//Initialize the world position values.
					pinchZoomX1world = (pinchZoomX1pixel - (baseOffsetX + manualOffsetX))/zoomLevel;
					pinchZoomY1world = (pinchZoomY1pixel - (baseOffsetY + manualOffsetY))/zoomLevel;
					pinchZoomX2world = (pinchZoomX2pixel - (baseOffsetX + manualOffsetX))/zoomLevel;
					pinchZoomY2world = (pinchZoomY2pixel - (baseOffsetY + manualOffsetY))/zoomLevel;
				}else{
					//Apply the PinchZoom transformations.
					if(Math.abs(pinchZoomX1pixel-pinchZoomX2pixel) > Math.abs(pinchZoomY1pixel-pinchZoomY2pixel)){
						// Zoom is pixel distance over world distance on the axis where the fingers
						// are farther apart. The world points are fixed on the first two-finger
						// event. For example, fingers at x 100 and 300 over world x 50 and 150
						// give a zoom of 200/100 = 2.
						zoomLevel = (pinchZoomX1pixel-pinchZoomX2pixel)/(pinchZoomX1world-pinchZoomX2world);
					}else{
						zoomLevel = (pinchZoomY1pixel-pinchZoomY2pixel)/(pinchZoomY1world-pinchZoomY2world);
					}
					// Crossed fingers give a negative ratio. In that case the zoom falls back to 1
					// rather than flipping the view.
					if(zoomLevel <= 0){
						zoomLevel = 1f;
					}
					//Calculate zoom offset values.
					baseOffsetX = pinchZoomX1pixel - (pinchZoomX1world * zoomLevel);
					manualOffsetX = 0;
					baseOffsetY = pinchZoomY1pixel - (pinchZoomY1world * zoomLevel);
					manualOffsetY = 0;
					//Timely application of the zoom changes so that any following offset changes will work properly with the pinch zoom.
					pinchZoomX1world = (pinchZoomX1pixel - baseOffsetX)/zoomLevel;
					pinchZoomY1world = (pinchZoomY1pixel - baseOffsetY)/zoomLevel;
					pinchZoomX2world = (pinchZoomX2pixel - baseOffsetX)/zoomLevel;
					pinchZoomY2world = (pinchZoomY2pixel - baseOffsetY)/zoomLevel;
				}
			}
			if(getGameState() == 3){
				//Set the selected world to null in case user eventually decides not to select a new place to go.
				chosenWorld = null;
				if(firstCylceWith2Pointers){
					//Initialize world position info.
					pinchZoomX1world = (pinchZoomX1pixel - (worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX))/worldChoosingScreenZoomLevel;
					pinchZoomY1world = (pinchZoomY1pixel - (worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY))/worldChoosingScreenZoomLevel;
					pinchZoomX2world = (pinchZoomX2pixel - (worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX))/worldChoosingScreenZoomLevel;
					pinchZoomY2world = (pinchZoomY2pixel - (worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY))/worldChoosingScreenZoomLevel;		
				}else{
					//Apply pinch zoom modifications.
					if(Math.abs(pinchZoomX1pixel-pinchZoomX2pixel) > Math.abs(pinchZoomY1pixel-pinchZoomY2pixel)){
						// This uses the same distance-ratio rule as the in-game zoom, but on the
						// world-choosing screen's own zoom and offsets.
						worldChoosingScreenZoomLevel = (pinchZoomX1pixel-pinchZoomX2pixel)/(pinchZoomX1world-pinchZoomX2world);
					}else{
						worldChoosingScreenZoomLevel = (pinchZoomY1pixel-pinchZoomY2pixel)/(pinchZoomY1world-pinchZoomY2world);
					}
					//Make sure zoom doesn't get set to zero or a negative number.
					if(worldChoosingScreenZoomLevel <= 0){
						worldChoosingScreenZoomLevel = 1f;
					}
					//Alter the Base and Manual Offsets to reflect the zoom changes.
					worldChoosingScreenBaseOffsetX = pinchZoomX1pixel - (pinchZoomX1world * worldChoosingScreenZoomLevel);
					worldChoosingScreenManualOffsetX = 0;
					worldChoosingScreenBaseOffsetY = pinchZoomY1pixel - (pinchZoomY1world * worldChoosingScreenZoomLevel);
					worldChoosingScreenManualOffsetY = 0;
					//Update the pinch zoom world coordinates to reflect the new offset changes.
					pinchZoomX1world = (pinchZoomX1pixel - worldChoosingScreenBaseOffsetX)/worldChoosingScreenZoomLevel;
					pinchZoomY1world = (pinchZoomY1pixel - worldChoosingScreenBaseOffsetY)/worldChoosingScreenZoomLevel;
					pinchZoomX2world = (pinchZoomX2pixel - worldChoosingScreenBaseOffsetX)/worldChoosingScreenZoomLevel;
					pinchZoomY2world = (pinchZoomY2pixel - worldChoosingScreenBaseOffsetY)/worldChoosingScreenZoomLevel;
				}
			}
			firstCylceWith2Pointers = false;
		}
		
		//*********************************************************
		//**************Treat the down touches (finger set down)***
		//*********************************************************
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			nextButtonDownPressed = false;
			if(getGameState() == 2){
				//Deal with the Play button.
				if(eventX > playButtonRect.left
						&& eventX < playButtonRect.right
						&& eventY > playButtonRect.top
						&& eventY < playButtonRect.bottom){
					setGameState(3);
					resetWorldSelectionScreen();
					return true;
				}
			}
			if(getGameState() == 3){
				for(MapGroupDisk diskOb : worlds){
					if(diskOb.touched(eventX, eventY, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY)){
						chosenWorld = diskOb;
						// Names are matched exactly. Any other world keeps the sound scheme that
						// was already set.
						if((chosenWorld.mapGroupName.equals("the void") || chosenWorld.mapGroupName.equals("excelsior"))){
							currentSoundScheme = 1;
						}else if(chosenWorld.mapGroupName.equals("bull vs china")||chosenWorld.mapGroupName.equals("demolition derby")){
							currentSoundScheme = 2;
						}
						return true;
					}
				}
				chosenWorld = null;
			}else if(getGameState() == 4){
				// The down point is recorded so a later move can tell a tap from a scroll.
				bubbleTouchedX = eventX;
				bubbleTouchedY = eventY;
				for(MapListItemBubble mlib : mapListItemBubbles){
					mlib.highlighted = false;
				}
				for(MapListItemBubble mlib : mapListItemBubbles){
					if(mlib.touched(eventX, eventY)){
						mlib.highlighted = true;
					}
				}
			}else if(getGameState() == 5){
				if(eventX > getFullVersionButtonRect.left
						&& eventX < getFullVersionButtonRect.right
						&& eventY > getFullVersionButtonRect.top
						&& eventY < getFullVersionButtonRect.bottom){
					((Activity) activityContext).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.fullgame")));
				}
				if(eventX > nextMapButtonRect.left
						&& eventX < nextMapButtonRect.right
						&& eventY > nextMapButtonRect.top
						&& eventY < nextMapButtonRect.bottom){
					viewScreenBeingDragged = false;
					if(chosenMapGroup != null){
						// Each press performs only one step, in this order: unlock child groups
						// once more than 70% is complete, then mark the group complete at 100%,
						// then play the next map, and finally fall back to the map list.
						if(chosenMapGroup.hasLockedChildren && chosenWorldCompletionPercentage > .7f){
							//Unlock children mapgroups
							dbAccess.unlockChildMapGroups(chosenMapGroup.id);
							chosenMapGroup = dbAccess.getMapGroup(chosenMapGroup.id);
							mapGroups = dbAccess.getMapGroups();
							loadMapGroupDisks();
							setIntroAnimationObjectColor(GlobalSettings.colorThemeDark);
						}else if(!chosenMapGroup.complete && chosenWorldCompletionPercentage == 1){
							chosenMapGroup.complete = true;
							dbAccess.updateMapGroup(chosenMapGroup);
							mapGroups = dbAccess.getMapGroups();
							setIntroAnimationObjectColor(GlobalSettings.colorThemeDark);
						}else if(nextMap != null){
							initializeAndRunMap(nextMap);
						}else{
							updateCurrentMap();
							worldSelectionScreenTransitionPercentage = 100f;
							chooseWorldTextOffset = 20f*messageFrameCircleRadius;
							chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
							chooseWorldTextRectResizable.bottom = ((messageFrameCircleRadius/2)+(mainTextBoundriesRect.height()*1.2f))-chooseWorldTextOffset;
							startTransitionToMapList();
						}
					}
				}
			}
		
			if(!touchInProgress){
				if(nextButtonShowing){
					if(eventX > nextButtonRect.left
							&& eventX < nextButtonRect.right
							&& eventY > nextButtonRect.top
							&& eventY < nextButtonRect.bottom){
						// Only arms the button. Scoring happens on ACTION_UP, and only if the
						// finger is still inside the button.
						nextButtonDownPressed = true;
						return true;
					}
				}
				// The zoom buttons are tested before the disks, so a disk lying under a button
				// cannot be grabbed through it.
				if(eventX > zoomInLeft
						&& eventX < zoomInRight
						&& eventY > zoomInTop
						&& eventY < zoomInBottom){
					zoomingIn = true;
					zoomInPaint.setColor(Color.GREEN);
					zoomInPaint.setAlpha(130);
					return true;
				}else if(eventX > zoomOutLeft
						&& eventX < zoomOutRight
						&& eventY > zoomOutTop
						&& eventY < zoomOutBottom){
					zoomingOut = true;
					zoomOutPaint.setColor(Color.GREEN);
					zoomOutPaint.setAlpha(130);
					return true;
				}			
				if(!paused && gameScreenTransitionPercentage > 96f){
					// This is set before the disk search. A disk with no launches left returns
					// early but still blocks new touches until ACTION_UP.
					touchInProgress = true;
					for(DiskObject diskOb : disks){
						if(diskOb.touched(eventX, eventY, zoomLevel, baseOffsetX + manualOffsetX, baseOffsetY + manualOffsetY)){
							if(diskOb.launches <= 0){
								return true;
							}
							diskOb.launches--;
							if(diskOb.launches < 1){
								diskOb.hasLaunchesRemaining = false;
							}
							// Highlight strength scales with the share of launches left. For
							// example, 2 of 4 gives 127.5.
							diskOb.greenHighlightAlphaMax = (((float)diskOb.launches/(float)diskOb.initialNumberOfLaunches)*255);
							diskWithFocus = diskOb;
							diskWithFocus.locked = true;
							diskOb.vX = 0;
							diskOb.vY = 0;
							diskOb.rotationSpeed = 0;
							thereIsGraphicWithFocus = true;
							showingLaserLine = true;
							laserLineX = eventX;
							laserLineY = eventY;
							break;
						}
					}
				}
				// Panning needs exactly one finger and no grabbed disk. In game it also waits
				// until the screen transition passes 96%.
				if(!thereIsGraphicWithFocus && event.getPointerCount() == 1 && (gameScreenTransitionPercentage > 96f || getGameState() != 1)){
					viewScreenBeingDragged = true;
					preScreenDragX = eventX;
					preScreenDragY = eventY;
				}
			}
		}
		
		//***************************************************************
		//*****Get changes to touches (updates finger positions)*********
		//***************************************************************
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			if(diskWithFocus != null && thereIsGraphicWithFocus){
				laserLineX = eventX;
				laserLineY = eventY;
			}else if(viewScreenBeingDragged){
				if(getGameState() == 1){
					manualOffsetX += (eventX - preScreenDragX);
					manualOffsetY += (eventY - preScreenDragY);
				}else if(getGameState() == 3){
					worldChoosingScreenManualOffsetX += (eventX - preScreenDragX);
					worldChoosingScreenManualOffsetY += (eventY - preScreenDragY);
				}else if(getGameState() == 4){
					// Moving more than one bubble radius from the down point turns the gesture
					// into a scroll and drops the selection.
					if(Math.abs(bubbleTouchedX - eventX) > messageFrameCircleRadius
							|| Math.abs(bubbleTouchedY - eventY) > messageFrameCircleRadius){
						for(MapListItemBubble mlib : mapListItemBubbles){
							mlib.highlighted = false;
						}
					}					
					//Detect upper and lower y offset boundries.
					if((mapListItemBubbles.get(0).getY() < mapListFrameRect.top || eventY-preScreenDragY < 0)
							&& (mapListItemBubbles.get(mapListItemBubbles.size()-1).getY() > mapListFrameRect.bottom - 2*messageFrameCircleRadius || eventY-preScreenDragY > 0)){
						for(MapListItemBubble mlib : mapListItemBubbles){
							mlib.setY(mlib.getY() + eventY - preScreenDragY);
						}
					}
				}
				// The anchor is reset every move so each event adds only its own delta.
				preScreenDragX = eventX;
				preScreenDragY = eventY;
			}
		}
		
		//*****************************************************
		//***************On finger lifted...******************
		//*****************************************************
		if(event.getAction() == MotionEvent.ACTION_UP){
			zoomingIn = false;
			zoomingOut = false;
			zoomInPaint.setColor(Color.WHITE);
			zoomInPaint.setAlpha(130);
			zoomOutPaint.setColor(Color.WHITE);
			zoomOutPaint.setAlpha(130);
			viewScreenBeingDragged = false;
			firstCylceWith2Pointers = true; //Turning this true ensures that pinch zoom is reinitialized correctly when 2 or more fingers are lifted.
			
			if(getGameState() == 3){
				for(MapGroupDisk diskOb : worlds){
					if(diskOb.touched(eventX, eventY, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY)){
						// A world opens only if the finger lifts on the same disk it went down on,
						// and that disk is not locked.
						if(chosenWorld == diskOb){
							if(!chosenWorld.locked){
								startTransitionToMapList();
							}
						}
					}
				}
			}else if(getGameState() == 4){
				for(MapListItemBubble mlib : mapListItemBubbles){
					if(mlib.highlighted){
						initializeAndRunMap(mlib.map);
					}
				}
				for(MapListItemBubble mlib : mapListItemBubbles){
					mlib.highlighted = false;
				}
			}
			if(getGameState() == 1){
				if(showingLaserLine && diskWithFocus != null){
					// Slingshot launch: velocity is 0.004 times the vector from the release point
					// (in world units) to the disk centre, so the disk flies away from the finger.
					// For example, a centre at 500 and a release at world 400 gives vX = 0.4.
					diskWithFocus.vX = .004f * (diskWithFocus.centerX - (((laserLineX - (baseOffsetX + manualOffsetX))/(zoomLevel))));
					diskWithFocus.vY = .004f * (diskWithFocus.centerY - (((laserLineY - (baseOffsetY + manualOffsetY))/(zoomLevel))));
					diskWithFocus.lastBounceSuppressionInvalidatedTime = SystemClock.elapsedRealtime();
					diskWithFocus.locked = false;
					// The first launch starts the clock used for the time penalty.
					if(totalLaunches == 0){
						timeOfFirstLaunch = SystemClock.elapsedRealtime();
						timeUsed = 0;
					}
					totalLaunches++;
				}else{
					if(nextButtonDownPressed){
						if(eventX > nextButtonRect.left
								&& eventX < nextButtonRect.right
								&& eventY > nextButtonRect.top
								&& eventY < nextButtonRect.bottom){

							//Report Current Score
                            if(timeUsed == 0){  
                            	// Time is in hundredths of a second (ms / 10). It is computed only
                            	// once per map, while still zero.
                            	timeUsed = (SystemClock.elapsedRealtime() - timeOfFirstLaunch)/10;
                            }
							if(totalLaunches < 1){
								// Score is points per launch minus time. For example, 6000 points,
								// 2 launches and 12 s give 3000 - 1200 = 1800. With no launches,
								// the raw points are used.
								currentMapScore = (int) (currentMapPointsEarned - timeUsed);
							}else{
								currentMapScore = (int) ((currentMapPointsEarned/(totalLaunches)) - timeUsed);
							}
							updateCurrentMap();
							// Maps are reloaded before recomputing completion so that the map just
							// updated is counted.
							maps = dbAccess.getMapsByMapGroupId(chosenWorld.mapGroupId);
							updateWorldCompletionPercentage();
							
							setGameState(5);
							
							SharedPreferences settings = ((Activity) activityContext).getSharedPreferences("preferences", 0);
					        SharedPreferences.Editor editor = settings.edit();
					        int levelsCompleted = settings.getInt("levelsCompleted", 0);
					        levelsCompleted++;
					        editor.putInt("levelsCompleted", levelsCompleted);
					        editor.commit();
							
					        // The interstitial shows on the 11th, 22nd, 33rd, … completed level.
					        if(levelsCompleted > 8 && levelsCompleted%11 == 0){
					        	AppBrain.getAds().showInterstitial((Activity) activityContext);
					        }
					        
						}
					}
					nextButtonDownPressed = false;

					if(eventX > refreshButtonRect.left
							&& eventX < refreshButtonRect.right
							&& eventY > refreshButtonRect.top
							&& eventY < refreshButtonRect.bottom){
						// Pausing first stops disk touches (which check paused) before the current
						// map is replaced.
						paused = true;
						inGameUiElementsShowing = false;
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}
						refreshing = true;
						viewScreenBeingDragged = false;
						initializeAndRunMap(null);
					}
				}
			}
			// Per-touch state is cleared on every final lift, whatever screen handled it.
			touchInProgress = false;
			thereIsGraphicWithFocus = false;
			showingLaserLine = false;
		}
		return true;
	}
}
