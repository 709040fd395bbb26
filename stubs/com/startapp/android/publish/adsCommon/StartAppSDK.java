// Stand-in for the ad SDK's StartAppSDK, which no package registry serves: it keeps only the call
// that the song screens make, and reaches no ad service.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
