/*
 * Detects and resolves contact between one disk and one rotated rectangle on each call to
 * ProcessCollision. Pairs whose centers are farther apart than the two radii combined are rejected
 * first. Otherwise the four sides and then the four corners are tested in a fixed order, and the
 * first test that finds contact stops the rest; each test leaves the contact point in
 * collisionX/collisionY and may push the disk out. reflectDisk then splits the disk velocity into
 * normal and tangential parts, applies damage, explosions and sounds, reflects or slides the disk,
 * and adds the effects of the rectangle's spin and motion. Working state lives in fields that
 * carry over between calls.
 */
package com.renverex.diskusdemo;

import android.os.SystemClock;

/**
 * Holds one disk and one rectangle and is passed both to the superclass, so each disk-rectangle
 * pair gets its own instance and its own carried-over collision state.
 */
class DiskRectanglePairing extends ObjectPairing {
	
	//Hit types
	private boolean 
		diskIsInsideRect = false,
		diskInsideRectReflectionProcessed = false,
		diagonalHit = false,
		horizontalHit = false,
		verticalHit = false,
		topSideHit = false,
		rightSideHit = false,
		bottomSideHit = false,
		leftSideHit = false,
		cornerHit = false,
		topRightCornerHit = false,
		bottomRightCornerHit = false,
		bottomLeftCornerHit = false,
		topLeftCornerHit = false;
	/**
	 * Used only while the rectangle spins: the line through the rectangle center parallel to the
	 * struck side and the perpendicular through the contact point meet at intersectionX/Y, whose
	 * distance from the center gives the lever arm.
	 */
	private float slopeOfCollisionSide,slopePerpToCollisionSide,yIntCenterLine;
	private float yIntAxisOfCollision,intersectionX,intersectionY;
	private float radiusOfSpinMomentum,speedOfIntersectionPoint;
	private float rotationInRadians;
	/**
	 * Fields, so when no hit flag matches in a call they keep the values from an earlier call.
	 */
	private float speedIntersectionPointX = 0,speedIntersectionPointY = 0;
	private float colPtToDsDiffX,colPtToDsDiffY;
	private float colToDsUnitVectX,colToDsUnitVectY;
	private float projectionColPtToDs,projectionColPtToDsX,projectionColPtToDsY;
	/**
	 * Set true when the disk is reduced to sliding along the surface and false on a full
	 * reflection; ProcessCollision reads it to choose rolling or collision friction.
	 */
	private boolean rollingSmoothly = false;
	private float projectionOfRectVelocityAlongNormal,
			projectionOfRectVelocityAlongNormalX, projectionOfRectVelocityAlongNormalY;
	/**
	 * Cleared at the start of each in-range check; once any side or corner test sets it, every
	 * later test returns false at once, so at most one hit flag is true per call.
	 */
	private boolean collisionCriteriaMet;
	private float distanceSquare,distanceAlongNormalSlope;
	private float correctedX, correctedY;
	private float projectionOfVelocityAlongNormal;
	private float projectionOfVelocityAlongTangential;
	private float normalMagnitude, normalX, normalY, tangentialX, tangentialY;
	/**
	 * Foot of the perpendicular from the disk center onto each side's line, kept for every side
	 * examined so the nearest one can be chosen when the disk is inside.
	 */
	private float nearestTopSideX,nearestTopSideY,nearestRightSideX,nearestRightSideY;
	private float nearestBottomSideX,nearestBottomSideY,nearestLeftSideX,nearestLeftSideY;
	private float collisionX,collisionY;
	private float normalSlope, normalYintercept;
	private float rectSideSlope,rectSideYintercept;
	private float movX, movY;
	/**
	 * Square of the sum of both radii, taken once in the constructor so the proximity test needs
	 * no square root.
	 */
	private float maxCollisionDistanceSquare;
	private float damage;
	/**
	 * True when the contact point lies within a stored squared distance of the corner that leads
	 * the rotation, which doubles the spin push.
	 */
	private boolean colPtOnApproachingHalf;
	/**
	 * Set by isWrongSide for each side examined; all four true with no contact means the disk
	 * center is inside the rectangle.
	 */
	private boolean wrongSideTop,wrongSideRight,wrongSideBottom,wrongSideLeft;
	/**
	 * Milliseconds, measured with SystemClock.elapsedRealtime, since the disk's
	 * lastBounceSuppressionInvalidatedTime.
	 */
	private long timeElapsedSinceBounceSuppressionInvalidated;
	public DiskObject diskOb;
	public RectangularObject rectOb;

	
	
	// Constructor
	public DiskRectanglePairing(
			DiskObject diskPar, RectangularObject rectPar) {
		super(diskPar,rectPar);
		diskOb = diskPar;
		rectOb = rectPar;
		// Example: disk radius 10 and rectangle radius 30 give 1600; centers 39 apart give 1521,
		// so the pair is in range.
		maxCollisionDistanceSquare = 
			(diskOb.getRadius() + rectOb.getRadius())*(diskOb.getRadius() + rectOb.getRadius());
	}
	
