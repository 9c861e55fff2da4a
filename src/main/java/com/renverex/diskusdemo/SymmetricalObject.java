/*
 * Holds a game object's physical state (position, velocity, spin, mass, health) and advances it
 * each frame, turns hits into damage that also feeds the map's shared score, and applies radial
 * explosion pushes. The six-argument update moves the centre by velocity times elapsed time, then
 * shrinks velocity and spin by kineticFriction raised to that time. processHitFromExplosion first
 * changes velocity, then passes a distance-based damage to processHit. processHit writes static
 * score, completion and timing fields on DrawingSurface. Its draw, drawHighlight and touched
 * overrides do nothing.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

class SymmetricalObject extends GraphicObject
{
	/**
	 * Scratch values for processHitFromExplosion; each call overwrites them.
	 */
	private float distanceFromExplosion;
	private float distanceSquareFromExplosion;
	private float explosionDistanceX;
	private float explosionDistanceY;
	private float explosionForceX;
	private float explosionForceY;
	
	
	public SymmetricalObject(float initX, float initY, int idPar, float massPar, boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar,
			float healthPar, float rotationPar, float rotationSpeedPar, boolean ingoresFrictionPar, boolean collectiblePar,
			boolean hasWrappedMovementPar, float minXpar, float minYpar, float maxXpar, float maxYpar, boolean isExplosivePar, float explosivePowerPar)
	{
		id = idPar;
		setX(initX);
		setY(initY);
		
		mass = massPar;
		rotation = rotationPar;
		rotationSpeed = rotationSpeedPar;
		isMagnetic = isMagneticPar;
		isMagnet = isMagnetPar;
		magneticStrength = magneticStrengthPar;
		matrix = new Matrix();
		_paint = new Paint();
		highLightPaint = new Paint();
		// A health of zero or less becomes 100, so the later divisions by health in processHit use
		// a positive divisor.
		health = healthPar > 0 ? healthPar : 100;
		ignoresFriction = ingoresFrictionPar;
		collectible = collectiblePar;
		hasWrappedMovement = hasWrappedMovementPar;
		minX = minXpar;
		minY = minYpar;
		maxX = maxXpar;
		maxY = maxYpar;
		isExplosive = isExplosivePar;
		explosivePower = explosivePowerPar;
	}
	
	public long getId()
	{
		return id;
	}
	
	public float getMass()
	{
		return mass;
	}
	
	public void setX(float parX)
	{
		centerX = parX;
	}
	
	public void setY(float parY)
	{
		centerY = parY;
	}
	
	public void setColor(int colorPar)
	{
		_paint.setColor(colorPar);
	}
	
	
	public void setFriction(float kineticFrictionPar, float collisionFrictionPar, float staticFrictionPar)
	{
		// For a friction-ignoring object the arguments are dropped and its previous friction
		// values stay in place.
		if (!ignoresFriction)
		{
			kineticFriction = kineticFrictionPar;
			collisionFriction = collisionFrictionPar;
			staticFriction = staticFrictionPar;
		}
	}
	
	public void setRotation(float par)
	{
		rotation = par;
	}
	
	
	@Override
	public void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float offsetX, float offsetY)
	{
		// Rotation is only wrapped when above 360; the int cast drops the fraction, so 365.7
		// becomes 5. Negative angles are left as they are.
		rotation = rotation + rotationSpeed*timeDifference;	
		if (rotation > 360)
		{
			rotation = (int) rotation % 360;
		}
		
		// Spin decays per time unit, so kineticFriction 0.99 over a 16-unit frame keeps about
		// 0.99^16 ≈ 0.85 of the speed.
		rotationSpeed = (float)(rotationSpeed*Math.pow(kineticFriction, timeDifference));
		
		if (!isStationary)
		{
			
			// Set center point coordinates
			setX(centerX + vX*timeDifference );
			setY(centerY + vY*timeDifference);

			// Velocity decays only after the move, so this frame travels at the velocity it had
			// before friction.
			vX = (float) (vX*Math.pow(kineticFriction, timeDifference));
			vY = (float) (vY*Math.pow(kineticFriction, timeDifference));
			
			// Crossing a bound puts the centre exactly on the opposite bound; the overshoot is not
			// carried over.
			if (hasWrappedMovement)
			{
				if (centerX < minX)  centerX = maxX;
				if (centerY < minY)  centerY = maxY;
				
				if (centerX > maxX)  centerX = minX;
				if (centerY > maxY)  centerY = minY;
				
			}
			
		}
	}
	
	/**
	 * Advances and decays rotation only; this overload never moves the object.
	 */
	public void update(int canvasWidth, int canvasHeight, long timeDifference, boolean isStationary)
	{
		rotation = rotation + rotationSpeed*timeDifference;	
		if (rotation > 360)
		{
			rotation = (int) rotation % 360;
		}
		
		rotationSpeed = (float)(rotationSpeed*Math.pow(kineticFriction, timeDifference));
	}
	
	public boolean processHit(float damagePar, float normalX, float normalY)
	{
		// Returns true if the damage exceeds five times the health of the disk.
		
		if (canCrumble)
		{
			// A collectible takes ten times its health, which always pushes extraDamagePercentage
			// to at least 10, so the hit returns true.
			if (collectible)
				damagePar = health*10;
			
			// ################# Point Consumption ################################
			damagePar = Math.abs(damagePar);
			
			// Points are capped at the health still left: with health 100 and damage 80, a hit of
			// 50 credits 20 times the multiplier.
			DrawingSurface.currentMapPointsEarned += (damagePar < (health - damage) ? damagePar : (health - damage))*GlobalSettings.damagePointMultiplier;
			
			// The ratio compared against 0.7 (show the next button) and 0.99 (record time).
			DrawingSurface.currentMapComletionPercentage = DrawingSurface.currentMapPointsEarned / DrawingSurface.currentMapPointsPossible;
			
			if (DrawingSurface.currentMapComletionPercentage > .7 && !DrawingSurface.nextButtonShowing)
			{
				DrawingSurface.nextButtonShowing = true;
			}
			
			
			if (DrawingSurface.currentMapComletionPercentage > .99)
			{
				// elapsedRealtime is in milliseconds, so dividing by 10 stores hundredths of a
				// second.
				DrawingSurface.timeUsed = (SystemClock.elapsedRealtime() - DrawingSurface.timeOfFirstLaunch)/10;
			}
			
			damage += damagePar;
			
			// Damage is clamped to health after the ratio is taken: with health 100, damage 30 and
			// a hit of 600, the ratio is 6.3 and the call returns true.
			if (damage > health)
			{
				extraDamagePercentage = damage / health;
				damage = health;
				if (canCrumble)
				{
					exploding = true;
					timeOfExplosion = SystemClock.elapsedRealtime();
				}
				
				return extraDamagePercentage > 5;			
			}
			else  // damage < health
			{
				// Rotate crumb randomly
				rotation += 23*damagePar/health*((float) Math.random() - .5);
				
				// Move crumb in the direction of the damage normal vector
				centerX += radius*normalX*damagePar/health*((float) Math.random()*.15 + .1);
				centerY += radius*normalY*damagePar/health*((float) Math.random()*.15 + .1);
			}
			
		}
		return false;
	}
	
	/**
	 * The push vector has length d times P/(d²·m), so its size is P/(d·m). With P=1000, d=10 and
	 * m=2 the velocity changes by 50 and the hit damage is 100.
	 */
	public void processHitFromExplosion(float explosionCenterX, float explosionCenterY, float explosivePower)
	{
		// Collectibles are not affected by explosions.
		if (!collectible)
		{
			// Calculate the square of the distance from explosion
			distanceSquareFromExplosion = (float) MathUtil.DistanceSquare(explosionCenterX, explosionCenterY, centerX, centerY);
			
			distanceFromExplosion = (float) Math.sqrt(distanceSquareFromExplosion);
			
			// Explosion is radial: explosive power is only dependent on distance squared.
			
			// Calculate change in velocity of disk
			// a(change in position) = c * v(distance between two points) / m(mass)
			// For an inverse square law, c is explosive power.
			explosionDistanceX = centerX - explosionCenterX;
			explosionDistanceY = centerY - explosionCenterY;
			explosionForceX = explosionDistanceX*explosivePower/(distanceSquareFromExplosion*mass);
			explosionForceY = explosionDistanceY*explosivePower/(distanceSquareFromExplosion*mass);
			
			// A stationary object is not pushed but still takes the damage below.
			if (!isStationary)
			{
				vX	= vX + explosionForceX;  // Assuming constant mass
				vY	= vY + explosionForceY;  // Assuming constant mass
			}
			
			// Zero normals leave the crumb offset in processHit at zero, so explosion damage never
			// shifts the object.
			processHit(explosivePower/distanceFromExplosion, 0f, 0f);
		}
		
	}
	
	@Override
	public void draw(Canvas c, float zoomLevel, float offsetX, float offsetY)
	{

	}
	@Override	
	public void drawHighlight(Canvas c, float zoomLevel, float offsetX, float offsetY)
	{

	}
	
	/**
	 * Cycles the highlight colour yellow → red → white → yellow; any other colour restarts at
	 * yellow.
	 */
	public void drawHighlight()
	{
		if (highLightPaint.getColor() == Color.YELLOW)
			highLightPaint.setColor(Color.RED);
		else if (highLightPaint.getColor() == Color.RED)
			highLightPaint.setColor(Color.WHITE);
		else
			highLightPaint.setColor(Color.YELLOW);
			
	}
	
	@Override
	public boolean touched(float parX, float parY, float zoomLevel, float offsetX, float offsetY)
	{
		return false;
		
	}
}
