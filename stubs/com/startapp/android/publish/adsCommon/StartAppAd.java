// Stand-in for the ad SDK's StartAppAd, which no package registry serves: it keeps only the calls
// that the song screens make, and shows no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public static void disableSplash() {
	}

	public static void showAd(Context context) {
	}
}
