package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * A circular object that has health, can crumble and can be launched
 */

public class DiskObject extends SymmetricalObject {
	
	/*-------------------Items related to crumbling----------------------*/	
	
	protected CrackedDisk crackedDisk=null;
	
	public int crackedDiskIndex;
	
	/*-----------------------------------------------*/
	
	/*---------Items related to disk collisions---------*/
	
	public boolean justCollided=false;
	
	/**
	 * Becomes true on the first update after a frame with no collision. That same update clears
	 * lastCollisionRectId.
	 */
	public boolean completedUpdateWithoutCollision=false;
	
	/**
	 * When set, the disk is not moved by update.
	 */
	public boolean locked=false;
	
	/*----------------------------------------------------------*/
	
	/*----------------Items related to launching disks----------------*/
	
	public long lastBounceSuppressionInvalidatedTime=SystemClock.elapsedRealtime();
	
	/**
	 * Id of the last rectangle collided with, -1 once an update passes without collision
	 */
	public int lastCollisionRectId=-1;
	
	public int launches=0;

	public boolean hasLaunchesRemaining=false;
	
	public int initialNumberOfLaunches;
	
	protected Paint greenHighlightPaint;
	
	public float greenHighlightAlphaMax=255;
	
	public float greenHighlightAlphaMin=2;
	
	protected float greenHighlightCurrentAlpha=255;
	
	protected boolean greenHighlightAlphaIncreasing=false;
	
	protected static final float greenHighlightPulseSpeed=.3f;
	
	public int idOfLastObjectInCollision=0;
	
	/*---------------------------------------------------------------*/
	
	/*-------------------Items related to disk movement-------------------*/
	
	protected Matrix matrix=new Matrix();

	/*--------------------------------------------------------------------*/
	
	/*----------------------Circle attributes----------------------*/
	
	protected float circumference;
	
	public DiskObject(float radiusPar, float initX, float initY,  int idPar, float massPar, boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar, boolean canCrumblePar,  float healthPar, float vxPar, float vyPar, int launchesPar, float rotationPar, float rotationSpeedPar, boolean ingoresFrictionPar, boolean collectiblePar, boolean hasWrappedMovementPar, float minXpar, float minYpar, float maxXpar, float maxYpar, boolean isExplosivePar, float explosivePowerPar) {

		super(initX, initY, idPar, massPar, isMagneticPar, isMagnetPar, magneticStrengthPar, healthPar, rotationPar, rotationSpeedPar, ingoresFrictionPar, collectiblePar, hasWrappedMovementPar, minXpar, minYpar, maxXpar, maxYpar, isExplosivePar, explosivePowerPar);
		
		radius=radiusPar;
		diameter=radius*2;
		height=radius*2;
		width=radius*2;
		
		vX=vxPar;
		vY=vyPar;
		
		circumference=(float)(radius*2*Math.PI);
		
		canCrumble=canCrumblePar;
				
		launches=launchesPar;
		// The green paint is created only here. The pulse and drawGreenHighLight use it only while
		// hasLaunchesRemaining is true.
		if(launches>0)
		{
			hasLaunchesRemaining=true;
			initialNumberOfLaunches=launches;
			greenHighlightPaint=new Paint();
			greenHighlightPaint.setAntiAlias(true);
			greenHighlightPaint.setColor(Color.argb(170, 100, 255, 100));//partially transparent
		}
		
		if(BitmapManager.CrackedDisks.size()>0)
		{
			// Rounding gives the two end indices half weight. With 3 bitmaps: 0 for [0,0.25), 1
			// for [0.25,0.75), 2 for [0.75,1).
			crackedDiskIndex=Math.round((float)Math.random()*(BitmapManager.CrackedDisks.size()-1));
			// crackedDisk stays null when no cracked bitmaps are loaded; a crumbling disk then
			// still takes damage and explodes, with no cracks drawn.
			if(canCrumble)
			{
				crackedDisk=new CrackedDisk(radiusPar, crackedDiskIndex, isExplosive);//create the cracked disk object
			}
		}
	}
	
	public float getRadius()
	{
		return radius;
	}
	

	
	/*--------------------General Disk methods----------------------*/
	
