/*
 * Animates one chunk of a shattered disk. The chunk moves from the disk center along a fixed
 * direction and spins, both in proportion to how far the explosion has progressed. Random factors,
 * drawn once per chunk, vary its speed on each axis, its direction and its spin. On every call,
 * draw rebuilds the transform through update from the disk's current center and the explosion
 * percentage. It then paints the chunk bitmap from BitmapManager.ChunksOfDiskDebris.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ChunkOfDiskDebris{

	private float centerX = 0;
	private float centerY = 0;
	private float radius = 0;
	private float diameter = 0;
	private Matrix matrix = new Matrix();
	private float[] rotationCenter = new float[2];
	private float[] matrixValues = new float[9];
	private Paint dotPaint = new Paint();
	private float vxRandomizer = (float) Math.random();
	private float vyRandomizer = (float) Math.random();
	/**
	 * Direction jitter in radians, from -0.4 up to but not including 0.4.
	 */
	private float angleRandomizer = (float) ((Math.random()*0.8) - 0.4);
	private float rotationSpeedRandomizer = (float) Math.random();
	private int chunkOfDebrisIndex;
	public int crackedDiskIndex;
	private int bitmapWidth;
	private int bitmapHeight;
	public float explosionDirectionAngle;
	public float centerXoffsetPercent;
	public float centerYoffsetPercent;
	private float crackedDiskRotation;
	private float angleCosine;
	private float angleSine;

	public ChunkOfDiskDebris(float radiusPar, int chunkOfDebrisIndexPar,
								int crackedDiskIndexPar, float explosionDirectionAnglePar,
								float centerXoffsetPercentPar, float centerYoffsetPercentPar,
								float crackedDiskRotationPar){

			vxRandomizer = (float) Math.random();
			vyRandomizer = (float) Math.random();
			rotationSpeedRandomizer = (float) Math.random();
			chunkOfDebrisIndex = chunkOfDebrisIndexPar;
			crackedDiskIndex = crackedDiskIndexPar;
			bitmapWidth = BitmapManager.ChunksOfDiskDebris.get(chunkOfDebrisIndex).chunkBitmap.getWidth();
			bitmapHeight = BitmapManager.ChunksOfDiskDebris.get(chunkOfDebrisIndex).chunkBitmap.getHeight();
			radius = radiusPar;
			diameter = radiusPar*2;
			//degrees to radians
			explosionDirectionAngle = (crackedDiskRotationPar*0.017453292f) + explosionDirectionAnglePar + angleRandomizer;
			centerXoffsetPercent = centerXoffsetPercentPar;
			centerYoffsetPercent = centerYoffsetPercentPar;
			crackedDiskRotation = crackedDiskRotationPar;

			angleCosine = (float) Math.cos(explosionDirectionAngle);
			angleSine = (float) Math.sin(explosionDirectionAngle);

			
			dotPaint.setColor(Color.RED);
	}
	
	public void update(float centerXpar,  float centerYpar,
				float zoomLevel, float offsetX, float offsetY,  long timeSinceExplosion,
				float explosionCompletedPercentagePar, float explosionSpeed){
		
		// The offset from the given center grows linearly with the completed percentage. Example:
		// radius 20, speed 3, percentage 0.5, cosine 1 and vxRandomizer 0.5 move the chunk 15
		// world units in x.
		centerX = (radius*explosionSpeed * angleCosine * explosionCompletedPercentagePar * vxRandomizer) + centerXpar;
		centerY = (radius*explosionSpeed * angleSine * explosionCompletedPercentagePar * vyRandomizer) + centerYpar;
		
		// The spin pivot sits off the bitmap center by the offset percent of half the bitmap size;
		// a width of 64 pixels with 0.5 gives 32 + 16 = 48.
		rotationCenter[0] = (bitmapWidth/2) + ((bitmapWidth/2) * centerXoffsetPercent);
		rotationCenter[1] = (bitmapHeight/2) + ((bitmapHeight/2) * centerYoffsetPercent);
		matrix.reset();
		// The chunk spins up to 350 degrees over the whole explosion. It then takes the disk's own
		// rotation about the bitmap center, is moved to its screen position, and is scaled so the
		// bitmap spans the disk diameter.
		matrix.setRotate(explosionCompletedPercentagePar * rotationSpeedRandomizer * 350, rotationCenter[0], rotationCenter[1]);
		matrix.postRotate(crackedDiskRotation, bitmapWidth/2, bitmapHeight/2);
		matrix.postTranslate(((centerX*zoomLevel) + offsetX) - (bitmapWidth/2), ((centerY*zoomLevel) + offsetY) - (bitmapHeight/2));			
		matrix.postScale(((diameter*zoomLevel)/bitmapWidth), ((diameter*zoomLevel)/bitmapHeight), 
							(centerX*zoomLevel) + offsetX,
							(centerY*zoomLevel) + offsetY);
		
		
	}//end of update()
				

	public void draw(Canvas c,  float centerXpar,  float centerYpar,
					float zoomLevel, float offsetX, float offsetY,  long timeSinceExplosion,
					float explosionCompletedPercentagePar, Paint paintPar, float explosionSpeed){
		
		// The matrix is rebuilt before each draw, so update need not be called separately.
		update(centerXpar, centerYpar, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentagePar, explosionSpeed);
		c.drawBitmap(BitmapManager.ChunksOfDiskDebris.get(chunkOfDebrisIndex).chunkBitmap, matrix, paintPar);
	}//end of draw()
	

	
}//end of ChunkOfDiskDebris class
