package com.renverex.diskusdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import java.util.ArrayList;

public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback{
	
	private static Context activityContext;
	
	private long timeDifference = 0;

    private static int totalLaunches = 0;
    public static long timeUsed;
    public static int currentMapScore = 0;
    public static float currentMapPointsEarned = 0, currentMapPointsPossible = 0;
    public static objMap currentMap, nextMap;
    private static boolean nextMapAlreadyUnlocked = false;
    
    private static ArrayList<DiskObject> introAnimationDisks = new ArrayList<DiskObject>();
    private static ArrayList<DiskObjectPairing> introAnimationDiskPairings = new ArrayList<DiskObjectPairing>();
    private static ArrayList<DiskObject> introAnimationStationaryDisks = new ArrayList<DiskObject>();
    private static ArrayList<DiskToStationaryDiskPairing> introAnimationDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
    
    private static objMapGroup chosenMapGroup;
    private static boolean showingMessageFrame = true;
    private static Paint messageFrameBottomLayerPaint = new Paint(), messageFrameBottomLayerPaint2 = new Paint(), menuFrameBgPaint = new Paint(), mainTitlePaint = new Paint(), buttonBgPaint = new Paint(), mainTextBgPaint = new Paint();
    private Rect mainTextBoundriesRect = new Rect();
    private RectF mainTextBgRect = new RectF(), playButtonRect = new RectF(), mapCompleteTitleRect = new RectF(), unlockedMapInfoRect = new RectF(), pointsEarnedFieldRect = new RectF(), pointsEarnedValueRect = new RectF(), launchesFieldRect = new RectF(), launchesValueRect = new RectF(), timeFieldRect = new RectF(), timeValueRect = new RectF(), scoreInfoRect = new RectF(), finalScoreFieldRect = new RectF(), finalScoreValueRect = new RectF(), nextMapButtonRect = new RectF(), getFullVersionButtonRect = new RectF();
    private Paint mapCompleteTextPaint = new Paint(), getFullVersionTextPaint = new Paint();
    
    /**
     * The offset percentage is static and starts at 0, so the first frame finds the frame pieces
     * in place.
     */
    private static float chosenWorldCompletionPercentage = 0, mainMenuFramePiecesOffsetPercentage;
    private float mainMenuFrameOffset, messageFrameCircleRadius;
    
    public static int canvasWidth, canvasHeight;
    int largerDimension;
    
    
    /**
     * This animates the message frame in and out. mainMenuFramePiecesOffsetPercentage runs from 0
     * (pieces in place, opaque) to 100 (pieces pushed out, transparent). The offset, paint alphas
     * and intro disks are all derived from it on each call.
     */
    private void drawMessageFrame(Canvas canvas){
    	
    	if (gameStateRequiresMessageFrame() && mainMenuFramePiecesOffsetPercentage > 0){
			// The offset moves 0.10 percentage points per unit of timeDifference, so a full slide
			// takes 1000 units. For example, a timeDifference of 16 moves it 1.6 points per frame.
			mainMenuFramePiecesOffsetPercentage = mainMenuFramePiecesOffsetPercentage - (float) 0.10 * timeDifference;
			if (mainMenuFramePiecesOffsetPercentage < 0){
				mainMenuFramePiecesOffsetPercentage = 0;
			}
			
			// At 100 each piece has moved 6 radii outward. For example, with a radius of 30 that
			// is 180 px.
			mainMenuFrameOffset = (mainMenuFramePiecesOffsetPercentage / 100) * 6 * messageFrameCircleRadius;
			
			menuFrameBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
			// The 0.7 factor caps the fade-in alpha at 178, so buttons and the text background
			// stay translucent when fully shown.
			buttonBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255 * 0.7f));
			mainTextBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255 * 0.7f));
    		mainTitlePaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
		}
		
		if (!gameStateRequiresMessageFrame() && mainMenuFramePiecesOffsetPercentage < 100){
			mainMenuFramePiecesOffsetPercentage = mainMenuFramePiecesOffsetPercentage + (float) 0.10 * timeDifference;
			if (mainMenuFramePiecesOffsetPercentage > 100){
				mainMenuFramePiecesOffsetPercentage = 100;
				// This is cleared only on the frame where the slide-out clamps at 100, not on
				// calls that start at 100 already.
				showingMessageFrame = false;
			}
			
			mainMenuFrameOffset = (mainMenuFramePiecesOffsetPercentage / 100) * 6 * messageFrameCircleRadius;
			
			float fadeOutPercentage = 2*mainMenuFramePiecesOffsetPercentage / 100; //this fades out twice as fast, giving the other frame pieces a chance to catch up
			// fadeOutPercentage reaches 2 at the end of the slide, so this clamp keeps alpha from
			// going negative. The background is fully gone once the offset passes 50. For example,
			// at 25 it is 0.5 and the alpha is 127.
			menuFrameBgPaint.setAlpha((int)((1 - fadeOutPercentage) * 255 > 0 ? ((1 - fadeOutPercentage) * 255) : 0));
			buttonBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
			mainTextBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
    		mainTitlePaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
		}
		
		// The background is inset by 2 radii plus 20 px on every side, so it lies inside the bars.
		canvas.drawRect(messageFrameCircleRadius*2 + 20f, messageFrameCircleRadius*2 + 20f, canvasWidth - (messageFrameCircleRadius*2 + 20f), canvasHeight - (messageFrameCircleRadius*2 + 20f), menuFrameBgPaint);
		//bottom right
		canvas.drawCircle(canvasWidth - (messageFrameCircleRadius + 20f) + mainMenuFrameOffset, canvasHeight - (messageFrameCircleRadius + 20f) + mainMenuFrameOffset, messageFrameCircleRadius, messageFrameBottomLayerPaint2);
		canvas.drawRect(messageFrameCircleRadius + 20f, canvasHeight - (messageFrameCircleRadius*2 + 20f) + mainMenuFrameOffset, canvasWidth - (messageFrameCircleRadius + 20f), canvasHeight - 20 + mainMenuFrameOffset, messageFrameBottomLayerPaint2); //horizontal bar
		canvas.drawRect(canvasWidth - (messageFrameCircleRadius*2 + 20f) + mainMenuFrameOffset, messageFrameCircleRadius + 20f, canvasWidth - 20 + mainMenuFrameOffset, canvasHeight - (messageFrameCircleRadius + 20f), messageFrameBottomLayerPaint2); //vertical bar
		
		//top left
		canvas.drawCircle(messageFrameCircleRadius + 20f - mainMenuFrameOffset, messageFrameCircleRadius + 20f - mainMenuFrameOffset, messageFrameCircleRadius, messageFrameBottomLayerPaint);
		//bottom left
		canvas.drawCircle(messageFrameCircleRadius + 20f - mainMenuFrameOffset, canvasHeight - (messageFrameCircleRadius + 20f) + mainMenuFrameOffset, messageFrameCircleRadius, messageFrameBottomLayerPaint);
		//top right
		canvas.drawCircle(canvasWidth - (messageFrameCircleRadius + 20f) + mainMenuFrameOffset, messageFrameCircleRadius + 20f - mainMenuFrameOffset, messageFrameCircleRadius, messageFrameBottomLayerPaint);
		canvas.drawRect(messageFrameCircleRadius + 20f, 20f - mainMenuFrameOffset, canvasWidth - (messageFrameCircleRadius + 20f), messageFrameCircleRadius*2 + 20f - mainMenuFrameOffset, messageFrameBottomLayerPaint); //horizontal bar
		canvas.drawRect(20f - mainMenuFrameOffset, messageFrameCircleRadius + 20f, messageFrameCircleRadius*2 + 20f - mainMenuFrameOffset, canvasHeight - (messageFrameCircleRadius + 20f), messageFrameBottomLayerPaint); //vertical bar
    	
		
		//animate transition to these disks
		for (DiskObject diskOb : introAnimationStationaryDisks){
    		float radiiTimesCreepOutLimit, shakeScale, shrinkScale;
    		
    		shakeScale = 0;
    		radiiTimesCreepOutLimit = 1f;
			
			// The value is zero while the frame is fully in place and grows cubically as it
			// slides. For example, an offset of 40 gives -8.
			shrinkScale = - (float) Math.pow(mainMenuFrameOffset/20, 3);
    		
    		diskOb.draw(canvas, radiiTimesCreepOutLimit, shakeScale, shrinkScale);
    	}
		
		//animate transition from these disks
		for (DiskObject diskOb : introAnimationDisks){
    		float radiiTimesCreepOutLimit, shakeScale, shrinkScale;
    		
    		shakeScale = 0;
    		radiiTimesCreepOutLimit = 1f;
    		shrinkScale = 0;
    		
    		diskOb.draw(canvas, radiiTimesCreepOutLimit, shakeScale, shrinkScale);
    		// Each disk is drawn before it is updated, so the picture shows the position from
    		// before this frame's move.
    		diskOb.update(canvasWidth, canvasHeight, timeDifference, radiiTimesCreepOutLimit, shakeScale, shrinkScale);
    		
    		// stop disks that have moved well outside the canvas
    		if (diskOb.centerX < -diskOb.diameter*2 && diskOb.vX < 0){
    			diskOb.vX = 0;
    		}
    		
    		if (diskOb.centerX > canvasWidth + diskOb.diameter*2 && diskOb.vX > 0){
    			diskOb.vX = 0;
    		}
    		
    		if (diskOb.centerY < -diskOb.diameter*2 && diskOb.vY < 0){
    			diskOb.vY = 0;
    		}
    		
    		if (diskOb.centerY > canvasHeight + diskOb.diameter*2 && diskOb.vY > 0){
    			diskOb.vY = 0;
    		}
    	}
		
    	
    	for (DiskToStationaryDiskPairing pairing : introAnimationDiskToStationaryDiskPairings){
    		if (gameStateRequiresMessageFrame()){
    			if (pairing.stationaryDisk.magneticStrength < 0){
            		// Flipping with -0.2 one way and -5 the other makes the sign alternate while
            		// the size returns to where it started. For example, 10 becomes -50 when the
            		// frame leaves and 10 again when it returns. The sign test makes each flip
            		// happen only once per transition, not once per frame.
            		pairing.stationaryDisk.magneticStrength *= (float)-0.2;
            	}
        	}else{
        		if (pairing.stationaryDisk.magneticStrength > 0){
            		pairing.stationaryDisk.magneticStrength *= (float)-5;
            	}
        	}
    		
    		// Collision is processed before the magnetic force on each pairing.
    		pairing.ProcessCollisionForIntroAnimation(largerDimension);
    		pairing.processMagneticForce(timeDifference);
    	}
    	
    	for (DiskObjectPairing diskOb : introAnimationDiskPairings){
    		diskOb.ProcessCollision();
    	}
		
    	// game state 2: main menu
    	if (getGameState() == 2 || (getPreviousGameState() == 2 && mainMenuFramePiecesOffsetPercentage < 100)){
    		canvas.drawRoundRect(playButtonRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
    		canvas.drawRoundRect(mainTextBgRect, messageFrameCircleRadius, messageFrameCircleRadius, mainTextBgPaint);
    		canvas.drawText("diskus", canvasWidth/2, messageFrameCircleRadius*4 + 20.0f + mainTextBoundriesRect.height(), mainTitlePaint);
    		canvas.drawText("play", canvasWidth/2, canvasHeight - (messageFrameCircleRadius*4 + 20.0f), mainTitlePaint);
    	}
    	
    	// game state 5: map complete
    	if (chosenMapGroup != null && (getGameState() == 5 || (getPreviousGameState() == 5 && mainMenuFramePiecesOffsetPercentage < 100))){
    		
    		// This branch wins over the 100% branch below. The test is strict, so exactly 0.7 does
    		// not show the 70% message.
    		if (chosenMapGroup.hasLockedChildren && chosenWorldCompletionPercentage > 0.7f){
    			mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*1.0f);
        		getFullVersionTextPaint.setTextSize(messageFrameCircleRadius*1.0f);
        		mapCompleteTextPaint.setTextAlign(Paint.Align.LEFT);
        		getFullVersionTextPaint.setTextAlign(Paint.Align.LEFT);
        		
        		// The text rises by offset times radius over 10, which is 10 radii at 100, so it
        		// slides up as the frame leaves.
        		canvas.drawText(chosenMapGroup.name + " 70% complete", messageFrameCircleRadius*3, messageFrameCircleRadius*4 - mainMenuFramePiecesOffsetPercentage * messageFrameCircleRadius /10, mapCompleteTextPaint);
        		canvas.drawText("new worlds unlocked", messageFrameCircleRadius*3, messageFrameCircleRadius*5.2f - mainMenuFramePiecesOffsetPercentage * messageFrameCircleRadius /10, mapCompleteTextPaint);
        		
        		// setColor also replaces the paint's alpha with the color's own, so the fade alpha
        		// set above is lost here. The theme color must be set back afterwards because the
        		// other buttons share this paint.
        		buttonBgPaint.setColor(Color.BLACK);
        		canvas.drawRoundRect(getFullVersionButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
        		buttonBgPaint.setColor(GlobalSettings.colorThemeLight);
        		canvas.drawRoundRect(nextMapButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
        		
        		mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*3.0f);
        		mapCompleteTextPaint.setTextAlign(Paint.Align.CENTER);
        		canvas.drawText("ok", nextMapButtonRect.centerX(), nextMapButtonRect.bottom - messageFrameCircleRadius*1.0f, mapCompleteTextPaint);
        		
        		getFullVersionTextPaint.setTextSize(messageFrameCircleRadius*1.1f);
        		canvas.drawText("get full version", getFullVersionButtonRect.centerX(), getFullVersionButtonRect.bottom - messageFrameCircleRadius*1.7f, getFullVersionTextPaint);

    		}else if (!chosenMapGroup.complete && chosenWorldCompletionPercentage == 1){
    			canvas.drawRoundRect(mapCompleteTitleRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        		
        		mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*1.0f);
        		canvas.drawText(chosenMapGroup.name + " complete", mapCompleteTitleRect.centerX(), mapCompleteTitleRect.bottom - messageFrameCircleRadius*0.59f, mapCompleteTextPaint);
        		
        		buttonBgPaint.setColor(Color.BLACK);
        		canvas.drawRoundRect(getFullVersionButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
        		buttonBgPaint.setColor(GlobalSettings.colorThemeLight);
        		canvas.drawRoundRect(nextMapButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
        		
        		mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*3.0f);
        		canvas.drawText("ok", nextMapButtonRect.centerX(), nextMapButtonRect.bottom - messageFrameCircleRadius*1.0f, mapCompleteTextPaint);
        		
        		getFullVersionTextPaint.setTextSize(messageFrameCircleRadius*1.1f);
        		canvas.drawText("get full version", getFullVersionButtonRect.centerX(), getFullVersionButtonRect.bottom - messageFrameCircleRadius*1.7f, getFullVersionTextPaint);
    			
    		}else{
    			// The detailed score panel is drawn only while the state is 5. During the
    			// slide-out only the buttons below remain.
    			if (getGameState() == 5){
        			canvas.drawRoundRect(mapCompleteTitleRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			
        			canvas.drawRoundRect(pointsEarnedFieldRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			canvas.drawRoundRect(pointsEarnedValueRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			
        			canvas.drawRoundRect(launchesFieldRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			canvas.drawRoundRect(launchesValueRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			
        			canvas.drawRoundRect(timeFieldRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			canvas.drawRoundRect(timeValueRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			
        			canvas.drawRoundRect(scoreInfoRect, messageFrameCircleRadius/2, messageFrameCircleRadius/2, buttonBgPaint);
        			canvas.drawRoundRect(finalScoreFieldRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			canvas.drawRoundRect(finalScoreValueRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
        			
        			mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*1.0f);
        			canvas.drawText(currentMap.name + " passed", mapCompleteTitleRect.centerX(), mapCompleteTitleRect.bottom - messageFrameCircleRadius*0.59f, mapCompleteTextPaint);
        			
        			canvas.drawText(Integer.toString(totalLaunches), launchesValueRect.centerX(), launchesValueRect.bottom - messageFrameCircleRadius*0.39f, mapCompleteTextPaint);
        			
        			mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*0.9f);
        			canvas.drawText("earned", pointsEarnedFieldRect.centerX(), pointsEarnedFieldRect.bottom - messageFrameCircleRadius*0.15f, mapCompleteTextPaint);
        			canvas.drawText("points", pointsEarnedFieldRect.centerX(), pointsEarnedFieldRect.bottom - messageFrameCircleRadius*1.15f, mapCompleteTextPaint);
        			
        			canvas.drawText("launches", launchesFieldRect.centerX(), launchesFieldRect.bottom - messageFrameCircleRadius*0.15f, mapCompleteTextPaint);
        			canvas.drawText("# of", launchesFieldRect.centerX(), launchesFieldRect.bottom - messageFrameCircleRadius*1.15f, mapCompleteTextPaint);
        			
        			
        			canvas.drawText("used", timeFieldRect.centerX(), timeFieldRect.bottom - messageFrameCircleRadius*0.15f, mapCompleteTextPaint);
        			canvas.drawText("time", timeFieldRect.centerX(), timeFieldRect.bottom - messageFrameCircleRadius*1.15f, mapCompleteTextPaint);
        			
        			canvas.drawText("score", finalScoreFieldRect.centerX(), finalScoreFieldRect.bottom - messageFrameCircleRadius*0.15f, mapCompleteTextPaint);
        			canvas.drawText("final", finalScoreFieldRect.centerX(), finalScoreFieldRect.bottom - messageFrameCircleRadius*1.15f, mapCompleteTextPaint);
        			
        			
        			// Possible points go on the lower line and earned points on the upper line,
        			// with the line below drawn between them like a fraction.
        			canvas.drawText(Integer.toString((int) currentMapPointsPossible), pointsEarnedValueRect.centerX(), pointsEarnedValueRect.bottom - messageFrameCircleRadius*0.15f, mapCompleteTextPaint);
        			canvas.drawText(Integer.toString((int) currentMapPointsEarned), pointsEarnedValueRect.centerX(), pointsEarnedValueRect.bottom - messageFrameCircleRadius*1.15f, mapCompleteTextPaint);
        			
        			canvas.drawLine(pointsEarnedValueRect.left + pointsEarnedValueRect.width()/10, pointsEarnedValueRect.centerY(), pointsEarnedValueRect.right - pointsEarnedValueRect.width()/10, pointsEarnedValueRect.centerY(), mapCompleteTextPaint);
        			
        			canvas.drawText(Long.toString(timeUsed), timeValueRect.centerX(), timeValueRect.bottom - messageFrameCircleRadius*0.75f, mapCompleteTextPaint);
        			
        			
        			canvas.drawText(Integer.toString(currentMapScore), finalScoreValueRect.centerX(), finalScoreValueRect.bottom - messageFrameCircleRadius*0.75f, mapCompleteTextPaint);
        			
        			mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*0.65f);
        			
        			// The unlock notice appears only when a next map exists and was not unlocked
        			// before this result.
        			if (!nextMapAlreadyUnlocked && nextMap != null){
        				canvas.drawRoundRect(unlockedMapInfoRect, messageFrameCircleRadius/2, messageFrameCircleRadius/2, buttonBgPaint);
            			canvas.drawText(nextMap.name + " has been unlocked", unlockedMapInfoRect.centerX(), unlockedMapInfoRect.bottom - messageFrameCircleRadius*0.21f, mapCompleteTextPaint);
        			}
            		
            		canvas.drawText("score = points/launches - time", scoreInfoRect.centerX(), scoreInfoRect.bottom - messageFrameCircleRadius*0.21f, mapCompleteTextPaint);
            		
        		}
	        			
    			// This is read from SharedPreferences on every draw, with 0 when the key is unset.
    			// The cast needs activityContext to be an Activity, or it throws
    			// ClassCastException.
    			int levelsCompleted = (((Activity)activityContext).getSharedPreferences("preferences", Context.MODE_PRIVATE)).getInt("levelsCompleted", 0);

            	
	    		buttonBgPaint.setColor(Color.BLACK);
	    		
	    		// The full-version button appears only after more than 5 completed levels, that is
	    		// 6 or more.
	    		if (levelsCompleted > 5){
	    			canvas.drawRoundRect(getFullVersionButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
	    		}
	    		
	    		buttonBgPaint.setColor(GlobalSettings.colorThemeLight);
        		canvas.drawRoundRect(nextMapButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
	    		
	    		getFullVersionTextPaint.setTextSize(messageFrameCircleRadius*1.1f);
	    		if (levelsCompleted > 5){
	    			canvas.drawText("get full version", getFullVersionButtonRect.centerX(), getFullVersionButtonRect.bottom - messageFrameCircleRadius*1.7f, getFullVersionTextPaint);
	    		}

        		
        		mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*3.0f);
        		
        		// With no next map the same button reads "back" instead of "next".
        		if (nextMap != null){
	        		canvas.drawText("next", nextMapButtonRect.centerX(), nextMapButtonRect.bottom - messageFrameCircleRadius*1.0f, mapCompleteTextPaint);

        		}else{
        			canvas.drawText("back", nextMapButtonRect.centerX(), nextMapButtonRect.bottom - messageFrameCircleRadius*1.0f, mapCompleteTextPaint);

        		}
    			
    		}
    	}
    	
    }
    

}
