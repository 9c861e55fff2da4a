/*
 * Animates one piece of explosion debris: a chunk bitmap that moves from a given center and spins
 * as the explosion progresses. Its size comes from the larger dimension it is given, scaled by a
 * random factor. Unlike disk debris, the object's rotation is passed in on each call rather than
 * stored, and the direction angle is used without any degree conversion. draw runs update to
 * rebuild the matrix, then paints the bitmap from BitmapManager.ChunksOfExplosionDebris.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ChunkOfExplosionDebris{

	private float centerX = 0;
	private float centerY = 0;
	private float width = 0;
	private float height = 0;
	private float radius = 0;
	private Matrix matrix = new Matrix();
	private float[] rotationCenter = new float[2];
	private boolean notifiedOfExplosion = false;
	private float largerDimension = 0;
	private Paint dotPaint = new Paint();
	private float vxRandomizer = (float) Math.random();
	private float vyRandomizer = (float) Math.random();
	private float angleRandomizer = (float) ((Math.random()*0.8) - 0.4);
	private float rotationSpeedRandomizer = (float) Math.random();
	private int chunkOfDebrisIndex;
	public int crackedRectIndex;
	private int bitmapWidth;
	private int bitmapHeight;
	public float explosionDirectionAngle;
	public float centerXoffsetPercent;
	public float centerYoffsetPercent;
	private float angleCosine;
	private float angleSine;

	public ChunkOfExplosionDebris(float widthPar, float heightPar,
								int chunkOfDebrisIndexPar, int crackedRectIndexPar,
								float explosionDirectionAnglePar, float centerXoffsetPercentPar, float centerYoffsetPercentPar){

			vxRandomizer = (float) Math.random();
			vyRandomizer = (float) Math.random();
			rotationSpeedRandomizer = (float) Math.random();
			chunkOfDebrisIndex = chunkOfDebrisIndexPar;
			crackedRectIndex = crackedRectIndexPar;
			bitmapWidth = BitmapManager.ChunksOfExplosionDebris.get(chunkOfDebrisIndex).chunkBitmap.getWidth();
			bitmapHeight = BitmapManager.ChunksOfExplosionDebris.get(chunkOfDebrisIndex).chunkBitmap.getHeight();
			// The size is the larger of width and height times a random factor from 0.1 up to just
			// under 1.1. For example, 40 by 20 with a factor of 0.5 gives 20, which is used for
			// both width and height.
			largerDimension = (widthPar > heightPar) ? widthPar : heightPar;
			largerDimension *= (float) Math.random() + 0.1f;
			width = largerDimension;
			height = largerDimension;
			// centerX and centerY are still 0 here, so this is the MathUtil.Distance from the
			// origin to the point half the width and half the height away.
			radius = (float) MathUtil.Distance(centerX, centerY, centerX+(widthPar/2f), centerY+(heightPar/2f));
			// The direction is taken as passed, in radians, plus jitter of up to 0.4 either way.
			explosionDirectionAngle =  explosionDirectionAnglePar + angleRandomizer;
			centerXoffsetPercent = centerXoffsetPercentPar;
			centerYoffsetPercent = centerYoffsetPercentPar;
			angleCosine = (float) Math.cos(explosionDirectionAngle);
			angleSine = (float) Math.sin(explosionDirectionAngle);
			dotPaint.setColor(Color.RED);
	}
	
	public void update(float centerXpar,  float centerYpar,  float rotationPar,
				float zoomLevel, float offsetX, float offsetY,  long timeSinceExplosion,
				float explosionCompletedPercentagePar, float explosionSpeed){
		
		// The displacement scales with radius, explosion speed, completed percentage and the
		// per-axis random factor. It is therefore zero at the start and largest when the explosion
		// completes.
		centerX = (radius*explosionSpeed * angleCosine * explosionCompletedPercentagePar * vxRandomizer) + centerXpar;
		centerY = (radius*explosionSpeed * angleSine * explosionCompletedPercentagePar * vyRandomizer) + centerYpar;
		
		rotationCenter[0] = (bitmapWidth/2) + ((bitmapWidth/2) * centerXoffsetPercent);
		rotationCenter[1] = (bitmapHeight/2) + ((bitmapHeight/2) * centerYoffsetPercent);
		matrix.reset();
		// Spin runs at a quarter of the disk debris rate, at most 87.5 degrees over the whole
		// explosion. It pivots about a point offset from the bitmap center by the offset
		// percentages.
		matrix.setRotate(explosionCompletedPercentagePar * rotationSpeedRandomizer * 350f/4f, rotationCenter[0], rotationCenter[1]);
		matrix.postRotate(rotationPar, bitmapWidth/2, bitmapHeight/2);
		matrix.postTranslate(((centerX*zoomLevel) + offsetX) - (bitmapWidth/2), ((centerY*zoomLevel) + offsetY) - (bitmapHeight/2));			
		// Scaling about the screen position maps the bitmap to width*zoomLevel pixels. Since width
		// and height are equal, a non-square bitmap is stretched to a square.
		matrix.postScale((width*zoomLevel)/bitmapWidth, (height*zoomLevel)/bitmapHeight, 
							(centerX*zoomLevel) + offsetX,
							(centerY*zoomLevel) + offsetY);
		
		
	}//end of update()
				

	public void draw(Canvas c,  float centerXpar,  float centerYpar,  float rotationPar,
					float zoomLevel, float offsetX, float offsetY,  long timeSinceExplosion,
					float explosionCompletedPercentagePar, Paint paintPar, float explosionSpeed){
		
		// update runs first so the matrix matches this frame's inputs.
		update(centerXpar, centerYpar, rotationPar, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentagePar, explosionSpeed);
		c.drawBitmap(BitmapManager.ChunksOfExplosionDebris.get(chunkOfDebrisIndex).chunkBitmap, matrix, paintPar);
		
	}//end of draw()
	

	
}//end of ChunkOfExplosionDebris class