	/**
	 * Update the disk's movement, collision state and green highlight pulse
	 */
	@Override
	public void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float offsetX, float offsetY)
	{
		// A locked disk skips movement, but collision bookkeeping and the pulse still run.
		if(!locked)
		{
			super.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, offsetX, offsetY);
		}
		
		// justCollided covers one frame. It is cleared here, so lastCollisionRectId resets only
		// after a whole update without a collision.
		if(justCollided)
		{
			justCollided=false;
			completedUpdateWithoutCollision=false;//since we collided, we have not completed an update without collision
		}
		else if(!completedUpdateWithoutCollision)
		{
			completedUpdateWithoutCollision=true;
			lastCollisionRectId=-1;//since we haven't collided in the last frame we no longer have a last rect
		}
		
		if(hasLaunchesRemaining)
		{
			if(greenHighlightAlphaIncreasing)
			{
				// At 0.3 alpha per ms, going between 255 and 2 takes about 843 ms each way.
				greenHighlightCurrentAlpha+=timeDifference*greenHighlightPulseSpeed;
				if(greenHighlightCurrentAlpha>greenHighlightAlphaMax)
				{
					greenHighlightAlphaIncreasing=false;
					greenHighlightCurrentAlpha=greenHighlightAlphaMax;
				}
			}
			else
			{
				greenHighlightCurrentAlpha-=timeDifference*greenHighlightPulseSpeed;
				if(greenHighlightCurrentAlpha<greenHighlightAlphaMin)
				{
					greenHighlightAlphaIncreasing=true;
					greenHighlightCurrentAlpha=greenHighlightAlphaMin;
				}
			}
			greenHighlightPaint.setAlpha(Math.round(greenHighlightCurrentAlpha));//update the alpha value of the green highlight paint
		}
	}
	
	@Override
	public boolean processHit(float damagePar, float normalX, float normalY)
	{
		wasHitVeryHard=super.processHit(damagePar, normalX, normalY);
		if(canCrumble && crackedDisk != null)
		{
			// The overlay grows more opaque with damage. For example, damage 20 of health 80 gives
			// alpha 63.
			crackedDisk.setAlpha((int) ((damage/health)*255));//update the discs crumble alpha with the new damage value
		}
		if(exploding)
		{
			// Debris speed scales with how far the hit went past what was needed.
			if(crackedDisk != null)
				crackedDisk.explosionSpeed=GlobalSettings.ExplosionSpeed*extraDamagePercentage;
			DrawingSurface.addExplodingDisk(this);
		}
		
		return wasHitVeryHard;
	}
	
	/**
	 * Process being hit by explosion
	 */
	@Override
	public void processHitFromExplosion(float explosionCenterX, float explosionCenterY, float explosivePower)
	{
		super.processHitFromExplosion(explosionCenterX, explosionCenterY, explosivePower);
	}
	
	/**
	 * Draw the disk, plus the green highlight while it has launches remaining
	 */
	@Override
	public void draw(Canvas canvas, float zoomLevel, float offsetX, float offsetY)
	{
		super.draw(canvas, zoomLevel, offsetX, offsetY);
		
		if(hasLaunchesRemaining)
		{
			drawGreenHighLight(canvas, zoomLevel, offsetX, offsetY);
		}
	}
	
	/**
	 * Draw the cracked overlay once the disk has taken more than 5% damage
	 */
	public void drawCrackedDisk(Canvas canvas, float centerXpar, float centerYpar, float rotationPar, float zoomLevel, float offsetX, float offsetY, long timeSinceExplosion)
	{
		// The crack is hidden until damage passes 5% of health.
		if(canCrumble&&crackedDisk!=null&&(damage/health)>.05)
		{
			crackedDisk.draw(canvas, centerX, centerY, rotation, zoomLevel, offsetX, offsetY, exploding, timeSinceExplosion, collectible, isExplosive, explosivePower);
		}
	}
	
	@Override
	public void drawHighlight(Canvas canvas, float zoomLevel, float offsetX, float offsetY)
	{
		super.drawHighlight();
		
		// The ring sits 10 px outside the disk at any zoom.
		canvas.drawCircle(centerX*zoomLevel+offsetX, centerY*zoomLevel+offsetY, radius*zoomLevel+10, highLightPaint);
	}
	
	public void drawGreenHighLight(Canvas canvas, float zoomLevel, float offsetX, float offsetY)
	{
		canvas.drawCircle(centerX*zoomLevel+offsetX, centerY*zoomLevel+offsetY, radius*zoomLevel+3, greenHighlightPaint);
	}
	
	@Override
	public boolean touched(float parX, float parY, float zoomLevel, float offsetX, float offsetY)
	{
		super.touched(parX, parY, zoomLevel, offsetX, offsetY);
		
		distanceSquareFromTouch=MathUtil.DistanceSquare(centerX*zoomLevel+offsetX, centerY*zoomLevel+offsetY, parX, parY);
		
		// Squared distances avoid a square root. For example, radius 15 at zoom 2 is 30 px, which
		// is raised to 40.
		minTouchRadius=(radius*zoomLevel)>40?(radius*zoomLevel):40;//touch radius is always at least 40 pixels
		
		return (distanceSquareFromTouch<minTouchRadius*minTouchRadius);
	}
	
	/*---------------------------------------------------------------*/
}
