/*
 * Resolves the launcher activity from the manifest's launch intent rather than naming
 * MainActivity, so a wrong launcher entry fails here with a NullPointerException or
 * ClassCastException. NATIVE graphics mode is what lets the decor view draw real pixels into the
 * bitmap. The output path is relative to the working directory and needs target/ to exist.
 */
package com.peldetix.vpn_master.super_speed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldetix.vpn_master.super_speed.model.DnsItem;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README): opens the launcher activity of the manifest, draws its
 * window to target/start.png and prints what it shows. Asserts nothing; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Returns null when the manifest declares no launcher activity, and the next statement
		// then throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(pkg);
		// asSubclass throws ClassCastException if the named class is no Activity.
		Class<? extends Activity> launcher = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast fails if the launcher is some activity other than MainActivity.
		MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch)
				.setup().get();

		View window = activity.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException on a width or height of 0, so setup() must
		// already have laid out the window.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("title: " + activity.getSupportActionBar().getTitle());
		System.out.println("header: " + text(activity, R.id.currentDNSName) + " | "
				+ text(activity, R.id.currentDNSValue));
		ListAdapter rows = ((ListView) activity.findViewById(R.id.dns_list_view)).getAdapter();
		// Rows print in adapter order, which is the order on screen.
		for (int i = 0; i < rows.getCount(); i++) {
			DnsItem item = (DnsItem) rows.getItem(i);
			System.out.println("row " + i + ": " + item.getName() + " | " + item.getValue());
		}
		System.out.println("picture: target/start.png");
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
