/*
 * A disk drawn as black, white and black rings around four 90-degree wedges, white and green by
 * turns, that turn with rotation. update adds nothing to DiskObject. While exploding it draws no
 * body and asks DrawingSurface to delete it once GlobalSettings.ExplosionTime has passed.
 * drawCrackedDisk runs in both states.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;

public class VectorDisk2 extends DiskObject
{
	/**
	 * Reused on each draw for the wedge bounds, so no rectangle is created per frame.
	 */
	private RectF _rect;

	public VectorDisk2(	float radiusPar,
			float initX,
			float initY,
			int idPar,
			float massPar,
			boolean isMagneticPar,
			boolean isMagnetPar,
			float magneticStrengthPar,
			boolean canCrumblePar,
			float healthPar,
			float vxPar,
			float vyPar,
			int launchesPar,
			boolean ingoresFrictionPar,
			boolean collectiblePar,
			boolean hasWrappedMovementPar,
			float minXpar,
			float minYpar,
			float maxXpar,
			float maxYpar,
			boolean isExplosivePar,
			float explosivePowerPar)
	{
		super(		radiusPar,
				initX,
				initY,
				idPar,
				massPar,
				isMagneticPar,
				isMagnetPar,
				magneticStrengthPar,
				canCrumblePar,
				healthPar,
				vxPar,
				vyPar,
				launchesPar,
				0,
				0,
				ingoresFrictionPar,
				collectiblePar,
				hasWrappedMovementPar,
				minXpar,
				minYpar,
				maxXpar,
				maxYpar,
				isExplosivePar,
				explosivePowerPar);

		_paint.setColor(Color.WHITE);
		_paint.setStrokeWidth(6);
		_paint.setAntiAlias(true);

		_rect = new RectF();
	}



	@Override
	public void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float offsetX, float offsetY)
	{
		super.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, offsetX, offsetY);


	}


	@Override
	public void draw(Canvas c, float zoomLevel, float offsetX, float offsetY)
	{
		super.draw(c, zoomLevel, offsetX, offsetY);

		if (!exploding)
		{
			// The radii 1, 8/9 and 7/9 of the radius leave a white ring one ninth wide: radius 18
			// gives 18, 16 and 14, so the ring is 2 units wide.
			_paint.setColor(Color.BLACK);
			c.drawCircle(centerX*zoomLevel + offsetX, centerY*zoomLevel + offsetY, radius*zoomLevel, _paint);

			_paint.setColor(Color.WHITE);
			c.drawCircle(centerX*zoomLevel + offsetX, centerY*zoomLevel + offsetY, 8f*radius/9f*zoomLevel, _paint);

			_paint.setColor(Color.BLACK);
			c.drawCircle(centerX*zoomLevel + offsetX, centerY*zoomLevel + offsetY, 7f*radius/9f*zoomLevel, _paint);

			_paint.setColor(Color.WHITE);

			// The wedges sit in a square with a half-side of 2/3 of the radius around the centre,
			// in screen coordinates.
			_rect.set((centerX - radius*2f/3f)*zoomLevel + offsetX, 
					(centerY - radius*2f/3f)*zoomLevel + offsetY, 
					(centerX + radius*2f/3f)*zoomLevel + offsetX, 
					(centerY + radius*2f/3f)*zoomLevel + offsetY);

			// Angles are in degrees, clockwise from the positive x-axis, and useCenter makes pie
			// slices. With rotation 30, white covers 30–120 and 210–300, and green covers 120–210
			// and 300–30.
			c.drawArc(_rect, rotation, 90, true, _paint);
			c.drawArc(_rect, 180 + rotation, 90, true, _paint);
			_paint.setColor(Color.GREEN);
			c.drawArc(_rect, 90 + rotation, 90, true, _paint);
			c.drawArc(_rect, 270 + rotation, 90, true, _paint);

		}		
		else
		{
			// Milliseconds since processHit set timeOfExplosion.
			timeSinceExplosion = SystemClock.elapsedRealtime() - timeOfExplosion;
			
			if (timeSinceExplosion > GlobalSettings.ExplosionTime)
			{
				DrawingSurface.addDiskToBeDeleted(this);
			}
		}
		
		drawCrackedDisk(c, centerX, centerY, rotation, zoomLevel, offsetX, offsetY, timeSinceExplosion);
	}


}
