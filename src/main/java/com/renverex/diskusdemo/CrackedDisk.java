/*
 * Holds the cracked overlay for one disk and, once the disk explodes, drives its breakup. The
 * constructor builds the debris chunks that belong to this cracked image and, for explosive disks,
 * a set of blast chunks. Each draw call refreshes the matrix, then either paints the cracked
 * bitmap or, while exploding, draws the red blast and the chunks and advances
 * explosionCompletedPercentage from the elapsed time. crackedDiskPaint is shared by the overlay
 * and every debris chunk, so its alpha fades them together.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

public class CrackedDisk {

	private float centerX=0;
	private float centerY=0;
	private float rotation=0;
	private float diameter=0;
	private float radius=0;
	
	private Matrix matrix=new Matrix();
	
	private boolean isExplosive;
	
	private float explosionCompletedPercentage=0;
	
	private int loopIndex;
	
	public float explosionSpeed=GlobalSettings.ExplosionSpeed;
	
	private int crackedDiskIndex;
	private int bitmapWidth;
	private int bitmapHeight;
	
	/*Items related to explosion*/
	private Paint crackedDiskPaint;
	private Paint explosionPaint;
	
	private ArrayList<ChunkOfDiskDebris> chunks;//used for disk scratchy chipped effect
	
	private ArrayList<ChunkOfExplosionDebris> explosionChunks;
	
	public CrackedDisk(float radiusPar, int crackedDiskIndexPar, boolean isExplosivePar)
	{
		crackedDiskIndex=crackedDiskIndexPar;
		bitmapWidth=BitmapManager.CrackedDisks.get(crackedDiskIndex).getWidth();
		bitmapHeight=BitmapManager.CrackedDisks.get(crackedDiskIndex).getHeight();
		
		chunks=new ArrayList<ChunkOfDiskDebris>();
		diameter=2*radiusPar;
		radius=radiusPar;
		// Random start angle in [0,360) degrees, handed to every chunk so they share it.
		rotation=(float) Math.random()*360;
		crackedDiskPaint=new Paint();
		isExplosive=isExplosivePar;
		loopIndex=0;
		// loopIndex counts every holder, not only matches, so each chunk gets its position in the
		// global debris list as its bitmap index.
		for(ChunkBitmapHolder cbh:BitmapManager.ChunksOfDiskDebris)
		{
			if(cbh.crackedObjectIndex==crackedDiskIndex)
			{
				chunks.add(new ChunkOfDiskDebris(radiusPar, loopIndex, crackedDiskIndexPar, cbh.explosionDirectionAngle, cbh.centerXoffsetPercent, cbh.centerYoffsetPercent, rotation));
			}
			loopIndex++;
		}
		
		if(isExplosive)
		{
			explosionChunks=new ArrayList<ChunkOfExplosionDebris>();
			loopIndex=0;
			for(ChunkBitmapHolder cbh:BitmapManager.ChunksOfExplosionDebris)
			{
				// Width and height are both the diameter, and every blast chunk gets 0 as its
				// cracked-object index.
				explosionChunks.add(new ChunkOfExplosionDebris(diameter, diameter, loopIndex, 0, cbh.explosionDirectionAngle, cbh.centerXoffsetPercent, cbh.centerYoffsetPercent));
				loopIndex++;
			}
		}
	}
	
	public void setAlpha(int alphaPar)
	{
		crackedDiskPaint.setAlpha(alphaPar);
	}
	
	
	public void update(float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY)
	{
		centerX=centerXpar;
		centerY=centerYpar;
		rotation=rotationPar;
		
		matrix.reset();
		
		
		// Rotate about the bitmap center, move that center to the screen point, then scale about
		// that same point so the disk spans diameter*zoom pixels.
		matrix.setRotate(rotation, bitmapWidth/2, bitmapHeight/2);				
		matrix.postTranslate(((centerX)*zoomLevel)+offsetX-(bitmapWidth/2), ((centerY)*zoomLevel)+offsetY-(bitmapHeight/2));//move the rect at the center coordinates				
		matrix.postScale((diameter*zoomLevel)/bitmapWidth, (diameter*zoomLevel)/bitmapHeight, ((centerX)*zoomLevel)+offsetX, ((centerY)*zoomLevel)+offsetY);//scale the rect to the zoom level	
	}
	
	
	public void draw(Canvas canvas, float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY)
	{
		update(centerXpar, centerYpar, rotationPar, zoomLevel, offsetX, offsetY);
		
		canvas.drawBitmap(BitmapManager.CrackedDisks.get(crackedDiskIndex), matrix, crackedDiskPaint);
	}
	
	/**
	 * when exploding, draw the disk as expanding debris fading out; otherwise draw the regular cracked disk image
	 */
	public void draw(Canvas canvas, float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY, boolean exploding, long timeSinceExplosion, boolean collectible, boolean isExplosive, float explosionPower)
	{
		update(centerXpar, centerYpar, rotationPar, zoomLevel, offsetX, offsetY);
		if(exploding&&!collectible)
		{
			if(isExplosive)
			{
				// The blast only runs during the first eighth of the explosion; progress*8
				// rescales that span to 0..1 for the blast chunks and the fade.
				if(explosionCompletedPercentage*8<=1)
				{
					if(explosionPaint==null)
					{
						explosionPaint=new Paint();
						explosionPaint.setColor(0xffff0000);
					}
					// The circle grows with progress: at 0.125 its radius reaches
					// radius*zoom*power*2.5.
					canvas.drawCircle(centerX*zoomLevel+offsetX, centerY*zoomLevel+offsetY, radius*zoomLevel*explosionPower*explosionCompletedPercentage*20, explosionPaint);//draw red circle at center, growing and fading
					for(ChunkOfExplosionDebris ced:explosionChunks)
					{
						ced.draw(canvas, centerXpar, centerYpar, rotation, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentage*8, explosionPaint, explosionSpeed*3f);
					}
					// Alpha is set after drawing, so it applies next frame; at progress 0.0625 it
					// becomes 127.
					explosionPaint.setAlpha((int)((1-explosionCompletedPercentage*8)*255));
				}
				
				for(ChunkOfDiskDebris cdd:chunks)
				{
					cdd.draw(canvas, centerXpar, centerYpar, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentage, crackedDiskPaint, explosionSpeed*20f);
				}
			}
			else
			{
				for(ChunkOfDiskDebris cdd:chunks)
				{
					cdd.draw(canvas, centerXpar, centerYpar, zoomLevel, offsetX, offsetY, timeSinceExplosion, explosionCompletedPercentage, crackedDiskPaint, explosionSpeed);
				}
			}
			
			// Progress is updated after drawing, so each frame draws with the previous frame's
			// value; it is clamped at 1 once the explosion time has passed.
			explosionCompletedPercentage=(float)(timeSinceExplosion)/GlobalSettings.ExplosionTime;
			if(explosionCompletedPercentage>1)
			{
				explosionCompletedPercentage=1;
			}
			
			crackedDiskPaint.setAlpha((int)((1-explosionCompletedPercentage)*255));
		}
		else if(exploding)
		{
			// Exploding collectibles draw nothing and are marked finished at once.
			explosionCompletedPercentage=1;
		}
		else
		{
			canvas.drawBitmap(BitmapManager.CrackedDisks.get(crackedDiskIndex), matrix, crackedDiskPaint);
		}
	}
}
