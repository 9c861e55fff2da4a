package com.renverex.diskusdemo;

import android.graphics.Color;

/**
 * constants only; every field is static final, so nothing here changes at runtime.
 */
public class GlobalSettings 
{
	//multiplier for damage points
	public static final int damagePointMultiplier = 1000;

	//explosion timing (in milliseconds)
	public static final int ExplosionTime = 1000;

	//explosion speed
	public static final float ExplosionSpeed = 1.8f;

	//color theme (hex colors):
	//060f3d good blue
	//4d599b medium blue
	//7f8bcd medium blue 2
	//b1bdff light blue 1
	//d6deff light blue 2
	//d80000 indicate complete
	public static final int colorThemeDarker = Color.rgb(0x06, 0x0f, 0x3d);
	/**
	 * Color.rgb sets alpha to 255, so every theme color is fully opaque.
	 */
	public static final int colorThemeDark = Color.rgb(0x4d, 0x59, 0x9b);
	public static final int colorThemeMedium = Color.rgb(0x7f, 0x8b, 0xcd);
	public static final int colorThemeLight = Color.rgb(0xb1, 0xbd, 0xff);
	
	public static final int colorThemeVeryLight = Color.rgb(0xd8, 0xde, 0xff);
	public static final int colorThemeIndicateComplete = Color.rgb(0xd8, 0x00, 0x00);
}
