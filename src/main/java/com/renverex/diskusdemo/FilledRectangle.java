/*
 * Draws a solid, anti-aliased rectangle in one RGB colour on top of the physics and corner
 * handling of RectangularObject. The parent draw runs first, then the rectangle is painted rotated
 * about its centre while intact. Once `exploding` is set, the rectangle is hidden, the elapsed
 * time is measured, and the object is queued with DrawingSurface for removal after
 * GlobalSettings.ExplosionTime. drawCrackedRect is called on every frame, with that elapsed time,
 * in either state.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

//filled rectangle class
public class FilledRectangle extends RectangularObject
{
	public FilledRectangle(float x, float y, int idPar, float mass, float widthPar, float heightPar, float rotationPar, float rotationSpeedPar, boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar, int redPar, int greenPar, int bluePar, boolean shouldBeDrawnPar, boolean canCrumblePar, float healthPar, float vx, float vy, boolean ingoresFrictionPar, boolean collectiblePar, boolean hasWrappedMovementPar, float minXpar, float minYpar, float maxXpar, float maxYpar, boolean isExplosivePar, float explosivePowerPar, boolean isStationaryPar, float rotationCenterOffsetXpar, float rotationCenterOffsetYpar)
	{
		super(x, y, idPar, mass, widthPar, heightPar, rotationPar, rotationSpeedPar, isMagneticPar, isMagnetPar, magneticStrengthPar, canCrumblePar, healthPar, vx, vy, ingoresFrictionPar, collectiblePar, hasWrappedMovementPar, minXpar, minYpar, maxXpar, maxYpar, isExplosivePar, explosivePowerPar, isStationaryPar, rotationCenterOffsetXpar, rotationCenterOffsetYpar);
		
		_paint.setStyle(Paint.Style.FILL);
		_paint.setAntiAlias(true);
		_paint.setColor(Color.rgb(redPar, greenPar, bluePar));
		
		shouldBeDrawn = shouldBeDrawnPar;
	}
	
	protected void setCorners(float zoomLevel, float xOffset, float yOffset)
	{
		// The zoom and offset arguments are not used here; corners are computed in world units and
		// converted to screen units in draw.
		super.setCorners();	
	}
	
	public void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float xOffset, float yOffset)
	{
		super.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, xOffset, yOffset);
	}
	
		public void draw(Canvas c, float zoomLevel, float xOffset, float yOffset)
		{
			super.draw(c, zoomLevel, xOffset, yOffset);
		
			if(exploding == false)
			{
		        // Canvas.rotate takes degrees, and the pivot is the centre in screen units: with
		        // zoom 2 and xOffset 10, centerX 50 gives pivot x 110.
		        c.rotate(rotation, (centerX * zoomLevel + xOffset), (centerY * zoomLevel + yOffset));
				// The axis-aligned rect spans the corner pairs at indices 0–1 and 4–5 as left/top
				// and right/bottom, and the rotated canvas turns it.
				c.drawRect(corners[0] * zoomLevel + xOffset, corners[1] * zoomLevel + yOffset,corners[4] * zoomLevel + xOffset, corners[5] * zoomLevel + yOffset, _paint);
		        // Undoing the rotation here keeps drawCrackedRect and any later drawing on this
		        // canvas from being rotated too.
		        c.rotate(-rotation, (centerX * zoomLevel + xOffset), (centerY * zoomLevel + yOffset));
		        
			}
			else
			{
				// While not exploding, timeSinceExplosion keeps its last value, initially 0, and
				// that value is what drawCrackedRect receives below.
				timeSinceExplosion = SystemClock.elapsedRealtime() - timeOfExplosion;
				
				//remove the rectangle once the explosion has played out
				if(timeSinceExplosion > GlobalSettings.ExplosionTime)
				{
					DrawingSurface.addRectToBeDeleted(this);
				}
			}
			
			
			
			drawCrackedRect(c, centerX, centerY, rotation, zoomLevel, xOffset, yOffset, timeSinceExplosion);
		}
}
