/*
 * Positions and draws one fragment of a broken rectangle as it flies outward from the rectangle's
 * center during an explosion. The constructor fixes the fragment's size, reach and random factors.
 * Each draw call first runs update, which rebuilds the matrix from the rectangle's current center,
 * rotation, zoom and progress. It then paints the chunk bitmap with the caller's paint, so the
 * caller controls fading.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ChunkOfRectDebris {

	private float centerX=0;
	
	private float centerY=0;
	
	private float width=0;
	
	private float height=0;
	
	private float radius=0;
	
	private Matrix matrix=new Matrix();
	
	private float[] rotationCenter=new float[2];
	
	private boolean notifiedOfExplosion=false;
	
	private Paint dotPaint=new Paint();
	
	/**
	 * Each factor starts in [0,1) per instance; the constructor draws the vx, vy and spin factors
	 * again, while the angle jitter keeps its value in [-0.4, 0.4) radians.
	 */
	private float vxRandomizer=(float)Math.random();
	private float vyRandomizer=(float)Math.random();
	private float angleRandomizer=(float)(Math.random()*.8-.4);
	private float rotationSpeedRandomizer=(float)Math.random();
	
	private int chunkOfDebrisIndex;
	private int bitmapWidth;
	private int bitmapHeight;
	public float explosionDirectionAngle;
	public float centerXoffsetPercent;
	public float centerYoffsetPercent;
	private float angleCosine;
	private float angleSine;
	
	public int crackedRectIndex;
	
	public ChunkOfRectDebris(float widthPar, float heightPar, int chunkOfDebrisIndexPar, int crackedRectIndexPar, float explosionDirectionAnglePar, float centerXoffsetPercentPar, float centerYoffsetPercentPar)
	{
		vxRandomizer=(float)Math.random();
		vyRandomizer=(float)Math.random();
		rotationSpeedRandomizer=(float)Math.random();
		
		chunkOfDebrisIndex=chunkOfDebrisIndexPar;
		crackedRectIndex=crackedRectIndexPar;
		bitmapWidth=BitmapManager.ChunksOfRectDebris.get(chunkOfDebrisIndex).chunkBitmap.getWidth();
		bitmapHeight=BitmapManager.ChunksOfRectDebris.get(chunkOfDebrisIndex).chunkBitmap.getHeight();
		width=widthPar;
		height=heightPar;
		// centerX and centerY are still 0 here, so this is half the rectangle's diagonal: a 60 by
		// 80 rectangle gives 50.
		radius=(float)MathUtil.Distance(centerX, centerY, centerX+width/2 , centerY+height/2);
		explosionDirectionAngle=angleRandomizer+explosionDirectionAnglePar;
		centerXoffsetPercent=centerXoffsetPercentPar;
		centerYoffsetPercent=centerYoffsetPercentPar;
		angleCosine=(float)Math.cos(explosionDirectionAngle);
		angleSine=(float)Math.sin(explosionDirectionAngle);
		
		dotPaint.setColor(0xffff0000);
	}
	
	public void update(float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY, long timeSinceExplosion, float explosionCompletedPercentagePar, float explosionSpeed)
	{
		// The direction is fixed on the first update, with the rectangle's rotation converted from
		// degrees to radians, so later rotation changes do not steer the fragment.
		if(!notifiedOfExplosion)
		{
			angleCosine=(float)Math.cos(explosionDirectionAngle+((float)Math.PI/180)*rotationPar);
			angleSine=(float)Math.sin(explosionDirectionAngle+((float)Math.PI/180)*rotationPar);
			notifiedOfExplosion=true;
		}
		
		// Distance grows linearly with progress: radius 50, speed 20, cosine 1, progress 0.5 and
		// factor 0.5 put the chunk 250 units right of the rectangle center.
		centerX=(radius*explosionSpeed*angleCosine*explosionCompletedPercentagePar*vxRandomizer)+centerXpar;
		centerY=(radius*explosionSpeed*angleSine*explosionCompletedPercentagePar*vyRandomizer)+centerYpar;
		
		// Pivot in bitmap pixels: an offset of -1 gives the left or top edge, 0 the middle and 1
		// the far edge.
		rotationCenter[0]=((bitmapWidth/2)+ ((bitmapWidth/2)* centerXoffsetPercent));
		rotationCenter[1]=((bitmapHeight/2)+ ((bitmapHeight/2)* centerYoffsetPercent));
		
		matrix.reset();
		
		// Order matters: spin up to 350 degrees about the pivot, turn with the rectangle about the
		// bitmap center, move that center onto the screen point, then scale about that point so
		// scaling does not shift the chunk.
		matrix.setRotate(rotationSpeedRandomizer*explosionCompletedPercentagePar*350,rotationCenter[0],rotationCenter[1]);
		matrix.postRotate(rotationPar, bitmapWidth/2, bitmapHeight/2);
		matrix.postTranslate(((centerX)*zoomLevel)+offsetX-(bitmapWidth/2),   ((centerY)*zoomLevel)+offsetY-(bitmapHeight/2));		
		matrix.postScale((width*zoomLevel)/bitmapWidth, (height*zoomLevel)/bitmapHeight,  ((centerX)*zoomLevel)+offsetX, ((centerY)*zoomLevel)+offsetY);
	}
	
	/**
	 * draw the expanding chunk of debris starting at the center of the rectangle and expanding
	 * out. rotate and scale it to the zoom level.
	 */	
	public void draw(Canvas canvas, float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY, long timeSinceExplosion, float explosionCompletedPercentagePar, Paint paintPar, float explosionSpeed)
	{
		update(centerXpar, centerYpar, rotationPar, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentagePar, explosionSpeed);
		
		canvas.drawBitmap(BitmapManager.ChunksOfRectDebris.get(chunkOfDebrisIndex).chunkBitmap, matrix, paintPar);
	}
}
