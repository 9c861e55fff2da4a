/*
 * A mutable pair of float coordinates.
 */
package com.renverex.diskusdemo;

public class Vector2D {
	private float x;
	private float y;

	public Vector2D(float parX, float parY)
	{
		x = parX;
		y = parY;
	}
	
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public void setX(float parX){
		 x=parX;
	}
	
	public void setY(float parY){
		 y=parY;
	}

}
