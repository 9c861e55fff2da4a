/*
 * Draws a plain disk as one anti-aliased circle in the color given to the constructor, passing
 * physics and crumbling settings on to DiskObject. Each draw renders the circle in screen space
 * until the disk starts exploding; from then on it measures time since the explosion and queues
 * the disk for deletion once GlobalSettings.ExplosionTime has passed.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;

/**
 * This class represents plain disks drawn as a single colored circle
 */
public class SimpleDisk extends DiskObject {
	
	public SimpleDisk(float radiusPar, float initX, float initY, int idPar, float massPar,
			boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar,
			int redPar, int greenPar, int bluePar, boolean shouldBeDrawnPar, boolean canCrumblePar, 
			float healthPar, float vxPar, float vyPar, int launchesPar,
			boolean ingoresFrictionPar, boolean collectiblePar, boolean hasWrappedMovementPar,
			float minXpar, float minYpar, float maxXpar, float maxYpar, 
			boolean isExplosivePar, float explosivePowerPar){
		super(radiusPar, initX, initY, idPar, massPar,
				isMagneticPar, isMagnetPar, magneticStrengthPar,
				canCrumblePar, healthPar, vxPar, vyPar, launchesPar,
				0.0f, 0.0f,
				ingoresFrictionPar, collectiblePar, hasWrappedMovementPar,
				minXpar, minYpar, maxXpar, maxYpar, isExplosivePar, explosivePowerPar);

		shouldBeDrawn = shouldBeDrawnPar;
		_paint.setColor(Color.rgb(redPar, greenPar, bluePar));
		_paint.setAntiAlias(true);
	}
	
	/**
	 * Draws the disk to the canvas
	 * 
	 * @param c The canvas to draw in
	 */	
	public void draw(Canvas c, float zoomLevel, float xOffset, float yOffset){
		super.draw(c, zoomLevel, xOffset, yOffset);
		
		// The crack overlay at the end is drawn whether or not the disk is exploding.
		if (exploding == false){
			// draw the colored circle
			c.drawCircle(centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset, radius * zoomLevel, _paint);
		}
		else{
			// Both times come from SystemClock.elapsedRealtime, so ExplosionTime is compared in
			// milliseconds.
			timeSinceExplosion = SystemClock.elapsedRealtime() - timeOfExplosion;
			if (timeSinceExplosion > GlobalSettings.ExplosionTime){
				DrawingSurface.addDiskToBeDeleted(this);
			}
		}
		drawCrackedDisk(c, centerX, centerY, rotation, zoomLevel, xOffset, yOffset, timeSinceExplosion);
	}
}
