/*
 * Draws a level-select disk for a map group: a bitmap scaled to the disk, a name bubble under it,
 * and a green outline that pulses while the group is unlocked and incomplete. The constructor
 * fixes which bitmap is shown, the text size class from the name length, and whether the outline
 * is green or transparent. update only changes the outline alpha, and draw reads that alpha, so
 * update must run between draws for the pulse to move. Every screen position is world coordinate
 * times zoomLevel plus offset.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

//"group disk"--represents a map group / level.
public class MapGroupDisk extends DiskObject 
{
	//stuff for bitmaps
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Index into BitmapManager.AllBitmaps used when unlocked; its size also sets the scale for the
	 * locked bitmap.
	 */
	private int bitmapIndex;
	private int lockedBitmapIndex;

	//stuff for text display
	private Paint textBubblePaint = new Paint();
	private Paint textPaint = new Paint();
	private RectF textRect = new RectF();
	/**
	 * Names over 10 characters get smaller text, and names over 14 characters get smaller text
	 * again.
	 */
	private boolean textIsLong = false;
	private boolean textIsVeryLong = false;
	
	//other stuff
	public boolean locked;
	public boolean complete;
	public String mapGroupName;
	public int mapGroupId;
	
	public MapGroupDisk(float radiusPar, float x, float y, int idPar, float mass, boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar, int bitmapIndexPar, int lockedBitmapIndexPar, boolean canCrumblePar, float healthPar, float vx, float vy, int launchesPar, boolean lockedPar, boolean completePar, String mapGroupNamePar, int mapGroupIdPar)
	{
		// Speed-related and bounding flags are passed as zero or false, so a group disk has no
		// friction override, wrapping, explosion or collection.
		super(radiusPar, x, y, idPar, mass, isMagneticPar, isMagnetPar, magneticStrengthPar, canCrumblePar, healthPar, vx, vy, launchesPar, 0, 0, false, false, false, 0, 0, 0, 0, false, 0);
		
		locked = lockedPar;
		complete = completePar;
		
		bitmapIndex = bitmapIndexPar;
		lockedBitmapIndex = lockedBitmapIndexPar;
		
		mapGroupName = mapGroupNamePar;
		mapGroupId = mapGroupIdPar;
		
		// Width and height are read once here, so the scale in draw assumes this bitmap's size
		// stays the same.
		bitmapWidth = BitmapManager.AllBitmaps.get(bitmapIndex).getWidth();
		bitmapHeight = BitmapManager.AllBitmaps.get(bitmapIndex).getHeight();
		
		greenHighlightPaint = new Paint();
		greenHighlightPaint.setAntiAlias(true);
		
		textBubblePaint.setAntiAlias(true);
		textBubblePaint.setColor(GlobalSettings.colorThemeLight);
		textBubblePaint.setAlpha(150);
		
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.createFromAsset(DiskCollisionsActivity.assets, "fonts/Ubuntu-BI.ttf"));
		textIsLong = mapGroupName.length() > 10;
		textIsVeryLong = mapGroupName.length() > 14;
		
		// A complete group keeps a transparent outline, so the circle in draw is invisible but
		// still drawn.
		if(complete)
		{
			greenHighlightPaint.setColor(Color.TRANSPARENT);
		}
		else
		{
			greenHighlightPaint.setColor(Color.rgb(0x28, 0xff, 0x46));			
		}

	}
	
	public void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float xOffset, float yOffset)
	{
		//handle a pulsing outline, if the map group is not complete and not locked
		if(complete == false && locked == false)
		{
			if(greenHighlightAlphaIncreasing)
			{
				// Alpha changes 0.3 per millisecond, so a 16 ms frame moves it by 4.8 units; at
				// the limits it is clamped and the direction flips.
				greenHighlightCurrentAlpha += (float)timeDifference * .3f;
				if(greenHighlightCurrentAlpha > greenHighlightAlphaMax)
				{
					greenHighlightAlphaIncreasing = false;
					greenHighlightCurrentAlpha = greenHighlightAlphaMax;
				}
			}
			else
			{
				greenHighlightCurrentAlpha -= (float)timeDifference * .3f;
				if(greenHighlightCurrentAlpha < greenHighlightAlphaMin)
				{
					greenHighlightAlphaIncreasing = true;
					greenHighlightCurrentAlpha = greenHighlightAlphaMin;
				}
			}
			
			// The float alpha is rounded only here, so small steps still add up across frames.
			greenHighlightPaint.setAlpha(Math.round(greenHighlightCurrentAlpha));
		}
	}
	
	public void draw(Canvas c, float zoomLevel, float xOffset, float yOffset)
	{
		super.draw(c, zoomLevel, xOffset, yOffset);
		
		//draw circle representing maps (green shine if not complete)
		if(locked == false)
		{
			// The 1.05 factor makes the outline stick out 5 percent past the disk edge, and
			// because it is painted first the bitmap covers its middle.
			c.drawCircle(centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset, radius * zoomLevel * 1.05f, greenHighlightPaint);
		}
		
		
		matrix.reset();
		// Rotation is about the bitmap's own centre, before any move, so the image spins in place.
		matrix.setRotate(rotation, bitmapWidth / 2, bitmapHeight / 2);
		// After this move the bitmap centre sits on the disk's screen centre.
		matrix.postTranslate((centerX * zoomLevel + xOffset) -  (bitmapWidth / 2), (centerY * zoomLevel + yOffset) - (bitmapHeight / 2));
		
		//scale to the specified size
		matrix.postScale((diameter * zoomLevel / bitmapWidth), (diameter * zoomLevel / bitmapHeight), (centerX * zoomLevel) + xOffset, (centerY * zoomLevel + yOffset));
		// Scaling about the screen centre keeps the bitmap centred while resizing it to the disk
		// diameter: a 200-pixel bitmap with diameter 100 at zoom 1 scales by 0.5.
		if(locked)
		{
			c.drawBitmap(BitmapManager.AllBitmaps.get(lockedBitmapIndex), matrix, null);
		}
		else
		{
			c.drawBitmap(BitmapManager.AllBitmaps.get(bitmapIndex), matrix, null);
		}
		
		//draw text bubble and text name for the map group
		textRect.top = centerY * zoomLevel + yOffset + radius * zoomLevel * 1.5f;
		textRect.bottom = centerY * zoomLevel + yOffset + radius * zoomLevel * 2f;
		textRect.left = (centerX * zoomLevel + xOffset) - (radius * zoomLevel);
		textRect.right = centerX * zoomLevel + xOffset + (radius * zoomLevel);
		
		c.drawRoundRect(textRect, (radius * zoomLevel * .25f), (radius * zoomLevel * .25f), textBubblePaint);
		
		if(textIsVeryLong)
		{
			// Text size follows only zoomLevel, not the radius: at zoom 2 the sizes are 0.46, 0.6
			// and 0.8 for very long, long and short names.
			textPaint.setTextSize((23f * zoomLevel) / 100f);
			// Smaller text gets a baseline set a little higher (1.82, 1.85 or 1.88 radii) so it
			// stays inside the bubble.
			c.drawText(mapGroupName, centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset + radius * zoomLevel * 1.82f, textPaint);
		}
		else if(textIsLong)
		{
			textPaint.setTextSize((30f * zoomLevel) / 100f);
			c.drawText(mapGroupName, centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset + radius * zoomLevel * 1.85f, textPaint);
		}
		else
		{
			textPaint.setTextSize((40f * zoomLevel) / 100f);
			c.drawText(mapGroupName, centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset + radius * zoomLevel * 1.88f, textPaint);
		}
	}
}
