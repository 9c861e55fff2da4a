package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.renverex.diskusdemo.dbobjects.objMap;
import java.util.ArrayList;

public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback {

    // time difference during main execution loop cycles
    private long timeDifference = 0;
    /**
     * Start values and deltas for the map selection move: each value is start + difference *
     * percentage / 100.
     */
    private float offsetXdifference, offsetYdifference, oldOffsetX, oldOffsetY, oldZoomLevel;
    private float zoomLevel = 1.0f;
    private float zoomLevelDifference, worldSelectionZoomLevelDifference;
    private float worldChoosingScreenZoomLevel = .1f;
    // base offset
    private float worldChoosingScreenBaseOffsetX = 0.0f, worldChoosingScreenBaseOffsetY = 0.0f;
    // manual (finger move motion) offset
    private float worldChoosingScreenManualOffsetX = 0.0f, worldChoosingScreenManualOffsetY = 0.0f;
    // android canvas in pixels stored for convenience in layout calculations
    public static int canvasWidth, canvasHeight;
    public static objMap currentMap;
    // Background bitmaps
    private static ArrayList<BackgroundBitmap> worldSelectionBgBitmaps = new ArrayList<>();
    private static ArrayList<MapGroupDisk> worlds = new ArrayList<>();
    private static ArrayList<MapListItemBubble> mapListItemBubbles = new ArrayList<>();
    private static Paint mapListItemBubblePaint = new Paint(),
            mapListItemTextPaint = new Paint(), mapListItemTextPaintSmall = new Paint(),
            mapListItemOutlinePaint = new Paint(), mapListItemHighlightPaint = new Paint();
    private static Paint menuBgPaint = new Paint(), chooseWorldTitlePaint = new Paint(), chooseWorldTextBgPaint = new Paint();
    private static MapGroupDisk chosenWorld = null;
    private static float chosenWorldCompletionPercentage = 0;
    private static Paint mapListFramePaint = new Paint();
    // amount of offset for main map list buttons
    private static float mapSelectionScreenItemOffset = 0;
    private static RectF worldCompletionPieRect = new RectF();
    private boolean refreshing = false;
    /**
     * Transition percentages range from 0 to 100.
     */
    private static float worldSelectionScreenTransitionPercentage = 0;
    private static float mapSelectionScreenTransitionPercentage = 0;
    private static float gameScreenTransitionPercentage = 0;
    private static boolean inGameUiElementsShowing = false;
    private float nonChosenWorldOffset;
    private float messageFrameCircleRadius;
    private BitmapDisk worldCompleteSpinningDisk;
    private Rect mainTextBoundriesRect = new Rect();
    private RectF chooseWorldTextRect = new RectF();
    private RectF chooseWorldTextRectResizable = new RectF();
    private float chooseWorldTextOffset = 0;
    private RectF mapListFrameRect = new RectF();
    private int worldCompletionCircleBgCenterX = 0, worldCompletionCircleBgCenterY = 0, worldCompletionCircleBgRadius = 0;
    private float worldCompletionPieRectTop = 0, worldCompletionPieRectRight = 0, worldCompletionPieRectBottom = 0,
            worldCompletionPieRectLeft = 0;
    private Paint completionRectPaint = new Paint();

    private void drawWorldSelectionScreen(Canvas canvas) {
        // Slide distance for the map list items: 30 radii at 0%, shrinking to 0 at 100%.
        mapSelectionScreenItemOffset = messageFrameCircleRadius * 30 * (1 - mapSelectionScreenTransitionPercentage /100);
        // world selection screen transition
        if(getGameState() == 3 && worldSelectionScreenTransitionPercentage < 100) {
            // Growth below is multiplicative, so a value of 0 would never move; starting at .1
            // lets the transition begin.
            if (worldSelectionScreenTransitionPercentage < .1f) worldSelectionScreenTransitionPercentage = .1f;
            // Zoom follows the percentage read before this frame's step, so it runs from .1 up to
            // 100.
            worldChoosingScreenZoomLevel = worldSelectionScreenTransitionPercentage;
            // Grows by 1.004 per millisecond of frame time; e.g. a 16 ms frame multiplies it by
            // about 1.066.
            if (worldSelectionScreenTransitionPercentage < 50) worldSelectionScreenTransitionPercentage *= (float) Math.pow(1.004, timeDifference);
            else {
                // slower increase on the upper range
                worldSelectionScreenTransitionPercentage *= (float) Math.pow(1 + 0.008 * (1 - worldSelectionScreenTransitionPercentage / 100), (int) timeDifference);
            }
            // The upper-range step shrinks toward zero as the value nears 100, so it would never
            // reach 100 on its own; it snaps once past 98.
            if (worldSelectionScreenTransitionPercentage > 98) worldSelectionScreenTransitionPercentage = 100;
            // Title box starts 5 radii above its rest position and settles as the percentage
            // reaches 100.
            chooseWorldTextOffset = messageFrameCircleRadius * 5 * (1 - worldSelectionScreenTransitionPercentage / 100 );
            chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
            chooseWorldTextRectResizable.bottom = messageFrameCircleRadius/2 + (mainTextBoundriesRect.height() * 1.2f) -chooseWorldTextOffset;
        }
        else {
            // map selection screen transitions
            if(getGameState() == 4 && mapSelectionScreenTransitionPercentage < 100) {
                if (mapSelectionScreenTransitionPercentage < .1f) mapSelectionScreenTransitionPercentage = .1f;
                // move map to zoom toward selected world
                worldChoosingScreenBaseOffsetX = oldOffsetX + offsetXdifference * (mapSelectionScreenTransitionPercentage / 100);
                worldChoosingScreenBaseOffsetY = oldOffsetY + offsetYdifference * (mapSelectionScreenTransitionPercentage / 100);
                worldChoosingScreenZoomLevel = oldZoomLevel + worldSelectionZoomLevelDifference * (mapSelectionScreenTransitionPercentage / 100);
                if (mapSelectionScreenTransitionPercentage < 50)
                    mapSelectionScreenTransitionPercentage *= (float) Math.pow(1.004, timeDifference);
                else {
                    // slower increase on the upper range
                    mapSelectionScreenTransitionPercentage *= (float) Math.pow(1 + 0.008 * (1 - mapSelectionScreenTransitionPercentage / 100), (int) timeDifference);
                }
                // Same asymptotic approach as the world selection transition, snapped to 100 once
                // past 99.99.
                if (mapSelectionScreenTransitionPercentage > 99.99) mapSelectionScreenTransitionPercentage = 100;

                nonChosenWorldOffset = messageFrameCircleRadius * 200 * (mapSelectionScreenTransitionPercentage / 100);
                if (mapSelectionScreenTransitionPercentage > 40) {
                    // Alpha is 255 * percentage / 120, so it peaks at about 212 at 100% and the
                    // frame is never fully opaque; it is only touched after 40%.
                    mapListFramePaint.setAlpha((int) (255 * (mapSelectionScreenTransitionPercentage / 120)));
                }
                worldCompletionPieRect.set(worldCompletionPieRectLeft + mapSelectionScreenItemOffset,
                        worldCompletionPieRectTop,
                        worldCompletionPieRectRight + mapSelectionScreenItemOffset,
                        worldCompletionPieRectBottom);
                for(MapListItemBubble mlib : mapListItemBubbles) {
                    mlib.setX(20 - mapSelectionScreenItemOffset);
                }
                // The title is not moved when the previous state was 1 or 5.
                if(getPreviousGameState()!= 1 && getPreviousGameState()!= 5) {
                    chooseWorldTextOffset = messageFrameCircleRadius * 20 * (mapSelectionScreenTransitionPercentage / 100);
                    chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
                    chooseWorldTextRectResizable.bottom = messageFrameCircleRadius / 2 + (mainTextBoundriesRect.height() * 1.2f) - chooseWorldTextOffset;
                }
            }
        }

        // reverse transitioning animations-------------------------------------------
        if(getGameState() != 3 && getGameState()!= 4 && worldSelectionScreenTransitionPercentage > 0) {
            // Decays by 1% per frame, independent of timeDifference, and approaches 0 without
            // reaching it exactly.
            worldSelectionScreenTransitionPercentage *= .99f;
            // Applied every frame, so the zoom shrinks by the product of all the percentages so
            // far.
            worldChoosingScreenZoomLevel *= ( worldSelectionScreenTransitionPercentage  / 100);
            if (worldSelectionScreenTransitionPercentage < 65) {
                resetWorldSelectionScreen();
            }
            if(getPreviousGameState()!= 4) {
                chooseWorldTextOffset = messageFrameCircleRadius * 20 * (1 - worldSelectionScreenTransitionPercentage / 100);
                chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
                chooseWorldTextRectResizable.bottom = messageFrameCircleRadius / 2 + (mainTextBoundriesRect.height() * 1.2f) - chooseWorldTextOffset;
            }
        }
        if(getGameState()!= 4 && mapSelectionScreenTransitionPercentage > 0) {
            // Linear fall of .4 per millisecond, so a full 100 unwinds in 250 ms; the clamp below
            // ends this branch.
            mapSelectionScreenTransitionPercentage -= .4f * timeDifference;
            if(mapSelectionScreenTransitionPercentage < 0) mapSelectionScreenTransitionPercentage = 0;
            // The reverse slide uses 50 radii, not the 200 of the forward run.
            nonChosenWorldOffset = messageFrameCircleRadius * 50 * (mapSelectionScreenTransitionPercentage / 100);
            chooseWorldTextOffset = messageFrameCircleRadius * 20 * (mapSelectionScreenTransitionPercentage / 100);
            mapListFramePaint.setAlpha((int) (255 * (mapSelectionScreenTransitionPercentage/120)));
            worldCompletionPieRect.set(worldCompletionPieRectLeft + mapSelectionScreenItemOffset,
                    worldCompletionPieRectTop,
                    worldCompletionPieRectRight + mapSelectionScreenItemOffset,
                    worldCompletionPieRectBottom);
            for(MapListItemBubble mlib : mapListItemBubbles) {
                mlib.setX(20 - mapSelectionScreenItemOffset);
            }
            chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
            chooseWorldTextRectResizable.bottom = messageFrameCircleRadius/2 + (mainTextBoundriesRect.height() * 1.2f) -chooseWorldTextOffset;
            setCurrentCenterCoordinates();
            // Zoom falls by 0.996 per millisecond. The center is captured before and the base
            // offsets recomputed after, so offsets follow the new zoom.
            worldChoosingScreenZoomLevel  *=  Math.pow(0.996, timeDifference);
            setBaseOffsets();
        }
        // in-game screen transitions------------------------------------------------------------------
        if(getGameState() == 1 && gameScreenTransitionPercentage < 100 && currentMap != null) {
            if (gameScreenTransitionPercentage < .1f) gameScreenTransitionPercentage = .1f;
            if(!refreshing) {
                if (gameScreenTransitionPercentage < 50)
                    gameScreenTransitionPercentage *= (float) Math.pow(1.004, timeDifference);
                else {
                    // slower increase on the upper range
                    gameScreenTransitionPercentage *= (float) Math.pow(1 + 0.008 * (1 - gameScreenTransitionPercentage / 100), (int) timeDifference);
                }
            }
            else {
                // While refreshing, the same curve runs with rates five times higher (1.02 and .04
                // instead of 1.004 and .008).
                if( gameScreenTransitionPercentage < 50) gameScreenTransitionPercentage *= (float) Math.pow(1.02, timeDifference);
                else gameScreenTransitionPercentage *= (float) Math.pow(1 + .04 * (1 - gameScreenTransitionPercentage / 100), (int) timeDifference);
            }
            // Snap to the end state: hide the menu background, end the refreshing run and show the
            // in-game UI. Below this, the background alpha is 255 / percentage (e.g. 10% gives
            // 25), and values under 1 are skipped so alpha never exceeds 255.
            if ( gameScreenTransitionPercentage > 99 ) {
                gameScreenTransitionPercentage = 100;
                menuBgPaint.setAlpha(0);
                refreshing = false;
                inGameUiElementsShowing = true;
            }
            else if ( gameScreenTransitionPercentage >= 1 && !refreshing)
                menuBgPaint.setAlpha((int) (255 * (1 / gameScreenTransitionPercentage)));
            setCurrentCenterCoordinates();
            // In-game zoom runs from 0.01 at 0% to 0.01 + zoomLevelDifference at 100%.
            zoomLevel = 0.01f + zoomLevelDifference * ( gameScreenTransitionPercentage / 100);
            setBaseOffsets();
        }
        // draw background and worlds on the choose world screen
        for (BackgroundBitmap bbm : worldSelectionBgBitmaps) {
            bbm.draw(canvas, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY);
        }
        for (DiskObject diskOb : worlds) {
            diskOb.update(0, 0, timeDifference, 0, 0, 0);
            // With no chosen world, every world is drawn without the extra offset.
            if(chosenWorld != null && chosenWorld != diskOb ) {
                diskOb.draw(canvas, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY + nonChosenWorldOffset);
            }
            else diskOb.draw(canvas, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY);
        }
        // The title box stays visible outside state 1 while in state 3 or while the world
        // selection reversal still runs.
        if(getGameState() != 1 && (getGameState() == 3 || worldSelectionScreenTransitionPercentage > 0)) {
            canvas.drawRoundRect(chooseWorldTextRectResizable, messageFrameCircleRadius, messageFrameCircleRadius, chooseWorldTextBgPaint);
            canvas.drawText("choose world", canvasWidth/2, chooseWorldTextRect.bottom - chooseWorldTextRect.height() * .16f - chooseWorldTextOffset, chooseWorldTitlePaint);
        }

        // Uses the list frame paint, so it fades in and out with the list.
        canvas.drawRect(worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY - worldCompletionCircleBgRadius,
                canvasWidth , worldCompletionCircleBgCenterY + (worldCompletionCircleBgRadius) , mapListFramePaint);
        canvas.drawCircle(worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY - mapSelectionScreenItemOffset, worldCompletionCircleBgRadius, mapListItemBubblePaint);
        canvas.drawCircle(worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY - mapSelectionScreenItemOffset, worldCompletionCircleBgRadius * .95f, mapListItemTextPaint);
        // Sweep is 360 times the completion, so completion is a 0..1 fraction; 270 degrees starts
        // the arc at the top.
        canvas.drawArc(worldCompletionPieRect, 270, 360 * chosenWorldCompletionPercentage, true, completionRectPaint);
        canvas.drawText("world", canvasWidth/2 + ((worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius)/2) + mapSelectionScreenItemOffset, worldCompletionCircleBgCenterY - worldCompletionCircleBgRadius * .5f, mapListItemTextPaint);
        // The same fraction times 100, truncated to an integer percent.
        canvas.drawText( Integer.toString((int)(chosenWorldCompletionPercentage * 100)) + "%", canvasWidth/2 + ((worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius)/2) + mapSelectionScreenItemOffset, worldCompletionCircleBgCenterY, mapListItemTextPaint);
        canvas.drawText("complete", canvasWidth/2 + ((worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius)/2) + mapSelectionScreenItemOffset, worldCompletionCircleBgCenterY + worldCompletionCircleBgRadius * .5f, mapListItemTextPaint);

        // worldCompleteSpinningDisk must be set before this method runs.
        worldCompleteSpinningDisk.update(canvasWidth, canvasHeight, timeDifference, 1, 0, 0);
        worldCompleteSpinningDisk.draw(canvas, 1,  mapSelectionScreenItemOffset, -mapSelectionScreenItemOffset);

        // draw list --------------------------------------
        canvas.drawRect(mapListFrameRect, mapListFramePaint);
        // create clipping area for map list items with a slight gap on top and bottom
        canvas.save();
        // Keeps a 4 px gap above and below the list; the restore below removes the clip before
        // later drawing.
        canvas.clipRect(0, mapListFrameRect.top + 4, canvasWidth, mapListFrameRect.bottom - 4);
        for(MapListItemBubble mlib : mapListItemBubbles) mlib.draw(canvas, mapListItemOutlinePaint, mapListItemBubblePaint, mapListItemTextPaint, mapListItemHighlightPaint, mapListItemTextPaintSmall);
        canvas.restore();
    }
}
