package com.renverex.diskusdemo;

//holds data about a pair of objects that can interact
class ObjectPairing 
{
	public SymmetricalObject ob1, ob2;
	protected boolean object1wasHitVeryHard = false;
	protected boolean object2wasHitVeryHard = false;
	protected float damageCaused;
	
	public ObjectPairing(SymmetricalObject ob1Par, SymmetricalObject ob2Par)
	{
		ob1 = ob1Par;
		ob2 = ob2Par;
	}
	
	/**
	 * scratch values, overwritten on every call.
	 */
	private float differenceX, differenceY, changeInVelocity;
	private double theta;
	
	//checks for magnetic forces in both directions and modifies the affected magnetic objects' vectors appropriately
	public void processMagneticForce(long timeDifference)
	{
		// each call changes only the second object's velocity, so running both directions lets two
		// magnets pull on each other.
		processMagneticForceOneDirection(ob1, ob2, timeDifference);
		processMagneticForceOneDirection(ob2, ob1, timeDifference);	
	}
	
	//checks for a magnetic force in one direction, from pair's perspective
	private void processMagneticForceOneDirection(SymmetricalObject ob1, SymmetricalObject ob2, long timeDifference)
	{
		if(ob1.isMagnet && ob2.isMagnetic)
		{
			//force is ob1.magneticStrength divided by the squared distance between the centers,
			//so it diminishes as objects get farther apart
			differenceX = ob1.centerX - ob2.centerX;
			// keeps differenceY / differenceX finite for atan.
			if(differenceX == 0)
			{
				differenceX = .00001f; //avoid divide by zero errors
			}
			differenceY = ob1.centerY - ob2.centerY;
	
			changeInVelocity = ob1.magneticStrength / (float)MathUtil.DistanceSquare(ob1.centerX, ob1.centerY, ob2.centerX, ob2.centerY);
			// atan only returns angles in the right half-plane, so the sign of differenceX decides
			// whether to add or subtract, always pointing ob2 toward ob1; the change scales with
			// timeDifference.
			theta = Math.atan(differenceY / differenceX);
			//pull ob2 toward ob1 along the line between the two objects' centers
			ob2.vX = differenceX > 0 ? ob2.vX + (changeInVelocity * (float)Math.cos(theta) * timeDifference) : ob2.vX - (changeInVelocity * (float)Math.cos(theta) * timeDifference);
			ob2.vY = differenceX > 0 ? ob2.vY + (changeInVelocity * (float)Math.sin(theta) * timeDifference) : ob2.vY - (changeInVelocity * (float)Math.sin(theta) * timeDifference);
		}
	}
}