	/**
	 * Returns true only when contact was found and handled this call; false both when out of range
	 * and when in range without contact.
	 */
	public boolean ProcessCollision(){
		// Cheap circle-against-circle rejection using the rectangle's transformed center before
		// any side or corner math.
		if (MathUtil.DistanceSquare(diskOb.centerX, diskOb.centerY, 
				rectOb.transformedCenter[0], rectOb.transformedCenter[1])
						< maxCollisionDistanceSquare){
			// These flags must be reset here because each side and corner test does nothing once
			// collisionCriteriaMet is true.
			collisionCriteriaMet = false;
			cornerHit = false;
			colPtOnApproachingHalf = false;
			wrongSideTop = false;
			wrongSideRight = false;
			wrongSideBottom = false;
			wrongSideLeft = false;
		// Corner coordinates come as x,y pairs at indices 0..7, walked in order so each side runs
		// from one corner to the next and the last one closes back to corner 0.
		topSideHit = checkRectSideForCollision(
				rectOb.getCornerCoordinate(0),rectOb.getCornerCoordinate(1),
				rectOb.getCornerCoordinate(2),rectOb.getCornerCoordinate(3),"top");
		rightSideHit = checkRectSideForCollision(
				rectOb.getCornerCoordinate(2),rectOb.getCornerCoordinate(3),
				rectOb.getCornerCoordinate(4),rectOb.getCornerCoordinate(5),"right");
		bottomSideHit = checkRectSideForCollision(
				rectOb.getCornerCoordinate(4),rectOb.getCornerCoordinate(5),
				rectOb.getCornerCoordinate(6),rectOb.getCornerCoordinate(7),"bottom");
		leftSideHit = checkRectSideForCollision(
				rectOb.getCornerCoordinate(6),rectOb.getCornerCoordinate(7),
				rectOb.getCornerCoordinate(0),rectOb.getCornerCoordinate(1),"left");
		
		// Corners are tested only if no side already matched, so a contact inside a side's span
		// takes priority over its end corners.
		topLeftCornerHit = checkCornerForCollision(
				rectOb.getCornerCoordinate(0),rectOb.getCornerCoordinate(1));
		topRightCornerHit = checkCornerForCollision(
				rectOb.getCornerCoordinate(2),rectOb.getCornerCoordinate(3));
		bottomRightCornerHit = checkCornerForCollision(
				rectOb.getCornerCoordinate(4),rectOb.getCornerCoordinate(5));
		bottomLeftCornerHit = checkCornerForCollision(
				rectOb.getCornerCoordinate(6),rectOb.getCornerCoordinate(7));
		
		//	TODO: Should be OK just to check if collision is happening on all four wrong sides
		// without checking if one is true and the others are false
		
		// Check if disk is completely inside rectangle
		if (collisionCriteriaMet == false
				&& wrongSideTop == true
				&& wrongSideRight == true
				&& wrongSideBottom == true
				&& wrongSideLeft == true){
		
				// Disk fully inside: the contact becomes the nearest of the four perpendicular
				// feet. Example: squared distances top 25, right 9, bottom 100, left 49 choose
				// right. Strict comparisons keep the earlier side on a tie.
				collisionX = nearestTopSideX;
			collisionY = nearestTopSideY;
				double nearestDistanceSquare = 
					MathUtil.DistanceSquare(collisionX, collisionY, diskOb.centerX, 
						diskOb.centerY);
				double nextCandidate = 
					MathUtil.DistanceSquare(nearestRightSideX, nearestRightSideY, diskOb.centerX, 
							diskOb.centerY);
				if ( nextCandidate < nearestDistanceSquare ){
					collisionX = nearestRightSideX;
					collisionY = nearestRightSideY;
					nearestDistanceSquare = nextCandidate;
				}
				nextCandidate = 
					MathUtil.DistanceSquare(nearestBottomSideX, nearestBottomSideY, diskOb.centerX, 
							diskOb.centerY);
				if ( nextCandidate < nearestDistanceSquare ){
					collisionX = nearestBottomSideX;
					collisionY = nearestBottomSideY;
					nearestDistanceSquare = nextCandidate;
				}
				if ( MathUtil.DistanceSquare(nearestLeftSideX, nearestLeftSideY, diskOb.centerX, 
						diskOb.centerY) < nearestDistanceSquare ){
					collisionX = nearestLeftSideX;
					collisionY = nearestLeftSideY;
				}
				// diskIsInsideRect stops the side and corner tests from moving the disk and, with
				// diskInsideRectReflectionProcessed, lets reflectDisk run only once until the disk
				// is found clear.
				collisionCriteriaMet = true;
				diskIsInsideRect = true;
			}

		
		
		
		// While the disk stays inside, reflection is skipped after the first pass but friction
		// still applies on every call.
		if (collisionCriteriaMet){
			
			//TODO: Set a boolean to let the integrator
			// know to turn on rotation update for the
			// disk after the collision is processed
			
			
			if (diskInsideRectReflectionProcessed == false)
				reflectDisk(); 
			
			//Apply overall slowing effect of collision
			if (rectOb.collectible == false){
				// Collectibles never slow the disk; otherwise the friction follows how reflectDisk
				// last left rollingSmoothly.
				if (rollingSmoothly){
					diskOb.vX *= DrawingSurface.rollingFriction;
					diskOb.vY *= DrawingSurface.rollingFriction;
				} else {
					diskOb.vX *= DrawingSurface.collisionFriction;
					diskOb.vY *= DrawingSurface.collisionFriction;
				}
			}
			return true;
		} else {
			// Only an in-range call with no contact clears the inside flags; a pair that fails the
			// proximity test leaves them as they were.
			diskIsInsideRect = false;
			diskInsideRectReflectionProcessed = false;
		}
		} //end initial check for proximity of disk to rectangle center
		// Also reached when the centers are too far apart.
		return false; 

	}//end ProcessCollision method
	
	
	
