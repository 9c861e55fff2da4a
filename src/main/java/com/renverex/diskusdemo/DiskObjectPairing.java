/*
 * Resolves a collision between two movable disks once their centers come closer than the sum of
 * their radii. ProcessCollision splits each velocity into a part along the center-to-center normal
 * and a part along its tangent. It adds spin from the tangential difference and reflects the
 * normal parts about the pair's center-of-mass velocity. It then pushes the disks apart and stamps
 * both with the current time. Through the static state in DrawingSurface it applies crumble
 * damage, plays at most one rate-limited sound, and spreads explosion hits to every object in
 * DrawingSurface's lists.
 */
package com.renverex.diskusdemo;

import android.os.SystemClock;

class DiskObjectPairing extends ObjectPairing
{	
	private float distanceX, distanceY;
	private double distanceSquare;
	/**
	 * maxCollisionDistanceSquare is computed once in the constructor, so a radius change made
	 * later is not reflected in the hit test.
	 */
	private float distance, maxCollisionDistanceSquare;
	private float collisionSoundVolume = 0f;
	private float projectionOfVelocityAlongNormal1to2, projectionOfVelocityAlongTangential1, projectionOfVelocityAlongNormal2to1, projectionOfVelocityAlongTangential2;
	private float projectionOfMomentumAlongNormal1to2, projectionOfMomentumAlongNormal2to1;
	private float centerOfMassVelocity, newVelocity1, newVelocity2;
	private float tangentialX, tangentialY;
	private float totalCorrection, correctionDisk1, correctionDisk2;
	private float normalX, normalY;
	private long currentElapsedTime;
	public DiskObject disk1, disk2;
	/**
	 * Only gates the sound in the crumble branch below; the explosive-only kick sound ignores it.
	 */
	public boolean collisionSoundToBePlayed = true;
	
	public DiskObjectPairing(DiskObject d1,DiskObject d2)
    {
		super(d1, d2);
		disk1 = d1;
		disk2 = d2;
		// Squared sum of radii, so the hit test compares squares and skips a square root for pairs
		// that do not touch; radii 3 and 5 give 64.
		maxCollisionDistanceSquare = (d1.getRadius() + d2.getRadius()) *
									 (d1.getRadius() + d2.getRadius());
	}
	
