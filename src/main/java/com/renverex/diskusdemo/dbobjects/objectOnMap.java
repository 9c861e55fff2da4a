/*
 * Holds one object placed on a map as public mutable fields: identity and map id, type id, size,
 * initial position, rotation and velocity, magnet settings, drawing data, mass and colour, health
 * and crumbling, launches, friction and collection flags, movement bounds, explosion settings and
 * a rotation center. The constructor copies its forty arguments into matching fields without
 * validation, and toString returns the name.
 */
package com.renverex.diskusdemo.dbobjects;

public class objectOnMap {

	public int id;
	public int mapId;
	public String name;
	public int objectTypeId;
	/**
	 * Radius, width and height are all stored for every object; nothing here picks which of them
	 * apply for a given objectTypeId.
	 */
	public float radius;
	public float width;
	public float height;
	public float initX;
	public float initY;
	public float rotation;
	public float vX;
	public float vY;
	public float rotationSpeed;
	public boolean isMagnetic;
	public boolean isMagnet;
	public float magneticStrength;
	public boolean shouldBeDrawn;
	public String bitmapName;
	public float bitmapDistance;
	public int zIndex;
	public float mass;
	/**
	 * Colour components are plain ints with no range check here.
	 */
	public int redComponent;
	public int greenComponent;
	public int blueComponent;
	public boolean isStationary;
	public float health;
	public boolean canCrumble;
	public String resourceName;
	public int launches;
	public boolean ignoresKineticFriction;
	public boolean collectible;
	public boolean hasWrappedMovement;
	/**
	 * The bounds are stored as given; nothing here checks that minX is at most maxX or that minY
	 * is at most maxY.
	 */
	public float minX;
	public float minY;
	public float maxX;
	public float maxY;
	public boolean isExplosive;
	public float explosionPower;
	public float rotationCenterX;
	public float rotationCenterY;

	/**
	 * Every argument is positional, so long runs of floats and booleans, such as isMagnetic then
	 * isMagnet, or minX, minY, maxX, maxY, can be swapped without a compile error; mapId comes
	 * third here although its field sits before name.
	 */
	public objectOnMap(int idPar, String namePar, int mapIdPar,
			int objectTypeIdPar, float radiuspar, float widthPar, float heightPar,
			float initXpar, float initYpar, float rotationPar,
			float vXpar, float vYpar, float rotationSpeedPar,
			boolean isMagneticPar, boolean isMagnetPar, float magneticStrengthPar,
			boolean shouldBeDrawnPar,
			String bitmapNamePar,
			float bitmapDistancePar,
			int zIndexPar, float massPar,
			int redComponentPar, int greenComponentPar, int blueComponentPar, 
			boolean isStationaryPar, 
			float healthPar,
			boolean canCrumblePar, String resourceNamePar,
			int launchesPar, boolean ignoresKineticFrictionPar, boolean collectiblePar,
			boolean hasWrappedMovementPar, float minXPar, float minYPar, float maxXPar, float maxYPar,
			boolean isExplosivePar, float explosionPowerPar, float rotationCenterXPar, float rotationCenterYPar ){
		this.id = idPar;
		this.name = namePar;
		this.mapId = mapIdPar;
		this.objectTypeId = objectTypeIdPar;
		this.radius = radiuspar;
		this.width = widthPar;
		this.height = heightPar;
		this.initX = initXpar;
		this.initY = initYpar;
		this.rotation = rotationPar;
		this.vX = vXpar;
		this.vY = vYpar;
		this.rotationSpeed = rotationSpeedPar;
		this.isMagnetic = isMagneticPar;
		this.isMagnet = isMagnetPar;
		this.magneticStrength = magneticStrengthPar;
		this.shouldBeDrawn = shouldBeDrawnPar;
		this.bitmapName = bitmapNamePar;
		this.bitmapDistance = bitmapDistancePar;
		this.zIndex = zIndexPar;
		this.mass = massPar;
		this.redComponent = redComponentPar;
		this.greenComponent = greenComponentPar;
		this.blueComponent = blueComponentPar;
		this.isStationary = isStationaryPar;
		this.health = healthPar;
		this.canCrumble = canCrumblePar;
		this.resourceName = resourceNamePar;
		this.launches = launchesPar;
		this.ignoresKineticFriction = ignoresKineticFrictionPar;
		this.collectible = collectiblePar;
		this.hasWrappedMovement = hasWrappedMovementPar;
		this.minX = minXPar;
		this.minY = minYPar;
		this.maxX = maxXPar;
		this.maxY = maxYPar;
		this.isExplosive = isExplosivePar;
		this.explosionPower = explosionPowerPar;
		this.rotationCenterX = rotationCenterXPar;
		this.rotationCenterY = rotationCenterYPar;
		
		
	}

	
	public String toString(){
		return name;
	}

	
}
