/*
 * Holds one map's settings as public mutable fields: group and parent ids, name, friction values,
 * default offset and zoom, RGB components, world center, completion, lock flag and score. The
 * constructor copies each argument into its field with no checks, and toString returns the name.
 */
package com.renverex.diskusdemo.dbobjects;

public class objMap {

	public int id;
	public int mapGroupId;
	public String name;
	public float defaultFriction;
	public float defaultOffsetX;
	public float defaultOffsetY;
	public float defaultZoomLevel;
	public int redComponent;
	public int greenComponent;
	public int blueComponent;
	public int parentId;
	public float collisionFriction;
	public float staticFriction;
	public float centerXworld;
	public float centerYworld;
	public float percentComplete;
	public boolean locked;
	public long score;



	/**
	 * Arguments are positional and many neighbours share a type, so swapping two floats or two
	 * ints still compiles; note that mapGroupId comes second and name third, unlike the field
	 * order.
	 */
	public objMap(int idPar, int mapGroupIdPar, String namePar, float defaultFrictionPar, float defaultOffsetXPar,
			float defaultOffsetYPar, float defaultZoomLevelPar, int redComponentPar,
			int greenComponentPar, int blueComponentPar, int parentIdPar, float collisionFrictionPar, float staticFrictionPar,
			float centerXworldPar, float centerYworldPar, 
			float percentCompletePar, boolean lockedPar, long scorePar) {
		this.id = idPar;
		this.name = namePar;
		this.mapGroupId = mapGroupIdPar;
		this.defaultFriction = defaultFrictionPar;
		this.defaultOffsetX = defaultOffsetXPar;
		this.defaultOffsetY = defaultOffsetYPar;
		this.defaultZoomLevel = defaultZoomLevelPar;
		this.redComponent = redComponentPar;
		this.greenComponent = greenComponentPar;
		this.blueComponent = blueComponentPar;
		this.parentId = parentIdPar;
		this.collisionFriction = collisionFrictionPar;
		this.staticFriction = staticFrictionPar;
		this.centerXworld = centerXworldPar;
		this.centerYworld = centerYworldPar;
		this.percentComplete = percentCompletePar;
		this.locked = lockedPar;
		this.score = scorePar;

	}
	
	public String toString(){
		return name;
	}

}
