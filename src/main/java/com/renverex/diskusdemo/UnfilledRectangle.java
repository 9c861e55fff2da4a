/*
 * Draws a rectangle as four outline segments in the given RGB colour. The constructor passes no
 * crumbling, zero starting velocity and false for volatile to RectangularObject. Each draw first
 * runs the parent's draw, then rebuilds the screen-space segment list from the rotated corners and
 * strokes it in a single drawLines call.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;

public class UnfilledRectangle extends RectangularObject
{

	public UnfilledRectangle(float initX, 
							float initY, 
							int idPar, 
							float massPar, 
							float widthPar, 
							float heightPar, 
							float rotationPar, 
							float rotationSpeedPar, 
							boolean isMagneticPar, 
							boolean isMagnetPar, 
							float magneticStrengthPar,
							int redPar,
							int greenPar,
							int bluePar,
							float healthPar,
							boolean ingoresFrictionPar, 
							boolean collectiblePar,
							boolean hasWrappedMovementPar,
							float minXpar,
							float minYpar,
							float maxXpar,
							float maxYpar, 
							boolean isExplosivePar,
							float explosivePowerPar,
							float rotationCenterOffsetXpar,
							float rotationCenterOffsetYpar
							)
	{
		super(initX, 
				initY, 
				idPar, 
				massPar, 
				widthPar, 
				heightPar, 
				rotationPar, 
				rotationSpeedPar, 
				isMagneticPar, 
				isMagnetPar, 
				magneticStrengthPar, 
				false,       // canCrumblePar
				healthPar,
				0, 			//float vxPar, 
				0, 			//float vyPar, 
				ingoresFrictionPar,
				collectiblePar,
				hasWrappedMovementPar,
				minXpar,
				minYpar,
				maxXpar,
				maxYpar,
				isExplosivePar,
				explosivePowerPar,
				false,  // volatile
				rotationCenterOffsetXpar,
				rotationCenterOffsetYpar);

		// A 2-pixel anti-aliased stroke in the colour built from the three channel arguments.
		this._paint.setStrokeWidth(2);
		this._paint.setAntiAlias(true);
		this._paint.setColor(Color.rgb(redPar, greenPar, bluePar));
		
		this.name = "UnfilledRectangle";
		
	}

	
	/**
	 * After super.setCorners(), transformedCorners holds four x,y corner pairs. They are packed as
	 * 16 floats, four per segment for drawLines, as edges 0→1, 1→2, 2→3 and 3→0, which closes the
	 * outline. Each point is zoomed, then shifted: x=50, zoom 2, offsetX 10 gives 110.
	 */
	protected void setCorners(float zoomLevel, float offsetX, float offsetY)
	{
		super.setCorners();
		
		lineEndpoints[0] = transformedCorners[0]*zoomLevel + offsetX;
		lineEndpoints[1] = transformedCorners[1]*zoomLevel + offsetY;
		lineEndpoints[2] = transformedCorners[2]*zoomLevel + offsetX;
		lineEndpoints[3] = transformedCorners[3]*zoomLevel + offsetY;
		
		lineEndpoints[4] = transformedCorners[2]*zoomLevel + offsetX;
		lineEndpoints[5] = transformedCorners[3]*zoomLevel + offsetY;
		lineEndpoints[6] = transformedCorners[4]*zoomLevel + offsetX;
		lineEndpoints[7] = transformedCorners[5]*zoomLevel + offsetY;
		
		lineEndpoints[8] = transformedCorners[4]*zoomLevel + offsetX;
		lineEndpoints[9] = transformedCorners[5]*zoomLevel + offsetY;
		lineEndpoints[10] = transformedCorners[6]*zoomLevel + offsetX;
		lineEndpoints[11] = transformedCorners[7]*zoomLevel + offsetY;
		
		lineEndpoints[12] = transformedCorners[6]*zoomLevel + offsetX;
		lineEndpoints[13] = transformedCorners[7]*zoomLevel + offsetY;
		lineEndpoints[14] = transformedCorners[0]*zoomLevel + offsetX;
		lineEndpoints[15] = transformedCorners[1]*zoomLevel + offsetY;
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
		
		// Recomputed on every draw so the outline follows the current zoom and pan.
		setCorners(zoomLevel, offsetX, offsetY);
		c.drawLines(lineEndpoints, _paint);
	}


}
