/*
 * Pairs one debris chunk bitmap with the index of the cracked object it belongs to and its flight
 * direction. It also holds its pivot offsets, given as fractions of half the bitmap size. The
 * chunk classes read these values.
 */
package com.renverex.diskusdemo;

import android.graphics.Bitmap;

public class ChunkBitmapHolder{

	public Bitmap chunkBitmap;	
	public int crackedObjectIndex;
	public float explosionDirectionAngle;
	public float centerXoffsetPercent;
	public float centerYoffsetPercent;

	public ChunkBitmapHolder(Bitmap bimapPar,  int crackedObjectIndexPar,
			float explosionDirectionAnglePar, float centerXoffsetPercentPar, float centerYoffsetPercentPar){

		chunkBitmap = bimapPar;
		crackedObjectIndex = crackedObjectIndexPar;
		explosionDirectionAngle = explosionDirectionAnglePar;
		centerXoffsetPercent = centerXoffsetPercentPar;
		centerYoffsetPercent = centerYoffsetPercentPar;
	}
}
