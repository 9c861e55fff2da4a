/*
 * Handles a movable disk overlapping a fixed disk, treating the fixed one as immovable.
 * ProcessCollision finds the unit normal toward the fixed disk and sets spin from the tangential
 * speed. On a fresh approaching impact it applies damage, explosive effects and sound, and returns
 * early if the fixed disk reports a very hard hit. Otherwise it reflects or cancels the normal
 * velocity depending on bounce-suppression timing, places the mover exactly touching the fixed
 * disk, applies collision friction and records the partner id. ProcessCollisionForIntroAnimation
 * repeats the geometry without damage or sound and enforces minimum rebound speeds.
 */
package com.renverex.diskusdemo;

import android.os.SystemClock;

class DiskToStationaryDiskPairing extends ObjectPairing
{
	/**
	 * Scratch values overwritten on every call; they carry no meaning between calls.
	 */
	private float collisionSoundVolume = 0f, normalX, normalY, tangentialX, tangentialY, normalSlope,
					slopeDistance, xCorrection, correctedX, correctedY, newVelocity1,
					projectionOfVelocityAlongNormal1to2, projectionOfVelocityAlongTangential1, radiiDistance, radiiDistanceSquared;
	public DiskObject stationaryDisk;
	public DiskObject movingDisk;
	private long currentElapsedTime, timeElapsedSinceBounceSuppressionInvalidated;
	
	public DiskToStationaryDiskPairing(DiskObject d1,DiskObject d2)
    {
		super(d1, d2);
		// Argument order matters: the first disk is moved and bounced, while the second only takes
		// hits and is never repositioned.
		movingDisk = d1;
		stationaryDisk = d2;
		
		// The cached sum serves both the overlap test and the exact touching distance used when
		// repositioning the mover.
		radiiDistance = (movingDisk.radius + stationaryDisk.radius);
		radiiDistanceSquared = radiiDistance * radiiDistance;
	}
	
