/*
 * Both overloads end in Log.d, so every message is at debug level; the one-argument form only
 * supplies TAG.
 */
package util.log;

import android.util.Log;

/**
 * Debug logging to android.util.Log; log(msg) uses the app's tag.
 */
public class Logger
{

	private static final String TAG = "DNSChanger";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
