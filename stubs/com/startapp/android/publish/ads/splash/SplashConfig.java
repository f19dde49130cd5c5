package com.startapp.android.publish.ads.splash;

/**
 * Stand-in for the StartApp SDK, which is not here: the splash settings, which it ignores.
 */
public class SplashConfig
{

	public enum Theme {
		OCEAN
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logoRes) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}
}
