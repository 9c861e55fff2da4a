/*
 * Draws one bitmap as a background layer whose zoom is damped, so it can move less than the
 * foreground, like a distant layer. Each draw, highlight or touch call first recomputes an
 * adjusted zoom and adjusted offsets. This happens only when the camera zoom or offsets changed
 * since the last recomputation. It then rebuilds the screen rectangle the bitmap is stretched
 * into. The highlight border and the touch test both use that same rectangle.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class BackgroundBitmap extends GraphicObject{
	private float pixelCenterX;
	private float pixelCenterY;
	private RectF destRect; //destination rectangle for image to be drawn upon.

	/**
	 * The last* fields cache the camera values from the previous recomputation. The adjusted*
	 * fields hold the damped zoom and offsets derived from them.
	 */
	private float adjustedZoomLevel = 1;
	private float lastZoomLevel = 0;
	private float adjustedOffsetX = 0;
	private float lastOffsetX= 0;
	private float adjustedOffsetY  = 0;
	private float lastOffsetY = 0;
	private float currentCenterXworld;
	private float currentCenterYworld;
	private float distanceFactor = 0.0f;
	private int bitmapIndex;
	private boolean usesRotation = false;



	public BackgroundBitmap(float centerXpar, float centerYpar, float distanceFactorPar, int idPar, int bitmapIndexPar, float rotationPar, float widthPar, float heightPar){
		bitmapIndex = bitmapIndexPar;
		width = widthPar;
		height = heightPar;
		centerX = centerXpar;
		centerY = centerYpar;
		// destRect must exist before setBounds writes into it.
		destRect = new RectF();
		setBounds();
		distanceFactor = distanceFactorPar;
		
		highLightPaint = new Paint();
		
		id = idPar;
		
		rotation = rotationPar;
		
		// Whether the canvas is rotated is decided once here, from the starting rotation.
		if(Math.abs(rotation) > 0){
			usesRotation = true;
		}
	}	
	
	/**
	 * Moving the center rebuilds destRect right away, using the current adjusted zoom and offsets.
	 */
	public void setCenterX(float centerXpar){
		centerX = centerXpar;
		setBounds();
	}
	
	public void setCenterY(float centerYpar){
		centerY = centerYpar;
		setBounds();
	}
	
	
	/**
	 * Does nothing; placement is recomputed lazily by the draw, highlight and touch calls.
	 */
	@Override
	public void update(int canvasWidth,	int canvasHeight, long timeDifference,	float zoomLevel, float offsetX, float offsetY){

	}// end of update()


	/**
	 * Maps the world-space center and size to screen pixels with the adjusted zoom and offsets.
	 * pixelCenterX and pixelCenterY become the rotation pivot.
	 */
	private void setBounds(){
		destRect.top = (centerY - (height/2))*adjustedZoomLevel + adjustedOffsetY;
		destRect.right = (centerX + (width/2))*adjustedZoomLevel + adjustedOffsetX;
		destRect.bottom = (centerY + (height/2))*adjustedZoomLevel + adjustedOffsetY;
		destRect.left = (centerX - (width/2))*adjustedZoomLevel + adjustedOffsetX;
		pixelCenterX = destRect.left + destRect.width()/2; 
		pixelCenterY = destRect.top + destRect.height()/2;
	}
	
	private void setAdjustedZoomLevelAndOffsets(float offsetX, float offsetY, float zoomLevel){
		// A zoom below 1 is used unchanged. From 1 up it is damped to zoom^(1/distanceFactor), so
		// with distanceFactor 2 a zoom of 4 becomes 2.
		if(zoomLevel != lastZoomLevel || offsetX != lastOffsetX || offsetY != lastOffsetY){
			//adjust zoom level
			if(zoomLevel < 1){							
				adjustedZoomLevel = zoomLevel;
			}else{
				adjustedZoomLevel = (float) Math.pow(zoomLevel, 1f/distanceFactor);
			}					
			lastZoomLevel = zoomLevel;
			
			//adjust offsets
			currentCenterXworld = ((DrawingSurface.canvasWidth/2f) - offsetX)/zoomLevel;
			// The world point under the screen center is found with the real zoom. The adjusted
			// offset is then chosen so that the same point stays centered at the adjusted zoom.
			// Example: canvas width 800, offsetX -200 and zoom 2 give world x 300; with
			// distanceFactor 2 the adjusted zoom is about 1.414, so adjustedOffsetX is about 400 -
			// 424.3 = -24.3.
			currentCenterYworld = ((DrawingSurface.canvasHeight/2f) - offsetY)/zoomLevel;
			adjustedOffsetX = (DrawingSurface.canvasWidth/2f) - currentCenterXworld*adjustedZoomLevel;
			lastOffsetX = offsetX;
			
			adjustedOffsetY = (DrawingSurface.canvasHeight/2f) - currentCenterYworld*adjustedZoomLevel;	
			lastOffsetY = offsetY;
			
			setBounds();
		}			
	}

	@Override
	public void draw(Canvas c, float zoomLevel, float offsetX, float offsetY) {		
		setAdjustedZoomLevelAndOffsets(offsetX, offsetY, zoomLevel);
		
		// Rotation is about the rectangle's pixel center. Save and restore keep the rotation from
		// affecting later drawing on the same canvas.
		if(usesRotation){
			c.save();
			c.rotate(rotation, pixelCenterX, pixelCenterY);
			c.drawBitmap(BitmapManager.AllBitmaps.get(bitmapIndex), null, destRect, null);
			c.restore();
		}else{
			c.drawBitmap(BitmapManager.AllBitmaps.get(bitmapIndex), null, destRect, null);
		}


	}


	@Override
	public void drawHighlight(Canvas c, float zoomLevel, float offsetX, float offsetY){
	
		setAdjustedZoomLevelAndOffsets(offsetX, offsetY, zoomLevel);

				
		// The border extends 10 pixels beyond the bitmap rectangle on each side.
		c.drawRect(destRect.left - 10f, destRect.top - 10f, 
				destRect.right + 10f, destRect.bottom + 10f, highLightPaint);

		// The paint color cycles yellow, red, white on successive calls, so repeated highlighting
		// flashes. The first call draws with the Paint's initial color before switching to yellow.
		if(highLightPaint.getColor() == Color.YELLOW){
			highLightPaint.setColor(Color.RED);
		}else if(highLightPaint.getColor() == Color.RED){
			highLightPaint.setColor(Color.WHITE);
		}else{
			highLightPaint.setColor(Color.YELLOW);
		}
	}


	@Override
	public boolean touched(float parX, float parY, float zoomLevel, float offsetX, float offsetY) {
		setAdjustedZoomLevelAndOffsets(offsetX, offsetY, zoomLevel);

		// Strict comparisons mean points exactly on an edge do not count. The test uses the
		// unrotated rectangle even when the bitmap is drawn rotated.
		if(parX> destRect.left && parX < destRect.right && parY > destRect.top && parY < destRect.bottom){
			return true;
		}

		return false;
	}//end of touched()



	
}
