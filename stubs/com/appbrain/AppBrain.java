// Stand-in for the AppBrain ad SDK, which can't be had here: only the members the game calls, and
// it shows no ad.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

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
