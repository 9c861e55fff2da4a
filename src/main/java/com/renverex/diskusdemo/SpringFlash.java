/*
 * Shows a white flash, either a circle or a rotated rectangle, that fades out over about 255
 * milliseconds from construction. The constructor records the start time and geometry, and each
 * draw lowers the alpha by the elapsed time; callers read finished to know when to stop drawing
 * it.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

public class SpringFlash {
	private RectF rect;
	private Paint flashPaint = new Paint();
	private long timeDifference;
	private int newAlpha;
	private boolean isCircular;
	public boolean finished = false;
	public long startTime;
	private float rotation;
	private float height, width, centerX, centerY, radius;
	
	public SpringFlash(float centerXpar, float centerYpar, float widthPar, float heightPar,
			boolean isCircularPar, float rotationPar){
		flashPaint.setColor(Color.WHITE);
		flashPaint.setAntiAlias(true);
		centerX = centerXpar;
		centerY = centerYpar;
		width = widthPar;
		height = heightPar;
		// Circular flashes use half the width as radius; rect is allocated only for rectangular
		// ones, the only branch that reads it.
		radius = width/2;
		isCircular = isCircularPar;
		rotation = rotationPar;
		startTime = SystemClock.elapsedRealtime();
		if (!isCircular){
			rect = new RectF();
		}
	}
	
	public void draw(Canvas c, float zoomLevel, float xOffset, float yOffset){
		if (!finished){
			timeDifference = SystemClock.elapsedRealtime() - startTime;
			// Alpha drops one step per millisecond, so after 100 ms it is 155; when it reaches
			// zero, finished is set but this frame still draws with the previous alpha.
			newAlpha = 255 - (int)timeDifference;
			if (newAlpha > 0){
				flashPaint.setAlpha(newAlpha);
			}
			else{
				finished = true;
			}
			
			if (isCircular){
				c.drawCircle(centerX * zoomLevel + xOffset, 
						centerY * zoomLevel + yOffset, 
						radius * zoomLevel, 
						flashPaint);
			}
			else{
				rect.left = (centerX - width/2) * zoomLevel + xOffset;
				rect.right = (centerX + width/2) * zoomLevel + xOffset;
				rect.top = (centerY - height/2) * zoomLevel + yOffset;
				rect.bottom = (centerY + height/2) * zoomLevel + yOffset;
				
				c.rotate(rotation, centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset);
				c.drawRect(rect, flashPaint);
				c.rotate(-rotation, centerX * zoomLevel + xOffset,
						centerY * zoomLevel + yOffset);
			}
		}
	}
}
