package com.appbrain;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the AppBrain ad SDK, which can't be had here: it has only the members the game
 * calls and shows no ad.
 */
public class AppBrain {

	private static final Ads ADS = new Ads();

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {
		public void showInterstitial(Activity activity) {
		}
	}
}