	/**
	 * Contact when the disk center is strictly closer than one radius to the corner. Outside the
	 * rectangle, the center is pushed out along the corner-to-center line to exactly one radius.
	 * Example: corner (0,0), radius 10, center (3,4) at distance 5 scales by 2 to (6,8).
	 */
	private boolean checkCornerForCollision(float cornerX, float cornerY) {
		if (collisionCriteriaMet == false){
			// Checks distance of disk center to this
			// corner against radius of disk.
			distanceSquare = 
				(float) MathUtil.DistanceSquare(diskOb.centerX, diskOb.centerY, cornerX , cornerY);
			if (distanceSquare < diskOb.radius*diskOb.radius){
				collisionX = cornerX;
				collisionY = cornerY;
				collisionCriteriaMet = true;
				//Correct disk position if it did not start inside rectangle
				if (diskIsInsideRect == false){
					normalSlope = (diskOb.centerY - cornerY)/(diskOb.centerX - cornerX);
					normalYintercept = cornerY - normalSlope*cornerX;
					// Correct disk position
					distanceAlongNormalSlope = (float) Math.sqrt(distanceSquare);
					diskOb.centerX = (diskOb.radius/distanceAlongNormalSlope)*(diskOb.centerX - cornerX) + cornerX;
					diskOb.centerY = (diskOb.radius/distanceAlongNormalSlope)*(diskOb.centerY - cornerY) + cornerY;
				}
			}
			// cornerHit is read by reflectDisk to apply only the part of the spin velocity along
			// the corner-to-center direction.
			if (collisionCriteriaMet) cornerHit = true;
			return collisionCriteriaMet;
		} //end if collision criteria not met	
		return false;
	}//end checkCorners method
	
	
	/**
	 * Finds the foot of the perpendicular from the disk center onto this side's line, records it
	 * and its wrong-side flag under the named side, and then reports contact if the foot lies
	 * within the side's span and the center is closer than one radius. Any name other than top,
	 * right or bottom is stored as left.
	 */
	private boolean checkRectSideForCollision(float sideX1, float sideY1, float sideX2, float sideY2,
			String sideToExamine) {

		if (collisionCriteriaMet == false){
			// Find the point on this side's line nearest to the disk center
			diagonalHit = false;
			horizontalHit = false;
			verticalHit = false;
		// Horizontal and vertical sides also check velocity directions
			// to confirm an actual collision
		if (sideY2 == sideY1){
			// Horizontal side: the foot sits directly above or below the center. The velocity test
			// sets horizontalHit, which decides only whether the position is corrected; contact is
			// still counted without it.
			collisionX = diskOb.centerX;
			collisionY = sideY1;
			// Example: a side running toward +x with the disk moving toward +y relative to the
			// rectangle gives a positive product, so the hit is horizontal.
			if ( (sideX2 - sideX1)*(diskOb.vY-rectOb.vY) > 0)
				horizontalHit = true;
		} else if (sideX2 == sideX1){
			// Vertical side: the foot is level with the center, and verticalHit needs a negative
			// product of side direction and relative x velocity.
			collisionX = sideX1;
			collisionY = diskOb.centerY;
			if( (sideY2 - sideY1)*(diskOb.vX-rectOb.vX) < 0)
				verticalHit = true;
		} else {
			// Slanted side: intersect the side line with its normal through the disk center.
			// Example: side (0,0) to (10,10) has slope 1 and normal slope -1; center (0,4) gives
			// intercepts 0 and 4, so x = 4/2 = 2 and the foot is (2,2), squared distance 8.
			rectSideSlope = (sideY2 - sideY1)/(sideX2 - sideX1);
			// Next, find slope of normal to side that passes
			// through disk center.
			normalSlope = -1/rectSideSlope;
			// Find y-intercepts for the rectangle side and the normal
			rectSideYintercept = sideY1 - rectSideSlope*sideX1;
			normalYintercept = diskOb.centerY - normalSlope*diskOb.centerX;
			// Calculate coordinates for intersection of the two lines
			// (collision point on the rectangular side)
			collisionX = (normalYintercept - rectSideYintercept) / (rectSideSlope - normalSlope);
			collisionY = rectSideSlope*collisionX + rectSideYintercept;
			diagonalHit = true;
		}
		
		// Assign collision coordinates to the appropriate side of rectangle.
		if (sideToExamine.equals("top")){
			// The wrong-side test reads collisionX/collisionY, so it must run after the foot point
			// has been stored.
			nearestTopSideX = collisionX;
			nearestTopSideY = collisionY;
			wrongSideTop = isWrongSide(sideX1,sideY1,sideX2,sideY2);
		} else if (sideToExamine.equals("right")){
			nearestRightSideX = collisionX;
			nearestRightSideY = collisionY;
			wrongSideRight = isWrongSide(sideX1,sideY1,sideX2,sideY2);
		} else if (sideToExamine.equals("bottom")){
			nearestBottomSideX = collisionX;
			nearestBottomSideY = collisionY;
			wrongSideBottom = isWrongSide(sideX1,sideY1,sideX2,sideY2);
		} else {
			nearestLeftSideX = collisionX;
			nearestLeftSideY = collisionY;
			wrongSideLeft = isWrongSide(sideX1,sideY1,sideX2,sideY2);
		}
		
		// Check if collision point is within rectangular side
		if ((      (collisionX >= sideX1 && collisionX <= sideX2)
				|| (collisionX <= sideX1 && collisionX >= sideX2))
				&&
			(      (collisionY >= sideY1 && collisionY <= sideY2)
				|| (collisionY <= sideY1 && collisionY >= sideY2))){
			
			//Check disk center to collision point distance against radius
			if (MathUtil.DistanceSquare(diskOb.centerX, diskOb.centerY, collisionX , collisionY) 
					< diskOb.radius*diskOb.radius){
				// Reached only if the foot lies inside the box spanned by the side's endpoints,
				// ends included, and within the disk radius.
				collisionCriteriaMet = true;
				//Correct disk position if it did not start inside rectangle
				if (diskIsInsideRect == false){
					// (1, normalSlope) has length sqrt(1 + slope squared), so radius divided by it
					// is the x step that moves one radius along the normal. Example: slope -1
					// gives about 1.414, so radius 10 steps about 7.07 in x. Both dx and dy are
					// non-zero here, so the sign of dy always selects one branch.
					if (diagonalHit){
						distanceAlongNormalSlope =
							(float) MathUtil.Distance(0, 0, 1, normalSlope);
						if (  (      (sideX2 - sideX1 > 0  &&  sideY2 - sideY1 < 0)
								  || (sideX2 - sideX1 < 0  &&  sideY2 - sideY1 < 0))
									){ 
							correctedX = collisionX - diskOb.radius/distanceAlongNormalSlope;
							correctedY = normalSlope*correctedX + normalYintercept;
						} else if (  (      (sideX2 - sideX1 > 0  &&  sideY2 - sideY1 > 0)
										 || (sideX2 - sideX1 < 0  &&  sideY2 - sideY1 > 0))
											 ){ 
							correctedX = collisionX + diskOb.radius/distanceAlongNormalSlope;
							correctedY = normalSlope*correctedX + normalYintercept;
						}
						// The move is the vector from the contact point to the corrected center;
						// it is applied only when it points against the disk velocity (negative
						// dot product).
						movX = correctedX - collisionX;
						movY = correctedY - collisionY;
						//Only correct disk position in the opposite direction of velocity.
						if (movX*diskOb.vX + movY*diskOb.vY < 0){
							diskOb.centerX = correctedX;
							diskOb.centerY = correctedY;
						}
					} else if (horizontalHit){
						// Places the center exactly one radius off the side line, on the side the
						// disk approached from by its relative y velocity.
						if (diskOb.vY-rectOb.vY > 0){
							diskOb.centerY = sideY1 - diskOb.getRadius();
						} else {
							diskOb.centerY = sideY1 + diskOb.getRadius();
						}
					} else if (verticalHit){
						// Same as the horizontal case, using the relative x velocity against the
						// vertical side line.
						if (diskOb.vX-rectOb.vX > 0){
							diskOb.centerX = sideX1 - diskOb.getRadius();
						} else {
							diskOb.centerX = sideX1 + diskOb.getRadius();
						}
					}
				}
			}
		}
		// Entered with the flag false, so true here means this side produced the contact.
		return collisionCriteriaMet;
		} //end if collision criteria not met	
		return false;
	}//end checkSides method

