/*
 * Defines twelve integer constants naming kinds of objects: disks, rectangles and backgrounds, in
 * bitmap, resource-bitmap, filled, wire-frame and vector variants.
 */
package com.renverex.diskusdemo.dbobjects;

public class ObjectTypes {

	/**
	 * Values run 1 through 12 without gaps or repeats, so a new kind needs an unused number.
	 */
	public static final int BACKGROUND_BITMAP = 1;
	public static final int BITMAP_DISK = 2;
	public static final int SIMPLE_FILLED_DISK = 3;
	public static final int BITMAP_RECTANGLE = 4;
	public static final int SIMPLE_FILLED_RECTANGLE = 5;
	public static final int WIRE_FRAME_RECTANGLE = 6;
	public static final int VECTOR_DISK_1 = 7;
	public static final int VECTOR_DISK_2 = 8;
	public static final int PINBALL_TARGET_DISK = 9;
	public static final int RESOURCE_BITMAP_DISK = 10;
	public static final int RESOURCE_BITMAP_RECTANGLE = 11;
	public static final int RESOURCE_BACKGROUND_BITMAP = 12;
}