	public void ProcessCollision()
	{
		if(MathUtil.DistanceSquare(movingDisk.centerX,
										movingDisk.centerY,
										stationaryDisk.centerX,
										stationaryDisk.centerY) < radiiDistanceSquared)
		{
			// The normal points from the moving disk toward the stationary one, so a positive
			// velocity projection means approaching.
			normalX = (stationaryDisk.centerX - movingDisk.centerX)/(float)Math.sqrt(Math.pow(stationaryDisk.centerX - movingDisk.centerX, 2f) + Math.pow(stationaryDisk.centerY - movingDisk.centerY, 2f));
			normalY = (stationaryDisk.centerY - movingDisk.centerY)/(float)Math.sqrt(Math.pow(stationaryDisk.centerX - movingDisk.centerX, 2f) + Math.pow(stationaryDisk.centerY - movingDisk.centerY, 2f));
			tangentialX = normalY;
			tangentialY = normalX * -1f;
			
			projectionOfVelocityAlongNormal1to2 = normalX * movingDisk.vX + normalY * movingDisk.vY;
			projectionOfVelocityAlongTangential1 = tangentialX * movingDisk.vX + tangentialY * movingDisk.vY;
			// Spin is set rather than added, from the mover's tangential speed alone, unlike the
			// disk-to-disk pairing.
			movingDisk.rotationSpeed = (projectionOfVelocityAlongTangential1) * 360f / movingDisk.circumference;
			// Holds the incoming normal speed; the bounce below subtracts it, reflecting it, so
			// any explosive boost added here strengthens the rebound.
			newVelocity1 = projectionOfVelocityAlongNormal1to2;
			
			// Impact effects run only while approaching, and only if the mover completed an update
			// without collision or last collided with a different object, so resting contact with
			// the same disk is not damaged again.
			if((movingDisk.completedUpdateWithoutCollision || (movingDisk.idOfLastObjectInCollision != stationaryDisk.id)) && projectionOfVelocityAlongNormal1to2 > 0)
			{
				//crumbling or explosive or normal case, so check for impact
				
				damageCaused = projectionOfVelocityAlongNormal1to2 * movingDisk.mass;
				// Damage is the approach speed times the mover's mass; the stationary disk's
				// return value decides the early exit further down.
				object1wasHitVeryHard = stationaryDisk.processHit(damageCaused, normalX, normalY);
				movingDisk.processHit(damageCaused, normalX, normalY);
				// A non-crumbling explosive disk acts as a spring that flashes and pushes back; a
				// crumbling one adds the same push and a blast only while exploding.
				if(stationaryDisk.isExplosive)
				{
					if(!stationaryDisk.canCrumble)
					{
						DrawingSurface.springFlashes.add(new SpringFlash(stationaryDisk.centerX, stationaryDisk.centerY, stationaryDisk.width, stationaryDisk.height, true, 0f));
						DrawingSurface.drawingSpringFlash = true;
						// The push is explosivePower over the mover's mass times the fixed disk's
						// radius: power 2, radius 10 and mass 4 add 5 to the normal speed.
						newVelocity1 += (stationaryDisk.explosivePower / movingDisk.mass) * stationaryDisk.radius;
					}
					else if(stationaryDisk.exploding)
					{
						newVelocity1 += (stationaryDisk.explosivePower / movingDisk.mass) * stationaryDisk.radius;
						// The blast skips the mover among movable disks and the exploding disk
						// itself among stationary disks.
						for(DiskObject dob: DrawingSurface.disks)
						{
							if(dob.id != movingDisk.id)
							{
								dob.processHitFromExplosion(stationaryDisk.centerX, stationaryDisk.centerY, stationaryDisk.explosivePower * stationaryDisk.radius);
							}
						}
						for(DiskObject dob: DrawingSurface.stationaryDisks)
						{
							if(dob.id != stationaryDisk.id)
							{
								dob.processHitFromExplosion(stationaryDisk.centerX, stationaryDisk.centerY, stationaryDisk.explosivePower * stationaryDisk.radius);
							}
						}
						for(RectangularObject rob: DrawingSurface.rectangles)
						{
							rob.processHitFromExplosion(stationaryDisk.centerX, stationaryDisk.centerY, stationaryDisk.explosivePower * stationaryDisk.radius);
						}
					}
				}

				// Here the mover's own id is skipped among movable disks, and the struck
				// stationary disk is skipped, so it takes no blast from the mover.
				if(movingDisk.isExplosive && movingDisk.exploding)
				{
					for(DiskObject dob: DrawingSurface.disks)
					{
						if(dob.id != movingDisk.id)
						{
							dob.processHitFromExplosion(movingDisk.centerX, movingDisk.centerY, movingDisk.explosivePower * movingDisk.radius);
						}
					}
					for(DiskObject dob: DrawingSurface.stationaryDisks)
					{
						if(dob.id != stationaryDisk.id)
						{
							dob.processHitFromExplosion(movingDisk.centerX, movingDisk.centerY, movingDisk.explosivePower * movingDisk.radius);
						}
					}
					for(RectangularObject rob: DrawingSurface.rectangles)
					{
						rob.processHitFromExplosion(movingDisk.centerX, movingDisk.centerY, movingDisk.explosivePower * movingDisk.radius);
					}
				}
				
				
				currentElapsedTime = SystemClock.elapsedRealtime();
				// Unlike the disk-to-disk pairing, the sound clock is reset whenever the 333 ms
				// window has passed, even if nothing plays. The volume is not clamped: approach
				// speed 3 with radius 20 gives 1.5.
				if(currentElapsedTime - DrawingSurface.timeOfLastSoundEffect > 333L)
				{
					collisionSoundVolume = (10f * (projectionOfVelocityAlongNormal1to2) / (movingDisk.radius));
					DrawingSurface.timeOfLastSoundEffect = currentElapsedTime;
				}
				else
					collisionSoundVolume = 0f;
				
				// Any positive volume plays the explosion sound, which means the window had passed
				// and the disk was approaching.
				if((movingDisk.isExplosive && movingDisk.exploding) || (stationaryDisk.isExplosive && stationaryDisk.exploding)) //then there was a chain explosion
				{
					if(collisionSoundVolume > 0f)
						DrawingSurface.soundPool.play(DrawingSurface.explosionIndex, .4f, .4f, 1, 0, 1f);
				}
				else if(collisionSoundVolume > .1f)
				{
					if(movingDisk.canCrumble || stationaryDisk.canCrumble)
					{
						if(stationaryDisk.collectible)
							DrawingSurface.soundPool.play(DrawingSurface.collectIndex, .2f, .2f, 1, 0, 1f);
						else
							DrawingSurface.soundPool.play(DrawingSurface.nextHitSoundIndex(movingDisk.exploding || stationaryDisk.exploding), collisionSoundVolume, collisionSoundVolume, 1, 0, 1f);
					}
					else if(stationaryDisk.isExplosive)
					{
						DrawingSurface.soundPool.play(DrawingSurface.flappykickIndex, .4f, .4f, 1, 0, 1f);
					}
				}
				
				
				// A very hard hit returns before the bounce, repositioning, justCollided and
				// partner id are set, so the mover keeps its path. It is slowed by friction unless
				// the struck disk is collectible.
				if(object1wasHitVeryHard)
				{
					if(!stationaryDisk.collectible)
					{
						movingDisk.vX *= DrawingSurface.collisionFriction;
						movingDisk.vY *= DrawingSurface.collisionFriction;
					}
					
					return;
				}
			}

			// Time since the mover last hit another movable disk; DiskObjectPairing stamps that
			// time.
			timeElapsedSinceBounceSuppressionInvalidated = SystemClock.elapsedRealtime() - movingDisk.lastBounceSuppressionInvalidatedTime;
			
			movingDisk.justCollided = true;

			// Reflects the normal speed while keeping the tangential speed, when the mover is
			// fresh or within 100 ms of a disk-disk hit and not exploding. An unlocked disk past
			// 100 ms keeps only its tangential speed and slides along. An exploding disk within
			// 100 ms keeps its velocity unchanged.
			if((movingDisk.completedUpdateWithoutCollision || timeElapsedSinceBounceSuppressionInvalidated <= 100) && !movingDisk.exploding)
			{
				movingDisk.vX = projectionOfVelocityAlongTangential1 * tangentialX - newVelocity1 * normalX;
				movingDisk.vY = projectionOfVelocityAlongTangential1 * tangentialY - newVelocity1 * normalY;
			}
			else if(!movingDisk.locked && (timeElapsedSinceBounceSuppressionInvalidated > 100))
			{
				movingDisk.vX = projectionOfVelocityAlongTangential1 * tangentialX;
				movingDisk.vY = projectionOfVelocityAlongTangential1 * tangentialY;
			}

			

			//fix overlap
			
			normalSlope = normalY/normalX;
			// slopeDistance is the square root of 1 plus slope squared, so xCorrection equals
			// radiiDistance times the absolute value of normalX. With normal (0.6, 0.8), radii sum
			// 10 and the mover to the left, it lands at 6 left of and 8 above the fixed center in
			// coordinate terms.
			slopeDistance = (float)MathUtil.Distance(0f, 0f, 1f, normalSlope);
			xCorrection = radiiDistance/slopeDistance;
			correctedX = stationaryDisk.centerX - movingDisk.centerX > 0 ? stationaryDisk.centerX - xCorrection : stationaryDisk.centerX + xCorrection;
			correctedY = stationaryDisk.centerY - normalY * radiiDistance;
				
			movingDisk.setX(correctedX);
			movingDisk.setY(correctedY);
			
			// Friction scales the velocity after the bounce choice, so it also damps the slide.
			movingDisk.vX *= DrawingSurface.collisionFriction;
			movingDisk.vY *= DrawingSurface.collisionFriction;
			// Read by the check at the top on later calls to recognise repeated contact with this
			// same disk.
			movingDisk.idOfLastObjectInCollision = stationaryDisk.id;
		}
	}
	
