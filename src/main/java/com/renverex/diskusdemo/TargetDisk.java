/*
 * A DiskObject variant that records after each hit what fraction of its health has been used up.
 * It never reports a hit as overwhelming. Updating and drawing go straight to DiskObject.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;

public class TargetDisk extends DiskObject
{

	public float pointsCompletedPercentage = 0;

	public TargetDisk(float radiusPar, float initX, float initY, int idPar, float massPar, boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar, int redPar,
			int greenPar, int bluePar, float healthPar, boolean canCrumblePar, float vxPar, float vyPar, int launchesPar, boolean ingoresFrictionPar, boolean collectiblePar,
			boolean hasWrappedMovementPar, float minXpar, float minYpar, float maxXpar, float maxYpar, boolean isExplosivePar, float explosivePowerPar)
	{
		super(radiusPar, initX, initY, idPar, massPar, isMagneticPar, isMagnetPar, magneticStrengthPar, canCrumblePar, healthPar, vxPar, vyPar, launchesPar, 0, 0, ingoresFrictionPar,
				collectiblePar, hasWrappedMovementPar, minXpar, minYpar, maxXpar, maxYpar, isExplosivePar, explosivePowerPar);
	}
	
	
	@Override
	public boolean processHit(float damagePar, float normalX, float normalY)
	{
		// The parent's result is discarded, so this always returns false. The fraction is damage
		// over health, so damage 25 of health 100 gives 0.25.
		super.processHit(damagePar, normalX, normalY);
		
		pointsCompletedPercentage = damage/health;
		
		return false;
	}


	@Override
	public void update(int canvasWidth, int canvasHeight, long timeDifference, float zoomLevel, float offsetX, float offsetY)
	{
		super.update(canvasWidth, canvasHeight, timeDifference, zoomLevel, offsetX, offsetY);
	}


	@Override
	public void draw(Canvas c, float zoomLevel, float offsetX, float offsetY)
	{		
		super.draw(c, zoomLevel, offsetX, offsetY);	
	}


}
