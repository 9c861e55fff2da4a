/*
 * Holds one map group record: its own id, a parent id and a locking id, a name, a bitmap name with
 * a flag for resource bitmaps, and lock, completion and locked-children flags; toString yields the
 * name.
 */
package com.renverex.diskusdemo.dbobjects;

public class objMapGroup {

	public int id;
	public int parentId;
	public String name;
	public String bitmapName;
	public boolean usesResourceBitmap;
	public boolean locked;
	public boolean complete;
	public int lockingId;
	public boolean hasLockedChildren;
	
	
	/**
	 * Takes name second and parentId third, the reverse of the field order.
	 */
	public objMapGroup(int idPar, String namePar, int parentIdPar, String bitmapNamePar,
			boolean usesResourceBitmapPar, boolean lockedPar, boolean completePar, int lockingIdPar, boolean
			hasLockedChildrenPar) {
		this.id = idPar;
		this.name = namePar;
		this.parentId = parentIdPar;
		this.bitmapName = bitmapNamePar;
		this.usesResourceBitmap = usesResourceBitmapPar;
		this.locked = lockedPar;
		this.complete = completePar;
		this.lockingId = lockingIdPar;
		this.hasLockedChildren = hasLockedChildrenPar;
		
		
	}
	
	public String toString(){
		return name;
	}

}
