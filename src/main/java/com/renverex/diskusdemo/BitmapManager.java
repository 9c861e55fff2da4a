/*
 * Holds loaded bitmaps in static lists shared by every drawing class, which look them up by
 * integer index. A list must be filled before any object using its index is built, because
 * constructors read bitmap sizes from it.
 */
package com.renverex.diskusdemo;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapManager {
	
	public static ArrayList<Bitmap> AllBitmaps = new ArrayList<Bitmap>();	
	
	public static ArrayList<String> BitmapNames = new ArrayList<String>();	
	
	public static ArrayList<Bitmap> CrackedDisks = new ArrayList<Bitmap>();
	
	public static ArrayList<ChunkBitmapHolder> ChunksOfDiskDebris = new ArrayList<ChunkBitmapHolder>();
	
	
	public static ArrayList<Bitmap> CrackedRects = new ArrayList<Bitmap>();
	public static ArrayList<ChunkBitmapHolder> ChunksOfRectDebris = new ArrayList<ChunkBitmapHolder>();
	
	public static ArrayList<ChunkBitmapHolder> ChunksOfExplosionDebris = new ArrayList<ChunkBitmapHolder>();

}