	/**
	 * Returns false when the foot point lies on the side of the center that this edge direction
	 * expects and true otherwise. Example: a vertical edge running toward -y is not wrong when the
	 * foot is at larger x than the center. A foot exactly at the center matches no case and
	 * returns true.
	 */
	private boolean isWrongSide(float x1, float y1, float x2, float y2) {
		if ( (x2 - x1 == 0  &&  y2 - y1 < 0  &&  collisionX - diskOb.centerX > 0) ||
				(x2 - x1 == 0  &&  y2 - y1 > 0  &&  collisionX - diskOb.centerX < 0) ||
				(x2 - x1 >0  &&  y2 - y1 == 0  &&  collisionY - diskOb.centerY > 0) ||
				(x2 - x1 < 0  &&  y2 - y1 == 0  &&  collisionY - diskOb.centerY < 0) ||
				(y2 - y1 < 0  &&  x2 - x1 > 0  &&  collisionX - diskOb.centerX > 0  &&  collisionY - diskOb.centerY > 0) ||
				(y2 - y1 > 0  &&  x2 - x1 > 0  &&  collisionX - diskOb.centerX < 0  &&  collisionY - diskOb.centerY > 0) ||
				(y2 - y1 > 0  &&  x2 - x1 < 0  &&  collisionX - diskOb.centerX < 0  &&  collisionY - diskOb.centerY < 0) ||
				(y2 - y1 < 0  &&  x2 - x1 < 0  &&  collisionX - diskOb.centerX > 0  &&  collisionY - diskOb.centerY < 0)){
					return false;
		} else {
					return true;
		}
	}