	public void ProcessCollision()
	{
		distanceSquare = MathUtil.DistanceSquare(disk1.centerX,
										disk1.centerY,
										disk2.centerX,
										disk2.centerY);
		// The comparison is strict, so disks that exactly touch are not treated as colliding.
		if(distanceSquare < maxCollisionDistanceSquare)
		{
			distance = (float)Math.sqrt(distanceSquare);
			distanceX = disk2.centerX - disk1.centerX;
			distanceY = disk2.centerY - disk1.centerY;

			
			
			// Unit normal from disk1 toward disk2; the tangent is that normal turned a quarter
			// turn, so normal (0.6, 0.8) gives tangent (0.8, -0.6).
			normalX = distanceX/distance;
			normalY = distanceY/distance;
			tangentialX = normalY;
			tangentialY = normalX * -1f;
			
			projectionOfVelocityAlongNormal1to2 = normalX * disk1.vX + normalY * disk1.vY;
			projectionOfVelocityAlongNormal2to1 = normalX * disk2.vX + normalY * disk2.vY;
			// Momentum projections equal each disk's mass times its normal velocity projection;
			// they feed the center-of-mass velocity below.
			projectionOfMomentumAlongNormal1to2 = normalX * disk1.vX * disk1.getMass() + normalY * disk1.vY * disk1.getMass();
			projectionOfMomentumAlongNormal2to1 = normalX * disk2.vX * disk2.getMass() + normalY * disk2.vY * disk2.getMass();
			projectionOfVelocityAlongTangential1 = tangentialX * disk1.vX + tangentialY * disk1.vY;
			projectionOfVelocityAlongTangential2 = tangentialX * disk2.vX + tangentialY * disk2.vY;
			
			//rotation
			disk1.rotationSpeed += (projectionOfVelocityAlongTangential1 - projectionOfVelocityAlongTangential2) * 360f / disk1.circumference / disk1.mass;
			// Both disks get the same tangential speed difference, scaled by 360 over
			// circumference and divided by their own mass, so the lighter disk spins up more.
			disk2.rotationSpeed += (projectionOfVelocityAlongTangential1 - projectionOfVelocityAlongTangential2) * 360f / disk2.circumference / disk2.mass;
			
			// Reflecting each normal speed about this value is an elastic exchange: masses 1 and 3
			// with normal speeds 4 and 0 give 1, then new speeds -2 and 2, keeping total momentum
			// at 4.
			centerOfMassVelocity = (projectionOfMomentumAlongNormal1to2 + projectionOfMomentumAlongNormal2to1)/(disk1.getMass() + disk2.getMass());
			
			newVelocity1 = projectionOfVelocityAlongNormal1to2 - centerOfMassVelocity;
			newVelocity1 *= -1f; //bounce
			newVelocity1 += centerOfMassVelocity;
			
			newVelocity2 = projectionOfVelocityAlongNormal2to1 - centerOfMassVelocity;
			newVelocity2 *= -1f; //bounce
			newVelocity2 += centerOfMassVelocity;
			
			// The tangential components are kept unchanged and only the normal components are
			// replaced.
			disk1.vX = projectionOfVelocityAlongTangential1 * tangentialX + newVelocity1 * normalX;
			disk1.vY = projectionOfVelocityAlongTangential1 * tangentialY + newVelocity1 * normalY;
			disk2.vX = projectionOfVelocityAlongTangential2 * tangentialX + newVelocity2 * normalX;
			disk2.vY = projectionOfVelocityAlongTangential2 * tangentialY + newVelocity2 * normalY;
			
			//fix overlap

			totalCorrection = disk1.radius + disk2.radius - distance;
			// Each disk moves by its own mass share of the overlap: radii 3 and 5 at distance 6
			// overlap by 2, and with masses 1 and 3 disk1 moves 0.5 and disk2 moves 1.5, along the
			// normal.
			correctionDisk1 = (disk1.mass/(disk1.mass + disk2.mass)) * totalCorrection;
			correctionDisk2 = (disk2.mass/(disk1.mass + disk2.mass)) * totalCorrection;

			disk2.centerX += distanceX * (correctionDisk2/distance);
			disk2.centerY += distanceY * (correctionDisk2/distance);
			disk1.centerX -= distanceX * (correctionDisk1/distance);
			disk1.centerY -= distanceY * (correctionDisk1/distance);
			
			// DiskToStationaryDiskPairing compares this stamp against a 100 ms window to decide
			// whether a wall bounce still reflects.
			currentElapsedTime = SystemClock.elapsedRealtime();
			disk1.lastBounceSuppressionInvalidatedTime = currentElapsedTime;
			disk2.lastBounceSuppressionInvalidatedTime = currentElapsedTime;
			
			// Sounds are rate limited to one per 333 ms across the whole surface. Volume is ten
			// times the summed normal speeds over the summed radii, so speeds 2 and 2 with radii
			// 20 and 20 give 1.0.
			if(currentElapsedTime - DrawingSurface.timeOfLastSoundEffect > 333L)
			{
				collisionSoundVolume = (10f * (Math.abs(projectionOfVelocityAlongNormal1to2) + Math.abs(projectionOfVelocityAlongNormal2to1)) / (disk1.radius + disk2.radius));
			}
			else
				collisionSoundVolume = 0f;
			
			if(collisionSoundVolume > 1)
				collisionSoundVolume = 1f;
			
			if(disk1.canCrumble || disk2.canCrumble)
			{
				// damageCaused is inherited from ObjectPairing, and both disks receive the same
				// total.
				damageCaused = Math.abs(projectionOfVelocityAlongNormal1to2 * disk1.mass) + 
								Math.abs(projectionOfVelocityAlongNormal2to1 * disk2.mass);
				disk1.processHit(damageCaused, normalX, normalY);
				disk2.processHit(damageCaused, normalX, normalY);
				
				if(collisionSoundToBePlayed)
				{
					// timeOfLastSoundEffect is reset only when a sound actually plays, so quiet
					// hits do not extend the 333 ms silence.
					if(collisionSoundVolume > .1f)
					{
						DrawingSurface.timeOfLastSoundEffect = SystemClock.elapsedRealtime();
						if(disk1.collectible || disk2.collectible)
						{
								DrawingSurface.soundPool.play(DrawingSurface.collectIndex, .2f, .2f, 1, 0, 1f);
						}
						else if((disk1.isExplosive && disk1.exploding) || (disk2.isExplosive && disk2.exploding)) //then there was a chain explosion from 2 bombs hitting each other
							DrawingSurface.soundPool.play(DrawingSurface.explosionIndex, .4f, .4f, 1, 0, 1f);
						else
							DrawingSurface.soundPool.play(DrawingSurface.nextHitSoundIndex(disk1.exploding || disk2.exploding), collisionSoundVolume, collisionSoundVolume, 1, 0, 1f);
					}
				}
			}
			else if(disk1.isExplosive || disk2.isExplosive)
			{
				// A pair where neither disk can crumble but one is explosive plays the kick sound
				// at the collision volume.
				if(collisionSoundVolume > .1f)
				{
					DrawingSurface.timeOfLastSoundEffect = SystemClock.elapsedRealtime();
					DrawingSurface.soundPool.play(DrawingSurface.flappykickIndex, collisionSoundVolume, collisionSoundVolume, 1, 0, 1f);
				}
			}			
			// An exploding explosive disk hits every other movable disk by id, every stationary
			// disk and every rectangle, with strength explosivePower times radius; disk2 is
			// included.
			if(disk1.isExplosive && disk1.exploding)
			{
				for(DiskObject dob: DrawingSurface.disks)
				{
					if(dob.id != disk1.id)
					{
						dob.processHitFromExplosion(disk1.centerX, disk1.centerY, disk1.explosivePower * disk1.radius);
					}
				}
				for(DiskObject dob: DrawingSurface.stationaryDisks)
				{
					dob.processHitFromExplosion(disk1.centerX, disk1.centerY, disk1.explosivePower * disk1.radius);
				}
				for(RectangularObject rob: DrawingSurface.rectangles)
				{
					rob.processHitFromExplosion(disk1.centerX, disk1.centerY, disk1.explosivePower * disk1.radius);
				}
			}
			// Runs independently of the block above, so two exploding disks both broadcast their
			// blasts.
			if(disk2.isExplosive && disk2.exploding)
			{
				for(DiskObject dob: DrawingSurface.disks)
				{
					if(dob.id != disk2.id)
					{
						dob.processHitFromExplosion(disk2.centerX, disk2.centerY, disk2.explosivePower * disk2.radius);
					}
				}
				for(DiskObject dob: DrawingSurface.stationaryDisks)
				{
					dob.processHitFromExplosion(disk2.centerX, disk2.centerY, disk2.explosivePower * disk2.radius);
				}
				for(RectangularObject rob: DrawingSurface.rectangles)
				{
					rob.processHitFromExplosion(disk2.centerX, disk2.centerY, disk2.explosivePower * disk2.radius);
				}
			}
		}
	}
}
