package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

/**
 * Stand-in for the StartApp SDK, which is not here: the splash ad shows nothing.
 */
public class StartAppAd
{

	public static void showSplash(Activity activity, Bundle savedInstanceState,
			SplashConfig config) {
	}
}