	/**
	 * Needs collisionX/collisionY from a side, corner or inside test, and relies on the hit flags
	 * from the same call.
	 */
	private void reflectDisk(){
		// Marks the inside-rectangle reflection as done so ProcessCollision skips it while the
		// disk stays inside.
		if (diskIsInsideRect) diskInsideRectReflectionProcessed = true;
		//Find unit normal vector to collision point.
		normalMagnitude = (float)Math.sqrt(
				Math.pow((collisionX - diskOb.centerX),2) + Math.pow((collisionY - diskOb.centerY),2));
		// The normal points from the disk center to the contact point and the tangent is that
		// vector turned a quarter turn. Example: center (0,0), contact (0,10) gives normal (0,1)
		// and tangent (1,0); a positive normal projection means the disk moves toward the contact.
		normalX = (collisionX - diskOb.centerX)/normalMagnitude;
		normalY = (collisionY - diskOb.centerY)/normalMagnitude;
		tangentialX = normalY;
		tangentialY = normalX*-1.0f;
		projectionOfVelocityAlongNormal = normalX*diskOb.vX + normalY*diskOb.vY;
		projectionOfVelocityAlongTangential = tangentialX*diskOb.vX + tangentialY*diskOb.vY;
			// Check if already completed collision and rebound is started -
			//   if already rebounding, skip this part.
		if (((diskOb.completedUpdateWithoutCollision == true) || 
				(diskOb.idOfLastObjectInCollision != rectOb.id)) && 
				(projectionOfVelocityAlongNormal > 0 || rectOb.collectible)){ 

			// ======== Begin Velocity Exchange ===========
			damage = projectionOfVelocityAlongNormal*diskOb.mass;
			// Runs when the disk moves toward the contact, or the rectangle is collectible, and
			// either the disk finished an update without colliding or it last touched another
			// object. Damage is normal speed times disk mass (4 and 2.5 give 10). The rectangle's
			// result is stored in the superclass field checked before the rebound.
			diskOb.processHit(damage,normalX,normalY);
			object1wasHitVeryHard = rectOb.processHit(damage,normalX,normalY);
			// Capped at the rectangle's health after the hits so the crumble sound volume
			// 0.1*(damage/health) is at most 0.1 when health is positive.
			if (damage > rectOb.health) damage = rectOb.health;
			
			if (rectOb.collectible){ //Don't reflect when hit object is a collectible
				// Returns before any reflection, spin, push or id update, so a collectible leaves
				// the disk velocity unchanged.
				DrawingSurface.soundPool.play(DrawingSurface.collectIndex, 0.2f, 0.2f, 1, 0, 1.0f);
				return;
			} else if (rectOb.isExplosive){
				// A non-crumbling explosive adds a flash and boosts the normal projection by
				// explosivePower/mass times smallerDimension, which enlarges the rebound in the
				// reflecting branch. Example: 50/2*4 adds 100.
				if (rectOb.canCrumble == false) {
					DrawingSurface.springFlashes.add(new SpringFlash(
							rectOb.centerX,rectOb.centerY,
							rectOb.width,rectOb.height,false,rectOb.rotation));
					DrawingSurface.drawingSpringFlash = true;
					projectionOfVelocityAlongNormal +=
						(rectOb.explosivePower/diskOb.mass)*rectOb.smallerDimension;
				} else if (rectOb.exploding){
					// A crumbling explosive that is exploding gets the same boost and sends a
					// blast from its center to every other disk, every stationary disk and every
					// other rectangle.
					projectionOfVelocityAlongNormal +=
						(rectOb.explosivePower/diskOb.mass)*rectOb.smallerDimension;
					// cause dependent explosions
					for (DiskObject dob: DrawingSurface.disks){
						if (dob.id != diskOb.id){
							dob.processHitFromExplosion
								(rectOb.centerX,rectOb.centerY,
									rectOb.explosivePower*rectOb.smallerDimension);
						}
					}
					for (DiskObject dob: DrawingSurface.stationaryDisks){
						dob.processHitFromExplosion
							(rectOb.centerX,rectOb.centerY,
								rectOb.explosivePower*rectOb.smallerDimension);
					}
					for (RectangularObject rob: DrawingSurface.rectangles){
						if (rob.id != rectOb.id){
							rob.processHitFromExplosion
								(rectOb.centerX,rectOb.centerY,
									rectOb.explosivePower*rectOb.smallerDimension);
						}
					}
				}
			}
			// An exploding disk blasts from its own center with explosivePower times radius,
			// skipping only itself.
			if (diskOb.isExplosive && diskOb.exploding){
				// cause dependent explosions
				for (DiskObject dob: DrawingSurface.disks){
					if (dob.id != diskOb.id){
						dob.processHitFromExplosion
							(diskOb.centerX,diskOb.centerY,
								diskOb.explosivePower*diskOb.radius);
					}
				}
				for (DiskObject dob: DrawingSurface.stationaryDisks){
					if (dob.id != diskOb.id){
						dob.processHitFromExplosion
							(diskOb.centerX,diskOb.centerY,
								diskOb.explosivePower*diskOb.radius);
					}
				}
				for (RectangularObject rob: DrawingSurface.rectangles){
					rob.processHitFromExplosion
						(diskOb.centerX,diskOb.centerY,
								diskOb.explosivePower*diskOb.radius);
				}
			}
			float collisionSoundVolume;
			// Sound is allowed only if more than 333 ms have passed since the last sound effect.
			// Volume scales with the boosted normal speed over the radius. Example: speed 3 and
			// radius 20 give 1.5.
			if (SystemClock.elapsedRealtime() - DrawingSurface.timeOfLastSoundEffect > 333){
				// Prevents too many sounds in a short period of time
				// Calculate collision sound volume
				collisionSoundVolume = (10*projectionOfVelocityAlongNormal)/diskOb.radius;
			} else {
				// Don't allow sound from this collision for now
				collisionSoundVolume = 0;
			}
			// Any exploding party with a positive volume plays the explosion sound; otherwise a
			// volume above 0.1 plays a crumble hit for crumbling rectangles or a kick for
			// explosive ones.
			if (((rectOb.isExplosive && rectOb.exploding) || (diskOb.isExplosive && diskOb.exploding))
					&& collisionSoundVolume > 0){
				DrawingSurface.soundPool.play(DrawingSurface.explosionIndex, 0.4f, 0.4f, 1, 0, 1.0f);
			} else if (collisionSoundVolume > 0.1f) {
				if (rectOb.canCrumble){
					DrawingSurface.soundPool.play(
							DrawingSurface.nextHitSoundIndex(rectOb.exploding || diskOb.exploding), 
							0.1f*(damage/rectOb.health), 0.1f*(damage/rectOb.health), 1, 0, 1.0f);
				} else if (rectOb.isExplosive) {
					DrawingSurface.soundPool.play(DrawingSurface.flappykickIndex, 0.4f, 0.4f, 1, 0, 1.0f);
				}
			}
			// A very hard hit on the rectangle ends handling here, before the rebound.
			if (object1wasHitVeryHard) return;
		} // end if Check if already completed collision and rebound is started

			// Rebound call is needed
		if ( diskOb.lastCollisionRectId > 0 && 
				diskOb.lastCollisionRectId != rectOb.id){
			// If the disk last reflected off a different rectangle, this contact is forced to the
			// full reflection branch below.
			diskOb.completedUpdateWithoutCollision = true;
		}
		timeElapsedSinceBounceSuppressionInvalidated 
				= SystemClock.elapsedRealtime() - diskOb.lastBounceSuppressionInvalidatedTime;
		diskOb.justCollided = true;
		// Slides the disk when it has not finished an update since colliding and at least 100 ms
		// have passed, or always while it is exploding. Only an unlocked disk at more than 100 ms
		// is changed: it keeps just its tangential velocity and switches to rolling friction. At
		// exactly 100 ms, or when exploding sooner, nothing changes.
		if ((diskOb.completedUpdateWithoutCollision == false && timeElapsedSinceBounceSuppressionInvalidated >= 100)
				// Exploding disks always take this branch
				|| diskOb.exploding) {	
			if (diskOb.locked == false){
				if (timeElapsedSinceBounceSuppressionInvalidated > 100){
					diskOb.vX = projectionOfVelocityAlongTangential*tangentialX;
					diskOb.vY = projectionOfVelocityAlongTangential*tangentialY;
					projectionOfVelocityAlongNormal = 0; 
					rollingSmoothly = true;
				}
			}
		} else {
			//Disk velocity reflects along normal to collision point after collision is complete.
				diskOb.vX = projectionOfVelocityAlongTangential*tangentialX -
							projectionOfVelocityAlongNormal*normalX;
				// Together with the line above, the normal part is reversed. Example: normal
				// (0,1), tangent (1,0) and velocity (3,4) give projections 4 and 3, so the result
				// is (3,-4).
				diskOb.vY = projectionOfVelocityAlongTangential*tangentialY -
							projectionOfVelocityAlongNormal*normalY;
				// Read at the top of the rebound step on later contacts to detect a switch to
				// another rectangle.
				diskOb.lastCollisionRectId = rectOb.id;
				rollingSmoothly = false;
		}//end disk velocity reflection after collision
	
		// Rotation and rotationSpeed are in degrees and converted with PI/180. The struck side's
		// slope depends on the hit flag and the spin direction; after the inside-rectangle path no
		// flag is set and earlier values are used.
		if (Math.abs(rectOb.rotationSpeed) > 0.001){ //calculate rotation speed of collision point.
			if(rectOb.rotationSpeed > 0){
				//Find slope of side that collided
				if (topSideHit || bottomSideHit || topLeftCornerHit || bottomRightCornerHit){
					slopeOfCollisionSide = rectOb.getSlopeOfTopSide();
				} else if (rightSideHit || leftSideHit || topRightCornerHit || bottomLeftCornerHit){
					slopeOfCollisionSide = rectOb.getSlopeOfRightSide();
				}
				// Lines through the center parallel to the side and through the contact
				// perpendicular to it meet at the intersection point, whose distance from the
				// center is the lever arm.
				slopePerpToCollisionSide = -1 * (1/slopeOfCollisionSide);
				yIntCenterLine = rectOb.centerY - slopeOfCollisionSide * rectOb.centerX;
				yIntAxisOfCollision = collisionY - slopePerpToCollisionSide * collisionX;
				intersectionX = (yIntAxisOfCollision - yIntCenterLine)
									/ (slopeOfCollisionSide - slopePerpToCollisionSide);
				intersectionY = slopeOfCollisionSide*intersectionX + yIntCenterLine;
		
				radiusOfSpinMomentum = (float) MathUtil.Distance(rectOb.centerX, rectOb.centerY,
															intersectionX, intersectionY);
				// Example: rotationSpeed 90 and lever arm 20 give (PI/180)*90*20, about 31.4, per
				// unit of rotationSpeed.
				speedOfIntersectionPoint = (float)(Math.PI/180)*rectOb.rotationSpeed*radiusOfSpinMomentum;
				rotationInRadians = (float)(Math.PI/180)*rectOb.rotation;
				// The point velocity is perpendicular to the struck side, with its sign set by the
				// side and spin direction; the approaching test compares the contact's squared
				// distance to one corner with a stored squared distance.
				if (topSideHit || topLeftCornerHit){
					speedIntersectionPointX = speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					speedIntersectionPointY = -1*speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(0),rectOb.getCornerCoordinate(1))
								< rectOb.distSqrRotCenterToLeft){
						colPtOnApproachingHalf = true;
					}
				}
				if (rightSideHit || topRightCornerHit){
					speedIntersectionPointX = speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					speedIntersectionPointY = speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(2),rectOb.getCornerCoordinate(3))
								< rectOb.distSqrRotCenterToTop){
						colPtOnApproachingHalf = true;
					}
				}
				if (bottomSideHit || bottomRightCornerHit){
					speedIntersectionPointX = -1*speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					speedIntersectionPointY = speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(4),rectOb.getCornerCoordinate(5))
								< rectOb.distSqrRotCenterToRight){
						colPtOnApproachingHalf = true;
					}
				}
				if (leftSideHit || bottomLeftCornerHit){
					speedIntersectionPointX = -1*speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					speedIntersectionPointY = -1*speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(6),rectOb.getCornerCoordinate(7))
								< rectOb.distSqrRotCenterToBottom){
						colPtOnApproachingHalf = true;
					}
				}
			} else if (rectOb.rotationSpeed < 0){//values for counter-clockwise rotation
				//Find slope of side that collided
				if (topSideHit || bottomSideHit || topRightCornerHit || bottomLeftCornerHit){
					// Counter-rotation mirrors the clockwise case: each side now pairs with the
					// other corner at its end, and the point velocity signs are reversed.
					slopeOfCollisionSide = rectOb.getSlopeOfTopSide();
				} else if (rightSideHit || leftSideHit || bottomRightCornerHit || topLeftCornerHit){
					slopeOfCollisionSide = rectOb.getSlopeOfRightSide();
				}
				slopePerpToCollisionSide = -1 * (1/slopeOfCollisionSide);
				yIntCenterLine = rectOb.centerY - slopeOfCollisionSide * rectOb.centerX;
				yIntAxisOfCollision = collisionY - slopePerpToCollisionSide * collisionX;
				intersectionX = (yIntAxisOfCollision - yIntCenterLine)
									/ (slopeOfCollisionSide - slopePerpToCollisionSide);
				intersectionY = slopeOfCollisionSide*intersectionX + yIntCenterLine;
		
				radiusOfSpinMomentum = (float) MathUtil.Distance(rectOb.centerX, rectOb.centerY,
															intersectionX, intersectionY);
				speedOfIntersectionPoint = (float)(Math.PI/180)*rectOb.rotationSpeed*radiusOfSpinMomentum;
				rotationInRadians = (float)(Math.PI/180)*rectOb.rotation;
				if (topSideHit || topRightCornerHit){
					speedIntersectionPointX = -1*speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					speedIntersectionPointY = speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(2),rectOb.getCornerCoordinate(3))
								< rectOb.distSqrRotCenterToRight){
						colPtOnApproachingHalf = true;
					}
				}
				if (rightSideHit || bottomRightCornerHit){
					speedIntersectionPointX = -1*speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					speedIntersectionPointY = -1*speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(4),rectOb.getCornerCoordinate(5))
								< rectOb.distSqrRotCenterToBottom){
						colPtOnApproachingHalf = true;
					}
				}
				if (bottomSideHit || bottomLeftCornerHit){
					speedIntersectionPointX = speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					speedIntersectionPointY = -1*speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(6),rectOb.getCornerCoordinate(7))
								< rectOb.distSqrRotCenterToLeft){
						colPtOnApproachingHalf = true;
					}
				}
				if (leftSideHit || topLeftCornerHit){
					speedIntersectionPointX = speedOfIntersectionPoint*(float)Math.cos(rotationInRadians);
					speedIntersectionPointY = speedOfIntersectionPoint*(float)Math.sin(rotationInRadians);
					// Check if collision point is on disk's "approaching" side
					if (MathUtil.DistanceSquare(collisionX,collisionY,
							rectOb.getCornerCoordinate(0),rectOb.getCornerCoordinate(1))
								< rectOb.distSqrRotCenterToTop){
						colPtOnApproachingHalf = true;
					}
				}
			}
			//Change disk velocity based on speed of rotation at collision point
			if (cornerHit){
				// At a corner only the part of the point velocity along the corner-to-center
				// direction is used. Dividing by the radius assumes the center sits one radius
				// away, as the corner test leaves it. Example: point velocity (5,0) and direction
				// (0.6,0.8) give 3 and the vector (1.8,2.4).
				colPtToDsDiffX = diskOb.centerX - collisionX;
				colPtToDsDiffY = diskOb.centerY - collisionY;
				colToDsUnitVectX = colPtToDsDiffX/diskOb.radius;
				colToDsUnitVectY = colPtToDsDiffY/diskOb.radius;
				projectionColPtToDs = 
					speedIntersectionPointX*colToDsUnitVectX + speedIntersectionPointY*colToDsUnitVectY;
				projectionColPtToDsX = colPtToDsDiffX*projectionColPtToDs/diskOb.radius;
				projectionColPtToDsY = colPtToDsDiffY*projectionColPtToDs/diskOb.radius;
				// The approaching half adds twice the push; the trailing half subtracts it once.
				// Damage here keeps the sign of the projection.
				if (colPtOnApproachingHalf){
					diskOb.vX += 2*projectionColPtToDsX;
					diskOb.vY += 2*projectionColPtToDsY;
					damage = 2*projectionColPtToDs*diskOb.mass;
					processSecondaryHit(damage);
				} else {
					diskOb.vX -= projectionColPtToDsX;
					diskOb.vY -= projectionColPtToDsY;
					damage = projectionColPtToDs*diskOb.mass;
					processSecondaryHit(damage);
				}
			} else {
				// Along a side, the whole point velocity is applied in the same way.
				if (colPtOnApproachingHalf){
					diskOb.vX += 2*speedIntersectionPointX;
					diskOb.vY += 2*speedIntersectionPointY;
					damage = 2*speedOfIntersectionPoint*diskOb.mass;
					processSecondaryHit(damage);
				} else {
					diskOb.vX -= speedIntersectionPointX;
					diskOb.vY -= speedIntersectionPointY;
					damage = speedOfIntersectionPoint*diskOb.mass;
					processSecondaryHit(damage);
				}
			}
		}//end if rect rotating
	
		//After disk reflects off a moving object,
		// disk should move in reflected direction of moving object also... for any side
		
		//First, calculate the component of moving object's velocity along the
		// normal (collision) vector
		if (Math.abs(rectOb.vX) > 0  ||  Math.abs(rectOb.vY) > 0 ){
			// Projects the rectangle velocity onto the contact-to-disk direction and adds twice
			// that vector. Example: normal (0,1) and rectangle velocity (0,-3) give projection 3
			// and vector (0,-3), so disk vY drops by 6.
			projectionOfRectVelocityAlongNormal = (-normalX*rectOb.vX + -normalY*rectOb.vY);
			projectionOfRectVelocityAlongNormalX = projectionOfRectVelocityAlongNormal*-normalX;
			projectionOfRectVelocityAlongNormalY = projectionOfRectVelocityAlongNormal*-normalY;
											//Components of velocity along the normal for moving object
										 // are subtracted BEFORE they are added (because centerX & centerY
										//  coordinates are opposite to the way the Y axis is measured
										 //  vertically on canvas - higher Y coordinates means lower down
										//    on screen) 
			diskOb.vX += 2 * projectionOfRectVelocityAlongNormalX;
			diskOb.vY += 2 * projectionOfRectVelocityAlongNormalY;
			damage = projectionOfRectVelocityAlongNormal*diskOb.mass;
			// Unlike the spin pushes, this damage is made non-negative.
			if (damage < 0) damage *= -1;
			processSecondaryHit(damage);
		}
		
		// Spin in degrees from the tangential speed taken before the rebound. Example: tangential
		// 3 and circumference 60 give 18.
		diskOb.rotationSpeed = 
			(projectionOfVelocityAlongTangential * 360)/diskOb.circumference;
		// Read on the next contact to decide whether damage and sounds apply again.
		diskOb.idOfLastObjectInCollision = rectOb.id;
	} //end reflectDisk method

	/**
	 * Applies extra damage with no direction to each party not already exploding. If that hit
	 * makes an explosive disk explode, it blasts every other disk and stationary disk and every
	 * rectangle. If the rectangle starts exploding, it blasts every disk, including this one,
	 * every stationary disk and every other rectangle.
	 */
	private void processSecondaryHit(float damage){
		if (!diskOb.exploding) {
			diskOb.processHit(damage,0,0);
			if (diskOb.isExplosive && diskOb.exploding){
				for (DiskObject dob: DrawingSurface.disks){
					if (dob.id != diskOb.id){
						dob.processHitFromExplosion
							(diskOb.centerX,diskOb.centerY,
								diskOb.explosivePower*diskOb.radius);
					}
				}
				for (DiskObject dob: DrawingSurface.stationaryDisks){
					if (dob.id != diskOb.id){
						dob.processHitFromExplosion
							(diskOb.centerX,diskOb.centerY,
								diskOb.explosivePower*diskOb.radius);
					}
				}
				for (RectangularObject rob: DrawingSurface.rectangles){
						rob.processHitFromExplosion
							(diskOb.centerX,diskOb.centerY,
								diskOb.explosivePower*diskOb.radius);
				}
			}
		}
		if (!rectOb.exploding){
			rectOb.processHit(damage,0,0);
			if (rectOb.exploding){
				for (DiskObject dob: DrawingSurface.disks){
					dob.processHitFromExplosion
						(rectOb.centerX,rectOb.centerY,
							rectOb.explosivePower*rectOb.smallerDimension);
				}
				for (DiskObject dob: DrawingSurface.stationaryDisks){
					dob.processHitFromExplosion
						(rectOb.centerX,rectOb.centerY,
							rectOb.explosivePower*rectOb.smallerDimension);
				}
				for (RectangularObject rob: DrawingSurface.rectangles){
					if (rob.id != rectOb.id){
						rob.processHitFromExplosion
							(rectOb.centerX,rectOb.centerY,
								rectOb.explosivePower*rectOb.smallerDimension);
					}
				}
			}
		}
	}

} //end DiskRectanglePairing Class
