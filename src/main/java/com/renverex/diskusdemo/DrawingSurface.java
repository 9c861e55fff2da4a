package com.renverex.diskusdemo;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.renverex.demodatabaseAccess.LocalDatabaseAccess;
import com.renverex.diskusdemo.dbobjects.objMap;
import com.renverex.diskusdemo.dbobjects.objMapGroup;
import com.renverex.diskusdemo.dbobjects.objectOnMap;
import java.util.ArrayList;

/**
 * This SurfaceView acts as its own surface lifecycle callback. Most game, menu and physics state
 * is held in static fields, so it is shared by every instance and by other classes in the package.
 * That state outlives any single view.
 */
public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback
{
  
    private static Context activityContext;
    private static MediaPlayer bgMusicPlayer;
    public static LocalDatabaseAccess dbAccess;
    private static objMapGroup[] mapGroups;
    private static objMapGroup chosenMapGroup;
    private static objMap[] maps;
    public static objMap currentMap;
    private static boolean nextMapAlreadyUnlocked;
  
    private Paint laserLinePaint;
    /**
     * Like most collections here, this list is static and keeps its contents when the view is
     * rebuilt. Callers are responsible for clearing it when a map changes.
     */
    private static ArrayList<GraphicObject> allGraphicObjects = new ArrayList<GraphicObject>();
    public static ArrayList<DiskObject> disks = new ArrayList<DiskObject>();
    private static ArrayList<DiskObject> introAnimationDisks = new ArrayList<DiskObject>();
    private static ArrayList<MapGroupDisk> worlds = new ArrayList<MapGroupDisk>();
    private static ArrayList<BackgroundBitmap> worldSelectionBgBitmaps = new ArrayList<BackgroundBitmap>();
    private static ArrayList<DiskObjectPairing> diskPairings = new ArrayList<DiskObjectPairing>();
    /**
     * A removed pairing is collected here apart from the live list. This keeps the live list from
     * being changed while it is being iterated.
     */
    private static ArrayList<DiskObjectPairing> removedDiskPairings = new ArrayList<DiskObjectPairing>();
    private static ArrayList<DiskObjectPairing> introAnimationDiskPairings = new ArrayList<DiskObjectPairing>();
    public static ArrayList<RectangularObject> rectangles = new ArrayList<RectangularObject>();
    private static ArrayList<DiskRectanglePairing> diskRectPairings = new ArrayList<DiskRectanglePairing>();
    private static ArrayList<DiskRectanglePairing> removedDiskRectPairings = new ArrayList<DiskRectanglePairing>();
    public static ArrayList<DiskObject> stationaryDisks = new ArrayList<DiskObject>();
    private static ArrayList<DiskObject> introAnimationStationaryDisks = new ArrayList<DiskObject>();
    private static ArrayList<DiskToStationaryDiskPairing> diskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
    private static ArrayList<DiskToStationaryDiskPairing> removedDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
    private static ArrayList<DiskToStationaryDiskPairing> introAnimationDiskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
    private static ArrayList<DiskObject> deletedDisks = new ArrayList<DiskObject>();
    private static ArrayList<DiskObject> explodingDisks = new ArrayList<DiskObject>();
    private static ArrayList<RectangularObject> deletedRects = new ArrayList<RectangularObject>();
    private static ArrayList<RectangularObject> explodingRects = new ArrayList<RectangularObject>();
    /**
     * These public static fields are read and written from other classes as well as here. Their
     * values persist across instances.
     */
    public static long timeOfFirstLaunch;
    private static int totalLaunches;
    public static boolean disksToBeDeletedExist = false;
    public static boolean explodingDisksExist = false;
    public static boolean rectsToBeDeletedExist = false;
    public static boolean explodingRectsExist = false;
    private static ArrayList<MapListItemBubble> mapListItemBubbles = new ArrayList<MapListItemBubble>();
    private static Paint mapListItemBubblePaint = new Paint();
    private static Paint mapListItemTextPaint = new Paint();
    private static Paint mapListItemTextPaintSmall = new Paint();
    private static Paint mapListItemOutlinePaint = new Paint();
    private static Paint mapListItemHighlightPaint = new Paint();
    public static objectOnMap[] mapObjects;
    public static long timeUsed;
    public static float currentMapPointsEarned;

    public static int currentSoundScheme = 1;
    public static long timeOfLastSoundEffect = 0;
    public static int canvasWidth;
    public static int canvasHeight;
    int largerDimension;
    public static SoundPool soundPool;
    private int preScreenDragX;
    private int preScreenDragY;
    private int eventX;
    private int eventY;
    private int bubbleTouchedX = 0;
    private int bubbleTouchedY = 0;
    private float bubbleItemWidth;
    private DiskObject diskWithFocus;
    public static int flappykickIndex;
    private static int hitSoundIndex;
    private static int shatter1Index;
    private static int shatter2Index;
    public static int explosionIndex;
    public static int collectIndex;
    public static int glassTapIndex;
    private static int fadeIn1Index;
    private static int fadeIn2Index;
    public static int lockedBitmapIndex;
    public static int mapGroupBitmapIndex;
    private static int b5Index;
    private static int dflat5Index;
    private static int aflat4Index;
    private static int eflat4Index;
    private static int f5Index;
    private boolean thereIsGraphicWithFocus = false;
    private boolean touchInProgress = false;
    private boolean showingLaserLine = false;
    private int laserLineX;
    private int laserLineY;
    private Paint zoomInPaint;
    private Paint zoomOutPaint;
    private Paint zoomButtonGraphicPaint;
    private long timeDifference = 0;
    /**
     * elapsedRealtime is monotonic and counts time spent in deep sleep. Changes to the wall clock
     * therefore do not distort differences between these timestamps.
     */
    private long lastUpdateTime = SystemClock.elapsedRealtime();
    private long systemTime = SystemClock.elapsedRealtime();
    private float zoomLevel = 1;
    private float worldChoosingScreenZoomLevel = (float)0.1;
    private static final float zoomLevelBeforeTransition = (float)0.01;
    private float newPixelXofLastCenter, newPixelYofLastCenter, oldZoomLevel;
    private boolean zoomingIn = false;
    private boolean zoomingOut = false;
    private float baseOffsetX = 0, baseOffsetY = 0;
    private float manualOffsetX = 0, manualOffsetY = 0;
    private float worldChoosingScreenBaseOffsetX = 0, worldChoosingScreenBaseOffsetY = 0;
    private float worldChoosingScreenManualOffsetX = 0, worldChoosingScreenManualOffsetY = 0;
    public static objMap nextMap;
    public static boolean mapLoaded = false;
    private DrawingThread _thread;
    private boolean viewScreenBeingDragged = false;
    private boolean firstCylceWith2Pointers = true;
    private float pixelDiffXafterZoom;
    private float pixelDiffYafterZoom;
    private float pinchZoomX1pixel;
    private float pinchZoomX2pixel;
    private float pinchZoomY1pixel;
    private float pinchZoomY2pixel;
    private float pinchZoomX1world;
    private float pinchZoomX2world;
    private float pinchZoomY1world;
    private float pinchZoomY2world;
    private float currentCenterXworld;
    private float currentCenterYworld;
    private float targetZoomLevel;
    private float targetOffsetX;
    private float targetOffsetY;
    private float offsetXdifference;
    private float offsetYdifference;
    private float oldOffsetX;
    private float oldOffsetY;
    private float zoomLevelDifference;
    private float worldSelectionZoomLevelDifference;
    public static boolean gameInitialized = false;
    public static int _gameState = 2;
    public static int _previousGameState = 2;
    private int bgRed = 255;
    private int bgGreen = 255;
    private int bgBlue = 255;
    private int bgColor = Color.BLACK;
    private float kineticFriction = 1;
    private float staticFriction = 1;
    private Rect mainTextBoundriesRect = new Rect();
    private Rect playTextBoundriesRect = new Rect();
    private RectF mainTextBgRect = new RectF();
    private RectF chooseWorldTextRect = new RectF();
    private RectF chooseWorldTextRectResizable = new RectF();
    private float chooseWorldTextOffset = 0;
    private RectF playButtonRect = new RectF();
    private RectF mapListFrameRect = new RectF();
    private int zoomInOrOutCenterX;
    private int zoomInLeft, zoomInTop, zoomInRight, zoomInBottom, zoomInCenterY;
    private int zoomOutLeft, zoomOutTop, zoomOutRight, zoomOutBottom, zoomOutCenterY;
    private int zoomButtonRadius;
    private int minusSignLeftX, minusSignRightX, minusSignLeftY, minusSignRightY;
    private int plusSignLeftX, plusSignRightX, plusSignLeftY, plusSignRightY, plusSignTopX, plusSignTopY, plusSignBottomX, plusSignBottomY;
    private int worldCompletionCircleBgCenterX = 0, worldCompletionCircleBgCenterY = 0, worldCompletionCircleBgRadius = 0;
    private float completionWireRectTop, completionWireRectRight, completionWireRectBottom, completionWireRectLeft;
    private float worldCompletionPieRectTop = 0, worldCompletionPieRectRight = 0, worldCompletionPieRectBottom = 0, worldCompletionPieRectLeft = 0;
    private RectF mapCompleteTitleRect = new RectF();
    private RectF unlockedMapInfoRect = new RectF();
    private RectF pointsEarnedFieldRect = new RectF();
    private RectF pointsEarnedValueRect = new RectF();
    private RectF launchesFieldRect = new RectF();
    private RectF launchesValueRect = new RectF();
    private RectF timeFieldRect = new RectF();
    private RectF timeValueRect = new RectF();
    private RectF scoreInfoRect = new RectF();
    private RectF finalScoreFieldRect = new RectF();
    private RectF finalScoreValueRect = new RectF();
    private RectF nextMapButtonRect = new RectF();
    private RectF getFullVersionButtonRect = new RectF();
    private Paint mapCompleteTextPaint = new Paint();
    private Paint getFullVersionTextPaint = new Paint();
    private Rect refreshButtonRect = new Rect();
    private boolean refreshing = false;
    private float completionRectLength;
    private float completionRectLeft;
    private float completionRectTop;
    private float completionRectBottom;
    private Paint completionRectPaint = new Paint();
    private RectF nextButtonRect = new RectF();
    private Paint nextButtonPaint = new Paint();
    private int nextButtonAlpha = 0;
    private int nextButtonBitmapIndex;
    private boolean nextButtonDownPressed = false;
    public static boolean nextButtonShowing = false;
    public static boolean nextButtonFadedIn = false;
    private int refreshBitmapIndex;
    private static boolean showingMessageFrame = true;
    private static Paint messageFrameBottomLayerPaint = new Paint();
    private static Paint messageFrameBottomLayerPaint2 = new Paint();
    private static Paint menuFrameBgPaint = new Paint();
    private static Paint menuBgPaint = new Paint();
    private static Paint mainTitlePaint = new Paint();
    private static Paint chooseWorldTitlePaint = new Paint();
    private static Paint buttonBgPaint = new Paint();
    private static Paint chooseWorldTextBgPaint = new Paint();
    private static Paint mainTextBgPaint = new Paint();
    private float messageFrameCircleRadius;
    private static float mainMenuFramePiecesOffsetPercentage;
    private float mainMenuFrameOffset;
    private static MapGroupDisk chosenWorld = null;
    private static int chosenWorldMapGroupId = 0;
    private static float chosenWorldCompletionPercentage = 0;
    private static Paint mapListFramePaint = new Paint();
    private static float mapSelectionScreenItemOffset = 0;
    public static float currentMapHighestCompletionToDate;
    public static float currentMapPointsPossible;
    public static float currentMapComletionPercentage;
    public static float currentMapHighestScoreToDate;
    public static int currentMapScore;
    private static boolean inGameUiElementsShowing = false;
    private static boolean waitingToLoadData = true;
    private static RectF worldCompletionPieRect = new RectF();
    private float nonChosenWorldOffset;
    private BitmapDisk worldCompleteSpinningDisk;
    private static float worldSelectionScreenTransitionPercentage = 0;
    private static float mapSelectionScreenTransitionPercentage = 0;
    private static float gameScreenTransitionPercentage = 0;
    private static Paint completionWireRectPaint = new Paint();
    private static boolean initInfoScreenDrawn = false;
    public static boolean drawingSpringFlash = false;
    public static ArrayList<SpringFlash> springFlashes = new ArrayList<SpringFlash>();
    public static ArrayList<SpringFlash> finishedSpringFlashes = new ArrayList<SpringFlash>();


    private static boolean paused = false;
    public static float collisionFriction = (float)0.9;
    public static float rollingFriction = (float)0.99;

  
    /**
     * The constructor registers the surface callback, prepares every Paint used for drawing, and
     * reloads the shared debris bitmaps. The paints depend on GlobalSettings theme colours and the
     * activity's AssetManager.
     */
    public DrawingSurface(Context context) 
    {
        super(context);

        // Registering this view as its own SurfaceHolder callback is what lets the surfaceCreated,
        // surfaceChanged and surfaceDestroyed methods of this class run. Without it they are never
        // invoked.
        getHolder().addCallback(this);

        // activityContext is static, so each new DrawingSurface overwrites it with the newest
        // context. Every static user then sees the context of the most recently built view.
        activityContext = context;
        // A focusable view can take input focus and so receive key events.
        setFocusable(true);
    
        laserLinePaint = new Paint();
        laserLinePaint.setColor(Color.RED);
        laserLinePaint.setStrokeWidth(3);
        laserLinePaint.setAntiAlias(true);

        zoomInPaint = new Paint();
        zoomInPaint.setAntiAlias(true);
        zoomInPaint.setColor(Color.WHITE);
        // Alpha runs from 0 (transparent) to 255 (opaque). 130 is roughly half-transparent, and
        // the 191 and 178 used below are about 75% and 70% opaque.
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

        // Only the stroke width is set here. The colour of this paint is assigned elsewhere before
        // it is drawn.
        completionWireRectPaint.setStrokeWidth(2);

        nextButtonPaint.setColor(Color.GREEN);
        nextButtonPaint.setAntiAlias(true);

        mapCompleteTextPaint.setColor(Color.BLACK);
        getFullVersionTextPaint.setColor(Color.GREEN);
        mapCompleteTextPaint.setAntiAlias(true);
        getFullVersionTextPaint.setAntiAlias(true);
        // Every createFromAsset call loads the font file again from assets.
        // DiskCollisionsActivity.assets must already hold the AssetManager when this view is
        // constructed.
        mapCompleteTextPaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));
        getFullVersionTextPaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets,"fonts/Ubuntu-BI.ttf"));
        mapCompleteTextPaint.setTextAlign(Paint.Align.CENTER);
        getFullVersionTextPaint.setTextAlign(Paint.Align.CENTER);
        mapCompleteTextPaint.setStrokeWidth(2);
        getFullVersionTextPaint.setStrokeWidth(2);

        messageFrameBottomLayerPaint.setAntiAlias(true);
        messageFrameBottomLayerPaint.setColor(Color.rgb(177, 189, 255));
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
        // getDimensionPixelSize converts the dimension resource into whole pixels for the screen
        // density. The title text size therefore differs from device to device.
        int mainTitleFontSize = getResources().getDimensionPixelSize(R.dimen.mainTitleFontSize);
        mainTitlePaint.setTextSize(mainTitleFontSize);
        // The bounds depend on the text size, so these measurements must come after setTextSize.
        // The end index is the string length ("diskus" is 6, "play" is 4) and must change with the
        // text. Setting CENTER alignment afterwards leaves the measured rectangles unchanged.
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
        // setColor replaces the whole ARGB value, including alpha. The alpha of 0 therefore has to
        // be set after the color, or it would be lost. The same ordering applies to every setColor
        // and setAlpha pair in this constructor.
        mapListFramePaint.setAlpha(0);

        mapListItemHighlightPaint.setAntiAlias(true);
        mapListItemHighlightPaint.setColor(Color.rgb(252,255,119));

        // mainMenuFramePiecesOffsetPercentage is static and survives when the view is built again.
        // It is reset to 100 only before gameInitialized has ever been set, so a later rebuild
        // does not reset the menu frame.
        if (!DrawingSurface.gameInitialized)
        {
            // 100 percent is the starting offset for the menu frame pieces on a fresh launch.
            mainMenuFramePiecesOffsetPercentage = 100;
        }

        // The bitmap lists in BitmapManager are static, so each one is cleared before it is
        // filled. Without the clear, every new DrawingSurface would append another full set of
        // cracked and debris bitmaps to the same lists. Each decodeResource call builds a new
        // Bitmap from the drawable.
        BitmapManager.CrackedDisks.clear();
        BitmapManager.CrackedDisks.add(BitmapFactory.decodeResource(getResources(), R.drawable.crackeddisk2));
        BitmapManager.ChunksOfDiskDebris.clear();
        // The third argument is an angle written in degrees and converted to radians. For example,
        // 207 * PI / 180 is about 3.61, and 330 * PI / 180 is about 5.76. A new chunk should
        // follow the same degrees-to-radians form.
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
        // This first explosion chunk uses zero for every numeric value, while the other two are
        // rotated by 120 and 240 degrees.
        BitmapManager.ChunksOfExplosionDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.explosiondebris1), 0, 0, 0, 0));
        BitmapManager.ChunksOfExplosionDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.explosiondebris2), 0, (float)(120.00 * Math.PI / 180.00), 0, 0));
        BitmapManager.ChunksOfExplosionDebris.add(new ChunkBitmapHolder(BitmapFactory.decodeResource(getResources(), R.drawable.explosiondebris3), 0, (float)(240.00 * Math.PI / 180.00), 0, 0));

        // This must stay as the last step. The check above reads the flag first, so only the first
        // construction in the process sets the menu frame offset. Views built later keep whatever
        // offset the static field holds by then.
        DrawingSurface.gameInitialized = true;
    }
}
