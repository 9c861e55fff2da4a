/*
 * Draws and hit-tests one pill-shaped row in a map list. The constructor sets width and height
 * before calling setX and setY, since both setters read them to place three rectangles: the
 * outline, a bubble inset one pixel, and a height-sized square for the lock icon. Moving the row
 * must go through the setters so those rectangles stay in line with x and y. A locked map shows
 * only the lock icon and cannot be touched.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.renverex.diskusdemo.dbobjects.objMap;

//map list item bubble class
public class MapListItemBubble 
{
	public objMap map;
	private float x, y;
	private float width;
	private float height;
	private RectF bubbleRect = new RectF();
	private RectF outlineRect = new RectF();
	public boolean highlighted = false;

	private RectF lockedBitmapRect = new RectF();

	public MapListItemBubble(float xPar, float yPar, float heightPar, float widthPar, objMap mapPar)
	{
		height = heightPar;
		width = widthPar;
		map = mapPar;
		
		setX(xPar);
		setY(yPar);
	}

	public float getX() 
	{
		return x;
	}

	public void setX(float xPar) 
	{
		x = xPar;
		outlineRect.left = x;
		outlineRect.right = x + width;
		bubbleRect.left = x + 1;
		bubbleRect.right = x + width - 1;

		// Left and right centre a square whose side equals the row height: width 300 and height 60
		// give left x+120 and right x+180.
		lockedBitmapRect.left = x + (width / 2f) - (height / 2f);
		lockedBitmapRect.right = x + (width / 2f) + (height / 2f);
	}

	public float getY() 
	{
		return y;
	}

	public void setY(float yPar) 
	{
		y = yPar;
		outlineRect.top = y;
		outlineRect.bottom = y + height;
		bubbleRect.top = y + 1;
		bubbleRect.bottom = y + height - 1;
		
		lockedBitmapRect.top = y;
		lockedBitmapRect.bottom = y + height;
	}
	
	public void draw(Canvas c, Paint outlinePaint, Paint bubblePaint, Paint textPaint, Paint highlightPaint, Paint smallTextPaint)
	{
		if(map.locked)
		{
			// A locked row fills the inset bubble with the outline paint instead of drawing a
			// border and a fill.
			c.drawRoundRect(bubbleRect, height/2f -2, height/2f - 2, outlinePaint);
			// A null source rect stretches the whole lock bitmap into the square.
			c.drawBitmap(BitmapManager.AllBitmaps.get(DrawingSurface.lockedBitmapIndex), null, lockedBitmapRect,  null);
		}
		else
		{
			// The outline is drawn first and the bubble one pixel in covers its middle, leaving a
			// one-pixel rim.
			c.drawRoundRect(outlineRect, height/2f, height/2f, outlinePaint);

			if(highlighted)
			{
				c.drawRoundRect(bubbleRect, height/2f -2, height/2f - 2, highlightPaint);
			}
			else
			{
				c.drawRoundRect(bubbleRect, height/2f -2, height/2f - 2, bubblePaint);
			}
			//draw text in the center---the name of the map set:
			c.drawText(map.name, x + (width/2f), y + height*.7f, textPaint);
			
			//draw a few smaller lines of text (if applicable)---percent complete and best score
			if(map.percentComplete > 0f)
			{
				// The two detail lines start just past the row's right edge, at 1.01 widths. The
				// fraction is multiplied by 100 and truncated, so 0.756 shows as 75 percent.
				c.drawText(Integer.toString((int)(map.percentComplete * 100f)) + " percent complete", x + (width * 1.01f), y + height*.3f, smallTextPaint);
				c.drawText("your best score: " + Long.toString(map.score), x + (width * 1.01f), y + height*.6f, smallTextPaint);
			}
		}
	}
	
	//determine whether any point (x, y) is touching this bubble
	public boolean touched(float parX, float parY)
	{
		// The comparisons are strict, so a point on an edge does not count as a touch.
		return map.locked == false && parX > x && parX < (x + width) && parY > y && parY < (y + height);
	}
}
