/*
 * Euclidean distance between two float points: DistanceSquare widens each difference to double
 * before squaring, and Distance takes the square root.
 */
package com.renverex.diskusdemo;

/**
 * Distances between two points on the plane.
 */
public class MathUtil {

	public static double Distance(float x1, float y1, float x2, float y2)
	{
		return Math.sqrt(DistanceSquare(x1, y1, x2, y2));
	}

	public static double DistanceSquare(float x1, float y1, float x2, float y2)
	{
		return (double)(x2 - x1)*(x2 - x1) + (double)(y2 - y1)*(y2 - y1);
	}
}
