/*
 * Draws a rectangular object from the parent class as a bitmap stretched to its width and height.
 * The bitmap is rotated about a pivot that can sit off the rectangle's center. draw builds a
 * matrix, lets the parent draw, and then either draws the bitmap or, while exploding, counts down
 * to deletion. The cracked overlay is always drawn last.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.os.SystemClock;

public class BitmapRectangle extends RectangularObject{
	private int bitmapIndex;	
	private int bitmapWidth;
	private int bitmapWidthOver2;	
	private int bitmapHeight;
	private int bitmapHeightOver2;
	private float adjustedRotationOffsetX;
	private float adjustedRotationOffsetY;
	

	public BitmapRectangle(float widthPar, float heightPar, float initX, float initY, 
			int idPar, float massPar, float rotationPar, float rotationSpeedPar, 
			boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar, 
			int bitmapIndexPar, boolean canCrumblePar, float healthPar, 
			String namePar, float vxPar, float vyPar, boolean ingoresFrictionPar,
			boolean collectiblePar, boolean hasWrappedMovementPar, 
			float minXpar, float  minYpar, float maxXpar, float maxYpar, 
			boolean isExplosivePar, float explosivePowerPar, boolean isStationaryPar,
			float rotationCenterOffsetXpar, float rotationCenterOffsetYpar){
		
			super( initX, initY, idPar, massPar, widthPar, heightPar, rotationPar,
							rotationSpeedPar, isMagneticPar, isMagnetPar, 
							magneticStrengthPar, canCrumblePar, healthPar,
							vxPar, vyPar, ingoresFrictionPar, collectiblePar,
							hasWrappedMovementPar, minXpar, minYpar, maxXpar, maxYpar,
							isExplosivePar, explosivePowerPar, isStationaryPar,
							rotationCenterOffsetXpar, rotationCenterOffsetYpar);
									
			name = namePar;
			bitmapIndex = bitmapIndexPar;			
			bitmapWidth = BitmapManager.AllBitmaps.get(bitmapIndex).getWidth();
			bitmapWidthOver2 = bitmapWidth/2;

			bitmapHeight = BitmapManager.AllBitmaps.get(bitmapIndex).getHeight();
			bitmapHeightOver2 = bitmapHeight/2;
			
			// Converts the world-unit pivot offset into bitmap pixels. For example, an offset of
			// 10 on a rectangle 50 wide with a 200 pixel bitmap becomes 40 pixels. It relies on
			// width, height and the offsets already being set by the parent constructor.
			adjustedRotationOffsetX = rotationCenterOffsetX*bitmapWidth/width;
			adjustedRotationOffsetY = rotationCenterOffsetY*bitmapHeight/height;
	}
	
	@Override
	public void update(	int canvasWidth,	int canvasHeight, long timeDifference,
									float zoomLevel, float offsetX, float offsetY){
	
	
		super.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, offsetX, offsetY);
	}
	
	@Override
	public void draw(Canvas c, float zoomLevel, float offsetX, float offsetY){	
		
		// The matrix is rebuilt from scratch on every frame, starting with a shift by the pixel
		// pivot offset.
		matrix.reset();
		//scaling is applied before rotation in this stack
		matrix.setTranslate(adjustedRotationOffsetX, adjustedRotationOffsetY);
		// The scale factors stretch the bitmap to width*zoomLevel by height*zoomLevel pixels;
		// width 50, zoom 2 and a 200 pixel bitmap give 0.5. Scale and rotation both pivot on the
		// bitmap center, and the final translate moves that center to the rectangle's screen
		// position.
		matrix.postScale((width*zoomLevel)/bitmapWidth, (height*zoomLevel)/bitmapHeight, bitmapWidthOver2,bitmapHeightOver2);		
		matrix.postRotate(rotation, bitmapWidthOver2,bitmapHeightOver2);
		matrix.postTranslate(((centerX*zoomLevel) + offsetX) - bitmapWidthOver2, ((centerY*zoomLevel) + offsetY) - bitmapHeightOver2);
		
		super.draw(c, zoomLevel, offsetX, offsetY);

		if(!exploding){
			c.drawBitmap(BitmapManager.AllBitmaps.get(bitmapIndex), matrix, null);			
		}else{
			//if caught in explosion.
			timeSinceExplosion = SystemClock.elapsedRealtime() - timeOfExplosion;
			// After GlobalSettings.ExplosionTime the rectangle is queued with DrawingSurface for
			// removal. Until then, no bitmap is drawn here.
			if(timeSinceExplosion > GlobalSettings.ExplosionTime){
				DrawingSurface.addRectToBeDeleted(this);
			}
		}

		// Drawn on every frame, whether exploding or not.
		drawCrackedRect(c, centerX, centerY, rotation, zoomLevel, offsetX, offsetY, timeSinceExplosion);
			
	}//end of draw()

}//end of BitmapRectangle Class
