/*
 * Draws a pinball target as three nested circles: an outer ring in the given colour, a black disk
 * at 0.9 of the radius, and an inner disk whose radius grows with pointsCompletedPercentage up to
 * 0.8 of the radius. The inner colour changes on each draw call rather than over time: a slow red
 * cycle while the target fills, and a fast flicker toward pale colours once it is nearly full. The
 * three colour levels are kept in fields so the cycle carries on from one frame to the next.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PinballTargetDisk extends TargetDisk
{
	private Paint _paint2;
	private Paint _paint3;
	
	/**
	 * It starts at 0, so the first frame with progress goes below 100 and jumps straight to 255.
	 */
	private int redLevel = 0;
	private int greenLevel = 0;
	private int blueLevel = 0;
	
	public PinballTargetDisk(float radiusPar, float x, float y, int idPar, float mass, boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar, int redPar, int greenPar, int bluePar, float pointsPossiblePar, boolean canCrumblePar, float vx, float vy, int launchesPar, boolean ingoresFrictionPar, boolean collectiblePar, boolean hasWrappedMovementPar, float minXpar, float minYpar, float maxXpar, float maxYpar, boolean isExplosivePar, float explosivePowerPar) 
	{
		super(radiusPar, x, y, idPar, mass, isMagneticPar, isMagnetPar, magneticStrengthPar, redPar, greenPar, bluePar, pointsPossiblePar, canCrumblePar, vx, vy, launchesPar, ingoresFrictionPar, collectiblePar, hasWrappedMovementPar, minXpar, minYpar, maxXpar, maxYpar, isExplosivePar, explosivePowerPar);
		
		_paint.setColor(Color.rgb(redPar, greenPar, bluePar));
		_paint.setAntiAlias(true);
		
		_paint2 = new Paint();
		_paint2.setColor(Color.rgb(200, 50, 50));
		_paint2.setAntiAlias(true);
		
		_paint3 = new Paint();
		_paint3.setColor(Color.BLACK);
		_paint3.setAntiAlias(true);
		
	}

	public void draw(Canvas c, float zoomLevel, float xOffset, float yOffset)
	{
		super.draw(c, zoomLevel, xOffset, yOffset);
		
		// The circles are drawn from largest to smallest, so each one covers the middle of the one
		// before.
		c.drawCircle(centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset, radius * zoomLevel, _paint);
		c.drawCircle(centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset, (radius * zoomLevel) * .9f, _paint3);
		// At 50 percent done the red disk is 0.4 radii wide, and at 0 it has no size.
		c.drawCircle(centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset, (radius * zoomLevel) * .8f * pointsCompletedPercentage, _paint2);
		
		//pulse the inner circle's color while points are being completed
		if(pointsCompletedPercentage > .05f)
		{
			// Between 5 and 99 percent, red drops by 1 each frame from 255 to 100 and then wraps
			// back.
			if(pointsCompletedPercentage < .99f)
			{
				redLevel -= 1;
				if(redLevel < 100)
				{
					redLevel = 255;
				}
				_paint2.setColor(Color.rgb(redLevel, 50, 50));
			}
			else
			{
				// From 99 percent on, red cycles 210 down to 150 in steps of 10, green 255 to 235
				// and blue 255 to 246 in steps of 2. The different periods make the near-white
				// colour flicker.
				redLevel -= 10;
				if(redLevel < 150)
				{
					redLevel = 210;
				}
				greenLevel -= 2;
				if(greenLevel < 235)
				{
					greenLevel = 255;
				}
				blueLevel -= 2;
				if(blueLevel < 246)
				{
					blueLevel = 255;
				}
				_paint2.setColor(Color.rgb(redLevel, greenLevel, blueLevel));
			}
		}

	}
}
