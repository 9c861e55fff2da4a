package com.renverex.diskusdemo;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.renverex.diskusdemo.dbobjects.objMap;
import java.util.ArrayList;

/**
 * Draws every screen of the game on a SurfaceView. Many layout and state fields are static and
 * survive surface recreation, so surfaceCreated rebuilds the layout around them.
 */
public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback {
	private DrawingThread _thread;
	private long timeDifference = 0, lastUpdateTime = SystemClock.elapsedRealtime();
	/**
	 * These are static and set on every surface creation, so they always hold the size of the most
	 * recent surface.
	 */
	public static int canvasWidth, canvasHeight;
	private float zoomLevel = 1, targetZoomLevel, worldChoosingScreenZoomLevel = .1f,
				  baseOffsetX = 0, baseOffsetY = 0, manualOffsetX = 0, manualOffsetY = 0,
				  worldChoosingScreenBaseOffsetX = 0, worldChoosingScreenBaseOffsetY = 0,
				  worldChoosingScreenManualOffsetX = 0, worldChoosingScreenManualOffsetY = 0;
	private int refreshBitmapIndex, nextButtonBitmapIndex, bgRed = 255, bgGreen = 255, bgBlue = 255, bgColor = Color.BLACK;
	int largerDimension;
	public static objMap currentMap;
	
	//objects used only in the intro animation
	private static ArrayList<DiskObject> introAnimationDisks = new ArrayList<DiskObject>(), 
										 introAnimationStationaryDisks = new ArrayList<DiskObject>();
	private static ArrayList<DiskObjectPairing> introAnimationDiskPairings = new ArrayList<DiskObjectPairing>();
	private static ArrayList<DiskToStationaryDiskPairing> introAnimationDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
	
	//objects used only in the intro screen
	private Rect mainTextBoundriesRect = new Rect(), playTextBoundriesRect = new Rect(), refreshButtonRect = new Rect();
	private RectF mainTextBgRect = new RectF(), chooseWorldTextRect = new RectF(), chooseWorldTextRectResizable = new RectF(),
				  playButtonRect = new RectF();
	private float chooseWorldTextOffset = 0;
	
	//objects used only in the world choosing screen
	private static ArrayList<MapListItemBubble> mapListItemBubbles = new ArrayList<MapListItemBubble>();
	private static Paint mapListItemTextPaint = new Paint(), mapListItemTextPaintSmall = new Paint(), menuBgPaint = new Paint();
	private static MapGroupDisk chosenWorld = null;
	private static Paint mapListFramePaint = new Paint();
	private static float mapSelectionScreenItemOffset = 0;
	private float bubbleItemWidth, nonChosenWorldOffset;
	private RectF mapListFrameRect = new RectF();
	private BitmapDisk worldCompleteSpinningDisk;
	private int worldCompletionCircleBgCenterX = 0, worldCompletionCircleBgCenterY = 0, worldCompletionCircleBgRadius = 0;
	private static RectF worldCompletionPieRect = new RectF();
	private float worldCompletionPieRectTop = 0, worldCompletionPieRectRight = 0, worldCompletionPieRectBottom = 0, worldCompletionPieRectLeft = 0;
	private static float worldSelectionScreenTransitionPercentage = 0, mapSelectionScreenTransitionPercentage = 0, gameScreenTransitionPercentage = 0;
	private static boolean inGameUiElementsShowing = false;
	private static boolean waitingToLoadData = true;
	
	//objects used only in the map complete screen
	private RectF mapCompleteTitleRect = new RectF(), unlockedMapInfoRect = new RectF();
	private RectF pointsEarnedFieldRect  = new RectF(), pointsEarnedValueRect = new RectF();
	private RectF launchesFieldRect = new RectF(), launchesValueRect = new RectF();
	private RectF timeFieldRect = new RectF(), timeValueRect = new RectF();
	private RectF scoreInfoRect = new RectF();
	private RectF finalScoreFieldRect = new RectF(), finalScoreValueRect = new RectF();
	private RectF nextMapButtonRect = new RectF();
	private float messageFrameCircleRadius;
	
	//objects used only in game
	private float completionWireRectLeft, completionWireRectTop, completionWireRectRight, completionWireRectBottom,
				  completionRectLeft, completionRectTop, completionRectLength, completionRectBottom;
	private int zoomInOrOutCenterX, zoomOutCenterY, zoomOutLeft, zoomOutTop, zoomOutRight, zoomOutBottom, zoomButtonRadius, zoomInLeft,
			zoomInTop, zoomInRight, zoomInBottom, zoomInCenterY, plusSignLeftX, plusSignLeftY, plusSignTopX, plusSignTopY, plusSignRightX,
			plusSignRightY, plusSignBottomX, plusSignBottomY, minusSignLeftX, minusSignLeftY, minusSignRightX, minusSignRightY;
	
	//called whenever the surface is created, which lays out all screen elements for the current canvas size and starts the drawing thread
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		loadAudio();
		
		canvasWidth = holder.getSurfaceFrame().width();
		canvasHeight = holder.getSurfaceFrame().height();
		largerDimension = (canvasWidth > canvasHeight) ? canvasWidth : canvasHeight;
		// This uses integer division before the float conversion, e.g. 1000/30 gives 33, not
		// 33.33. Most of the layout below is measured in multiples of this radius.
		messageFrameCircleRadius = (largerDimension/30);
		
		//setting the rects once so that they don't have to be reallocated in onDraw()
		
		//screens
		playButtonRect.left = canvasWidth/2 - playTextBoundriesRect.width()/2 - 20;
		playButtonRect.right = canvasWidth/2 + playTextBoundriesRect.width()/2 + 20;
		playButtonRect.top = canvasHeight - (messageFrameCircleRadius*4 + 20) - playTextBoundriesRect.height();
		playButtonRect.bottom = canvasHeight - messageFrameCircleRadius*4 + 10;
		
		//set the basic boundries of the main text rect highlight
		mainTextBgRect.top = messageFrameCircleRadius*4 + 20 - mainTextBoundriesRect.height()*.2f;
		mainTextBgRect.bottom = messageFrameCircleRadius*4 + 20 + mainTextBoundriesRect.height()*1.20f;
		mainTextBgRect.left = canvasWidth/2 - (mainTextBoundriesRect.width()/2) * 1.15f;
		mainTextBgRect.right = canvasWidth/2 + (mainTextBoundriesRect.width()/2) * 1.20f;
		
		chooseWorldTextRect.top = 20;
		chooseWorldTextRect.bottom = messageFrameCircleRadius/2 + mainTextBoundriesRect.height()*1.20f;
		chooseWorldTextRect.left = messageFrameCircleRadius;
		chooseWorldTextRect.right = canvasWidth - messageFrameCircleRadius;
		
		// The resizable copy starts equal to chooseWorldTextRect and is shifted away from it
		// further down when the state is not 3.
		chooseWorldTextRectResizable.top = 20;
		chooseWorldTextRectResizable.bottom = messageFrameCircleRadius/2 + mainTextBoundriesRect.height()*1.20f;
		chooseWorldTextRectResizable.left = messageFrameCircleRadius;
		chooseWorldTextRectResizable.right = canvasWidth - messageFrameCircleRadius;
		
		// Both list text sizes scale with the frame radius, so text keeps the same proportion on
		// every screen size.
		mapListItemTextPaint.setTextSize(messageFrameCircleRadius);
		mapListItemTextPaintSmall.setTextSize(messageFrameCircleRadius*.6f);
		bubbleItemWidth = messageFrameCircleRadius*8;
		
		// The completion wire bar sits in the bottom-left corner, 4 px from the edges. Its width
		// is largerDimension/7 - 4 and its height is largerDimension/30 - 4.
		completionWireRectTop = canvasHeight - (largerDimension/30);
		completionWireRectRight = largerDimension/7;
		completionWireRectBottom = canvasHeight - 4;
		completionWireRectLeft = 4;
		
		// The inner fill is inset 4 px on every side, so its length is the wire width minus 8,
		// e.g. 274 - 4 - 8 = 262 for a larger dimension of 1920.
		completionRectTop = completionWireRectTop + 4;
		completionRectLength = (completionWireRectRight - completionWireRectLeft) - 8;
		completionRectBottom = completionWireRectBottom - 4;
		completionRectLeft = completionWireRectLeft + 4;
		
		// These lists are static and outlive the surface. Without clearing them, each surface
		// recreation would add another full set of intro disks on top of the old ones.
		introAnimationStationaryDisks.clear();
		introAnimationDisks.clear();
		introAnimationDiskToStationaryDiskPairings.clear();
		introAnimationDiskPairings.clear();
		
		// A taller-than-wide canvas uses the portrait layout. A square canvas falls through to the
		// landscape branch. The first disk argument is always a fraction of the shorter side, e.g.
		// width 1080 gives 1080/6 = 180 for the centre disk.
		if (canvasWidth < canvasHeight) {
			SimpleDisk introAnimationCenterDisk = new SimpleDisk(canvasWidth/6, canvasWidth/2, canvasHeight/2, 1, 100, false, true, largerDimension/38, 0, 0, 0, true, false, 100, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationCenterDisk.collisionFriction = 1f;
			introAnimationCenterDisk.kineticFriction = .999f;
			introAnimationStationaryDisks.add(introAnimationCenterDisk);
			SimpleDisk introAnimationMovingDisk1 = new SimpleDisk(canvasWidth/16, canvasWidth/2 + 1, canvasHeight/4f, 2, 120, true, false, 0, 0, 0, 0, true, false, 100, .1f, .1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk1);
			SimpleDisk introAnimationMovingDisk2 = new SimpleDisk(canvasWidth/20, canvasWidth*2/3, canvasHeight/3f, 3, 100, true, false, 0, 0, 0, 0, true, false, 100, -.1f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk2);
			SimpleDisk introAnimationMovingDisk3 = new SimpleDisk(canvasWidth/25, canvasWidth*2/3, canvasHeight*2/3f, 4, 60, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk3);
			SimpleDisk introAnimationMovingDisk4 = new SimpleDisk(canvasWidth/30, canvasWidth/3, canvasHeight*2/3f, 5, 55, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk4);
			SimpleDisk introAnimationMovingDisk5 = new SimpleDisk(canvasWidth/33, canvasWidth/2 - 1, canvasHeight*2/3f, 6, 50, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk5);
			
			//map list
			mapListFrameRect.top = canvasHeight*.30f;
			// In portrait the list spans 30% to 86% of the height, below the completion circle. On
			// 1080x1920 the circle centre y is 288 and its radius is 216, so the circle ends at
			// 504, above the list top at 576.
			mapListFrameRect.bottom = canvasHeight*.86f;
			mapListFrameRect.left = 10;
			mapListFrameRect.right = canvasWidth - 10;
			
			worldCompletionCircleBgCenterX = (int)(canvasWidth*.27);
			worldCompletionCircleBgCenterY = (int)(canvasHeight*.15);
			worldCompletionCircleBgRadius = (int)(canvasWidth*.20);
			
			//map complete screen
			mapCompleteTitleRect.left = messageFrameCircleRadius*3 + 5;
			mapCompleteTitleRect.right = canvasWidth - messageFrameCircleRadius*3 - 5;
			mapCompleteTitleRect.top = messageFrameCircleRadius*3 + 10;
			mapCompleteTitleRect.bottom = messageFrameCircleRadius*5 + 10;
			
			unlockedMapInfoRect.left = messageFrameCircleRadius*3 + 20;
			unlockedMapInfoRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			unlockedMapInfoRect.top = messageFrameCircleRadius*5.5f + 20;
			unlockedMapInfoRect.bottom = messageFrameCircleRadius*6.5f + 20;
			
			pointsEarnedFieldRect.left = messageFrameCircleRadius*3 + 20;
			pointsEarnedFieldRect.right = canvasWidth/2 - 10;
			pointsEarnedFieldRect.top = messageFrameCircleRadius*7 + 20;
			pointsEarnedFieldRect.bottom = messageFrameCircleRadius*9 + 20;
			
			pointsEarnedValueRect.left = canvasWidth/2 + 10;
			pointsEarnedValueRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			pointsEarnedValueRect.top = messageFrameCircleRadius*7 + 20;
			pointsEarnedValueRect.bottom = messageFrameCircleRadius*9 + 20;
			
			launchesFieldRect.left = messageFrameCircleRadius*3 + 20;
			launchesFieldRect.right = canvasWidth/2 - 10;
			launchesFieldRect.top = messageFrameCircleRadius*9.5f + 20;
			launchesFieldRect.bottom = messageFrameCircleRadius*11.5f + 20;
			
			launchesValueRect.left = canvasWidth/2 + 10;
			launchesValueRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			launchesValueRect.top = messageFrameCircleRadius*9.5f + 20;
			launchesValueRect.bottom = messageFrameCircleRadius*11.5f + 20;
			
			timeFieldRect.left = messageFrameCircleRadius*3 + 20;
			timeFieldRect.right = canvasWidth/2 - 10;
			timeFieldRect.top = messageFrameCircleRadius*12 + 20;
			timeFieldRect.bottom = messageFrameCircleRadius*14 + 20;
			
			timeValueRect.left = canvasWidth/2 + 10;
			timeValueRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			timeValueRect.top = messageFrameCircleRadius*12 + 20;
			timeValueRect.bottom = messageFrameCircleRadius*14 + 20;
			
			scoreInfoRect.left = messageFrameCircleRadius*3 + 20;
			scoreInfoRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			scoreInfoRect.top = messageFrameCircleRadius*14.5f + 20;
			scoreInfoRect.bottom = messageFrameCircleRadius*15.5f + 20;
			
			finalScoreFieldRect.left = messageFrameCircleRadius*3 + 20;
			finalScoreFieldRect.right = canvasWidth/2 - 10;
			finalScoreFieldRect.top = messageFrameCircleRadius*16 + 20;
			finalScoreFieldRect.bottom = messageFrameCircleRadius*18 + 20;
			
			finalScoreValueRect.left = canvasWidth/2 + 10;
			finalScoreValueRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			finalScoreValueRect.top = messageFrameCircleRadius*16 + 20;
			finalScoreValueRect.bottom = messageFrameCircleRadius*18 + 20;
			
			nextMapButtonRect.left = messageFrameCircleRadius*3 + 20;
			nextMapButtonRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			nextMapButtonRect.top = canvasHeight - messageFrameCircleRadius*5.5f - 10;
			nextMapButtonRect.bottom = canvasHeight - messageFrameCircleRadius*1.5f - 10;
			
			getFullVersionButtonRect.left = messageFrameCircleRadius*3 + 20;
			getFullVersionButtonRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			getFullVersionButtonRect.top = canvasHeight - messageFrameCircleRadius*10 - 10;
			getFullVersionButtonRect.bottom = canvasHeight - messageFrameCircleRadius*6 - 10;
		}
		else {
			// Landscape uses two stationary disks, one at 1/5 and one at 4/5 of the width, each
			// pulled one radius toward the middle.
			SimpleDisk introAnimationCenterDisk = new SimpleDisk(canvasHeight/6, canvasWidth/5 + messageFrameCircleRadius, canvasHeight/2, 0, 100, false, true, largerDimension/38, 0, 0, 0, true, false, 100, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationCenterDisk.collisionFriction = 1f;
			introAnimationCenterDisk.kineticFriction = .999f;
			introAnimationStationaryDisks.add(introAnimationCenterDisk);
			SimpleDisk introAnimationSecondCenterDisk = new SimpleDisk(canvasHeight/6, canvasWidth*4/5 - messageFrameCircleRadius, canvasHeight/2, 1, 100, false, true, largerDimension/38, 0, 0, 0, true, false, 100, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationCenterDisk.collisionFriction = 1f;
			introAnimationCenterDisk.kineticFriction = .999f;
			introAnimationStationaryDisks.add(introAnimationSecondCenterDisk);
			SimpleDisk introAnimationMovingDisk1 = new SimpleDisk(canvasHeight/16, canvasWidth/2 + 1, canvasHeight/4f, 2, 120, true, false, 0, 0, 0, 0, true, false, 100, .1f, .1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk1);
			SimpleDisk introAnimationMovingDisk2 = new SimpleDisk(canvasHeight/20, canvasWidth*2/3, canvasHeight/3f, 3, 100, true, false, 0, 0, 0, 0, true, false, 100, -.1f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk2);
			SimpleDisk introAnimationMovingDisk3 = new SimpleDisk(canvasHeight/25, canvasWidth*2/3, canvasHeight*2/3f, 4, 60, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk3);
			SimpleDisk introAnimationMovingDisk4 = new SimpleDisk(canvasHeight/30, canvasWidth/3, canvasHeight*2/3f, 5, 55, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk4);
			SimpleDisk introAnimationMovingDisk5 = new SimpleDisk(canvasHeight/33, canvasWidth/2 - 1, canvasHeight*2/3f, 6, 50, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk5);
			SimpleDisk introAnimationMovingDisk6 = new SimpleDisk(canvasHeight/33, canvasWidth/2 - 1, canvasHeight/3f, 7, 50, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk6);
			
			//map list
			mapListFrameRect.top = 10;
			mapListFrameRect.bottom = canvasHeight*.86f;
			mapListFrameRect.left = 10;
			mapListFrameRect.right = canvasWidth*.5100f;
			
			worldCompletionCircleBgCenterX = (int)(canvasWidth*.6330);
			worldCompletionCircleBgCenterY = (int)(canvasHeight*.25);
			worldCompletionCircleBgRadius = (int)(canvasHeight*.20);
			
			//map complete screen
			mapCompleteTitleRect.left = messageFrameCircleRadius*3 + 5;
			mapCompleteTitleRect.right = canvasWidth/2 - 5;
			mapCompleteTitleRect.top = messageFrameCircleRadius*3 + 10;
			mapCompleteTitleRect.bottom = messageFrameCircleRadius*5 + 10;
			
			unlockedMapInfoRect.left = messageFrameCircleRadius*3 + 20;
			unlockedMapInfoRect.right = canvasWidth/2 - 20;
			unlockedMapInfoRect.top = messageFrameCircleRadius*5.5f + 20;
			unlockedMapInfoRect.bottom = messageFrameCircleRadius*6.5f + 20;
			
			pointsEarnedFieldRect.left = messageFrameCircleRadius*3 + 20;
			// The left half is split into field and value columns around (canvasWidth/2 - 2r -
			// 20)/2. With width 1920 and r 64 this is (960 - 128 - 20)/2 = 406, so the field ends
			// at 128 + 406 + 10 = 544 and the value starts at 554.
			pointsEarnedFieldRect.right = 2*messageFrameCircleRadius + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f + 10;
			pointsEarnedFieldRect.top = messageFrameCircleRadius*7 + 20;
			pointsEarnedFieldRect.bottom = messageFrameCircleRadius*9 + 20;
			
			pointsEarnedValueRect.left = 2*messageFrameCircleRadius + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f + 20;
			pointsEarnedValueRect.right = canvasWidth/2 - 20;
			pointsEarnedValueRect.top = messageFrameCircleRadius*7 + 20;
			pointsEarnedValueRect.bottom = messageFrameCircleRadius*9 + 20;
			
			launchesFieldRect.left = messageFrameCircleRadius*3 + 20;
			launchesFieldRect.right = 2*messageFrameCircleRadius + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f + 10;
			launchesFieldRect.top = messageFrameCircleRadius*9.5f + 20;
			launchesFieldRect.bottom = messageFrameCircleRadius*11.5f + 20;
			
			launchesValueRect.left = 2*messageFrameCircleRadius + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f + 20;
			launchesValueRect.right = canvasWidth/2 - 20;
			launchesValueRect.top = messageFrameCircleRadius*9.5f + 20;
			launchesValueRect.bottom = messageFrameCircleRadius*11.5f + 20;
			
			// In landscape the time, score and next-map items move to the right half. The same
			// half-width split gives a field ending at 960 + 406 = 1366 and a value starting at
			// 1376.
			timeFieldRect.left = canvasWidth/2 + 20;
			timeFieldRect.right = canvasWidth/2 + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f;
			timeFieldRect.top = messageFrameCircleRadius*3 + 20;
			timeFieldRect.bottom = messageFrameCircleRadius*5 + 20;
			
			timeValueRect.left = canvasWidth/2 + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f + 10;
			timeValueRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			timeValueRect.top = messageFrameCircleRadius*3 + 20;
			timeValueRect.bottom = messageFrameCircleRadius*5 + 20;
			
			scoreInfoRect.left = canvasWidth/2 + 20;
			scoreInfoRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			scoreInfoRect.top = messageFrameCircleRadius*5.5f + 20;
			scoreInfoRect.bottom = messageFrameCircleRadius*6.5f + 20;
			
			finalScoreFieldRect.left = canvasWidth/2 + 20;
			finalScoreFieldRect.right = canvasWidth/2 + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f;
			finalScoreFieldRect.top = messageFrameCircleRadius*7 + 20;
			finalScoreFieldRect.bottom = messageFrameCircleRadius*9 + 20;
			
			finalScoreValueRect.left = canvasWidth/2 + (canvasWidth/2 - 2*messageFrameCircleRadius - 20)/2f + 10;
			finalScoreValueRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			finalScoreValueRect.top = messageFrameCircleRadius*7 + 20;
			finalScoreValueRect.bottom = messageFrameCircleRadius*9 + 20;
			
			nextMapButtonRect.left = canvasWidth/2 + 20;
			nextMapButtonRect.right = canvasWidth - messageFrameCircleRadius*3 - 20;
			nextMapButtonRect.top = messageFrameCircleRadius*9.5f + 20;
			nextMapButtonRect.bottom = messageFrameCircleRadius*13.3f + 20;
			
			getFullVersionButtonRect.left = messageFrameCircleRadius*3 + 20;
			getFullVersionButtonRect.right = canvasWidth/2 - 5;
			getFullVersionButtonRect.top = messageFrameCircleRadius*12 + 20;
			getFullVersionButtonRect.bottom = messageFrameCircleRadius*15.8f + 20;
		}
		
		// The pie rect is inset to 90% of the background circle radius, e.g. a radius of 216 gives
		// a half-size of 194.4.
		worldCompletionPieRectTop = (worldCompletionCircleBgCenterY - worldCompletionCircleBgRadius*.90f);
		worldCompletionPieRectRight = (worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius*.90f);
		worldCompletionPieRectBottom = (worldCompletionCircleBgCenterY + worldCompletionCircleBgRadius*.90f);
		worldCompletionPieRectLeft = (worldCompletionCircleBgCenterX - worldCompletionCircleBgRadius*.90f);
		
		// The spinning disk uses 75% of the circle radius, so it sits inside the 90% pie.
		worldCompleteSpinningDisk = new BitmapDisk(worldCompletionCircleBgRadius*.75f, worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY, 0, 0, false, false, 0, loadBitmap("mapgroup", true), false, 100, 0, 0, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
		worldCompleteSpinningDisk.rotationSpeed = .05f;
		// The pie is shifted horizontally by the static item offset, which can keep a nonzero
		// value from before the surface was recreated.
		worldCompletionPieRect.set(worldCompletionPieRectLeft + mapSelectionScreenItemOffset, worldCompletionPieRectTop,
				worldCompletionPieRectRight + mapSelectionScreenItemOffset, worldCompletionPieRectBottom);
		
		initIntroAnimationGraphicPairings();
		if (getGameState() == 5) { //in this state the intro animation objects use the dark theme color
			setIntroAnimationObjectColor(GlobalSettings.colorThemeDark);
		}
		
		// currentMap is static, so a map loaded before the surface was recreated gets its view and
		// background colour restored here, with manual panning reset.
		if (currentMap != null) {
			manualOffsetX = 0;
			manualOffsetY = 0;
			zoomLevel = currentMap.defaultZoomLevel;
			bgRed = currentMap.redComponent;
			bgGreen = currentMap.greenComponent;
			bgBlue = currentMap.blueComponent;
			bgColor = Color.rgb(bgRed, bgGreen, bgBlue);
			// The base offset puts the map's world centre at the canvas centre, so that world *
			// zoom + offset equals the centre. E.g. width 1080, centerXworld 500, zoom 2 gives 540
			// - 1000 = -460, and 500 * 2 - 460 = 540.
			baseOffsetX = canvasWidth/2 - currentMap.centerXworld*zoomLevel;
			baseOffsetY = canvasHeight/2 - currentMap.centerYworld*zoomLevel;
			
			gameScreenTransitionPercentage = 100; //the transition to the game screen counts as finished
			// Alpha 0 makes the menu background fully transparent over the restored map.
			menuBgPaint.setAlpha(0);
			refreshing = false;
		}
		
		// State 1 starts with the in-game UI elements shown.
		if (getGameState() == 1) {
			inGameUiElementsShowing = true;
		}
		
		if (getGameState() == 4) { //restore the map selection view of the chosen world, or fall back to state 3 if there is none
			if (chosenWorld == null) {
				setGameState(3);
			}
			else {
				worldChoosingScreenZoomLevel = (canvasHeight/2)/(chosenWorld.radius*2);
				worldChoosingScreenManualOffsetX = canvasWidth/2 - chosenWorld.centerX*targetZoomLevel;
				worldChoosingScreenManualOffsetY = canvasHeight/2 - chosenWorld.centerY*targetZoomLevel;
				// The manual offset is folded into the base offset and then zeroed, so the total
				// offset is unchanged and later manual panning starts from 0.
				worldChoosingScreenBaseOffsetX += worldChoosingScreenManualOffsetX;
				worldChoosingScreenManualOffsetX = 0;
				worldChoosingScreenBaseOffsetY += worldChoosingScreenManualOffsetY;
				worldChoosingScreenManualOffsetY = 0;
				worldSelectionScreenTransitionPercentage = 100;
				mapSelectionScreenTransitionPercentage = 100;
				// This is 200 radii, e.g. 64 * 200 = 12800 px, far larger than any canvas
				// dimension.
				nonChosenWorldOffset = messageFrameCircleRadius*200;
				// With the transition at 100 this gives 255 * (100/200), which truncates to 127,
				// so the frame is about half opaque.
				mapListFramePaint.setAlpha((int)(255*(mapSelectionScreenTransitionPercentage/200)));
				initiateMapListBubbles();
				// Every bubble starts at x = 20 when the map selection view is restored.
				for (MapListItemBubble mlib : mapListItemBubbles) {
					mlib.setX(20);
				}
			}
		}
		else {
			// When state 4 falls back to 3 because no world is chosen, this branch is not taken,
			// since the if branch above was already entered.
			resetWorldSelectionScreen();
		}
		
		// This runs after the state 4 fallback, so a state just set to 3 keeps the header in
		// place. Any other state starts it shifted up by 20 radii; with a radius of 64 the top
		// becomes 20 - 1280 = -1260, above the canvas.
		if (getGameState() != 3) {
			chooseWorldTextOffset = messageFrameCircleRadius*20;
			chooseWorldTextRectResizable.top = (chooseWorldTextRect.top - chooseWorldTextOffset);
			chooseWorldTextRectResizable.bottom = (messageFrameCircleRadius/2 + mainTextBoundriesRect.height()*1.20f - chooseWorldTextOffset);
		}
		
		zoomOutLeft = canvasWidth - largerDimension/10;
		zoomOutTop = canvasHeight - largerDimension/10;
		zoomOutRight = canvasWidth - 10;
		zoomOutBottom = canvasHeight - 10;
		zoomInOrOutCenterX = (zoomOutLeft + (zoomOutRight - zoomOutLeft)/2);
		zoomOutCenterY = (zoomOutTop + (zoomOutBottom - zoomOutTop)/2);
		
		// The zoom-in button sits directly above zoom-out, with a 10 px gap between zoomInBottom
		// and zoomOutTop.
		zoomInLeft = canvasWidth - largerDimension/10;
		zoomInTop = canvasHeight - largerDimension/5;
		zoomInRight = canvasWidth - 10;
		zoomInBottom = canvasHeight - largerDimension/10 - 10;
		zoomInCenterY = (zoomInTop + (zoomInBottom - zoomInTop)/2);
		
		// The radius is half the button width. With a larger dimension of 1920 on a 1080-wide
		// canvas, left is 888 and right is 1070, so the centre is 888 + 91 = 979 and the radius is
		// 91.
		zoomButtonRadius = zoomInOrOutCenterX - zoomOutLeft;
		
		// largerDimension/20 - 5 is half the button side (largerDimension/10 - 10). For 1920 that
		// is 91 of 182, so the bars cross at the button centre, with largerDimension/60 (32 px) of
		// margin at each end.
		plusSignLeftX = zoomInLeft + largerDimension/60;
		plusSignLeftY = zoomInTop + largerDimension/20 - 5;
		plusSignTopX = zoomInLeft + largerDimension/20 - 5;
		plusSignTopY = zoomInTop + largerDimension/60;
		plusSignRightX = zoomInRight - largerDimension/60;
		plusSignRightY = zoomInTop + largerDimension/20 - 5;
		plusSignBottomX = zoomInLeft + largerDimension/20 - 5;
		plusSignBottomY = zoomInBottom - largerDimension/60;
		
		minusSignLeftX = zoomOutLeft + largerDimension/60;
		minusSignLeftY = zoomOutTop + largerDimension/20 - 5;
		minusSignRightX = zoomOutRight - largerDimension/60;
		minusSignRightY = zoomOutTop + largerDimension/20 - 5;
		
		loadUIbitmaps();
		
		// This sizing runs after loadUIbitmaps() and reads the bitmap at refreshBitmapIndex, so
		// that entry must exist in BitmapManager.AllBitmaps by this point.
		refreshButtonRect.left = largerDimension/100;
		refreshButtonRect.top = largerDimension/100;
		refreshButtonRect.right = refreshButtonRect.left + BitmapManager.AllBitmaps.get(refreshBitmapIndex).getWidth();
		refreshButtonRect.bottom = refreshButtonRect.top + BitmapManager.AllBitmaps.get(refreshBitmapIndex).getHeight();
		
		// The next button sits 5 px to the right of the refresh button and shares its top edge.
		nextButtonRect.left = (refreshButtonRect.right + 5);
		nextButtonRect.top = largerDimension/100;
		nextButtonRect.right = nextButtonRect.left + BitmapManager.AllBitmaps.get(nextButtonBitmapIndex).getWidth();
		nextButtonRect.bottom = nextButtonRect.top + BitmapManager.AllBitmaps.get(nextButtonBitmapIndex).getHeight();
		
		// Timing restarts here so the first frame measures elapsed time from this surface's
		// creation, not from construction or from before an earlier surface went away.
		timeDifference = 0;
		lastUpdateTime = SystemClock.elapsedRealtime();
		waitingToLoadData = true;
		
		// A Java Thread can only be started once, so every new surface gets a fresh DrawingThread
		// rather than restarting the one from an earlier surface.
		_thread = new DrawingThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}
}
