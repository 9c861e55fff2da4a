/*
 * Draws one rectangle's cracked overlay and, when the rectangle explodes, its breakup into debris.
 * The chunks that match this cracked image are built once. Every draw call first refreshes the
 * matrix. The exploding branch draws a red blast for explosive rectangles, plus moving chunks,
 * while crackedRectPaint's alpha fades them all.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

public class CrackedRectangle {
	
	private Matrix matrix=new Matrix();
	
	private ArrayList<ChunkOfRectDebris> chunks;
	
	private ArrayList<ChunkOfExplosionDebris> explosionChunks;
	
	private Paint crackedRectPaint;
	private Paint explosionPaint;
	
	private int loopIndex;
	
	private float explosionCompletedPercentage=0;//has the debris finished expanding/fading?
	
	private float centerX=0;
	private float centerY=0;
	private float rotation=0;
	private float width=0;
	private float height=0;
	private float radius;
	
	public float explosionSpeed=GlobalSettings.ExplosionSpeed;
	
	private int crackedRectIndex;
	private int bitmapWidth;
	private int bitmapHeight;
	
	private boolean isExplosive;
		
	public CrackedRectangle(float widthPar, float heightPar, int crackedRectIndexPar, boolean isExplosivePar)
	{
		crackedRectIndex=crackedRectIndexPar;
		crackedRectPaint=new Paint();
		bitmapWidth=BitmapManager.CrackedRects.get(crackedRectIndexPar).getWidth();
		bitmapHeight=BitmapManager.CrackedRects.get(crackedRectIndexPar).getHeight();
		width=widthPar;
		height=heightPar;
		// Half the height, used only as the base size of the red blast circle.
		radius=(height/2);
		isExplosive=isExplosivePar;
		chunks=new ArrayList<ChunkOfRectDebris>();
		loopIndex=0;
		// loopIndex advances on every holder, so each chunk's index points into the full
		// BitmapManager.ChunksOfRectDebris list.
		for(ChunkBitmapHolder cbh:BitmapManager.ChunksOfRectDebris)
		{
			if(cbh.crackedObjectIndex==crackedRectIndex)
			{
				chunks.add(new ChunkOfRectDebris(widthPar, heightPar, loopIndex, crackedRectIndexPar, cbh.explosionDirectionAngle, cbh.centerXoffsetPercent, cbh.centerYoffsetPercent));
			}
			loopIndex++;
		}
		if(isExplosive)
		{
			explosionChunks=new ArrayList<ChunkOfExplosionDebris>();
			loopIndex=0;
			for(ChunkBitmapHolder cbh:BitmapManager.ChunksOfExplosionDebris)
			{
				explosionChunks.add(new ChunkOfExplosionDebris(widthPar, heightPar, loopIndex, 0, cbh.explosionDirectionAngle, cbh.centerXoffsetPercent, cbh.centerYoffsetPercent));
				loopIndex++;
			}
		}
	}
	
	public void setAlpha(int alphaPar)
	{
		crackedRectPaint.setAlpha(alphaPar);
	}
	
	/**
	 *Update the position, rotation, and scale of the matrix that will be used to draw the rectangle
	 */
	public void update(float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY)
	{
		centerX=centerXpar;
		centerY=centerYpar;
		rotation=rotationPar;
		
		matrix.reset();
				
		// Scale first about the bitmap center, then rotate about that center, then shift the
		// center to the screen point; this yields a rectangle of width*zoom by height*zoom pixels.
		matrix.setScale((width*zoomLevel)/bitmapWidth, (height*zoomLevel)/bitmapHeight, bitmapWidth/2, bitmapHeight/2);//scale the rect to the zoom level		
		matrix.postRotate(rotation, bitmapWidth/2, bitmapHeight/2);
		matrix.postTranslate(((centerX)*zoomLevel)+offsetX-(bitmapWidth/2), ((centerY)*zoomLevel)+offsetY-(bitmapHeight/2));//move the rect at the center coordinates				
	}
	
	/**
	 * draw the rect at the center coordinates. rotate and scale it to the zoom level
	 */
	public void draw(Canvas canvas, float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY, boolean exploding, long timeSinceExplosion, boolean collectible, boolean isExplosive, float explosionPower)
	{
		update(centerXpar, centerYpar, rotationPar, zoomLevel, offsetX, offsetY);
		
		if(exploding&&!collectible)
		{
			if(isExplosive)
			{
				// The blast phase covers the first eighth of the run: at progress 0.09375 the
				// blast chunks see 0.75, and the paint alpha becomes 63 for the next frame.
				if(explosionCompletedPercentage*8<=1)
				{
					if(explosionPaint==null)
					{
						explosionPaint=new Paint();
						explosionPaint.setColor(0xffff0000);
					}
					canvas.drawCircle(centerX*zoomLevel+offsetX, centerY*zoomLevel+offsetY, radius*zoomLevel*explosionPower*explosionCompletedPercentage*20, explosionPaint);//draw red circle at center, growing and fading
					for(ChunkOfExplosionDebris ced:explosionChunks)
					{
						ced.draw(canvas, centerXpar, centerYpar, rotation, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentage*8, explosionPaint, explosionSpeed*3f);
					}
					explosionPaint.setAlpha((int)((1-explosionCompletedPercentage*8)*255));
				}
				
				for(ChunkOfRectDebris crd:chunks)
				{
					// Explosive rectangles throw their debris 20 times farther than plain ones,
					// since chunk distance is linear in the speed passed here.
					crd.draw(canvas, centerXpar, centerYpar, rotation, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentage, crackedRectPaint, explosionSpeed*20f);
				}
			}
			else
			{
				for(ChunkOfRectDebris crd:chunks)
				{
					crd.draw(canvas, centerXpar, centerYpar, rotation, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentage, crackedRectPaint, explosionSpeed);
				}
			}
			
			// The fade uses the previous frame's progress, because the new value is computed just
			// below; at 0.5 the alpha is 127.
			crackedRectPaint.setAlpha((int)((1-explosionCompletedPercentage)*255));
			
			// Elapsed time divided by GlobalSettings.ExplosionTime, clamped to 1 so the alpha
			// never goes below 0.
			explosionCompletedPercentage=(float)(timeSinceExplosion)/GlobalSettings.ExplosionTime;
			if(explosionCompletedPercentage>1)
			{
				explosionCompletedPercentage=1;
			}
		}
		else if(exploding)
		{
			// Collectible rectangles skip the debris and are marked finished immediately.
			explosionCompletedPercentage=1;
		}
		else
		{
			// In the intact state, the cracked image uses the alpha last given through setAlpha.
			canvas.drawBitmap(BitmapManager.CrackedRects.get(crackedRectIndex), matrix, crackedRectPaint);
		}
	}
}
