/*
 * Draws a disk-shaped object from the parent class as a bitmap scaled to its diameter and turned
 * by its rotation. Once the disk is exploding, no bitmap is drawn; instead a timer runs, after
 * which the disk is queued for deletion. The cracked overlay is drawn on every frame.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.os.SystemClock;

public class BitmapDisk extends DiskObject{
	private int bitmapIndex;	
	private int bitmapWidth;
	private int bitmapHeight;
	
	public BitmapDisk(float radiusPar, float initX, float initY, int idPar, 
			float massPar, boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar, 
			int bitmapIndexPar, boolean canCrumblePar, float healthPar, 
			float vxPar, float vyPar, int launchesPar, float rotationPar, float rotationSpeedPar, 
			boolean ingoresFrictionPar, boolean collectiblePar, boolean hasWrappedMovementPar,
			float minXpar, float  minYpar, float maxXpar, float maxYpar,
			boolean isExplosivePar, float explosivePowerPar ){
		
		
		
		super( radiusPar, initX, initY, idPar, massPar, isMagneticPar, isMagnetPar, 
				magneticStrengthPar, canCrumblePar, healthPar, vxPar, vyPar, launchesPar,
				rotationPar, rotationSpeedPar, ingoresFrictionPar, collectiblePar, hasWrappedMovementPar,
				minXpar, minYpar ,maxXpar, maxYpar, isExplosivePar, explosivePowerPar);
		
		// The bitmap must already be loaded in BitmapManager.AllBitmaps at this index, since its
		// size is read and cached here.
		bitmapIndex = bitmapIndexPar;			
		bitmapWidth = BitmapManager.AllBitmaps.get(bitmapIndex).getWidth();
		bitmapHeight = BitmapManager.AllBitmaps.get(bitmapIndex).getHeight();
	}
	
	@Override
	public void update(int canvasWidth,	int canvasHeight, long timeDifference,
			float zoomLevel, float offsetX, float offsetY){
		
		super.update(canvasWidth, canvasHeight, timeDifference,
				zoomLevel, offsetX, offsetY);
	}
	
	@Override
	public void draw(Canvas c, float zoomLevel, float offsetX, float offsetY){
		super.draw(c, zoomLevel, offsetX, offsetY);
		
		if(!exploding){		
			// Rotate about the bitmap center, move that center onto the disk's screen position,
			// then scale around that point so the bitmap spans diameter*zoomLevel pixels. Example:
			// a 100 pixel bitmap, diameter 50 and zoom 2 give a scale of 1. Integer halves
			// truncate, so a width of 101 pixels uses 50.
			matrix.reset();
			matrix.setRotate(rotation, bitmapWidth/2, bitmapHeight/2);
			matrix.postTranslate(((centerX*zoomLevel) + offsetX) - (bitmapWidth/2), ((centerY*zoomLevel) + offsetY) - (bitmapHeight/2));
			matrix.postScale(((diameter*zoomLevel)/bitmapWidth), ((diameter*zoomLevel)/bitmapHeight), 
					(centerX*zoomLevel) + offsetX,
					(centerY*zoomLevel) + offsetY);
			
			
			c.drawBitmap(BitmapManager.AllBitmaps.get(bitmapIndex), matrix, null);

			
		}else{
			// Once GlobalSettings.ExplosionTime has passed, the disk is handed to DrawingSurface
			// for removal.
			timeSinceExplosion = SystemClock.elapsedRealtime() - timeOfExplosion;
			if(timeSinceExplosion > GlobalSettings.ExplosionTime){
				DrawingSurface.addDiskToBeDeleted(this);
			}
		}

		// Runs in both branches and receives the latest timeSinceExplosion.
		drawCrackedDisk(c, centerX, centerY, rotation, zoomLevel, offsetX, offsetY, timeSinceExplosion);
		
		
		
	}//end of draw


}//end of BitmapDisk class
