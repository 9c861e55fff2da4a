package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;

//base class for all the different types of objects that can collide/interact with each other
public abstract class GraphicObject 
{
	//identifier/meta stuff
	protected Paint _paint;
	protected Paint highLightPaint;
	protected Matrix matrix;
	public int id;
	public String name = "";

	//basic physics parameters
	public float centerX = 0, centerY = 0, width, height, diameter;
	protected float minTouchRadius; //the minimum radius for touch
	protected double distanceSquareFromTouch;
	public float vX = 0, vY = 0;
	public float rotation = 0, rotationSpeed = 0;
	public float radius, mass, magneticStrength; 
	protected float kineticFriction = 1f, collisionFriction = 1f, staticFriction = .5f;
	public boolean isMagnetic = true;
	public boolean isMagnet = false;
	public boolean isStationary = false;
	public boolean shouldBeDrawn = true;
	public float health = 100;
	public float damage = 0;
	protected float extraDamagePercentage = 0;
	public boolean canCrumble = false;
	public boolean exploding = false;
	/**
	 * defaults to construction time, so the time since explosion counts from creation until this
	 * is reassigned.
	 */
	public long timeOfExplosion = SystemClock.elapsedRealtime();
	public long timeSinceExplosion = 0;
	public float explosivePower;
	public float rotationCenterOffsetX, rotationCenterOffsetY; //use to change the center of rotation

	public boolean wasHitVeryHard = false;
	
	//special rules
	public boolean ignoresFriction = false;
	public boolean collectible = false;	
	public boolean hasWrappedMovement = false;
	public boolean isExplosive = false;
	//bounding box of the object: minimum and maximum X and Y positions
	public float minX, minY, maxX, maxY;
	
	//abstract methods
	public abstract void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float xOffset, float yOffset);
	/**
	 * zoomLevel and the offsets map world to screen as world * zoomLevel + offset, which is how
	 * the subclasses apply them.
	 */
	public abstract void draw(Canvas c, float zoomLevel, float xOffset, float yOffset);
	public abstract void drawHighlight(Canvas c, float zoomLevel, float xOffset, float yOffset);
	public abstract boolean touched(float x, float y, float zoomLevel, float xOffset, float yOffset);
	
	
}
