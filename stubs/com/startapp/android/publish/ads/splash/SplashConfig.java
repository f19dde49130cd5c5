package com.startapp.android.publish.ads.splash;

/**
 * Stand-in for the StartApp SDK, which is not here: the splash settings, kept and unused.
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
