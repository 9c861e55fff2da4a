package com.renverex.diskusdemo;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;

public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback {
    // Game states
    public class GameStates {
        public static final int GAME_IN_PROGRESS = 1;
        public static final int SHOWING_MAIN_MENU = 2;
        public static final int SHOWING_MAP_GROUPS = 3;
        public static final int SHOWING_MAPS = 4;
        public static final int MAP_COMPLETED = 5;
    }
    public static int canvasWidth = 0;
    public static int canvasHeight = 0;
    private static ArrayList<DiskObject> introAnimationDisks = new ArrayList<>();
    private static ArrayList<DiskObject> introAnimationStationaryDisks = new ArrayList<>();
    private static ArrayList<DiskObject> deletedDisks = new ArrayList<>();
    private static ArrayList<DiskObject> explodingDisks = new ArrayList<>();
    private static ArrayList<RectangularObject> deletedRects = new ArrayList<>();
    private static ArrayList<RectangularObject> explodingRects = new ArrayList<>();
    public static boolean disksToBeDeletedExist = false;
    public static boolean explodingDisksExist = false;
    public static boolean rectsToBeDeletedExist = false;
    public static boolean explodingRectsExist = false;
    private float     currentCenterXworld;
    private float     currentCenterYworld;
    private float     newPixelXofLastCenter;
    private float     newPixelYofLastCenter;
    private float     pixelDiffXafterZoom;
    private float     pixelDiffYafterZoom;
    private float     zoomLevel = 1.0F;
    private float     worldChoosingScreenZoomLevel = 0.1F;
    private float     baseOffsetX = 0.0F;
    private float     baseOffsetY = 0.0F;
    private float     manualOffsetX = 0.0F;
    private float     manualOffsetY = 0.0F;
    private float     worldChoosingScreenBaseOffsetX = 0.0F;
    private float     worldChoosingScreenBaseOffsetY = 0.0F;
    private float     worldChoosingScreenManualOffsetX = 0.0F;
    private float     worldChoosingScreenManualOffsetY = 0.0F;
 
    /**
     * Applies one color to both intro lists. Empty lists change nothing.
     */
    private static void setIntroAnimationObjectColor(int colorPar) {
        for (DiskObject diskOb : introAnimationStationaryDisks) {
            diskOb.setColor(colorPar);
        }

        for (DiskObject diskOb : introAnimationDisks) {
            diskOb.setColor(colorPar);
        }
    }
    
    /**
     * Converts the canvas center to world coordinates under the current zoom and offsets. A zoom
     * level of 0 would divide by zero and give an infinite center.
     */
    public void setCurrentCenterCoordinates() {
        if (getGameState() == GameStates.GAME_IN_PROGRESS) {
            // Set the newly calculated current logical center coordinates (which are kind of made up for the world choosing screen since there's no center really)
            currentCenterXworld = (canvasWidth/2 - (baseOffsetX + manualOffsetX)) / zoomLevel;
            currentCenterYworld = (canvasHeight/2 - (baseOffsetY + manualOffsetY)) / zoomLevel;
        }
        else if (getGameState() == GameStates.SHOWING_MAP_GROUPS || getGameState() == GameStates.SHOWING_MAPS) {
            // Set the newly calculated current logical center coordinates (which are kind of made up for the world choosing screen since there's no center really)
            currentCenterXworld = (canvasWidth/2 - (worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX)) / worldChoosingScreenZoomLevel;
            currentCenterYworld = (canvasHeight/2 - (worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY)) / worldChoosingScreenZoomLevel;
        }
    }
    
    /**
     * Re-anchors the camera after a zoom change so the world point saved by
     * setCurrentCenterCoordinates lands back at the canvas center. Call that method under the old
     * zoom, change the zoom, then call this one. With no zoom change in between, the offsets come
     * out unchanged. Game states other than the three checked here leave every field untouched.
     */
    public void setBaseOffsets() {
        if (getGameState() == GameStates.GAME_IN_PROGRESS) {
            // Set the base offsets
            baseOffsetX = (canvasWidth/2 * (1-zoomLevel));
            // canvasWidth/2 is integer division before the float multiply, so an odd width such as
            // 1081 uses 540.
            baseOffsetY = (canvasHeight/2 * (1-zoomLevel));
            
            // Calculate where the old center of the screen will be now in pixel coordinates (but of course it will probably be off the canvas)
            newPixelXofLastCenter = currentCenterXworld * zoomLevel + (baseOffsetX + manualOffsetX);
            
            // Calculate the difference between where it is now and where it was before it was zoomed
            pixelDiffXafterZoom = (canvasWidth/2 - newPixelXofLastCenter);
            
            // Adjust things so it will be updated to be one less "change" to what it was when "home" was really set
            baseOffsetX += pixelDiffXafterZoom;
            
            // Do the same for the y values
            newPixelYofLastCenter = currentCenterYworld * zoomLevel + (baseOffsetY + manualOffsetY);
            pixelDiffYafterZoom = (canvasHeight/2 - newPixelYofLastCenter);
            // Example: canvasWidth 1000, zoomLevel 2, manual offset 0 and saved center x 300 give
            // a base of -500 and a new pixel x of 100. The difference of 400 moves the base to
            // -100, so 300 * 2 - 100 puts the point back at pixel 500.
            baseOffsetY += pixelDiffYafterZoom;
        } else if (getGameState() == GameStates.SHOWING_MAP_GROUPS || getGameState() == GameStates.SHOWING_MAPS) {
            // Set the base offsets
            worldChoosingScreenBaseOffsetX = (canvasWidth/2 * (1-worldChoosingScreenZoomLevel));
            worldChoosingScreenBaseOffsetY = (canvasHeight/2 * (1-worldChoosingScreenZoomLevel));

            // Calculate where the old center of the screen will be now in pixel coordinates (but of course it will probably be off the canvas)
            newPixelXofLastCenter = currentCenterXworld * worldChoosingScreenZoomLevel + (worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX);

            // Calculate the difference between where it is now and where it was before it was zoomed
            pixelDiffXafterZoom = (canvasWidth/2 - newPixelXofLastCenter);

            // Adjust things so it will be updated to be one less "change" to what it was when "home" was really set
            worldChoosingScreenBaseOffsetX += pixelDiffXafterZoom;

            // Do the same for the y values
            newPixelYofLastCenter = currentCenterYworld * worldChoosingScreenZoomLevel + (worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY);
            pixelDiffYafterZoom = (canvasHeight/2 - newPixelYofLastCenter);
            // The map choosing screens keep their own zoom and offsets, so the game view's camera
            // is left alone here.
            worldChoosingScreenBaseOffsetY += pixelDiffYafterZoom;
        }
    }
    
    public static void addDiskToBeDeleted(DiskObject dob) {
        // The flag lets callers check for pending deletions without reading the list. Adding the
        // same disk twice stores it twice.
        disksToBeDeletedExist = true;
        deletedDisks.add(dob);
    }
    
    public static void addRectToBeDeleted(RectangularObject rob) {
        rectsToBeDeletedExist = true;
        deletedRects.add(rob);
    }
    
    public static void addExplodingDisk(DiskObject dob) {
        explodingDisksExist = true;
        explodingDisks.add(dob);
    }
    
    public static void addExplodingRect(RectangularObject rob) {
        explodingRectsExist = true;
        explodingRects.add(rob);
    }
}
