/*
 * Runs the whole game on one SurfaceView. When the surface is created it lays out every menu and
 * in-game element for the canvas size and starts a DrawingThread; onDraw then advances and paints
 * whichever of five game states is current. Touch and key events move between states through
 * setGameState, which also pauses play, resets the game transition and recolors the
 * intro-animation disks. loadMap turns each database object of the current map into a disk,
 * rectangle or background bitmap, registers its bitmap through loadBitmap and builds the collision
 * pairings. Most lists and flags are static, so other classes can queue deletions and explosions
 * through the add methods, and onDraw applies those queues at the end of each frame. Each view
 * keeps a zoom level plus base and manual offsets; setCurrentCenterCoordinates must run before a
 * zoom change and setBaseOffsets after it so the screen center stays on the same world point.
 */
package com.renverex.diskusdemo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;
import com.appbrain.AppBrain;
import com.renverex.demodatabaseAccess.LocalDatabaseAccess;
import com.renverex.diskusdemo.dbobjects.ObjectTypes;
import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import com.renverex.diskusdemo.dbobjects.objectOnMap;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback
{
  
    /**
     * Static, so the most recently constructed surface's context wins; it is cast to Activity to
     * finish the app, show ads, read shared preferences and start the store intent, and SoundPool
     * and MediaPlayer load their samples from it.
     */
    private static Context activityContext;
    /**
     * Created and started by loadAudio on every surface creation, then stopped, released and
     * nulled by releaseAudioResources when the surface is destroyed.
     */
    private static MediaPlayer bgMusicPlayer;
    /**
     * Created lazily in onDraw's loading step, on the second frame after the surface appears, and
     * kept across surface recreations because it is static.
     */
    public static LocalDatabaseAccess dbAccess;
    /**
     * Every map group row from the database; loadMapGroupDisks walks it to build the world disks,
     * and it is reloaded after a group is unlocked or marked complete.
     */
    private static objMapGroup[] mapGroups;
    //******Database Objects******
    private static objMapGroup chosenMapGroup;
    /**
     * Maps of the chosen map group; updateWorldCompletionPercentage counts it and
     * initiateMapListBubbles makes one list bubble per entry.
     */
    private static objMap[] maps;
    public static objMap currentMap;
    /**
     * True when the next map was already unlocked before this map started; when false and a next
     * map exists, the map-complete screen shows the "has been unlocked" line.
     */
    private static boolean nextMapAlreadyUnlocked;
  
    /**
     * Red line drawn from the focused disk's center to the finger while a launch is being aimed.
     */
    private Paint laserLinePaint;
    /**
     * Every object of the loaded map in database order; onDraw draws and then updates each one in
     * this order, so objects earlier in the list are painted beneath later ones.
     */
    private static ArrayList<GraphicObject> allGraphicObjects = new ArrayList<GraphicObject>();
    //******Major Scrollable Game Elements******
    public static ArrayList<DiskObject> disks = new ArrayList<DiskObject>();
    //objects used only in the intro animation
    private static ArrayList<DiskObject> introAnimationDisks = new ArrayList<DiskObject>();
    /**
     * One MapGroupDisk per shown map group, rebuilt by loadMapGroupDisks and drawn on the
     * world-choosing screen.
     */
    private static ArrayList<MapGroupDisk> worlds = new ArrayList<MapGroupDisk>();
    // Background bitmaps
    private static ArrayList<BackgroundBitmap> worldSelectionBgBitmaps = new ArrayList<BackgroundBitmap>();
    /**
     * Holds exactly one pairing per unordered pair of moving disks, built by initGraphicPairings
     * and walked every game frame for collisions and magnetism.
     */
    private static ArrayList<DiskObjectPairing> diskPairings = new ArrayList<DiskObjectPairing>();
    /**
     * Scratch list: pairings of exploding disks are gathered here first and removed afterwards,
     * because removing from an ArrayList while a for-each loop walks it throws
     * ConcurrentModificationException.
     */
    private static ArrayList<DiskObjectPairing> removedDiskPairings = new ArrayList<DiskObjectPairing>();
    /**
     * Pairings among the intro-animation disks; built with collision sounds switched off so the
     * menu animation stays silent.
     */
    private static ArrayList<DiskObjectPairing> introAnimationDiskPairings = new ArrayList<DiskObjectPairing>();
    /**
     * Every rectangle of the loaded map, stationary or not; each moving disk gets one pairing with
     * each of them.
     */
    public static ArrayList<RectangularObject> rectangles = new ArrayList<RectangularObject>();
    /**
     * One pairing per moving disk and rectangle combination, checked for collisions every game
     * frame.
     */
    private static ArrayList<DiskRectanglePairing> diskRectPairings = new ArrayList<DiskRectanglePairing>();
    /**
     * Shared scratch list for both the disk-explosion and rectangle-explosion steps in onDraw;
     * each step clears it after use.
     */
    private static ArrayList<DiskRectanglePairing> removedDiskRectPairings = new ArrayList<DiskRectanglePairing>();
    //This list will contain all the disks that are "stationary" during the current map.
    public static ArrayList<DiskObject> stationaryDisks = new ArrayList<DiskObject>();
    /**
     * Center disks of the menu animation; drawMessageFrame flips their magnetic strength's sign
     * depending on whether the frame should be showing.
     */
    private static ArrayList<DiskObject> introAnimationStationaryDisks = new ArrayList<DiskObject>();
    /**
     * One pairing per moving disk and stationary disk, processed for collision and magnetic force
     * every game frame.
     */
    private static ArrayList<DiskToStationaryDiskPairing> diskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
    /**
     * Scratch list for pairings that touch an exploding disk, emptied once they are removed.
     */
    private static ArrayList<DiskToStationaryDiskPairing> removedDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
    /**
     * Pairings between the intro moving disks and the intro center disks; drawMessageFrame
     * processes them every frame the frame is drawn.
     */
    private static ArrayList<DiskToStationaryDiskPairing> introAnimationDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
    /**
     * Filled by addDiskToBeDeleted; at the end of onDraw each entry is removed from
     * allGraphicObjects, disks and stationaryDisks, then the list is cleared.
     */
    private static ArrayList<DiskObject> deletedDisks = new ArrayList<DiskObject>();
    /**
     * Filled by addExplodingDisk; onDraw only drops the pairings of these disks, so they stop
     * colliding, while the objects themselves stay in the lists until deleted separately.
     */
    private static ArrayList<DiskObject> explodingDisks = new ArrayList<DiskObject>();
    /**
     * Filled by addRectToBeDeleted; onDraw removes these from allGraphicObjects only, so they stop
     * being drawn and updated.
     */
    private static ArrayList<RectangularObject> deletedRects = new ArrayList<RectangularObject>();
    /**
     * Filled by addExplodingRect; onDraw drops every disk-rectangle pairing that refers to one of
     * these.
     */
    private static ArrayList<RectangularObject> explodingRects = new ArrayList<RectangularObject>();
    /**
     * Elapsed-realtime milliseconds when the map started, reset again at the first launch so the
     * clock only runs from the first shot.
     */
    public static long timeOfFirstLaunch;
    /**
     * Launches made on the current map; the final score divides earned points by it, and a zero
     * count is handled separately.
     */
    private static int totalLaunches;
    /**
     * Set by addDiskToBeDeleted so onDraw only walks deletedDisks on frames that have entries.
     */
    public static boolean disksToBeDeletedExist = false;
    public static boolean explodingDisksExist = false;
    public static boolean rectsToBeDeletedExist = false;
    public static boolean explodingRectsExist = false;
    //objects used only in the world choosing screen
    //*****Map List Screen******
    private static ArrayList<MapListItemBubble> mapListItemBubbles = new ArrayList<MapListItemBubble>();
    /**
     * Fill for the map list bubbles and the completion circle; its light theme color is set in the
     * constructor.
     */
    private static Paint mapListItemBubblePaint = new Paint();
    private static Paint mapListItemTextPaint = new Paint();
    private static Paint mapListItemTextPaintSmall = new Paint();
    private static Paint mapListItemOutlinePaint = new Paint();
    private static Paint mapListItemHighlightPaint = new Paint();
    /**
     * Object rows of the current map, read by loadMap from the database.
     */
    public static objectOnMap[] mapObjects;
    /**
     * Time spent on the map in units of 10 ms, computed when the next button is released if still
     * zero; for example 25 seconds gives 2500, which the score formula subtracts.
     */
    public static long timeUsed;
    //******Score Keeping******
    public static float currentMapPointsEarned;

    /**
     * 1 picks a random note from five for hits, 2 picks a glass tap or, for explosions, one of two
     * shatter sounds; set when a world is touched, chosen by the world's name.
     */
    public static int currentSoundScheme = 1;
    public static long timeOfLastSoundEffect = 0;
    /**
     * These are static and set on every surface creation, so they always hold the size of the most
     * recent surface.
     */
    // android canvas in pixels stored for convenience in layout calculations
    public static int canvasWidth;
    /**
     * Set in surfaceCreated from the holder's frame; all layout below and the zoom-center math use
     * these.
     */
    public static int canvasHeight;
    /**
     * The longer side of the canvas; sizes such as messageFrameCircleRadius and the zoom buttons
     * scale from it so they look alike in portrait and landscape.
     */
    int largerDimension;
    /**
     * Recreated by loadAudio on every surface creation and nulled on destruction, so a play call
     * between those points has no pool.
     */
    public static SoundPool soundPool;
    private int preScreenDragX; //Used to know how much the screen was dragged each frame.
    private int preScreenDragY;
    //***Touch Screen Variables***
    private int eventX;
    /**
     * Touch position converted to int pixels at the start of every onTouchEvent call.
     */
    private int eventY;
    /**
     * Where the finger went down on the map list; moving farther than messageFrameCircleRadius
     * from it clears the highlight, so a scroll does not start a map.
     */
    private int bubbleTouchedX = 0;
    private int bubbleTouchedY = 0;
    /**
     * Width of one map list bubble, eight times messageFrameCircleRadius.
     */
    private float bubbleItemWidth;
    //******Frequently Used variables******
    private DiskObject diskWithFocus;
    /**
     * Sample ids returned by SoundPool.load; they are reassigned each time loadAudio builds a new
     * pool.
     */
    public static int flappykickIndex;
    private static int hitSoundIndex;
    private static int shatter1Index;
    private static int shatter2Index;
    public static int explosionIndex;
    public static int collectIndex;
    public static int glassTapIndex;
    private static int fadeIn1Index;
    private static int fadeIn2Index;
    /**
     * Index into BitmapManager.AllBitmaps of the locked world picture, set by loadMapGroupDisks.
     */
    public static int lockedBitmapIndex;
    /**
     * Index into BitmapManager.AllBitmaps of the world disk picture, set by loadMapGroupDisks.
     */
    public static int mapGroupBitmapIndex;
    private static int b5Index;
    private static int dflat5Index;
    private static int aflat4Index;
    private static int eflat4Index;
    private static int f5Index;
    /**
     * True from the down event that grabbed a launchable disk until the finger lifts; while set,
     * the screen is not dragged.
     */
    private boolean thereIsGraphicWithFocus = false;
    /**
     * Set on the first down event that reaches disk hit-testing and cleared on up, so the
     * next-button, zoom and disk checks run once per gesture.
     */
    private boolean touchInProgress = false;
    /**
     * True while a launch is being aimed; the up event launches diskWithFocus only when this is
     * set.
     */
    private boolean showingLaserLine = false;
    /**
     * Finger pixel position while aiming; on release the disk's velocity is taken from the gap
     * between it and the disk center.
     */
    private int laserLineX;
    private int laserLineY;
    /**
     * Turns green while the zoom-in button is held and back to translucent white on release.
     */
    private Paint zoomInPaint;
    private Paint zoomOutPaint;
    private Paint zoomButtonGraphicPaint;
    // time difference during main execution loop cycles
    private long timeDifference = 0;
    /**
     * Time of the previous frame; onDraw subtracts it from now to get the frame's elapsed
     * milliseconds.
     */
    private long lastUpdateTime = SystemClock.elapsedRealtime();
    private long systemTime = SystemClock.elapsedRealtime();
    //******View Screen Offsets and Scaling******
    private float zoomLevel = 1;
    /**
     * Zoom of the world-choosing screen, separate from the game zoom so each view keeps its own
     * camera.
     */
    private float worldChoosingScreenZoomLevel = (float)0.1;
    /**
     * Game zoom at the start of the map fade-in; drawWorldSelectionScreen grows it to the map's
     * default zoom as the transition runs.
     */
    private static final float zoomLevelBeforeTransition = (float)0.01;
    /**
     * oldZoomLevel is the world-screen zoom when the map list transition starts, the start point
     * of its interpolation.
     */
    private float newPixelXofLastCenter, newPixelYofLastCenter, oldZoomLevel;
    /**
     * While the zoom-in button is held, onDraw multiplies the active view's zoom by 1.01 every
     * frame.
     */
    private boolean zoomingIn = false;
    /**
     * While the zoom-out button is held, onDraw multiplies the active view's zoom by 0.99 every
     * frame.
     */
    private boolean zoomingOut = false;
    /**
     * A world point lands on screen at world × zoom + base offset + manual offset; zoom operations
     * rewrite the base offset.
     */
    private float baseOffsetX = 0, baseOffsetY = 0;
    /**
     * Accumulates finger drags; pinch zoom folds it into the base offset and sets it back to 0.
     */
    private float manualOffsetX = 0, manualOffsetY = 0;
    // base offset
    private float worldChoosingScreenBaseOffsetX = 0, worldChoosingScreenBaseOffsetY = 0;
    // manual (finger move motion) offset
    private float worldChoosingScreenManualOffsetX = 0, worldChoosingScreenManualOffsetY = 0;
    /**
     * Child map of the current map, read from the database when a map starts; null means the
     * map-complete button leads back to the map list.
     */
    public static objMap nextMap;
    /**
     * Ensures onDraw's loading step calls loadMap only once per process.
     */
    public static boolean mapLoaded = false;
    /**
     * Drawing thread started in surfaceCreated and joined in surfaceDestroyed.
     */
    private DrawingThread _thread;
    //***Pinch Zoom Variables***
    private boolean viewScreenBeingDragged = false;
    private boolean firstCylceWith2Pointers = true; //Turning this true ensures pinch zoom resets properly when all fingers are lifted.
    private float pixelDiffXafterZoom;
    private float pixelDiffYafterZoom;
    /**
     * Pixel positions of the two fingers during a pinch.
     */
    private float pinchZoomX1pixel;
    private float pinchZoomX2pixel;
    private float pinchZoomY1pixel;
    private float pinchZoomY2pixel;
    /**
     * World coordinates under each finger, recomputed after every pinch step so the next step
     * measures from the current view.
     */
    private float pinchZoomX1world;
    private float pinchZoomX2world;
    private float pinchZoomY1world;
    private float pinchZoomY2world;
    /**
     * World point at the canvas center, stored by setCurrentCenterCoordinates and read by
     * setBaseOffsets to keep it centered after a zoom change.
     */
    private float currentCenterXworld;
    private float currentCenterYworld;
    /**
     * Zoom at which the chosen world's diameter fills half the canvas height.
     */
    private float targetZoomLevel;
    /**
     * World-screen offset that puts the chosen world at the canvas center once the map list
     * transition ends.
     */
    private float targetOffsetX;
    private float targetOffsetY;
    /**
     * Distance the world-screen offset must travel during the map list transition, spread over its
     * percentage.
     */
    private float offsetXdifference;
    private float offsetYdifference;
    /**
     * World-screen offset when the map list transition starts.
     */
    private float oldOffsetX;
    private float oldOffsetY;
    /**
     * Difference between the map's default zoom and zoomLevelBeforeTransition, spread over the
     * game transition.
     */
    private float zoomLevelDifference;
    /**
     * Zoom change spread over the map list transition, from oldZoomLevel to targetZoomLevel.
     */
    private float worldSelectionZoomLevelDifference;
    /**
     * Static, so it survives surface recreation; only the first construction sets the menu frame
     * fully out so it slides in.
     */
    public static boolean gameInitialized = false;
    /**
     * One of the GameStates values; change it only through setGameState so the side effects there
     * run.
     */
    public static int _gameState = GameStates.SHOWING_MAIN_MENU;
    /**
     * State before the last setGameState call; transitions read it to know which screen is being
     * left.
     */
    public static int _previousGameState = GameStates.SHOWING_MAIN_MENU;
    /**
     * Background color channels, taken from the current map and combined into bgColor.
     */
    private int bgRed = 255;
    private int bgGreen = 255;
    private int bgBlue = 255;
    //Background color, reset to black whenever the map is cleared:
    private int bgColor = Color.BLACK;
    /**
     * Map's default friction, passed to every object that has setFriction.
     */
    private float kineticFriction = 1;
    /**
     * Map's static friction, passed to every object alongside the other two frictions.
     */
    private float staticFriction = 1;
    //objects used only in the intro screen
    //***Rectangles***
    private Rect mainTextBoundriesRect = new Rect();
    /**
     * Bounds of "play" at the title font size, used to size the play button.
     */
    private Rect playTextBoundriesRect = new Rect();
    /**
     * Highlight box behind the "diskus" title.
     */
    private RectF mainTextBgRect = new RectF();
    /**
     * Fixed position of the "choose world" header; the resizable copy below is this rect moved up
     * by chooseWorldTextOffset.
     */
    private RectF chooseWorldTextRect = new RectF();
    /**
     * Header rect actually drawn; transitions slide it above the screen and back.
     */
    private RectF chooseWorldTextRectResizable = new RectF();
    /**
     * How far the header is pushed up; 20 radii hides it completely.
     */
    private float chooseWorldTextOffset = 0;
    /**
     * Tap area of the play button on the main menu.
     */
    private RectF playButtonRect = new RectF();
    /**
     * Frame and clip area of the scrolling map list.
     */
    private RectF mapListFrameRect = new RectF();
    /**
     * Shared center x of both zoom buttons.
     */
    private int zoomInOrOutCenterX;
    //***Zoom Buttons***
    private int zoomInLeft, zoomInTop, zoomInRight, zoomInBottom, zoomInCenterY;
    /**
     * Bounds and vertical center of the zoom-out button, which sits below the zoom-in button.
     */
    private int zoomOutLeft, zoomOutTop, zoomOutRight, zoomOutBottom, zoomOutCenterY;
    /**
     * Radius of both zoom buttons, half the button box width.
     */
    private int zoomButtonRadius;
    /**
     * End points of the minus sign on the zoom-out button.
     */
    private int minusSignLeftX, minusSignRightX, minusSignLeftY, minusSignRightY;
    /**
     * End points of the two plus-sign strokes on the zoom-in button.
     */
    private int plusSignLeftX, plusSignRightX, plusSignLeftY, plusSignRightY, plusSignTopX, plusSignTopY, plusSignBottomX, plusSignBottomY;
    /**
     * Center and radius of the world completion circle on the map list screen.
     */
    private int worldCompletionCircleBgCenterX = 0, worldCompletionCircleBgCenterY = 0, worldCompletionCircleBgRadius = 0;
    //objects used only in game
    private float completionWireRectTop, completionWireRectRight, completionWireRectBottom, completionWireRectLeft;
    /**
     * Bounds of the completion pie, 90% of the circle radius.
     */
    private float worldCompletionPieRectTop = 0, worldCompletionPieRectRight = 0, worldCompletionPieRectBottom = 0, worldCompletionPieRectLeft = 0;
    //objects used only in the map complete screen
    private RectF mapCompleteTitleRect = new RectF();
    /**
     * Line for the "has been unlocked" message on the map-complete screen.
     */
    private RectF unlockedMapInfoRect = new RectF();
    /**
     * Label and value boxes of the map-complete screen; each stat has a field rect on the left and
     * a value rect on the right.
     */
    private RectF pointsEarnedFieldRect = new RectF();
    private RectF pointsEarnedValueRect = new RectF();
    private RectF launchesFieldRect = new RectF();
    private RectF launchesValueRect = new RectF();
    private RectF timeFieldRect = new RectF();
    private RectF timeValueRect = new RectF();
    private RectF scoreInfoRect = new RectF();
    private RectF finalScoreFieldRect = new RectF();
    private RectF finalScoreValueRect = new RectF();
    /**
     * The next/back/ok button; touches and drawing both use this rect.
     */
    private RectF nextMapButtonRect = new RectF();
    /**
     * Area of the "get full version" button.
     */
    private RectF getFullVersionButtonRect = new RectF();
    /**
     * Text paint of the map-complete screen; its size and alignment are changed before each group
     * of labels.
     */
    private Paint mapCompleteTextPaint = new Paint();
    /**
     * Green text paint of the "get full version" label.
     */
    private Paint getFullVersionTextPaint = new Paint();
    /**
     * In-game button that restarts the map; its size comes from the refresh bitmap.
     */
    private Rect refreshButtonRect = new Rect();
    /**
     * True while a map restart is transitioning in: the fade-in runs faster and the sound is
     * quieter; cleared once the transition finishes.
     */
    private boolean refreshing = false;
    /**
     * Full length of the completion bar fill, the wire box width minus 4 px on each side.
     */
    private float completionRectLength;
    private float completionRectLeft;
    private float completionRectTop;
    private float completionRectBottom;
    private Paint completionRectPaint = new Paint();
    private RectF nextButtonRect = new RectF();
    private Paint nextButtonPaint = new Paint();
    /**
     * Current alpha of the next button while it fades in.
     */
    private int nextButtonAlpha = 0;
    /**
     * Index into BitmapManager.AllBitmaps of the next button picture.
     */
    private int nextButtonBitmapIndex;
    /**
     * Set when a down event hits the next button; the up event only acts if this is still set and
     * lands inside the button.
     */
    private boolean nextButtonDownPressed = false;
    /**
     * When true, onDraw draws the next button in the game view and down events test it.
     */
    public static boolean nextButtonShowing = false;
    /**
     * Set once the next button reaches full alpha so the fade stops.
     */
    public static boolean nextButtonFadedIn = false;
    /**
     * Index into BitmapManager.AllBitmaps of the refresh button picture.
     */
    private int refreshBitmapIndex;
    /**
     * While true onDraw calls drawMessageFrame; it turns false only when the frame has slid fully
     * out.
     */
    private static boolean showingMessageFrame = true;
    /**
     * Light and dark paints of the two frame layers.
     */
    private static Paint messageFrameBottomLayerPaint = new Paint();
    private static Paint messageFrameBottomLayerPaint2 = new Paint();
    /**
     * Translucent panel inside the message frame, faded with the frame.
     */
    private static Paint menuFrameBgPaint = new Paint();
    /**
     * Full-screen menu background; the game transition fades it out over the map.
     */
    private static Paint menuBgPaint = new Paint();
    /**
     * Title font paint for "diskus" and "play".
     */
    private static Paint mainTitlePaint = new Paint();
    private static Paint chooseWorldTitlePaint = new Paint();
    /**
     * Shared button paint; its color is switched per button on the map-complete screen, and its
     * alpha follows the frame fade.
     */
    private static Paint buttonBgPaint = new Paint();
    private static Paint chooseWorldTextBgPaint = new Paint();
    private static Paint mainTextBgPaint = new Paint();
    /**
     * Base size unit of the layout, largerDimension/30 in integer math; on a 1080×1920 canvas it
     * is 64.
     */
    private float messageFrameCircleRadius;
    /**
     * 0 means the menu frame is fully in place, 100 fully slid out; drawMessageFrame moves it 0.1
     * per elapsed millisecond.
     */
    private static float mainMenuFramePiecesOffsetPercentage;
    /**
     * Pixel distance the frame pieces are moved out, up to 6 radii at 100%.
     */
    private float mainMenuFrameOffset;
    /**
     * World disk selected on the world-choosing screen; startTransitionToMapList reads it.
     */
    private static MapGroupDisk chosenWorld = null;
    /**
     * Map group id of the chosen world, kept so loadMapGroupDisks can find the same world again
     * after the disks are rebuilt.
     */
    private static int chosenWorldMapGroupId = 0;
    /**
     * Fraction, from 0 to 1, of the chosen group's maps past 70% completion.
     */
    private static float chosenWorldCompletionPercentage = 0;
    /**
     * Map list frame color; alpha 0 keeps the frame hidden until the map list transition fades it
     * in.
     */
    private static Paint mapListFramePaint = new Paint();
    // amount of offset for main map list buttons
    private static float mapSelectionScreenItemOffset = 0;
    /**
     * currentMapComletionPercentage is a fraction used for the bar length; updateCurrentMap stores
     * it when it beats the stored best.
     */
    public static float currentMapHighestCompletionToDate; //---value from the DB
    /**
     * Sum of damage points over all crumbling objects on the map.
     */
    public static float currentMapPointsPossible;
    /**
     * Fraction of the map completed, reset to 0 by loadMap.
     */
    public static float currentMapComletionPercentage; //-- what has actually been done. This is overwritten when a map is loaded
    /**
     * Best stored score of the current map; updateCurrentMap only writes a higher one.
     */
    public static float currentMapHighestScoreToDate; //---value from the DB
    /**
     * Score of the last completed run, points per launch minus time.
     */
    public static int currentMapScore;
    /**
     * Shows the refresh button, completion bar and zoom buttons in game; on only after the fade-in
     * ends.
     */
    private static boolean inGameUiElementsShowing = false;
    /**
     * While true onDraw shows the loading text and loads the database instead of drawing a frame.
     */
    private static boolean waitingToLoadData = true;
    /**
     * Rectangle the completion pie is drawn into, shifted right while the list slides in or out.
     */
    private static RectF worldCompletionPieRect = new RectF();
    /**
     * Pixels added to the y offset of non-chosen worlds, pushing them off screen while the chosen
     * world fills the view.
     */
    private float nonChosenWorldOffset;
    /**
     * Spinning world picture inside the completion circle.
     */
    private BitmapDisk worldCompleteSpinningDisk;
    //******Screen Transitions******
    private static float worldSelectionScreenTransitionPercentage = 0;
    /**
     * Progress of the map list transition; it also drives the bubble and pie slide offset.
     */
    private static float mapSelectionScreenTransitionPercentage = 0;
    /**
     * Progress of the fade-in from the menus into the game view; 100 means the game view is fully
     * shown.
     */
    private static float gameScreenTransitionPercentage = 0;
    /**
     * Outline of the completion bar; its color contrasts with the map background.
     */
    private static Paint completionWireRectPaint = new Paint();
    /**
     * Makes the loading text reach the screen once before the slow database work starts on the
     * next frame.
     */
    private static boolean initInfoScreenDrawn = false;
    /**
     * True while any spring flash remains to be drawn; onDraw clears it when the list empties.
     */
    public static boolean drawingSpringFlash = false;
    /**
     * Flashes drawn in game view coordinates each frame until they report finished.
     */
    public static ArrayList<SpringFlash> springFlashes = new ArrayList<SpringFlash>();
    public static ArrayList<SpringFlash> finishedSpringFlashes = new ArrayList<SpringFlash>();


    /**
     * Blocks disk grabbing while set; set by setGameState when leaving the game and around map
     * loading.
     */
    private static boolean paused = false;
    /**
     * Collision friction shared with the pairing classes; loadMap overwrites it per map.
     */
    public static float collisionFriction = (float)0.9;
    /**
     * Derived from collisionFriction in loadMap as 1 − (1 − collisionFriction)/10.
     */
    public static float rollingFriction = (float)0.99;

  
    /**
     * Builds the paints and debris bitmaps once per view; screen layout waits for surfaceCreated
     * because the canvas size is unknown here.
     */
    public DrawingSurface(Context context) 
    {
        super(context);

        // Registers this view for surfaceCreated and surfaceDestroyed, where layout, audio and the
        // drawing thread are started and stopped.
        getHolder().addCallback(this);

        activityContext = context;
        // A focusable view receives key events, which onKeyDown needs for the menu and back keys.
        setFocusable(true);
    
        laserLinePaint = new Paint();
        laserLinePaint.setColor(Color.RED);
        laserLinePaint.setStrokeWidth(3);
        laserLinePaint.setAntiAlias(true);

        zoomInPaint = new Paint();
        zoomInPaint.setAntiAlias(true);
        zoomInPaint.setColor(Color.WHITE);
        zoomInPaint.setAlpha(130);

        zoomOutPaint = new Paint();
        zoomOutPaint.setAntiAlias(true);
        zoomOutPaint.setColor(Color.WHITE);
        zoomOutPaint.setAlpha(130);

        zoomButtonGraphicPaint = new Paint();
        zoomButtonGraphicPaint.setStyle(Paint.Style.STROKE);
        zoomButtonGraphicPaint.setColor(Color.BLACK);
        zoomButtonGraphicPaint.setStrokeWidth(6);

        completionRectPaint.setColor(Color.GREEN);
        completionRectPaint.setAntiAlias(true);

        completionWireRectPaint.setStrokeWidth(2);

        nextButtonPaint.setColor(Color.GREEN);
        nextButtonPaint.setAntiAlias(true);

        mapCompleteTextPaint.setColor(Color.BLACK);
        getFullVersionTextPaint.setColor(Color.GREEN);
        mapCompleteTextPaint.setAntiAlias(true);
        getFullVersionTextPaint.setAntiAlias(true);
        // DiskCollisionsActivity.assets must already be set when this view is constructed, since
        // every font here is loaded from it.
        mapCompleteTextPaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));
        getFullVersionTextPaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));
        mapCompleteTextPaint.setTextAlign(Paint.Align.CENTER);
        getFullVersionTextPaint.setTextAlign(Paint.Align.CENTER);
        mapCompleteTextPaint.setStrokeWidth(2);
        getFullVersionTextPaint.setStrokeWidth(2);

        messageFrameBottomLayerPaint.setAntiAlias(true);
        messageFrameBottomLayerPaint.setColor(GlobalSettings.colorThemeLight);
        messageFrameBottomLayerPaint2.setAntiAlias(true);
        messageFrameBottomLayerPaint2.setColor(GlobalSettings.colorThemeDark);

        menuFrameBgPaint.setAntiAlias(true);
        menuFrameBgPaint.setColor(GlobalSettings.colorThemeMedium);

        menuBgPaint.setAntiAlias(true);
        menuBgPaint.setColor(GlobalSettings.colorThemeDarker);

        buttonBgPaint.setAntiAlias(true);
        buttonBgPaint.setColor(GlobalSettings.colorThemeLight);
        buttonBgPaint.setAlpha(191);

        chooseWorldTextBgPaint.setAntiAlias(true);
        chooseWorldTextBgPaint.setColor(GlobalSettings.colorThemeLight);
        chooseWorldTextBgPaint.setAlpha(178);

        mainTextBgPaint.setAntiAlias(true);
        mainTextBgPaint.setColor(GlobalSettings.colorThemeMedium);
        mainTextBgPaint.setAlpha(191);

        mainTitlePaint.setAntiAlias(true);
        mainTitlePaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));
        int mainTitleFontSize = getResources().getDimensionPixelSize(R.dimen.mainTitleFontSize);
        mainTitlePaint.setTextSize(mainTitleFontSize);
        // Measured after the title size is set, so the bounds match how the title is drawn;
        // surfaceCreated sizes the play button and title highlight from them.
        mainTitlePaint.getTextBounds("diskus",0,6,mainTextBoundriesRect);
        mainTitlePaint.getTextBounds("play", 0, 4, playTextBoundriesRect);
        mainTitlePaint.setTextAlign(Paint.Align.CENTER);

        int chooseWorldTitleFontSize = getResources().getDimensionPixelSize(R.dimen.chooseWorldTitleFontSize);
        chooseWorldTitlePaint.setAntiAlias(true);
        chooseWorldTitlePaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));
        chooseWorldTitlePaint.setTextSize(chooseWorldTitleFontSize);
        chooseWorldTitlePaint.setTextAlign(Paint.Align.CENTER);

        mapListItemBubblePaint.setAntiAlias(true);
        mapListItemBubblePaint.setColor(GlobalSettings.colorThemeLight);

        mapListItemTextPaint.setAntiAlias(true);
        mapListItemTextPaint.setColor(Color.BLACK);
        mapListItemTextPaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));         
        mapListItemTextPaint.setTextAlign(Paint.Align.CENTER);

        mapListItemTextPaintSmall.setAntiAlias(true);
        mapListItemTextPaintSmall.setColor(Color.BLACK);
        mapListItemTextPaintSmall.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));         
        mapListItemTextPaintSmall.setTextAlign(Paint.Align.LEFT);

        mapListItemOutlinePaint.setAntiAlias(true);
        mapListItemOutlinePaint.setColor(Color.BLACK);

        mapListFramePaint.setColor(GlobalSettings.colorThemeMedium);
        // Transparent until the map list transition raises it.
        mapListFramePaint.setAlpha(0);

        mapListItemHighlightPaint.setAntiAlias(true);
        mapListItemHighlightPaint.setColor(Color.rgb(252,255,119));

        // gameInitialized is static, so only the very first view starts with the frame fully out
        // and slides it in.
        if (!DrawingSurface.gameInitialized)
        {
            mainMenuFramePiecesOffsetPercentage = 100;
        }

        // Cleared before adding so a new view does not append a second copy of each debris bitmap
        // to the static lists.
        BitmapManager.CrackedDisks.clear();
        BitmapManager.CrackedDisks.add(BitmapFactory.decodeResource(getResources(), R.drawable.crackeddisk2));
        BitmapManager.ChunksOfDiskDebris.clear();
        // The angles are converted from degrees to radians before storing, for example 207°
        // becomes about 3.61.
        BitmapManager.ChunksOfDiskDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.cracked2chunk1), 0, (float)(207.00 * Math.PI / 180.00), (float)-0.59, (float)-0.44));
        BitmapManager.ChunksOfDiskDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.cracked2chunk2), 0, (float)(271.00 * Math.PI / 180.00), (float)0.22, (float)-0.65));
        BitmapManager.ChunksOfDiskDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.cracked2chunk3), 0, (float)(330.00 * Math.PI / 180.00), (float)0.69, (float)-0.37));
        BitmapManager.ChunksOfDiskDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.cracked2chunk4), 0, (float)(20 * Math.PI / 180.00), (float)0.4, (float)0.42));
        BitmapManager.ChunksOfDiskDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.cracked2chunk5), 0, (float)(100 * Math.PI / 180.00), (float)-0.5, (float)0.4));
        BitmapManager.CrackedRects.clear();
        BitmapManager.CrackedRects.add(BitmapFactory.decodeResource(getResources(), R.drawable.crackedbrick));
        BitmapManager.ChunksOfRectDebris.clear();
        BitmapManager.ChunksOfRectDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.crackedbrickchunk1), 0, (float)(195.00 * Math.PI / 180.00), (float)-0.65, (float)-0.15));
        BitmapManager.ChunksOfRectDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.crackedbrickchunk2), 0, (float)(90.00 * Math.PI / 180.00), (float)-0.1, (float)0.5));
        BitmapManager.ChunksOfRectDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.crackedbrickchunk3), 0, (float)(350.00 * Math.PI / 180.00),  (float)0.6, (float)-0.01));
        BitmapManager.ChunksOfExplosionDebris.clear();
        BitmapManager.ChunksOfExplosionDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.explosiondebris1), 0, 0, 0, 0));
        BitmapManager.ChunksOfExplosionDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.explosiondebris2), 0, (float)(120.00 * Math.PI / 180.00), 0, 0));
        BitmapManager.ChunksOfExplosionDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.explosiondebris3), 0, (float)(240.00 * Math.PI / 180.00), 0, 0));

        // Marks that later views are not the first, so the frame is not reset again.
        DrawingSurface.gameInitialized = true;
    }

	/**
	 * Only the main menu and the map-complete screen sit inside the message frame.
	 */
	private static boolean gameStateRequiresMessageFrame()
	{
		return (getGameState() == GameStates.MAP_COMPLETED) ||
				(getGameState() == GameStates.SHOWING_MAIN_MENU);
	}

	/**
	 * Central state switch: it keeps the previous state, hides the in-game UI outside the game,
	 * and resets the game transition and pauses when leaving the game.
	 */
	private static void setGameState(int par)
	{
		_previousGameState = _gameState;
		_gameState = par;
		if(_gameState != GameStates.GAME_IN_PROGRESS)
			inGameUiElementsShowing = false;
		if(_previousGameState == GameStates.GAME_IN_PROGRESS) //if we're coming from the game
		{
			gameScreenTransitionPercentage = 0; //reset the transition
			paused = true;
		}
		
		// Turns the frame on for the two frame states; drawMessageFrame turns it off after it has
		// slid out.
		if(gameStateRequiresMessageFrame())
			showingMessageFrame = true;

		if(par == GameStates.MAP_COMPLETED && chosenMapGroup != null)
		{
			// The same two conditions pick the message on the map-complete screen and the action
			// of its button, so the color marks a group that is newly finished or ready to unlock
			// its children.
			if((!chosenMapGroup.complete && chosenWorldCompletionPercentage == 1) || //give it the color to indicate map group completion if the map group has been completed
				(chosenMapGroup.hasLockedChildren && chosenWorldCompletionPercentage > 0.7f))
				setIntroAnimationObjectColor(GlobalSettings.colorThemeIndicateComplete);
			//otherwise, give it the dark theme color
			else
				setIntroAnimationObjectColor(GlobalSettings.colorThemeDark);
		}
		// The menu animation disks are black on the main menu.
		if(par == GameStates.SHOWING_MAIN_MENU)
		{
			setIntroAnimationObjectColor(Color.BLACK);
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
	 * Rebuilds the world disks: top-level groups are placed along the x axis 3 world units apart,
	 * and each unlocked one gets its chain of children stacked above it.
	 */
	private void loadMapGroupDisks()
	{
		worlds.clear();
		chosenWorld = null;
		int parentlessWorldsAdded = 0;
		mapGroupBitmapIndex = loadBitmap("mapgroup",true);
		lockedBitmapIndex = loadBitmap("lockedmapgroup",true);

        for(objMapGroup mg : mapGroups)
        {
            // parentId below 1 marks a top-level group; the third such group lands at x = 6.
            if(mg.parentId < 1)
            {
                MapGroupDisk worldToAdd = new MapGroupDisk(
                        1, parentlessWorldsAdded*3, 0, mg.id, 1, false, false,
                        1, mapGroupBitmapIndex, lockedBitmapIndex, false, 1, 0, 0, 0, mg.locked, mg.complete, mg.name, mg.id);
                worlds.add(worldToAdd);
                // Children of a locked group are not shown at all.
                if(!mg.locked)
                    loadChildMapGroupDisk(mg.id, parentlessWorldsAdded * 3, 0);
                // Keeps chosenWorld pointing at the new disk for the previously chosen group after
                // a rebuild.
                if(chosenWorldMapGroupId == mg.id)
                    chosenWorld = worldToAdd;
                // Counts only top-level groups, so their spacing ignores children.
                parentlessWorldsAdded++;
            }
        }
	}

    // adds only the first child of the given map group, stacked above it, then recurses
    private void loadChildMapGroupDisk(int mapGroupIdPar, float xPar, float yPar)
    {
        // Scans every group for one whose parent is the given id.
        for(objMapGroup mg : mapGroups)
        {
            if(mg.parentId == mapGroupIdPar)
            {
                // Each level sits 3.5 units higher, for example y 0, then −3.5, then −7.
                MapGroupDisk worldToAdd = new MapGroupDisk(
                        1, xPar, yPar - 3.5f, mg.id, 1, false, false,
                        1, mapGroupBitmapIndex, lockedBitmapIndex, false, 1, 0, 0, 0, mg.locked, mg.complete, mg.name, mg.id);
                worlds.add(worldToAdd);
                // Recurses only into unlocked children, so the chain ends at the first locked
                // group.
                if(!mg.locked)
                    loadChildMapGroupDisk(mg.id, xPar, yPar - 3.5f);
                if(chosenWorldMapGroupId == mg.id)
                    chosenWorld = worldToAdd;
                // Stops at the first matching child, so a group shows at most one child above it.
                break;
            }
        }
    }

	/**
	 * Loads the world disks and lays 49 blurred background bitmaps on a 7×7 grid, 20 world units
	 * apart from −60 to 60, each given a random value between 1.5 and 3.0 as its third argument.
	 */
	public void loadWorldChoosingScreenBitmaps()
	{
		loadMapGroupDisks();
		worldSelectionBgBitmaps.clear();
		// loadBitmap only decodes "whiteblur" on the first call; the later calls find the name and
		// return the same index.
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
	 * Builds one pairing for each unordered pair of moving disks by scanning the existing
	 * pairings, then pairs each moving disk with every rectangle and stationary disk.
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
					// Matches in either order, so with disks A and B the pass for A adds (A,B) and
					// the pass for B finds it and adds nothing.
					if((gop.disk1.getId() == disk1.getId() && gop.disk2.getId() == disk2.getId())
							|| (gop.disk1.getId() == disk2.getId() && gop.disk2.getId() == disk1.getId()))
						foundPairing = true;
				}
				// Disks are compared by id, so two disks sharing an id would never be paired.
				if(!foundPairing && disk1.getId() != disk2.getId()) // if pairing isn't found yet and the two aren't the same disk
					diskPairings.add(new DiskObjectPairing(disk1, disk2));
				foundPairing = false; //remember to re-zero!
			}
			// Runs for each moving disk, so a map with 3 moving disks and 4 rectangles gets 12
			// disk-rectangle pairings.
			for(RectangularObject rob : rectangles)
				diskRectPairings.add(new DiskRectanglePairing(disk1,rob));
			for(DiskObject sdob : stationaryDisks)
				diskToStationaryDiskPairings.add(new DiskToStationaryDiskPairing(disk1,sdob));
		}
	}

	/**
	 * Same pairing scheme as initGraphicPairings for the menu animation, minus rectangles, with
	 * collision sounds switched off.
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
					dop.collisionSoundToBePlayed = false;
					introAnimationDiskPairings.add(dop);
				}
				foundPairing = false; //remember to re-zero!
			}
			for(DiskObject sdob : introAnimationStationaryDisks)
				introAnimationDiskToStationaryDiskPairings.add(new DiskToStationaryDiskPairing(disk1,sdob));
		}
	}

	/**
	 * Size changes arriving here are not handled; layout is only computed in surfaceCreated.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	//called whenever the surface is created, which lays out all screen elements for the current canvas size and starts the drawing thread
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Audio is rebuilt on every surface creation and released again in surfaceDestroyed.
		loadAudio();
		
		canvasWidth = holder.getSurfaceFrame().width();
		canvasHeight = holder.getSurfaceFrame().height();
		// For a 1080×1920 canvas largerDimension is 1920 and messageFrameCircleRadius is 1920/30 =
		// 64.
		largerDimension = (canvasWidth > canvasHeight) ? canvasWidth : canvasHeight;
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
		
		// The header spans the canvas between the frame circles.
		chooseWorldTextRect.top = 20;
		chooseWorldTextRect.bottom = messageFrameCircleRadius/2 + mainTextBoundriesRect.height()*1.20f;
		chooseWorldTextRect.left = messageFrameCircleRadius;
		chooseWorldTextRect.right = canvasWidth - messageFrameCircleRadius;
		
		chooseWorldTextRectResizable.top = 20;
		chooseWorldTextRectResizable.bottom = messageFrameCircleRadius/2 + mainTextBoundriesRect.height()*1.20f;
		chooseWorldTextRectResizable.left = messageFrameCircleRadius;
		chooseWorldTextRectResizable.right = canvasWidth - messageFrameCircleRadius;
		
		// List text scales with the base unit, for example 64 px and 38.4 px when the radius is
		// 64.
		mapListItemTextPaint.setTextSize(messageFrameCircleRadius);
		mapListItemTextPaintSmall.setTextSize(messageFrameCircleRadius*.6f);
		bubbleItemWidth = messageFrameCircleRadius*8;
		
		// The completion bar box sits at the bottom left: on a 1080×1920 canvas its top is 1856
		// and its right edge is 1920/7 = 274.
		completionWireRectTop = canvasHeight - (largerDimension/30);
		completionWireRectRight = largerDimension/7;
		completionWireRectBottom = canvasHeight - 4;
		completionWireRectLeft = 4;
		
		// The fill sits 4 px inside the wire box on every side.
		completionRectTop = completionWireRectTop + 4;
		completionRectLength = (completionWireRectRight - completionWireRectLeft) - 8;
		completionRectBottom = completionWireRectBottom - 4;
		completionRectLeft = completionWireRectLeft + 4;
		
		// The intro lists are static, so they are emptied before rebuilding to avoid duplicates
		// after a surface recreation.
		introAnimationStationaryDisks.clear();
		introAnimationDisks.clear();
		introAnimationDiskToStationaryDiskPairings.clear();
		introAnimationDiskPairings.clear();
		
		// Portrait gets one center disk and five moving disks; landscape gets two center disks and
		// six moving disks.
		if (canvasWidth < canvasHeight) {
			// Read in the argument order loadMap uses for SimpleDisk, the center disk is a magnet
			// of strength largerDimension/38 that starts still, while the moving disks are
			// magnetic with small starting velocities.
			SimpleDisk introAnimationCenterDisk = new SimpleDisk(canvasWidth/6, canvasWidth/2, canvasHeight/2, 1, 100, false, true, largerDimension/38, 0, 0, 0, true, false, 100, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
			// Collision friction 1 and kinetic friction 0.999 let the animation disks keep almost
			// all their speed.
			introAnimationCenterDisk.collisionFriction = 1f;
			introAnimationCenterDisk.kineticFriction = .999f;
			introAnimationStationaryDisks.add(introAnimationCenterDisk);
			SimpleDisk introAnimationMovingDisk1 = new SimpleDisk(canvasWidth/16, canvasWidth/2 + 1, canvasHeight/4f, 2, 120, true, false, 0, 0, 0, 0, true, false, 100, .1f, .1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk1);
			SimpleDisk introAnimationMovingDisk2 = new SimpleDisk(canvasWidth/20, canvasWidth*2/3, canvasHeight/3f, 3, 100, true, false, 0, 0, 0, 0, true, false, 100, -.1f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk2.collisionFriction = 1f;
			introAnimationMovingDisk2.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk2);
			SimpleDisk introAnimationMovingDisk3 = new SimpleDisk(canvasWidth/25, canvasWidth*2/3, canvasHeight*2/3f, 4, 60, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk3.collisionFriction = 1f;
			introAnimationMovingDisk3.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk3);
			SimpleDisk introAnimationMovingDisk4 = new SimpleDisk(canvasWidth/30, canvasWidth/3, canvasHeight*2/3f, 5, 55, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk4.collisionFriction = 1f;
			introAnimationMovingDisk4.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk4);
			SimpleDisk introAnimationMovingDisk5 = new SimpleDisk(canvasWidth/33, canvasWidth/2 - 1, canvasHeight*2/3f, 6, 50, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk5.collisionFriction = 1f;
			introAnimationMovingDisk5.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk5);
			
			//map list
			mapListFrameRect.top = canvasHeight*.30f;
			mapListFrameRect.bottom = canvasHeight*.86f;
			mapListFrameRect.left = 10;
			mapListFrameRect.right = canvasWidth - 10;
			
			// The completion circle sits in the upper left, its radius 20% of the width.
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
			
			// The next button sits near the bottom with the full-version button above it.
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
			// In landscape the two center disks sit one fifth in from each side, pulled inward by
			// one radius.
			SimpleDisk introAnimationCenterDisk = new SimpleDisk(canvasHeight/6, canvasWidth/5 + messageFrameCircleRadius, canvasHeight/2, 0, 100, false, true, largerDimension/38, 0, 0, 0, true, false, 100, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationCenterDisk.collisionFriction = 1f;
			introAnimationCenterDisk.kineticFriction = .999f;
			introAnimationStationaryDisks.add(introAnimationCenterDisk);
			SimpleDisk introAnimationSecondCenterDisk = new SimpleDisk(canvasHeight/6, canvasWidth*4/5 - messageFrameCircleRadius, canvasHeight/2, 1, 100, false, true, largerDimension/38, 0, 0, 0, true, false, 100, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationSecondCenterDisk.collisionFriction = 1f;
			introAnimationSecondCenterDisk.kineticFriction = .999f;
			introAnimationStationaryDisks.add(introAnimationSecondCenterDisk);
			SimpleDisk introAnimationMovingDisk1 = new SimpleDisk(canvasHeight/16, canvasWidth/2 + 1, canvasHeight/4f, 2, 120, true, false, 0, 0, 0, 0, true, false, 100, .1f, .1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk1.collisionFriction = 1f;
			introAnimationMovingDisk1.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk1);
			SimpleDisk introAnimationMovingDisk2 = new SimpleDisk(canvasHeight/20, canvasWidth*2/3, canvasHeight/3f, 3, 100, true, false, 0, 0, 0, 0, true, false, 100, -.1f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk2.collisionFriction = 1f;
			introAnimationMovingDisk2.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk2);
			SimpleDisk introAnimationMovingDisk3 = new SimpleDisk(canvasHeight/25, canvasWidth*2/3, canvasHeight*2/3f, 4, 60, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk3.collisionFriction = 1f;
			introAnimationMovingDisk3.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk3);
			SimpleDisk introAnimationMovingDisk4 = new SimpleDisk(canvasHeight/30, canvasWidth/3, canvasHeight*2/3f, 5, 55, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk4.collisionFriction = 1f;
			introAnimationMovingDisk4.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk4);
			SimpleDisk introAnimationMovingDisk5 = new SimpleDisk(canvasHeight/33, canvasWidth/2 - 1, canvasHeight*2/3f, 6, 50, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk5.collisionFriction = 1f;
			introAnimationMovingDisk5.kineticFriction = .999f;
			introAnimationDisks.add(introAnimationMovingDisk5);
			SimpleDisk introAnimationMovingDisk6 = new SimpleDisk(canvasHeight/33, canvasWidth/2 - 1, canvasHeight/3f, 7, 50, true, false, 0, 0, 0, 0, true, false, 100, -.2f, -.1f, 0, false, false, false, 0, 0, 0, 0, false, 0);
			introAnimationMovingDisk6.collisionFriction = 1f;
			introAnimationMovingDisk6.kineticFriction = .999f;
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
			// In landscape the stats form two columns per half: with width 1920 and radius 64,
			// (960 − 128 − 20)/2 = 406, so this edge is 128 + 406 + 10 = 544.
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
			
			// The time and final score rows move to the right half of the screen.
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
		
		// The pie is drawn at 90% of the circle radius, leaving a ring of the circle visible.
		worldCompletionPieRectTop = (worldCompletionCircleBgCenterY - worldCompletionCircleBgRadius*.90f);
		worldCompletionPieRectRight = (worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius*.90f);
		worldCompletionPieRectBottom = (worldCompletionCircleBgCenterY + worldCompletionCircleBgRadius*.90f);
		worldCompletionPieRectLeft = (worldCompletionCircleBgCenterX - worldCompletionCircleBgRadius*.90f);
		
		// A world picture at 75% of the circle radius, turning by 0.05 per update.
		worldCompleteSpinningDisk = new BitmapDisk(worldCompletionCircleBgRadius*.75f, worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY, 0, 0, false, false, 0, loadBitmap("mapgroup", true), false, 100, 0, 0, 0, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
		worldCompleteSpinningDisk.rotationSpeed = .05f;
		// Starts at the current slide offset so a list that is only half in still lines up.
		worldCompletionPieRect.set(worldCompletionPieRectLeft + mapSelectionScreenItemOffset, worldCompletionPieRectTop,
				worldCompletionPieRectRight + mapSelectionScreenItemOffset, worldCompletionPieRectBottom);
		
		// Pairings are built only after both intro lists are filled.
		initIntroAnimationGraphicPairings();
		if (getGameState() == GameStates.MAP_COMPLETED) { //in this state the intro animation objects use the dark theme color
			setIntroAnimationObjectColor(GlobalSettings.colorThemeDark);
		}
		
		// When a map is already loaded, the game view is re-centered at the default zoom and its
		// transition counts as finished, so it reappears without the fade.
		if (currentMap != null) {
			manualOffsetX = 0;
			manualOffsetY = 0;
			zoomLevel = currentMap.defaultZoomLevel;
			bgRed = currentMap.redComponent;
			bgGreen = currentMap.greenComponent;
			bgBlue = currentMap.blueComponent;
			bgColor = Color.rgb(bgRed, bgGreen, bgBlue);
			baseOffsetX = canvasWidth/2 - currentMap.centerXworld*zoomLevel;
			baseOffsetY = canvasHeight/2 - currentMap.centerYworld*zoomLevel;
			
			gameScreenTransitionPercentage = 100; //the transition to the game screen counts as finished
			// A transparent menu background lets the map show through.
			menuBgPaint.setAlpha(0);
			refreshing = false;
		}
		
		if (getGameState() == GameStates.GAME_IN_PROGRESS) {
			inGameUiElementsShowing = true;
		}
		
		if (getGameState() == GameStates.SHOWING_MAPS) { //restore the map selection view of the chosen world, or fall back to state 3 if there is none
			if (chosenWorld == null) {
				setGameState(GameStates.SHOWING_MAP_GROUPS);
			}
			else {
				// Zooms so the world's diameter fills half the canvas height: height 1920 and
				// radius 1 give 960/2 = 480.
				worldChoosingScreenZoomLevel = (canvasHeight/2)/(chosenWorld.radius*2);
				// The centring offset replaces the base offset left from before, and the manual
				// offset is zeroed, so later manual panning starts from 0.
				worldChoosingScreenBaseOffsetX = canvasWidth/2 - chosenWorld.centerX*worldChoosingScreenZoomLevel;
				worldChoosingScreenManualOffsetX = 0;
				worldChoosingScreenBaseOffsetY = canvasHeight/2 - chosenWorld.centerY*worldChoosingScreenZoomLevel;
				worldChoosingScreenManualOffsetY = 0;
				worldSelectionScreenTransitionPercentage = 100;
				mapSelectionScreenTransitionPercentage = 100;
				// 200 radii pushes every non-chosen world far below the screen.
				nonChosenWorldOffset = messageFrameCircleRadius*200;
				// Alpha 255 × 100/200 = 127, the half-faded frame.
				mapListFramePaint.setAlpha((int)(255*(mapSelectionScreenTransitionPercentage/200)));
				initiateMapListBubbles();
				for (MapListItemBubble mlib : mapListItemBubbles) {
					// Bubbles go straight to their final x, skipping the slide-in.
					mlib.setX(20);
				}
			}
		}
		else {
			// Any other state starts the world screen from its fully zoomed-out, centered view.
			resetWorldSelectionScreen();
		}
		
		// Outside the world-choosing state the header starts 20 radii up, out of view.
		if (getGameState() != GameStates.SHOWING_MAP_GROUPS) {
			chooseWorldTextOffset = messageFrameCircleRadius*20;
			chooseWorldTextRectResizable.top = (chooseWorldTextRect.top - chooseWorldTextOffset);
			chooseWorldTextRectResizable.bottom = (messageFrameCircleRadius/2 + mainTextBoundriesRect.height()*1.20f - chooseWorldTextOffset);
		}
		
		// Two buttons of size largerDimension/10 at the bottom right: with 1080×1920, zoom-out
		// spans 888 to 1070 and 1728 to 1910, so its center x is 979 and the radius 91.
		zoomOutLeft = canvasWidth - largerDimension/10;
		zoomOutTop = canvasHeight - largerDimension/10;
		zoomOutRight = canvasWidth - 10;
		zoomOutBottom = canvasHeight - 10;
		zoomInOrOutCenterX = (zoomOutLeft + (zoomOutRight - zoomOutLeft)/2);
		zoomOutCenterY = (zoomOutTop + (zoomOutBottom - zoomOutTop)/2);
		
		// The zoom-in button is stacked directly above, its bottom 10 px above zoom-out's top.
		zoomInLeft = canvasWidth - largerDimension/10;
		zoomInTop = canvasHeight - largerDimension/5;
		zoomInRight = canvasWidth - 10;
		zoomInBottom = canvasHeight - largerDimension/10 - 10;
		zoomInCenterY = (zoomInTop + (zoomInBottom - zoomInTop)/2);
		
		// Half the button box width, so each circle fits its tap rectangle.
		zoomButtonRadius = zoomInOrOutCenterX - zoomOutLeft;
		
		// Sign strokes are inset by largerDimension/60, 32 px when the larger side is 1920.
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
		
		// Must run before the button rects below, which take their size from these bitmaps.
		loadUIbitmaps();
		
		refreshButtonRect.left = largerDimension/100;
		refreshButtonRect.top = largerDimension/100;
		// The refresh button is exactly the size of its bitmap, at the top left.
		refreshButtonRect.right = refreshButtonRect.left + BitmapManager.AllBitmaps.get(refreshBitmapIndex).getWidth();
		refreshButtonRect.bottom = refreshButtonRect.top + BitmapManager.AllBitmaps.get(refreshBitmapIndex).getHeight();
		
		// The next button sits 5 px right of the refresh button.
		nextButtonRect.left = (refreshButtonRect.right + 5);
		nextButtonRect.top = largerDimension/100;
		nextButtonRect.right = nextButtonRect.left + BitmapManager.AllBitmaps.get(nextButtonBitmapIndex).getWidth();
		nextButtonRect.bottom = nextButtonRect.top + BitmapManager.AllBitmaps.get(nextButtonBitmapIndex).getHeight();
		
		// Resetting the clock keeps the first frame's elapsed time from including the time the
		// surface was gone.
		timeDifference = 0;
		lastUpdateTime = SystemClock.elapsedRealtime();
		// The next two onDraw calls show the loading text and then load the data.
		waitingToLoadData = true;
		
		// A new thread is made every time, since a Java thread that has finished cannot be started
		// again.
		_thread = new DrawingThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}

	//Here, I load all the Bitmaps used for UI(User Interface) elements, such as the refresh and next buttons.
	private void loadUIbitmaps(){
		//Load the refresh bitmap:
		refreshBitmapIndex=loadBitmap("refresh",true);
		
		//Load the next button:
		nextButtonBitmapIndex=loadBitmap("next",true);
		
	}

	//This method will load the desired Bitmap in either from a resource or a file, depending(usesResource),
	//and returns its index in BitmapManager.AllBitmaps:
	private int loadBitmap(String bitmapName,boolean usesResource){
		
		//An array of the names (Strings) of all the already loaded bitmaps is in BitmapNames.  I don't
		//want to load a bitmap unless it isn't already loaded.
		boolean nameInList = false;
		// Ends at the index of the matching name, or at the list size when none matched.
		int i=0;
		String tempStr;
		
		// Linear search by name, so each distinct name is decoded once until clearMap empties the
		// lists.
		for(i=0;i<BitmapManager.BitmapNames.size();i++){
			tempStr=BitmapManager.BitmapNames.get(i);
			if(tempStr.equals(bitmapName)==true){
				nameInList=true;
				break;
			}
		}
		
		// Only unknown names are loaded; a known name returns its existing index.
		if(nameInList==false){
			
		
			//Any error while loading the bitmap is caught below and shown to the user as a Toast:
			try{
				//If the bitmapName isn't in BitmapNames, then I load it:
				Bitmap bmp = null;

				// Resource names go through this chain; a name not listed here leaves bmp null,
				// and that null is still stored.
				if(usesResource==true){
				
					if(bitmapName.equals("BlueDisk")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.bluedisk);
					}else if(bitmapName.equals("RedDisk")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.reddisk);
					}else if(bitmapName.equals("Brick1")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.brick1);
					}else if(bitmapName.equals("Brick2")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.brick2);
					}else if(bitmapName.equals("Doorway1")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.doorway1);
					}else if(bitmapName.equals("Star")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.star);
					}else if(bitmapName.equals("Nebula2")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.nebula2);
					}else if(bitmapName.equals("blurryplanet2")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.blurryplanet2);
					}else if(bitmapName.equals("icon")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
					}else if(bitmapName.equals("mapgroup")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.mapgroup);
					}else if(bitmapName.equals("lockedmapgroup")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.lockedmapgroup);
					}else if(bitmapName.equals("whiteblur")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.whiteblur);
					}else if(bitmapName.equals("refresh")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.refresh);
					}else if(bitmapName.equals("next")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.next);
					}else if(bitmapName.equals("metalplate")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.metalplate);
					}else if(bitmapName.equals("longmetalplate")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.longmetalplate);
					}else if(bitmapName.equals("greydisk")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.greydisk);
					}else if(bitmapName.equals("browndisk")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.browndisk);
					}else if(bitmapName.equals("arrow")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow);
					}else if(bitmapName.equals("bumper")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bumper);
					}else if(bitmapName.equals("planet1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.planet1);
					}else if(bitmapName.equals("planet2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.planet2);
					}else if(bitmapName.equals("planet3")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.planet3);
					}else if(bitmapName.equals("ddbgsmoke1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbgsmoke1);
					}else if(bitmapName.equals("ddbgsmoke2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbgsmoke2);
					}else if(bitmapName.equals("ddbgstreet")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbgstreet);
					}else if(bitmapName.equals("dddskairbag")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddskairbag);
					}else if(bitmapName.equals("dddskhydrant")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddskhydrant);
					}else if(bitmapName.equals("dddsksteeringwheel")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddsksteeringwheel);
					}else if(bitmapName.equals("dddsktire")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddsktire);
					}else if(bitmapName.equals("ddrectbumper")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectbumper);
					}else if(bitmapName.equals("ddrectcar")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectcar);	
					}else if(bitmapName.equals("ddrectmotobike")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectmotobike);		
					}else if(bitmapName.equals("ddrectsemitruck")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectsemitruck);	
					}else if(bitmapName.equals("ddrectstoplight")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectstoplight);
					}else if(bitmapName.equals("ddrecttrailer")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrecttrailer);		
					}else if(bitmapName.equals("ddrecttruck")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrecttruck);							
					}else if(bitmapName.equals("dddsksewerlid")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddsksewerlid);	
					}else if(bitmapName.equals("ddmagnet")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddmagnet);
					}else if(bitmapName.equals("ddbarreltop")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbarreltop);
					}else if(bitmapName.equals("ddbarrelside")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbarrelside);
					}else if(bitmapName.equals("ddtornado")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(),R.drawable.ddtornado);
					}else if(bitmapName.equals("dd_recttrafficcone")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dd_recttrafficcone);
					}else if(bitmapName.equals("dd_newbg")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dd_newbg);
					}else if(bitmapName.equals("dd_disktrafficcone")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dd_disktrafficcone);
					}else if(bitmapName.equals("mine")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.mine);
					}else if(bitmapName.equals("bvcclerkcounter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcclerkcounter);
					}else if(bitmapName.equals("bvcdoorframe")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdoorframe);
					}else if(bitmapName.equals("bvcdskbull")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskbull);
					}else if(bitmapName.equals("bvcdskbush")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskbush);
					}else if(bitmapName.equals("bvcdskchinaplate")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskchinaplate);
					}else if(bitmapName.equals("bvcdskchinateacup")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskchinateacup);
					}else if(bitmapName.equals("bvcdskchinavase")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskchinavase);
					}else if(bitmapName.equals("bvchall")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvchall);
					}else if(bitmapName.equals("bvcovalplatter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcovalplatter);
					}else if(bitmapName.equals("bvcrectbush")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectbush);
					}else if(bitmapName.equals("bvcrectchinaplatter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectchinaplatter);
					}else if(bitmapName.equals("bvcrectdisplaycase")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectdisplaycase);
					}else if(bitmapName.equals("bvcrectdoor")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectdoor);
					}else if(bitmapName.equals("bvcrectwall")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectwall);
					}else if(bitmapName.equals("bvcrectwindow")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectwindow);
					}else if(bitmapName.equals("bvcroom")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcroom);
					}else if(bitmapName.equals("bvcwindowframe")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcwindowframe);
					}else if(bitmapName.equals("bvcmatador")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcmatador);
					}else if(bitmapName.equals("bvcbullblind")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcbullblind);
					}else if(bitmapName.equals("bvcdskbombbull")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskbombbull);						
					}else if(bitmapName.equals("bvc_rug")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvc_rug);
					}else if(bitmapName.equals("bvc_nosering")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvc_nosering);
					}else if(bitmapName.equals("exbgfield")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbgfield);
					}else if(bitmapName.equals("exbgfielddark")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbgfielddark);
					}else if(bitmapName.equals("exbg1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg1);
					}else if(bitmapName.equals("exbg2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg2);
					}else if(bitmapName.equals("exbg3")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg3);
					}else if(bitmapName.equals("exbg4")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg4);
					}else if(bitmapName.equals("exdskbounce")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskbounce);
					}else if(bitmapName.equals("exdskgbomb")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskgbomb);	
					}else if(bitmapName.equals("exdskgravity")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskgravity);
					}else if(bitmapName.equals("exdskshooter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskshooter);
					}else if(bitmapName.equals("exdsktarget")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdsktarget);	
					}else if(bitmapName.equals("exrect1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect1);
					}else if(bitmapName.equals("exrect2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect2);
					}else if(bitmapName.equals("exrect3")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect3);	
					}else if(bitmapName.equals("exrect4")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect4);	
					}else if(bitmapName.equals("exrect5")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect5);	
					}else if(bitmapName.equals("ex_wraphider2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_wraphider2);	
					}else if(bitmapName.equals("ex_wraphider1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_wraphider1);	
					}else if(bitmapName.equals("ex_skinnnywall")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_skinnnywall);
					}else if(bitmapName.equals("ex_orangebrick")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_orangebrick);
					}else if(bitmapName.equals("ex_jointhex")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_jointhex);	
					}else if(bitmapName.equals("ex_door")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_door);	
					}else if(bitmapName.equals("ex_bgvariation2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_bgvariation2);
					}else if(bitmapName.equals("ex_bgvariation1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_bgvariation1);					
					}
				}else{
					// getFileStreamPath resolves the name inside the app's private files folder.
					File filePath = getContext().getFileStreamPath(bitmapName);
					// After this message the code still opens the stream; a missing file makes the
					// constructor throw, so the catch below reports it and nothing is added.
					if(!filePath.exists() || bitmapName.trim().length() == 0){
		                Toast.makeText(getContext(), "Bitmap file not found.", Toast.LENGTH_LONG).show();
		            }
					
					FileInputStream fis = new FileInputStream(filePath);
					bmp = BitmapFactory.decodeStream(fis);
					fis.close();
				}

				//Here I add the loaded Bitmap to AllBitmaps and add its name to BitmapNames:
				BitmapManager.AllBitmaps.add(bmp);
				BitmapManager.BitmapNames.add(bitmapName);
				
			}catch(Exception ex){
				String str = ex.toString();
				Toast.makeText(getContext(), str, Toast.LENGTH_LONG).show();
			}	
			
		
		}
		
		// After a new load, i equals the old list size, which is the index the bitmap just took:
		// with 3 bitmaps loaded, a new one goes in at index 3 and 3 is returned.
		return i;
		
		
	}

		//This method clears all lists, recycles all bitmaps, and loads the bitmaps used by the world choosing screen
		private void clearMap(){
			// Clears the object lists before recycling, so nothing left in them still refers to a
			// freed bitmap.
			bgColor = Color.BLACK;
			disks.clear();
			stationaryDisks.clear();
			diskPairings.clear();
			diskToStationaryDiskPairings.clear();
			rectangles.clear();
			diskRectPairings.clear();
			// The background list of the map is emptied together with the physics lists.
			allGraphicObjects.clear();
			
			//Recycle all old Bitmaps, then clear out both AllBitmaps and BitmapNames:
			for(Bitmap bm : BitmapManager.AllBitmaps){
				// Recycling frees each bitmap's pixel memory, and a recycled bitmap can no longer
				// be drawn. The object lists above are emptied first, so nothing in them still
				// points at a bitmap that is about to be released. A slot whose load failed is empty.
				if(bm != null)
					bm.recycle();
			}
			// Both lists are emptied together to keep names and bitmaps at matching indices; every
			// stored index is invalid after this until reloaded.
			BitmapManager.AllBitmaps.clear();
			// Reloading right after gives the world screen and UI buttons fresh indices, and
			// loadWorldChoosingScreenBitmaps needs mapGroups to be loaded already.
			BitmapManager.BitmapNames.clear();
			//Reload the bitmaps used by the world choosing screen:
			loadWorldChoosingScreenBitmaps();
			//I call the method below to initialize the bitmaps for the UI buttons:
			loadUIbitmaps();
		}

	/**
	 * Puts world origin at the canvas center at zoom 0.1 with the transition at 0, so the zoom-in
	 * animation runs again.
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

	/**
	 * Replaces every object with those of currentMap; map bitmaps get indices after the
	 * world-screen and UI bitmaps that clearMap reloads.
	 */
	private void loadMap()
	{
		// Always runs, so with no current map the result is an empty map plus the menu bitmaps.
		clearMap();
		
		// Resets the run's counters and reads the stored best values used to decide whether to
		// save.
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
			
			// Each channel becomes 0 or 255 opposite to the background, for example background
			// (200, 50, 128) gives wire color (0, 255, 0).
			completionWireRectPaint.setColor(Color.rgb(bgRed > 127 ? 0 : 255, bgGreen > 127 ? 0 : 255, bgBlue > 127 ? 0 : 255));
			
			kineticFriction = currentMap.defaultFriction;
			collisionFriction = currentMap.collisionFriction;
			// Rolling friction loses a tenth of what a collision loses: collisionFriction 0.9
			// gives 1 − 0.1/10 = 0.99.
			rollingFriction = 1 - (1 - collisionFriction)/10;
			
			staticFriction = currentMap.staticFriction;
			bgColor = Color.rgb(bgRed,bgGreen,bgBlue);
			
			manualOffsetX = 0;
			manualOffsetY = 0;
			zoomLevel =  currentMap.defaultZoomLevel; 
			
			// Puts the map's center on the canvas center: width 1080, centerX 10 and zoom 20 give
			// 540 − 200 = 340.
			baseOffsetX = canvasWidth/2 - currentMap.centerXworld*zoomLevel;
			baseOffsetY = canvasHeight/2 - currentMap.centerYworld*zoomLevel;
			
			mapObjects = dbAccess.getObjectsByMapId(currentMap.id);
					
			GraphicObject dto;
			int index;
			for(objectOnMap oom : mapObjects)
			{
				// Each row becomes one object by its type id; an unknown type is skipped but still
				// counts for points below.
				switch(oom.objectTypeId)
				{
					case ObjectTypes.BITMAP_DISK:
					{
						// bitmapName types load from a file, resourceName types from the app's
						// drawables.
						index = loadBitmap(oom.bitmapName, false);
						dto = new BitmapDisk(oom.radius,oom.initX,oom.initY,oom.id,oom.mass,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,index,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.launches,oom.rotation,oom.rotationSpeed,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower);
						((BitmapDisk)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						// Stationary disks go to their own list so they are paired only against
						// moving disks.
						if(oom.isStationary)
						{
							stationaryDisks.add(((BitmapDisk)dto));	
							((BitmapDisk)dto).isStationary = true;
						}
						else
							disks.add(((BitmapDisk)dto));	
						break;
					}
					case ObjectTypes.SIMPLE_FILLED_DISK:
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
					case ObjectTypes.BITMAP_RECTANGLE:
					{
						index = loadBitmap(oom.bitmapName, false);
						dto = new BitmapRectangle(oom.width,oom.height,oom.initX,oom.initY,oom.id,oom.mass,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,index,oom.canCrumble, oom.health, oom.name, oom.vX,oom.vY,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.isStationary, oom.rotationCenterX, oom.rotationCenterY);
						((BitmapRectangle)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						// Rectangles always go in the rectangles list; their stationary flag is
						// passed to the constructor instead.
						rectangles.add(((BitmapRectangle)dto));
						break;
					}
					case ObjectTypes.SIMPLE_FILLED_RECTANGLE:
					{
						dto = new FilledRectangle(oom.initX,oom.initY,oom.id,oom.mass,oom.width,oom.height,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.redComponent, oom.greenComponent, oom.blueComponent, oom.shouldBeDrawn,oom.canCrumble, oom.health, oom.vX,oom.vY,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.isStationary, oom.rotationCenterX, oom.rotationCenterY);
						((FilledRectangle)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						rectangles.add(((FilledRectangle)dto));
						break;
					}
					case ObjectTypes.WIRE_FRAME_RECTANGLE:
					{
						// Wire-frame rectangles get no friction call.
						dto = new UnfilledRectangle(oom.initX,oom.initY,oom.id,oom.mass,oom.width,oom.height,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,oom.redComponent, oom.greenComponent, oom.blueComponent, oom.health, oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.rotationCenterX, oom.rotationCenterY);
						allGraphicObjects.add(dto);
						rectangles.add(((UnfilledRectangle)dto));
						break;
					}
					case ObjectTypes.VECTOR_DISK_1:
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
					case ObjectTypes.VECTOR_DISK_2:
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
					case ObjectTypes.PINBALL_TARGET_DISK:
					{
						// Built with its own local variable; it goes into the same lists as any
						// other disk.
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
					case ObjectTypes.RESOURCE_BITMAP_DISK:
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
					case ObjectTypes.RESOURCE_BITMAP_RECTANGLE:
					{
						index = loadBitmap(oom.resourceName, true);
						dto = new BitmapRectangle(oom.width,oom.height,oom.initX,oom.initY,oom.id,oom.mass,oom.rotation,oom.rotationSpeed,oom.isMagnetic,oom.isMagnet,oom.magneticStrength,index,oom.canCrumble, oom.health, oom.name, oom.vX,oom.vY,oom.ignoresKineticFriction,oom.collectible, oom.hasWrappedMovement, oom.minX, oom.minY, oom.maxX, oom.maxY, oom.isExplosive, oom.explosionPower, oom.isStationary, oom.rotationCenterX, oom.rotationCenterY);
						((BitmapRectangle)dto).setFriction(kineticFriction, collisionFriction, staticFriction);
						allGraphicObjects.add(dto);
						rectangles.add(((BitmapRectangle)dto));
						break;
					}
					// Background bitmaps go only into allGraphicObjects, so they are drawn but
					// never collide.
					case ObjectTypes.RESOURCE_BACKGROUND_BITMAP:
					{
						index = loadBitmap(oom.resourceName, true);
						dto = new BackgroundBitmap(oom.initX,oom.initY,oom.bitmapDistance,oom.id,index,oom.rotation,oom.width,oom.height);
						((BackgroundBitmap)dto).isStationary = true;
						allGraphicObjects.add(dto);
						break;
					}
					case ObjectTypes.BACKGROUND_BITMAP:
					{
						index = loadBitmap(oom.bitmapName, false);
						dto = new BackgroundBitmap(oom.initX,oom.initY,oom.bitmapDistance,oom.id,index,oom.rotation,oom.width,oom.height);
						((BackgroundBitmap)dto).isStationary = true;
						allGraphicObjects.add(dto);
						break;
					}
				}	
				// Every crumbling object adds its health times damagePointMultiplier to the map's
				// possible points.
				if(oom.canCrumble)
					currentMapPointsPossible +=GlobalSettings.damagePointMultiplier*oom.health;
				
			}		
		}

		// Pairings need the lists filled above, so they are built last.
		initGraphicPairings();
	}

	/**
	 * Starts a map, or restarts currentMap when passed null, ending with the game state set and
	 * the camera zoomed far out for the fade-in.
	 */
	private void initializeAndRunMap(objMap mapPar)
	{
		// A restart plays the fade-in sound at 0.15 instead of 0.45 volume.
		if(refreshing)
			soundPool.play(fadeIn2Index, 0.15f, 0.15f, 1,0, 1f);
		else
			soundPool.play(fadeIn2Index, 0.45f, 0.45f, 1,0, 1f);
		// Raises both pause flags and waits 100 ms before loadMap rebuilds the lists that onDraw
		// walks.
		paused = true;
		DrawingThread.drawingThreadPaused = true;
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
				
		// Only a new map changes currentMap and looks up its child in the database.
		if(mapPar != null)
		{
			currentMap = mapPar;
			nextMap = dbAccess.getChildMap(currentMap.id);
			nextMapAlreadyUnlocked = false;
			
			// A child that is still locked here will show the "has been unlocked" line if this run
			// unlocks it.
			if(nextMap != null)
				if(!nextMap.locked)
					nextMapAlreadyUnlocked = true;
		}
		
		loadMap();
		// Called after loadMap so the game view starts with the new objects.
		setGameState(GameStates.GAME_IN_PROGRESS);
		// With a default zoom of 20 the transition has 19.99 to cover.
		zoomLevelDifference = currentMap.defaultZoomLevel - zoomLevelBeforeTransition;
		// The center is taken at the default zoom set by loadMap; the zoom is then dropped and the
		// offsets rebuilt around the same world center, so the fade-in zooms in on the map's
		// center.
		setCurrentCenterCoordinates();
		zoomLevel = zoomLevelBeforeTransition;
		setBaseOffsets();
		// The clock starts now and restarts at the first launch.
		timeOfFirstLaunch = SystemClock.elapsedRealtime();
		timeUsed = 0;
		
		// The pause flags go down only after all state is rebuilt.
		DrawingThread.drawingThreadPaused = false;
		paused = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{  
		// Audio is released first; loadAudio builds it again on the next surface creation.
		releaseAudioResources();
		boolean retry = true;
		// Tells the thread to stop, then joins it, retrying after any interruption, so no frame is
		// drawn on the surface after this returns.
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
		// A new thread is created in surfaceCreated.
		_thread = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Menu goes to the main menu from any state; back steps back one screen, or quits from the
	    // main menu.
	    boolean handled = false;
	    // The menu key always shows the main menu and pauses play.
	    if ((keyCode == KeyEvent.KEYCODE_MENU)) {
	    	setGameState(GameStates.SHOWING_MAIN_MENU);
	    	paused = true;
	    	
			if(!paused)
			{
				lastUpdateTime = SystemClock.elapsedRealtime();
				timeDifference = 0;
			}
	    	
	    	// Leaving the game or the complete screen resets the world screen transition so it
	    	// runs again next time.
	    	if(getPreviousGameState() == GameStates.GAME_IN_PROGRESS || getPreviousGameState() == GameStates.MAP_COMPLETED)
	    	{
	    		worldSelectionScreenTransitionPercentage = 0;
	    	}
	    	if(getPreviousGameState() == GameStates.MAP_COMPLETED)
	    	{
	    		// 0 matches no GameStates value, so drawMessageFrame's fade-out for a previous
	    		// map-complete screen stops; the frame restarts fully out and slides back in.
	    		_previousGameState = 0;
	    		mainMenuFramePiecesOffsetPercentage = 100;
	    	}

	    	
	        handled = true;
	    }
	    else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	// On the main menu, back shows an interstitial ad and closes the activity; false
	    	// leaves the key to the default handling.
	    	if(getGameState() == GameStates.SHOWING_MAIN_MENU)
	    	{
	    		AppBrain.getAds().showInterstitial((Activity)activityContext);
	    		((Activity)activityContext).finish();
	    		return false;
	    	}
	    	else if(getGameState() == GameStates.SHOWING_MAP_GROUPS)
	    	{
	    		setGameState(GameStates.SHOWING_MAIN_MENU);
	    	}
	    	else if(getGameState() == GameStates.SHOWING_MAPS)
	    	{
	    		setGameState(GameStates.SHOWING_MAP_GROUPS);
	    	}
	    	else if(getGameState() == GameStates.GAME_IN_PROGRESS || getGameState() == GameStates.MAP_COMPLETED)
	    	{
	    		paused = true;
	        	DrawingThread.drawingThreadPaused = true;
	        	
	        	try {
	    			Thread.sleep(100);
	    		} catch (InterruptedException e) {
	    			e.printStackTrace();
	    		}
	        	
	        	updateCurrentMap();
	        	
	        	// The world screen counts as fully shown and the header stays hidden above, so
	        	// only the map list animates in.
	        	worldSelectionScreenTransitionPercentage = 100f;
	        	chooseWorldTextOffset = 20.0f * messageFrameCircleRadius;
	        	chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
	        	chooseWorldTextRectResizable.bottom = messageFrameCircleRadius/2.0f + mainTextBoundriesRect.height() * 1.2f - chooseWorldTextOffset;
	        	
	        	startTransitionToMapList();
	        	
	        	DrawingThread.drawingThreadPaused = false;
	    		paused = false;
	    	}
	        handled = true;
	    }
	    return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cast to int once so every check below uses the same whole pixel.
		eventX = (int)event.getX();
		eventY = (int)event.getY();
		
		//********************************************************************
		//*****Setup Pinch Zoom (Two Finger Zoom) Starting Conditions********
		//********************************************************************
		if(event.getPointerCount() == 2){
			viewScreenBeingDragged = false;
			//Convert 2D touch points from pixels into world units.
			pinchZoomX1pixel = event.getX(0);
			pinchZoomY1pixel = event.getY(0);
			pinchZoomX2pixel = event.getX(1);
			pinchZoomY2pixel = event.getY(1);
			// Pinching in game only works once the fade-in is above 96%.
			if(getGameState() == GameStates.GAME_IN_PROGRESS && gameScreenTransitionPercentage > 96f){
				if(firstCylceWith2Pointers){
					//Initialize the world position values.
					pinchZoomX1world = (pinchZoomX1pixel - (baseOffsetX + manualOffsetX))/zoomLevel;
					pinchZoomY1world = (pinchZoomY1pixel - (baseOffsetY + manualOffsetY))/zoomLevel;
					pinchZoomX2world = (pinchZoomX2pixel - (baseOffsetX + manualOffsetX))/zoomLevel;
					pinchZoomY2world = (pinchZoomY2pixel - (baseOffsetY + manualOffsetY))/zoomLevel;
				}else{
					//Apply the PinchZoom transformations.
					if(Math.abs(pinchZoomX1pixel-pinchZoomX2pixel) > Math.abs(pinchZoomY1pixel-pinchZoomY2pixel)){
						zoomLevel = (pinchZoomX1pixel-pinchZoomX2pixel)/(pinchZoomX1world-pinchZoomX2world);
					}else{
						zoomLevel = (pinchZoomY1pixel-pinchZoomY2pixel)/(pinchZoomY1world-pinchZoomY2world);
					}
					// A zero or negative ratio, such as from fingers crossing past each other,
					// resets zoom to 1.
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
			// Same pinch math applied to the world screen's own camera.
			if(getGameState() == GameStates.SHOWING_MAP_GROUPS){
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
			// Later events in this gesture apply the zoom; the up event turns this back on.
			firstCylceWith2Pointers = false;
		}
		
		//*********************************************************
		//**************Treat the down touches (finger set down)***
		//*********************************************************
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// A press that starts elsewhere must not carry a next-button press over.
			nextButtonDownPressed = false;
			if(getGameState() == GameStates.SHOWING_MAIN_MENU){
				//Deal with the Play button.
				if(eventX > playButtonRect.left
						&& eventX < playButtonRect.right
						&& eventY > playButtonRect.top
						&& eventY < playButtonRect.bottom){
					setGameState(GameStates.SHOWING_MAP_GROUPS);
					resetWorldSelectionScreen();
					return true;
				}
			}
			if(getGameState() == GameStates.SHOWING_MAP_GROUPS){
				for(MapGroupDisk diskOb : worlds){
					// Hit-tests each world with the world screen's transform; the first hit
					// becomes the selection and its name sets the sound scheme, while other names
					// keep the current scheme.
					if(diskOb.touched(eventX, eventY, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY)){
						chosenWorld = diskOb;
						if((chosenWorld.mapGroupName.equals("the void") || chosenWorld.mapGroupName.equals("excelsior"))){
							currentSoundScheme = 1;
						}else if(chosenWorld.mapGroupName.equals("bull vs china")||chosenWorld.mapGroupName.equals("demolition derby")){
							currentSoundScheme = 2;
						}
						return true;
					}
				}
				// A press that misses every world drops the selection.
				chosenWorld = null;
			}else if(getGameState() == GameStates.SHOWING_MAPS){
				// Highlights the bubble under the finger; the map only starts on the up event, and
				// moving away first cancels the highlight.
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
			}else if(getGameState() == GameStates.MAP_COMPLETED){
				// Opens a store listing through an ACTION_VIEW intent.
				if(eventX > getFullVersionButtonRect.left
						&& eventX < getFullVersionButtonRect.right
						&& eventY > getFullVersionButtonRect.top
						&& eventY < getFullVersionButtonRect.bottom){
					((Activity) activityContext).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.fullgame")));
				}
				// The button's action is chosen in order: unlock child groups, then mark the group
				// complete, then start the next map, else go back to the map list; the first two
				// keep the complete screen up with new content.
				if(eventX > nextMapButtonRect.left
						&& eventX < nextMapButtonRect.right
						&& eventY > nextMapButtonRect.top
						&& eventY < nextMapButtonRect.bottom){
					viewScreenBeingDragged = false;
					if(chosenMapGroup != null){
						if(chosenMapGroup.hasLockedChildren && chosenWorldCompletionPercentage > .7f){
							//Unlock children mapgroups
							dbAccess.unlockChildMapGroups(chosenMapGroup.id);
							// Reloads the group and all groups after the database change, then
							// rebuilds the world disks so the newly unlocked ones appear.
							chosenMapGroup = dbAccess.getMapGroup(chosenMapGroup.id);
							mapGroups = dbAccess.getMapGroups();
							loadMapGroupDisks();
							setIntroAnimationObjectColor(GlobalSettings.colorThemeDark);
						}else if(!chosenMapGroup.complete && chosenWorldCompletionPercentage == 1){
							// Marking the group complete means the next press skips this branch
							// and moves on.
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
		
			// These checks run only on the first down of a gesture.
			if(!touchInProgress){
				if(nextButtonShowing){
					// The next button press is only recorded here; the up event decides.
					if(eventX > nextButtonRect.left
							&& eventX < nextButtonRect.right
							&& eventY > nextButtonRect.top
							&& eventY < nextButtonRect.bottom){
						nextButtonDownPressed = true;
						return true;
					}
				}
				// Holding a zoom button zooms every frame in onDraw until the finger lifts.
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
				// Grabbing disks needs play unpaused and the fade-in above 96%; disks are
				// hit-tested in list order and the first hit wins.
				if(!paused && gameScreenTransitionPercentage > 96f){
					touchInProgress = true;
					for(DiskObject diskOb : disks){
						if(diskOb.touched(eventX, eventY, zoomLevel, baseOffsetX + manualOffsetX, baseOffsetY + manualOffsetY)){
							// A disk with no launches left consumes the press without taking
							// focus.
							if(diskOb.launches <= 0){
								return true;
							}
							diskOb.launches--;
							if(diskOb.launches < 1){
								diskOb.hasLaunchesRemaining = false;
							}
							// The green highlight fades with launches used: 2 of 4 left gives
							// alpha 127.5.
							diskOb.greenHighlightAlphaMax = (((float)diskOb.launches/(float)diskOb.initialNumberOfLaunches)*255);
							diskWithFocus = diskOb;
							// The grabbed disk is locked and stopped while it is aimed.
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
				// A single finger on empty space starts panning the view, but not during the game
				// fade-in.
				if(!thereIsGraphicWithFocus && event.getPointerCount() == 1 && (gameScreenTransitionPercentage > 96f || getGameState() != GameStates.GAME_IN_PROGRESS)){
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
			// While aiming, only the aim line follows the finger.
			if(diskWithFocus != null && thereIsGraphicWithFocus){
				laserLineX = eventX;
				laserLineY = eventY;
			}else if(viewScreenBeingDragged){
				// Panning adds the movement since the last event to the view's manual offset.
				if(getGameState() == GameStates.GAME_IN_PROGRESS){
					manualOffsetX += (eventX - preScreenDragX);
					manualOffsetY += (eventY - preScreenDragY);
				}else if(getGameState() == GameStates.SHOWING_MAP_GROUPS){
					worldChoosingScreenManualOffsetX += (eventX - preScreenDragX);
					worldChoosingScreenManualOffsetY += (eventY - preScreenDragY);
				}else if(getGameState() == GameStates.SHOWING_MAPS){
					// Moving more than one radius away from the start turns the press into a
					// scroll and clears the highlight.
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
				// Keeps the previous position so each move adds only the new distance.
				preScreenDragX = eventX;
				preScreenDragY = eventY;
			}
		}
		
		//*****************************************************
		//***************On finger lifted...******************
		//*****************************************************
		if(event.getAction() == MotionEvent.ACTION_UP){
			// Lifting the finger ends zoom presses, panning and pinching.
			zoomingIn = false;
			zoomingOut = false;
			zoomInPaint.setColor(Color.WHITE);
			zoomInPaint.setAlpha(130);
			zoomOutPaint.setColor(Color.WHITE);
			zoomOutPaint.setAlpha(130);
			viewScreenBeingDragged = false;
			firstCylceWith2Pointers = true; //Turning this true ensures that pinch zoom is reinitialized correctly when 2 or more fingers are lifted.
			
			// Releasing over the same world that was pressed opens its map list, unless it is
			// locked.
			if(getGameState() == GameStates.SHOWING_MAP_GROUPS){
				for(MapGroupDisk diskOb : worlds){
					if(diskOb.touched(eventX, eventY, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY)){
						if(chosenWorld == diskOb){
							if(!chosenWorld.locked){
								startTransitionToMapList();
							}
						}
					}
				}
			}else if(getGameState() == GameStates.SHOWING_MAPS){
				// Starts the highlighted map, then clears every highlight.
				for(MapListItemBubble mlib : mapListItemBubbles){
					if(mlib.highlighted){
						initializeAndRunMap(mlib.map);
					}
				}
				for(MapListItemBubble mlib : mapListItemBubbles){
					mlib.highlighted = false;
				}
			}
			if(getGameState() == GameStates.GAME_IN_PROGRESS){
				// Launch velocity is 0.004 times the world distance from the finger back to the
				// disk center, so the disk flies away from the drag: disk at x 10, finger at x 0
				// gives vX 0.04.
				if(showingLaserLine && diskWithFocus != null){
					diskWithFocus.vX = .004f * (diskWithFocus.centerX - (((laserLineX - (baseOffsetX + manualOffsetX))/(zoomLevel))));
					diskWithFocus.vY = .004f * (diskWithFocus.centerY - (((laserLineY - (baseOffsetY + manualOffsetY))/(zoomLevel))));
					diskWithFocus.lastBounceSuppressionInvalidatedTime = SystemClock.elapsedRealtime();
					diskWithFocus.locked = false;
					// The clock restarts at the first launch, so time spent before it does not
					// count.
					if(totalLaunches == 0){
						timeOfFirstLaunch = SystemClock.elapsedRealtime();
						timeUsed = 0;
					}
					totalLaunches++;
				}else{
					// The next button acts only if both press and release landed inside it.
					if(nextButtonDownPressed){
						if(eventX > nextButtonRect.left
								&& eventX < nextButtonRect.right
								&& eventY > nextButtonRect.top
								&& eventY < nextButtonRect.bottom){

							//Report Current Score
                            if(timeUsed == 0){  
                            	// Elapsed milliseconds divided by 10, so 25 seconds becomes 2500.
                            	timeUsed = (SystemClock.elapsedRealtime() - timeOfFirstLaunch)/10;
                            }
							// Score is points per launch minus time: 3000 points, 2 launches and
							// time 500 give 1000; with no launches the points are used whole.
							if(totalLaunches < 1){
								currentMapScore = (int) (currentMapPointsEarned - timeUsed);
							}else{
								currentMapScore = (int) ((currentMapPointsEarned/(totalLaunches)) - timeUsed);
							}
							// Saves progress and recounts the group's completion before the state
							// changes, since setGameState picks the frame color from that
							// percentage.
							updateCurrentMap();
							maps = dbAccess.getMapsByMapGroupId(chosenWorld.mapGroupId);
							updateWorldCompletionPercentage();
							
							setGameState(GameStates.MAP_COMPLETED);
							
							SharedPreferences settings = ((Activity) activityContext).getSharedPreferences("preferences", 0);
					        SharedPreferences.Editor editor = settings.edit();
					        // Counts finished levels in shared preferences; an ad shows when the
					        // count is above 8 and a multiple of 11, first at 11, then 22, 33.
					        int levelsCompleted = settings.getInt("levelsCompleted", 0);
					        levelsCompleted++;
					        editor.putInt("levelsCompleted", levelsCompleted);
					        editor.commit();
							
					        if(levelsCompleted > 8 && levelsCompleted%11 == 0){
					        	AppBrain.getAds().showInterstitial((Activity) activityContext);
					        }
					        
						}
					}
					nextButtonDownPressed = false;

					// The refresh button hides the in-game UI and restarts the current map with
					// the faster transition.
					if(eventX > refreshButtonRect.left
							&& eventX < refreshButtonRect.right
							&& eventY > refreshButtonRect.top
							&& eventY < refreshButtonRect.bottom){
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
			// Every up ends aiming and focus, whatever was pressed.
			touchInProgress = false;
			thereIsGraphicWithFocus = false;
			showingLaserLine = false;
		}
		return true;
	}

	/**
	 * Writes only improvements: a higher completion or score, and child maps unlock once
	 * completion passes 70%.
	 */
	private void updateCurrentMap(){
		if(currentMap.percentComplete < currentMapComletionPercentage){
			dbAccess.updateMapCompletionPercentage(currentMap.id, currentMapComletionPercentage);
		}
		if(currentMapComletionPercentage > 0.7){
			dbAccess.unlockChildMaps(currentMap.id);
		}
		if(currentMap.score < currentMapScore){
			dbAccess.updateMapScore(currentMap.id, currentMapScore);
		}
	}

	/**
	 * Starts the zoom from the world screen into the chosen world; chosenWorld must be set, and
	 * drawWorldSelectionScreen interpolates from the stored old values to the targets.
	 */
	private void startTransitionToMapList(){
		soundPool.play(fadeIn1Index, 0.95f, 0.95f, 1, 0, 1.0f);
		setGameState(GameStates.SHOWING_MAPS);
		chosenWorldMapGroupId = chosenWorld.mapGroupId;
		mapSelectionScreenTransitionPercentage = 0.0f;
		oldZoomLevel = worldChoosingScreenZoomLevel;
		// Zooms so the world's diameter fills half the canvas height.
		targetZoomLevel = (canvasHeight / 2) / (chosenWorld.radius * 2.0f);
		worldSelectionZoomLevelDifference = targetZoomLevel - oldZoomLevel;
		oldOffsetX = worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX;
		oldOffsetY = worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY;
		targetOffsetX = (canvasWidth / 2) - (chosenWorld.centerX * targetZoomLevel);
		targetOffsetY = (canvasHeight / 2) - (chosenWorld.centerY * targetZoomLevel);
		offsetXdifference = targetOffsetX - oldOffsetX;
		offsetYdifference = targetOffsetY - oldOffsetY;		
		// The manual offset is folded into the base so the interpolation, which writes only the
		// base offset, starts from the view currently shown.
		worldChoosingScreenBaseOffsetX += worldChoosingScreenManualOffsetX;
		worldChoosingScreenManualOffsetX = 0.0f;
		worldChoosingScreenBaseOffsetY += worldChoosingScreenManualOffsetY;
		worldChoosingScreenManualOffsetY = 0.0f;
		// Loads the group and its maps before the percentage and bubbles that depend on them.
		chosenMapGroup = dbAccess.getMapGroup(chosenWorldMapGroupId);
		maps = dbAccess.getMapsByMapGroupId(chosenWorldMapGroupId);
		updateWorldCompletionPercentage();
		initiateMapListBubbles();
	}

	/**
	 * Counts maps past 70% completion: 7 of 10 gives 0.7.
	 */
	private void updateWorldCompletionPercentage(){
		int completedMapCount = 0;
		for(objMap tempMap:maps){
			if(tempMap.percentComplete > 0.7){
				completedMapCount++;
			}
		}
		chosenWorldCompletionPercentage = (float)completedMapCount / maps.length;
	}

	/**
	 * Scheme 1 picks one of five notes with equal chance; scheme 2 gives a glass tap, or for
	 * explosions one of two shatters; any other scheme falls back to the first note.
	 */
	public static int nextHitSoundIndex(boolean exploding){
		switch(currentSoundScheme){
		case 1:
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

	/**
	 * Stacks one bubble per map 2.5 radii apart from the frame top, starting 100 radii to the left
	 * so the transition slides them in.
	 */
	private void initiateMapListBubbles(){
		mapListItemBubbles.clear();
		float nextYvalue = mapListFrameRect.top;
		// The scroll starts at −5 radii and grows by 2.5 radii per unlocked map, so with 4
		// unlocked maps the list moves up 5 radii; 2 or fewer give no scroll.
		float yScrollInit = 0.0f - (messageFrameCircleRadius * 5.0f);
		for(objMap tempMap:maps){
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

	/**
	 * A pool of at most 10 streams on the music stream; each load returns the id later passed to
	 * play.
	 */
	public void loadAudio(){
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
		// The background music loops at 0.9 volume until the surface is destroyed.
		bgMusicPlayer = MediaPlayer.create(activityContext, R.raw.bgmusic1);
		bgMusicPlayer.start();
		bgMusicPlayer.setVolume(0.9f, 0.9f);
		bgMusicPlayer.setLooping(true);
	}

	/**
	 * Frees the pool and the player and nulls both; loadAudio makes new ones.
	 */
	public void releaseAudioResources(){
		soundPool.release();
		soundPool = null;
		bgMusicPlayer.stop();
		bgMusicPlayer.release();
		bgMusicPlayer = null;
	}

	/**
	 * Draws one frame: game objects and physics in game, the menu background otherwise, then
	 * transitions, overlays, and finally the queued deletions.
	 */
	@Override
	public void onDraw(Canvas canvas){
		// The first call only paints the loading text; the next call opens the database and loads,
		// so the text stays visible during the slow work.
		if(waitingToLoadData){
			canvas.drawColor(Color.BLACK);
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
				// loadMap with no current map just loads the world screen and UI bitmaps.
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
		// A long gap counts as 40 ms, so after a 300 ms stall objects move one capped step instead
		// of jumping.
		if(timeDifference > 40){
			timeDifference = 40;
		}
		if(getGameState() == GameStates.GAME_IN_PROGRESS){
			canvas.drawColor(bgColor);
			// Each object is drawn and then updated, in list order.
			for(GraphicObject gob:allGraphicObjects){
				if(gob.shouldBeDrawn){
					gob.draw(canvas, zoomLevel, baseOffsetX + manualOffsetX, baseOffsetY + manualOffsetY);
				}
				gob.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, baseOffsetX + manualOffsetX, baseOffsetY + manualOffsetY);
			}
			// The aim line runs from the disk center in screen pixels to the finger.
			if(diskWithFocus != null & showingLaserLine){
				canvas.drawLine(baseOffsetX + (diskWithFocus.centerX * zoomLevel) + manualOffsetX,
						baseOffsetY + (diskWithFocus.centerY * zoomLevel) + manualOffsetY,
						laserLineX, laserLineY, laserLinePaint);
			}
			
			// Collisions are resolved after every object has moved this frame.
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
			
			// The fill grows with completion: a fraction of 0.5 fills half the bar.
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
				// Alpha grows by a third of the frame time: a 40 ms frame adds 13, so the fade
				// takes about 20 frames.
				if(!nextButtonFadedIn){
					nextButtonAlpha = nextButtonPaint.getAlpha();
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
			// Outside the game the menu background is made opaque and the game transition reset,
			// so the next game entry fades in from the start.
			if(menuBgPaint.getAlpha() < 255) {
				menuBgPaint.setAlpha(255);
			}
			if(gameScreenTransitionPercentage > 0.0f){
				gameScreenTransitionPercentage = 0.0f;
			}
			canvas.drawPaint(menuBgPaint);
		}
		
		// Zoom buttons keep the screen center fixed by saving it before the 1% step and rebuilding
		// offsets after.
		if(zoomingIn){
			setCurrentCenterCoordinates();
			if(getGameState() == GameStates.GAME_IN_PROGRESS){
				zoomLevel *= 1.01;
			}else if(getGameState() == GameStates.SHOWING_MAP_GROUPS){
				worldChoosingScreenZoomLevel *= 1.01;
			}
			setBaseOffsets();
		}
		else if(zoomingOut){
			setCurrentCenterCoordinates();
			if(getGameState() == GameStates.GAME_IN_PROGRESS){
				zoomLevel *= 0.99;
			}else if(getGameState() == GameStates.SHOWING_MAP_GROUPS){
				worldChoosingScreenZoomLevel *= 0.99;
			}
			setBaseOffsets();
		}
		// The world screen is drawn in its own states and while any transition is still running,
		// including the game fade-in.
		if((getGameState() == GameStates.SHOWING_MAP_GROUPS) || (getGameState() == GameStates.SHOWING_MAPS) ||
				(worldSelectionScreenTransitionPercentage > 0.0f) ||
				(mapSelectionScreenTransitionPercentage > 0.0f) || (gameScreenTransitionPercentage < 100.0f)){
			drawWorldSelectionScreen(canvas);
		}
		// The frame replaces the zoom buttons; the buttons show in game once its UI is up, and on
		// the world screen.
		if(showingMessageFrame){
			drawMessageFrame(canvas);
		} else if((getGameState() != GameStates.SHOWING_MAPS) && (inGameUiElementsShowing || getGameState() == GameStates.SHOWING_MAP_GROUPS)){
			canvas.drawCircle(zoomInOrOutCenterX, zoomOutCenterY, zoomButtonRadius, zoomOutPaint);
			canvas.drawCircle(zoomInOrOutCenterX, zoomInCenterY, zoomButtonRadius, zoomInPaint);
			canvas.drawLine(plusSignLeftX, plusSignLeftY, plusSignRightX, plusSignRightY, zoomButtonGraphicPaint);
			canvas.drawLine(plusSignTopX, plusSignTopY, plusSignBottomX, plusSignBottomY, zoomButtonGraphicPaint);
			canvas.drawLine(minusSignLeftX, minusSignLeftY, minusSignRightX, minusSignRightY, zoomButtonGraphicPaint);
		}
		// Pairings touching exploding disks are collected first and removed after, since the lists
		// cannot change while being walked.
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
			removedDiskPairings.clear();
			removedDiskRectPairings.clear();
			removedDiskToStationaryDiskPairings.clear();
			explodingDisks.clear();
			explodingDisksExist = false;
		}
		// Removes deleted disks from every list that may hold them.
		if(disksToBeDeletedExist){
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
		// Deleted rectangles leave only allGraphicObjects; their pairings go when they explode.
		if(rectsToBeDeletedExist){
			for(RectangularObject rob:deletedRects){
				allGraphicObjects.remove(rob);
			}
			deletedRects.clear();
			rectsToBeDeletedExist = false;
		}
		// Finished flashes are collected and removed after the drawing loop.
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

    /**
     * Advances whichever world-screen or game transition is running, then draws the backgrounds,
     * worlds, header, completion circle and clipped map list.
     */
    private void drawWorldSelectionScreen(Canvas canvas) {
        // Slide distance of the list and pie: 30 radii at 0% and none at 100%, so with radius 64
        // at 50% it is 960 px.
        mapSelectionScreenItemOffset = messageFrameCircleRadius * 30 * (1 - mapSelectionScreenTransitionPercentage /100);
        // world selection screen transition
        if(getGameState() == GameStates.SHOWING_MAP_GROUPS && worldSelectionScreenTransitionPercentage < 100) {
            // The floor of 0.1 lets the multiplicative growth start from zero.
            if (worldSelectionScreenTransitionPercentage < .1f) worldSelectionScreenTransitionPercentage = .1f;
            // Zoom equals the percentage, so the worlds grow as it rises.
            worldChoosingScreenZoomLevel = worldSelectionScreenTransitionPercentage;
            // Below 50 it grows by 1.004 per elapsed ms, about ×1.17 for a 40 ms frame; above 50
            // the rate shrinks as it nears 100.
            if (worldSelectionScreenTransitionPercentage < 50) worldSelectionScreenTransitionPercentage *= (float) Math.pow(1.004, timeDifference);
            else {
                // slower increase on the upper range
                worldSelectionScreenTransitionPercentage *= (float) Math.pow(1 + 0.008 * (1 - worldSelectionScreenTransitionPercentage / 100), (int) timeDifference);
            }
            // Snaps to 100 at 98, since the slowing growth would take long to finish.
            if (worldSelectionScreenTransitionPercentage > 98) worldSelectionScreenTransitionPercentage = 100;
            // The header drops in from 5 radii above as the transition completes.
            chooseWorldTextOffset = messageFrameCircleRadius * 5 * (1 - worldSelectionScreenTransitionPercentage / 100 );
            chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
            chooseWorldTextRectResizable.bottom = messageFrameCircleRadius/2 + (mainTextBoundriesRect.height() * 1.2f) -chooseWorldTextOffset;
        }
        else {
            // map selection screen transitions
            if(getGameState() == GameStates.SHOWING_MAPS && mapSelectionScreenTransitionPercentage < 100) {
                // Offset and zoom move linearly by the percentage from their start values to the
                // chosen world's targets.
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
                // Snaps to 100 past 99.99.
                if (mapSelectionScreenTransitionPercentage > 99.99) mapSelectionScreenTransitionPercentage = 100;

                // Non-chosen worlds slide down as the transition advances.
                nonChosenWorldOffset = messageFrameCircleRadius * 200 * (mapSelectionScreenTransitionPercentage / 100);
                // The list frame fades in only past 40%, reaching alpha 212 at 100.
                if (mapSelectionScreenTransitionPercentage > 40) {
                    mapListFramePaint.setAlpha((int) (255 * (mapSelectionScreenTransitionPercentage / 120)));
                }
                worldCompletionPieRect.set(worldCompletionPieRectLeft + mapSelectionScreenItemOffset,
                        worldCompletionPieRectTop,
                        worldCompletionPieRectRight + mapSelectionScreenItemOffset,
                        worldCompletionPieRectBottom);
                for(MapListItemBubble mlib : mapListItemBubbles) {
                    mlib.setX(20 - mapSelectionScreenItemOffset);
                }
                // The header slides away only when coming from the world screen; from the game it
                // is already hidden.
                if(getPreviousGameState()!= GameStates.GAME_IN_PROGRESS && getPreviousGameState()!= GameStates.MAP_COMPLETED) {
                    chooseWorldTextOffset = messageFrameCircleRadius * 20 * (mapSelectionScreenTransitionPercentage / 100);
                    chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
                    chooseWorldTextRectResizable.bottom = messageFrameCircleRadius / 2 + (mainTextBoundriesRect.height() * 1.2f) - chooseWorldTextOffset;
                }
            }
        }

        // reverse transitioning animations-------------------------------------------
        if(getGameState() != GameStates.SHOWING_MAP_GROUPS && getGameState()!= GameStates.SHOWING_MAPS && worldSelectionScreenTransitionPercentage > 0) {
            worldSelectionScreenTransitionPercentage *= .99f;
            worldChoosingScreenZoomLevel *= ( worldSelectionScreenTransitionPercentage  / 100);
            if (worldSelectionScreenTransitionPercentage < 65) {
                resetWorldSelectionScreen();
            }
            if(getPreviousGameState()!= GameStates.SHOWING_MAPS) {
                chooseWorldTextOffset = messageFrameCircleRadius * 20 * (1 - worldSelectionScreenTransitionPercentage / 100);
                chooseWorldTextRectResizable.top = chooseWorldTextRect.top - chooseWorldTextOffset;
                chooseWorldTextRectResizable.bottom = messageFrameCircleRadius / 2 + (mainTextBoundriesRect.height() * 1.2f) - chooseWorldTextOffset;
            }
        }
        // The map list slides out at 0.4 points per ms, 16 points for a 40 ms frame, while the
        // world screen zooms out about its center.
        if(getGameState()!= GameStates.SHOWING_MAPS && mapSelectionScreenTransitionPercentage > 0) {
            mapSelectionScreenTransitionPercentage -= .4f * timeDifference;
            if(mapSelectionScreenTransitionPercentage < 0) mapSelectionScreenTransitionPercentage = 0;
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
            worldChoosingScreenZoomLevel  *=  Math.pow(0.996, timeDifference);
            setBaseOffsets();
        }
        // in-game screen transitions------------------------------------------------------------------
        if(getGameState() == GameStates.GAME_IN_PROGRESS && gameScreenTransitionPercentage < 100 && currentMap != null) {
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
                if( gameScreenTransitionPercentage < 50) gameScreenTransitionPercentage *= (float) Math.pow(1.02, timeDifference);
                else gameScreenTransitionPercentage *= (float) Math.pow(1 + .04 * (1 - gameScreenTransitionPercentage / 100), (int) timeDifference);
            }
            // Past 99 the map is fully shown: overlay gone, restart flag off and in-game UI shown.
            if ( gameScreenTransitionPercentage > 99 ) {
                gameScreenTransitionPercentage = 100;
                menuBgPaint.setAlpha(0);
                refreshing = false;
                inGameUiElementsShowing = true;
            }
            else if ( gameScreenTransitionPercentage >= 1 && !refreshing)
                menuBgPaint.setAlpha((int) (255 * (1 / gameScreenTransitionPercentage)));
            // The zoom rises about the fixed map center.
            setCurrentCenterCoordinates();
            zoomLevel = zoomLevelBeforeTransition + zoomLevelDifference * ( gameScreenTransitionPercentage / 100);
            setBaseOffsets();
        }
        // draw background and worlds on the choose world screen
        for (BackgroundBitmap bbm : worldSelectionBgBitmaps) {
            bbm.draw(canvas, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY);
        }
        // Worlds are updated with zero arguments, so they only spin; non-chosen worlds are drawn
        // shifted down by nonChosenWorldOffset.
        for (DiskObject diskOb : worlds) {
            diskOb.update(0, 0, timeDifference, 0, 0, 0);
            if(chosenWorld != null && chosenWorld != diskOb ) {
                diskOb.draw(canvas, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY + nonChosenWorldOffset);
            }
            else diskOb.draw(canvas, worldChoosingScreenZoomLevel, worldChoosingScreenBaseOffsetX + worldChoosingScreenManualOffsetX, worldChoosingScreenBaseOffsetY + worldChoosingScreenManualOffsetY);
        }
        // The header shows on the world screen and while it is transitioning out.
        if(getGameState() != GameStates.GAME_IN_PROGRESS && (getGameState() == GameStates.SHOWING_MAP_GROUPS || worldSelectionScreenTransitionPercentage > 0)) {
            canvas.drawRoundRect(chooseWorldTextRectResizable, messageFrameCircleRadius, messageFrameCircleRadius, chooseWorldTextBgPaint);
            canvas.drawText("choose world", canvasWidth/2, chooseWorldTextRect.bottom - chooseWorldTextRect.height() * .16f - chooseWorldTextOffset, chooseWorldTitlePaint);
        }

        // The completion panel: a band from the circle center to the right edge, the circle, and a
        // pie from the top sweeping 360° times the fraction, so 0.5 gives a half.
        canvas.drawRect(worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY - worldCompletionCircleBgRadius,
                canvasWidth , worldCompletionCircleBgCenterY + (worldCompletionCircleBgRadius) , mapListFramePaint);
        canvas.drawCircle(worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY - mapSelectionScreenItemOffset, worldCompletionCircleBgRadius, mapListItemBubblePaint);
        canvas.drawCircle(worldCompletionCircleBgCenterX, worldCompletionCircleBgCenterY - mapSelectionScreenItemOffset, worldCompletionCircleBgRadius * .95f, mapListItemTextPaint);
        canvas.drawArc(worldCompletionPieRect, 270, 360 * chosenWorldCompletionPercentage, true, completionRectPaint);
        canvas.drawText("world", canvasWidth/2 + ((worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius)/2) + mapSelectionScreenItemOffset, worldCompletionCircleBgCenterY - worldCompletionCircleBgRadius * .5f, mapListItemTextPaint);
        canvas.drawText( Integer.toString((int)(chosenWorldCompletionPercentage * 100)) + "%", canvasWidth/2 + ((worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius)/2) + mapSelectionScreenItemOffset, worldCompletionCircleBgCenterY, mapListItemTextPaint);
        canvas.drawText("complete", canvasWidth/2 + ((worldCompletionCircleBgCenterX + worldCompletionCircleBgRadius)/2) + mapSelectionScreenItemOffset, worldCompletionCircleBgCenterY + worldCompletionCircleBgRadius * .5f, mapListItemTextPaint);

        // Drawn at zoom 1 with the slide offset as its x and its negative as y, so it moves with
        // the panel.
        worldCompleteSpinningDisk.update(canvasWidth, canvasHeight, timeDifference, 1, 0, 0);
        worldCompleteSpinningDisk.draw(canvas, 1,  mapSelectionScreenItemOffset, -mapSelectionScreenItemOffset);

        // draw list --------------------------------------
        canvas.drawRect(mapListFrameRect, mapListFramePaint);
        // create clipping area for map list items with a slight gap on top and bottom
        canvas.save();
        canvas.clipRect(0, mapListFrameRect.top + 4, canvasWidth, mapListFrameRect.bottom - 4);
        for(MapListItemBubble mlib : mapListItemBubbles) mlib.draw(canvas, mapListItemOutlinePaint, mapListItemBubblePaint, mapListItemTextPaint, mapListItemHighlightPaint, mapListItemTextPaintSmall);
        canvas.restore();
    }

    /**
     * Slides the frame pieces in or out, moves the menu animation disks and draws the main menu or
     * map-complete content.
     */
    private void drawMessageFrame(Canvas canvas){
    	
    	// The frame slides in at 0.1 points per elapsed ms, so it takes one second from fully out
    	// whatever the frame rate.
    	if (gameStateRequiresMessageFrame() && mainMenuFramePiecesOffsetPercentage > 0){
			mainMenuFramePiecesOffsetPercentage = mainMenuFramePiecesOffsetPercentage - (float) 0.10 * timeDifference;
			if (mainMenuFramePiecesOffsetPercentage < 0){
				mainMenuFramePiecesOffsetPercentage = 0;
			}
			
			// The pieces move out up to 6 radii, 384 px at radius 64.
			mainMenuFrameOffset = (mainMenuFramePiecesOffsetPercentage / 100) * 6 * messageFrameCircleRadius;
			
			menuFrameBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
			buttonBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255 * 0.7f));
			mainTextBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255 * 0.7f));
    		mainTitlePaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
		}
		
		// Outside the frame states it slides out at the same rate and turns itself off once fully
		// out.
		if (!gameStateRequiresMessageFrame() && mainMenuFramePiecesOffsetPercentage < 100){
			mainMenuFramePiecesOffsetPercentage = mainMenuFramePiecesOffsetPercentage + (float) 0.10 * timeDifference;
			if (mainMenuFramePiecesOffsetPercentage > 100){
				mainMenuFramePiecesOffsetPercentage = 100;
				showingMessageFrame = false;
			}
			
			mainMenuFrameOffset = (mainMenuFramePiecesOffsetPercentage / 100) * 6 * messageFrameCircleRadius;
			
			float fadeOutPercentage = 2*mainMenuFramePiecesOffsetPercentage / 100; //this fades out twice as fast, giving the other frame pieces a chance to catch up
			menuFrameBgPaint.setAlpha((int)((1 - fadeOutPercentage) * 255 > 0 ? ((1 - fadeOutPercentage) * 255) : 0));
			buttonBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255 * 0.7f));
			mainTextBgPaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255 * 0.7f));
    		mainTitlePaint.setAlpha((int)((1 - mainMenuFramePiecesOffsetPercentage / 100) * 255));
		}
		
		// The panel, then the frame corners and bars, each moved diagonally outward by the offset.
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
		
    	
    	// The center magnet's strength flips sign with the frame: −50 becomes 10 while the frame
    	// is needed, and 10 becomes −50 when it is not, so repeated flips keep the same two
    	// values.
    	for (DiskToStationaryDiskPairing pairing : introAnimationDiskToStationaryDiskPairings){
    		if (gameStateRequiresMessageFrame()){
    			if (pairing.stationaryDisk.magneticStrength < 0){
            		pairing.stationaryDisk.magneticStrength *= (float)-0.2;
            	}
        	}else{
        		if (pairing.stationaryDisk.magneticStrength > 0){
            		pairing.stationaryDisk.magneticStrength *= (float)-5;
            	}
        	}
    		
    		// Intro collisions use their own routine, which takes the larger canvas side.
    		pairing.ProcessCollisionForIntroAnimation(largerDimension);
    		pairing.processMagneticForce(timeDifference);
    	}
    	
    	for (DiskObjectPairing diskOb : introAnimationDiskPairings){
    		diskOb.ProcessCollision();
    	}
		
    	// game state 2: main menu
    	if (getGameState() == GameStates.SHOWING_MAIN_MENU || (getPreviousGameState() == GameStates.SHOWING_MAIN_MENU && mainMenuFramePiecesOffsetPercentage < 100)){
    		canvas.drawRoundRect(playButtonRect, messageFrameCircleRadius, messageFrameCircleRadius, buttonBgPaint);
    		canvas.drawRoundRect(mainTextBgRect, messageFrameCircleRadius, messageFrameCircleRadius, mainTextBgPaint);
    		canvas.drawText("diskus", canvasWidth/2, messageFrameCircleRadius*4 + 20.0f + mainTextBoundriesRect.height(), mainTitlePaint);
    		canvas.drawText("play", canvasWidth/2, canvasHeight - (messageFrameCircleRadius*4 + 20.0f), mainTitlePaint);
    	}
    	
    	// game state 5: map complete
    	if (chosenMapGroup != null && (getGameState() == GameStates.MAP_COMPLETED || (getPreviousGameState() == GameStates.MAP_COMPLETED && mainMenuFramePiecesOffsetPercentage < 100))){
    		// setColor also replaces the paint's alpha with the color's own, so the buttons below
    		// put this fade alpha back after each color.
    		int fadeAlpha = buttonBgPaint.getAlpha();
    		
    		// Same conditions as the button handler, so the text always matches what the button
    		// will do.
    		if (chosenMapGroup.hasLockedChildren && chosenWorldCompletionPercentage > 0.7f){
    			mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*1.0f);
        		getFullVersionTextPaint.setTextSize(messageFrameCircleRadius*1.0f);
        		mapCompleteTextPaint.setTextAlign(Paint.Align.LEFT);
        		getFullVersionTextPaint.setTextAlign(Paint.Align.LEFT);
        		
        		// Text rises with the frame: it is raised by the offset percentage times
        		// radius/10.
        		canvas.drawText(chosenMapGroup.name + " 70% complete", messageFrameCircleRadius*3, messageFrameCircleRadius*4 - mainMenuFramePiecesOffsetPercentage * messageFrameCircleRadius /10, mapCompleteTextPaint);
        		canvas.drawText("new worlds unlocked", messageFrameCircleRadius*3, messageFrameCircleRadius*5.2f - mainMenuFramePiecesOffsetPercentage * messageFrameCircleRadius /10, mapCompleteTextPaint);
        		
        		// The theme color must be set back afterwards because the other buttons share this
        		// paint.
        		buttonBgPaint.setColor(Color.BLACK);
        		buttonBgPaint.setAlpha(fadeAlpha);
        		canvas.drawRoundRect(getFullVersionButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
        		buttonBgPaint.setColor(GlobalSettings.colorThemeLight);
        		buttonBgPaint.setAlpha(fadeAlpha);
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
        		buttonBgPaint.setAlpha(fadeAlpha);
        		canvas.drawRoundRect(getFullVersionButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
        		buttonBgPaint.setColor(GlobalSettings.colorThemeLight);
        		buttonBgPaint.setAlpha(fadeAlpha);
        		canvas.drawRoundRect(nextMapButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
        		
        		mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*3.0f);
        		canvas.drawText("ok", nextMapButtonRect.centerX(), nextMapButtonRect.bottom - messageFrameCircleRadius*1.0f, mapCompleteTextPaint);
        		
        		getFullVersionTextPaint.setTextSize(messageFrameCircleRadius*1.1f);
        		canvas.drawText("get full version", getFullVersionButtonRect.centerX(), getFullVersionButtonRect.bottom - messageFrameCircleRadius*1.7f, getFullVersionTextPaint);
    			
    		}else{
    			// The stats are drawn only while the state is still map complete, not during the
    			// slide-out.
    			if (getGameState() == GameStates.MAP_COMPLETED){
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
        			
        			
        			// Points are drawn as a fraction, earned above the line and possible below.
        			canvas.drawText(Integer.toString((int) currentMapPointsPossible), pointsEarnedValueRect.centerX(), pointsEarnedValueRect.bottom - messageFrameCircleRadius*0.15f, mapCompleteTextPaint);
        			canvas.drawText(Integer.toString((int) currentMapPointsEarned), pointsEarnedValueRect.centerX(), pointsEarnedValueRect.bottom - messageFrameCircleRadius*1.15f, mapCompleteTextPaint);
        			
        			canvas.drawLine(pointsEarnedValueRect.left + pointsEarnedValueRect.width()/10, pointsEarnedValueRect.centerY(), pointsEarnedValueRect.right - pointsEarnedValueRect.width()/10, pointsEarnedValueRect.centerY(), mapCompleteTextPaint);
        			
        			canvas.drawText(Long.toString(timeUsed), timeValueRect.centerX(), timeValueRect.bottom - messageFrameCircleRadius*0.75f, mapCompleteTextPaint);
        			
        			
        			canvas.drawText(Integer.toString(currentMapScore), finalScoreValueRect.centerX(), finalScoreValueRect.bottom - messageFrameCircleRadius*0.75f, mapCompleteTextPaint);
        			
        			mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*0.65f);
        			
        			if (!nextMapAlreadyUnlocked && nextMap != null){
        				canvas.drawRoundRect(unlockedMapInfoRect, messageFrameCircleRadius/2, messageFrameCircleRadius/2, buttonBgPaint);
            			canvas.drawText(nextMap.name + " has been unlocked", unlockedMapInfoRect.centerX(), unlockedMapInfoRect.bottom - messageFrameCircleRadius*0.21f, mapCompleteTextPaint);
        			}
            		
            		canvas.drawText("score = points/launches - time", scoreInfoRect.centerX(), scoreInfoRect.bottom - messageFrameCircleRadius*0.21f, mapCompleteTextPaint);
            		
        		}
	        			
    			// Read every frame; the full version button appears only after more than 5
    			// completed levels.
    			int levelsCompleted = (((Activity)activityContext).getSharedPreferences("preferences", Context.MODE_PRIVATE)).getInt("levelsCompleted", 0);

            	
	    		buttonBgPaint.setColor(Color.BLACK);
	    		buttonBgPaint.setAlpha(fadeAlpha);
	    		
	    		if (levelsCompleted > 5){
	    			canvas.drawRoundRect(getFullVersionButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
	    		}
	    		
	    		buttonBgPaint.setColor(GlobalSettings.colorThemeLight);
	    		buttonBgPaint.setAlpha(fadeAlpha);
        		canvas.drawRoundRect(nextMapButtonRect, messageFrameCircleRadius*2, messageFrameCircleRadius*2, buttonBgPaint);
	    		
	    		getFullVersionTextPaint.setTextSize(messageFrameCircleRadius*1.1f);
	    		if (levelsCompleted > 5){
	    			canvas.drawText("get full version", getFullVersionButtonRect.centerX(), getFullVersionButtonRect.bottom - messageFrameCircleRadius*1.7f, getFullVersionTextPaint);
	    		}

        		
        		mapCompleteTextPaint.setTextSize(messageFrameCircleRadius*3.0f);
        		
        		// The label matches the touch handler: with no next map the button leads back to
        		// the list.
        		if (nextMap != null){
	        		canvas.drawText("next", nextMapButtonRect.centerX(), nextMapButtonRect.bottom - messageFrameCircleRadius*1.0f, mapCompleteTextPaint);

        		}else{
        			canvas.drawText("back", nextMapButtonRect.centerX(), nextMapButtonRect.bottom - messageFrameCircleRadius*1.0f, mapCompleteTextPaint);

        		}
    			
    		}
    	}
    	
    }

    // Game states
    public class GameStates {
        /**
         * Plain int states; onKeyDown's previous state of 0 matches none of them.
         */
        public static final int GAME_IN_PROGRESS = 1;
        public static final int SHOWING_MAIN_MENU = 2;
        public static final int SHOWING_MAP_GROUPS = 3;
        public static final int SHOWING_MAPS = 4;
        public static final int MAP_COMPLETED = 5;
    }

    /**
     * Colors every menu animation disk, center and moving.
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
     * Inverts pixel = world × zoom + offset at the canvas center for the active view: width 1080,
     * offset 340 and zoom 20 give (540 − 340)/20 = 10.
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
     * Reduces to base = half canvas − center × zoom − manual offset, keeping the saved center
     * point in the middle: center 10, zoom 20.2 and manual 0 give 540 − 202 = 338.
     */
    public void setBaseOffsets() {
        if (getGameState() == GameStates.GAME_IN_PROGRESS) {
            // Set the base offsets
            baseOffsetX = (canvasWidth/2 * (1-zoomLevel));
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
            worldChoosingScreenBaseOffsetY += pixelDiffYafterZoom;
        }
    }

    /**
     * Callable while onDraw is walking the lists; the flag makes onDraw remove queued disks at the
     * end of the frame.
     */
    public static void addDiskToBeDeleted(DiskObject dob) {
        disksToBeDeletedExist = true;
        deletedDisks.add(dob);
    }

    /**
     * Queues a rectangle for removal at the end of the frame.
     */
    public static void addRectToBeDeleted(RectangularObject rob) {
        rectsToBeDeletedExist = true;
        deletedRects.add(rob);
    }

    /**
     * Queues a disk whose pairings onDraw drops at the end of the frame.
     */
    public static void addExplodingDisk(DiskObject dob) {
        explodingDisksExist = true;
        explodingDisks.add(dob);
    }

    /**
     * Queues a rectangle whose disk pairings onDraw drops at the end of the frame.
     */
    public static void addExplodingRect(RectangularObject rob) {
        explodingRectsExist = true;
        explodingRects.add(rob);
    }
}