	/**
	 * No damage, sound or explosion here; only bounce, minimum speeds, repositioning and friction.
	 */
	public void ProcessCollisionForIntroAnimation(float screenDimension)
	{
		if(MathUtil.DistanceSquare(movingDisk.centerX,
										movingDisk.centerY,
										stationaryDisk.centerX,
										stationaryDisk.centerY) < radiiDistanceSquared)
		{
			normalX = (stationaryDisk.centerX - movingDisk.centerX)/(float)Math.sqrt(Math.pow(stationaryDisk.centerX - movingDisk.centerX, 2f) + Math.pow(stationaryDisk.centerY - movingDisk.centerY, 2f));
			normalY = (stationaryDisk.centerY - movingDisk.centerY)/(float)Math.sqrt(Math.pow(stationaryDisk.centerX - movingDisk.centerX, 2f) + Math.pow(stationaryDisk.centerY - movingDisk.centerY, 2f));
			tangentialX = normalY;
			tangentialY = normalX * -1f;
			
			projectionOfVelocityAlongNormal1to2 = normalX * movingDisk.vX + normalY * movingDisk.vY;
			projectionOfVelocityAlongTangential1 = (tangentialX * movingDisk.vX + tangentialY * movingDisk.vY);
			movingDisk.rotationSpeed = (projectionOfVelocityAlongTangential1) * 360f / movingDisk.circumference;
			newVelocity1 = projectionOfVelocityAlongNormal1to2;
			// Negating and then adding gives the same reflection as the subtraction in
			// ProcessCollision.
			newVelocity1 *= -1f; //bounce
			
			timeElapsedSinceBounceSuppressionInvalidated = SystemClock.elapsedRealtime() - movingDisk.lastBounceSuppressionInvalidatedTime;
			
			movingDisk.justCollided = true;
			
			if((movingDisk.completedUpdateWithoutCollision || timeElapsedSinceBounceSuppressionInvalidated <= 100))
			{
				// keep the intro disks moving by enforcing minimum bounce speeds
				final float newMinVelocity = 0.4f;
				final float newMinTangentialVelocity = 0.2f;

				// Nonzero rebound speeds are pushed up to at least 0.4 in magnitude, keeping their
				// sign: -0.1 becomes -0.4, while exactly zero stays zero.
				if((newVelocity1 > 0) && (newVelocity1 < newMinVelocity))
					newVelocity1 = newMinVelocity;
				if((newVelocity1 < 0) && (newVelocity1 > -newMinVelocity))
					newVelocity1 = -newMinVelocity;

				// Tangential speed gets the same treatment with a floor of 0.2, so grazing hits
				// still slide.
				if((projectionOfVelocityAlongTangential1 > 0) && (projectionOfVelocityAlongTangential1 < newMinTangentialVelocity))
					projectionOfVelocityAlongTangential1 = newMinTangentialVelocity;
				if((projectionOfVelocityAlongTangential1 < 0) && (projectionOfVelocityAlongTangential1 > -newMinTangentialVelocity))
					projectionOfVelocityAlongTangential1 = -newMinTangentialVelocity;

				movingDisk.vX = (projectionOfVelocityAlongTangential1 * tangentialX) + (newVelocity1 * normalX);
				movingDisk.vY = (projectionOfVelocityAlongTangential1 * tangentialY) + (newVelocity1 * normalY);
				
			}			
			else if(!movingDisk.locked && (timeElapsedSinceBounceSuppressionInvalidated > 100))
			{
				movingDisk.vX = projectionOfVelocityAlongTangential1 * tangentialX;
				movingDisk.vY = projectionOfVelocityAlongTangential1 * tangentialY;
			}

			

			//fix overlap
			
			normalSlope = normalY/normalX;
			slopeDistance = (float)MathUtil.Distance(0f, 0f, 1f, normalSlope);
			xCorrection = radiiDistance/slopeDistance;
			correctedX = stationaryDisk.centerX - movingDisk.centerX > 0 ? stationaryDisk.centerX - xCorrection : stationaryDisk.centerX + xCorrection;
			correctedY = stationaryDisk.centerY - normalY * radiiDistance;
				
			movingDisk.setX(correctedX);
			movingDisk.setY(correctedY);
			
			// Friction is applied after the clamp, so the stored speeds are the clamped values
			// times collisionFriction.
			movingDisk.vX *= DrawingSurface.collisionFriction;
			movingDisk.vY *= DrawingSurface.collisionFriction;

		}
	}

}
