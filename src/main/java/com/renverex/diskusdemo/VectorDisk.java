/*
 * A disk drawn as a dark-grey disc, a white inner disc and a blue cross that turns with rotation.
 * update places the cross ends around the centre in world coordinates, and draw maps them to the
 * screen. While exploding it draws no body and asks DrawingSurface to delete it once
 * GlobalSettings.ExplosionTime has passed. drawCrackedDisk runs in both states.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;

public class VectorDisk extends DiskObject
{
	/**
	 * Two x,y pairs for the vertical bar, then two for the horizontal bar.
	 */
	private float[] transformedPoints = new float[8];

	public VectorDisk(	float radiusPar,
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

	}



	@Override
	public void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float offsetX, float offsetY)
	{
		super.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, offsetX, offsetY);

		// Resetting before the rotation keeps turns from piling up across frames. With centre
		// (100,100), radius 20 and rotation 90, the end (100,90) maps to (110,100).
		matrix.reset(); 
		matrix.preRotate(rotation, centerX, centerY);

		transformedPoints[0] = centerX;
		transformedPoints[1] = centerY - radius/2f;
		
		transformedPoints[2] = centerX;
		transformedPoints[3] = centerY + radius/2f;
		
		transformedPoints[4] = centerX - radius/2f;
		transformedPoints[5] = centerY;
		
		transformedPoints[6] = centerX + radius/2f;
		transformedPoints[7] = centerY;
		
		matrix.mapPoints(transformedPoints);
		
	}


	@Override
	public void draw(Canvas c, float zoomLevel, float offsetX, float offsetY)
	{
		super.draw(c, zoomLevel, offsetX, offsetY);		

		if (!exploding)
		{
			
			_paint.setColor(Color.DKGRAY);
			// The outer disc is full radius, and the white disc drawn over it is 2/3 of the
			// radius.
			c.drawCircle(centerX*zoomLevel + offsetX, centerY*zoomLevel + offsetY, radius*zoomLevel, _paint);
		
			_paint.setColor(Color.WHITE);
			c.drawCircle(centerX*zoomLevel + offsetX, centerY*zoomLevel + offsetY, 2f*radius/3f*zoomLevel, _paint);

			_paint.setColor(Color.BLUE);
			c.drawLine(
					transformedPoints[0]*zoomLevel + offsetX, 
					transformedPoints[1]*zoomLevel + offsetY, 
					transformedPoints[2]*zoomLevel + offsetX, 
					transformedPoints[3]*zoomLevel + offsetY, 
					_paint);
			c.drawLine(
					transformedPoints[4]*zoomLevel + offsetX, 
					transformedPoints[5]*zoomLevel + offsetY, 
					transformedPoints[6]*zoomLevel + offsetX, 
					transformedPoints[7]*zoomLevel + offsetY, 
					_paint);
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
