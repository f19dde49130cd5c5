package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not here: the callbacks that the app overrides.
 */
public abstract class AdListener
{

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
