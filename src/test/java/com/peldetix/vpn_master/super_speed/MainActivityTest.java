/*
 * Drives the real MainActivity and DNSChangerVpnService under Robolectric and checks both what the
 * user sees and what lands in the package-named SharedPreferences. Each test builds a fresh
 * activity with start(), acts through the list, menu, dialogs and keys, and reads results through
 * the helpers at the bottom. Where the activity asks the system for something, the test gives the
 * answer. It returns a consent result, turns a recorded startService intent into a running
 * service, or registers an activity for an intent. Broadcasts between service and activity are
 * handled on the main looper, so checks after a start or stop follow idle().
 */
package com.peldetix.vpn_master.super_speed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peldetix.vpn_master.super_speed.dns_changer_vpn.DNSChangerVpnService;
import com.peldetix.vpn_master.super_speed.model.DnsItem;
import com.peldetix.vpn_master.super_speed.span.FontSpan;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The app's jobs, through MainActivity and DNSChangerVpnService as the app joins them; the test
 * plays the system where the app asks it for something (VPN consent, starting the service).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{

	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();

	// Start: header, list, themed colours, title font, guide dialog and guide message
	@Test
	public void startShowsHeaderListAndGuide() {
		// One stored user server, which must be listed before the built-in ones; with it the list
		// holds 17 rows, so there are 16 built-in servers.
		prefs().edit().putString("dnsJsonData", "[{\"name\":\"Mine\",\"value\":\"1.2.3.4\"}]")
				.commit();
		MainActivity activity = start();

		CharSequence title = activity.getSupportActionBar().getTitle();
		assertEquals("DNS Changer", title.toString());
		// The title must carry exactly one FontSpan, so it is a Spanned and not plain text.
		assertEquals(1, ((Spanned) title).getSpans(0, title.length(), FontSpan.class).length);
		assertEquals(color(R.color.theme_color_1), background(activity, R.id.mainLayout));
		assertEquals("Your device DNS", text(activity, R.id.currentDNSName));
		assertEquals(17, list(activity).getCount());
		assertEquals("Mine", item(activity, 0).getName());
		assertEquals("Safe DNS 1", item(activity, 1).getName());
		assertEquals("How it works", dialogTitle());
		// Showing the guide once clears first_install, which reads true on a fresh install.
		assertFalse(prefs().getBoolean("first_install", true));

		// The test sends the window focus gain itself; the guide message is read after it.
		activity.onWindowFocusChanged(true);
		assertEquals("Pick two DNS servers to start the VPN", lastMessage(activity));
		// Moves the paused main looper 3.1 s ahead, past the time the message stays up, so it must
		// be gone.
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		assertNull(lastMessage(activity));
	}

	// Pick: a tap selects a row in the theme's colour, a second tap on it unselects it
	@Test
	public void tapSelectsAndUnselectsRow() {
		MainActivity activity = start();
		// Position 2 of the built-in list; rowColor rebuilds the row through getView, so it
		// reflects the new selection.
		tap(activity, 2);
		assertTrue(item(activity, 2).isSelected());
		assertEquals(color(R.color.theme_color_1), rowColor(activity, 2));
		assertEquals("Now select a second DNS server", lastMessage(activity));
		tap(activity, 2);
		assertFalse(item(activity, 2).isSelected());
		assertEquals(color(R.color.row_background), rowColor(activity, 2));
	}

	// VPN on after consent, then the Reset button turns it off
	@Test
	public void pairStartsVpnAndResetStopsIt() {
		MainActivity activity = start();
		tap(activity, 2);
		// The second pick completes the pair. The activity has copied both servers into the
		// service's static fields before any consent is given.
		tap(activity, 4);
		assertEquals("8.8.8.8", DNSChangerVpnService.dns1);
		assertEquals("Google1", DNSChangerVpnService.dns1Name);
		assertEquals("9.9.9.9", DNSChangerVpnService.dns2);
		assertEquals("Quad9 1", DNSChangerVpnService.dns2Name);
		// Robolectric's prepare result here is a consent intent, started for a result; answering
		// RESULT_OK is what makes the activity start the service.
		IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull(consent);
		shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
		DNSChangerVpnService service = startRecordedService();
		assertStarted(activity);

		// Reset stops the VPN by broadcast, so the looper must run before the service is seen
		// stopped.
		activity.findViewById(R.id.resetDNS).performClick();
		idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertStopped(activity);
		// Stopping also clears the row selection.
		assertFalse(item(activity, 2).isSelected());
	}

	// With consent given the VPN starts at once; a reopened activity shows the running pair and
	// its first tap stops it; the closed one no longer listens
	@Test
	public void reopenShowsRunningPairAndTapStopsIt() {
		// A null prepare result means consent was already given, so no consent activity starts and
		// the service starts at once.
		ShadowVpnService.setPrepareResult(null);
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class)
				.setup();
		MainActivity first = closed.get();
		tap(first, 2);
		tap(first, 4);
		assertNull(shadowOf(first).getNextStartedActivityForResult());
		DNSChangerVpnService service = startRecordedService();
		// The first activity is destroyed with the VPN still running; the new one must show the
		// pair from the stored preferences.
		closed.destroy();

		MainActivity activity = start();
		assertStarted(activity);
		// Exactly one receiver for STOPPED_DNS_CHANGER is left: the destroyed activity has dropped
		// its own, leaving only the new activity's.
		assertEquals(1, shadowOf(app).getReceiversForIntent(
				new Intent(pkg + ".STOPPED_DNS_CHANGER")).size());
		// While the VPN runs, a row tap stops it instead of selecting.
		tap(activity, 7);
		idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertStopped(activity);
	}

	// An address the VPN refuses stops the service at once
	@Test
	public void refusedAddressStopsService() {
		MainActivity activity = start();
		DNSChangerVpnService.dns1 = "8.8.8.8";
		DNSChangerVpnService.dns2 = "0.0.0.0";
		// Acts as if consent came back granted, which makes the activity start the service.
		activity.onActivityResult(0, Activity.RESULT_OK, null);
		DNSChangerVpnService service = startRecordedService();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals("VPN stopped", text(activity, R.id.topTitle));
		assertFalse(prefs().getBoolean("vpnActive", true));
	}

	// Add: an empty value is refused, a server is stored and listed first, also after a restart
	@Test
	public void addStoresServerAndRefusesEmptyValue() throws Exception {
		MainActivity activity = start();
		View reset = activity.findViewById(R.id.resetDNS);
		((ViewGroup) reset.getParent()).getChildAt(0).performClick();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// OK with both fields empty must keep the dialog open and store nothing.
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(dialog.isShowing());
		assertFalse(prefs().contains("dnsJsonData"));
		assertEquals("Please enter the server's address", lastMessage(activity));

		((EditText) dialog.getCustomView().findViewById(R.id.dnsName)).setText("Cloudflare");
		((EditText) dialog.getCustomView().findViewById(R.id.dnsValue)).setText("1.1.1.1");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		JSONArray stored = new JSONArray(prefs().getString("dnsJsonData", null));
		assertEquals(1, stored.length());
		assertEquals("Cloudflare", stored.getJSONObject(0).getString("name"));
		assertEquals("1.1.1.1", stored.getJSONObject(0).getString("value"));
		assertEquals("Cloudflare", item(activity, 0).getName());
		assertEquals("DNS added", lastMessage(activity));
		// A new activity reads the same preferences, so the server survives a restart.
		assertEquals("1.1.1.1", item(start(), 0).getValue());
	}

	// Delete: only a user's row asks; Cancel keeps it, OK removes it
	@Test
	public void longClickDeletesUserServerOnly() throws Exception {
		// Two user servers at positions 0 and 1; first_install false keeps the guide from being
		// the latest dialog, which the null check below relies on.
		prefs().edit().putBoolean("first_install", false).putString("dnsJsonData",
				"[{\"name\":\"Mine\",\"value\":\"1.2.3.4\"},{\"name\":\"Other\",\"value\":\"5.6.7.8\"}]")
				.commit();
		MainActivity activity = start();
		// Position 2 is the first built-in row, whose long click must open no dialog.
		longClick(activity, 2);
		assertNull(ShadowDialog.getLatestDialog());

		longClick(activity, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.md_buttonDefaultNegative)
				.performClick();
		// 18 rows are 16 built-in plus 2 stored; Cancel changes neither the list nor storage.
		assertEquals(18, list(activity).getCount());
		assertEquals(2, new JSONArray(prefs().getString("dnsJsonData", null)).length());

		longClick(activity, 0);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		JSONArray stored = new JSONArray(prefs().getString("dnsJsonData", null));
		assertEquals(1, stored.length());
		assertEquals("Other", stored.getJSONObject(0).getString("name"));
		assertEquals("Other", item(activity, 0).getName());
		// 17 rows are 16 built-in plus the 1 stored server left.
		assertEquals(17, list(activity).getCount());
		assertEquals("DNS deleted", lastMessage(activity));
	}

	// Change theme: 1 → 2 → 3 → 1, each painted and saved; a restart keeps it
	@Test
	public void themeCyclesAndIsKeptOnRestart() {
		MainActivity activity = start();
		// Selecting row 0 first makes rowColor show the theme colour rather than the plain row
		// background.
		tap(activity, 0);
		int[] colors = { R.color.theme_color_1, R.color.theme_color_2, R.color.theme_color_3 };
		// Each menu click moves the theme one step, wrapping from 3 to 1; four clicks from theme 1
		// end on theme 2, which the restart must keep.
		for (int theme : new int[] { 2, 3, 1, 2 }) {
			shadowOf(activity).clickMenuItem(R.id.action_change_theme);
			int color = color(colors[theme - 1]);
			assertEquals(theme, prefs().getInt("theme_index", 0));
			assertEquals(color, background(activity, R.id.mainLayout));
			assertEquals(color, activity.getWindow().getNavigationBarColor());
			assertEquals(color, rowColor(activity, 0));
			assertEquals("Theme saved", lastMessage(activity));
		}
		MainActivity restarted = start();
		assertEquals(color(R.color.theme_color_2), background(restarted, R.id.mainLayout));
		// The Reset button's background is a state drawable; its current ColorDrawable must hold
		// this exact ARGB value in theme 2.
		assertEquals(0xff7a006b, ((ColorDrawable) restarted.findViewById(R.id.resetDNS)
				.getBackground().getCurrent()).getColor());
	}

	// Info and Rate: the guide; Rate clears first_usage and opens the listing, on the web
	// where no store app is installed
	@Test
	public void infoShowsGuideAndRateOpensListing() {
		// Without this the start would already show the guide, and the Info check below would pass
		// even if Info showed nothing.
		prefs().edit().putBoolean("first_install", false).commit();
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_info);
		assertEquals("How it works", dialogTitle());

		shadowOf(activity).clickMenuItem(R.id.action_rate);
		assertEquals("Do you like the app?", dialogTitle());
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE)
				.performClick();
		assertFalse(prefs().getBoolean("first_usage", true));
		// Package checks are off by default, so Robolectric records any started intent and the
		// market link is taken as it is.
		assertEquals("market://details?id=" + pkg, nextStarted().getDataString());

		String web = "http://play.google.com/store/apps/details?id=" + pkg;
		// With checkActivities on, an intent without a handler fails. Only the web link gets one,
		// so the market link fails and the activity must fall back to the web address.
		installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
		shadowOf(activity).clickMenuItem(R.id.action_rate);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE)
				.performClick();
		assertEquals(web, nextStarted().getDataString());
	}

	// Share, My apps, Write me: their intents; a toast where no mail app is installed
	@Test
	public void shareMyAppsAndWriteMeSendTheirIntents() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_share);
		// Share goes through a chooser; the shared intent travels in its EXTRA_INTENT extra.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=" + pkg,
				share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.action_my_apps);
		assertEquals("market://developer?id=Peldetix", nextStarted().getDataString());

		shadowOf(activity).clickMenuItem(R.id.action_write_me);
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "peldetix@example.com" },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// With package checks on and no mail handler registered, the mail intent cannot start, and
		// a toast is expected instead.
		shadowOf(app).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.action_write_me);
		assertEquals("No e-mail app is installed", ShadowToast.getTextOfLatestToast());
	}

	// Back: first the rate dialog, whose "Not now" leaves; later it leaves at once
	@Test
	public void backAsksForRatingFirstThenLeaves() {
		MainActivity activity = start();
		// first_usage reads true on a fresh install, so the first back press shows the rate dialog
		// instead of finishing.
		activity.onBackPressed();
		assertEquals("Do you like the app?", dialogTitle());
		assertFalse(activity.isFinishing());
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE)
				.performClick();
		assertTrue(activity.isFinishing());

		prefs().edit().putBoolean("first_usage", false).commit();
		MainActivity later = start();
		later.onBackPressed();
		assertTrue(later.isFinishing());
	}

	// Menu key: opens action_more, whose sub-menu of six items pops up
	@Test
	public void menuKeyOpensMoreItems() {
		MainActivity activity = start();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// The popup is counted as a new root window of WindowManagerGlobal, since it is not part
		// of the activity's view tree.
		int before = windows.getViewRootNames().length;
		activity.onKeyUp(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		// Runs pending main-looper work before the windows are counted.
		idle();
		String[] roots = windows.getViewRootNames();
		assertEquals(before + 1, roots.length);
		View popup = windows.getRootView(roots[roots.length - 1]);
		// Assumes the popup's root holds, as its first child, a view whose first child is the
		// ListView; a change in the popup's layout breaks these casts.
		View background = ((ViewGroup) popup).getChildAt(0);
		ListView items = (ListView) ((ViewGroup) background).getChildAt(0);
		assertEquals(6, items.getAdapter().getCount());
		assertEquals(R.id.action_info, ((MenuItem) items.getAdapter().getItem(0)).getItemId());
	}

	private SharedPreferences prefs() {
		// The activity must use the same file, named after the package and private; Robolectric
		// starts each test with empty preferences.
		return app.getSharedPreferences(pkg, Context.MODE_PRIVATE);
	}

	private static MainActivity start() {
		// setup() runs create, start, postCreate and resume, and makes the window visible.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private DNSChangerVpnService startRecordedService() {
		// Robolectric only records startService. The test builds the service from that intent,
		// runs onStartCommand itself, then idles so its broadcast reaches the activity.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(DNSChangerVpnService.class.getName(), intent.getComponent().getClassName());
		DNSChangerVpnService service = Robolectric.buildService(DNSChangerVpnService.class,
				intent).create().startCommand(0, 1).get();
		idle();
		return service;
	}

	private void assertStarted(MainActivity activity) {
		assertEquals("VPN started", text(activity, R.id.topTitle));
		// The header joins the two names, and the two addresses, with " , ".
		assertEquals("Google1 , Quad9 1", text(activity, R.id.currentDNSName));
		assertEquals("8.8.8.8 , 9.9.9.9", text(activity, R.id.currentDNSValue));
		assertTrue(prefs().getBoolean("vpnActive", false));
		assertEquals("8.8.8.8", prefs().getString("vpnDNS1", ""));
		assertEquals("Quad9 1", prefs().getString("vpnDNS2Name", ""));
	}

	private void assertStopped(MainActivity activity) {
		assertEquals("VPN stopped", text(activity, R.id.topTitle));
		assertEquals("Your device DNS", text(activity, R.id.currentDNSName));
		assertEquals("", text(activity, R.id.currentDNSValue));
		assertFalse(prefs().getBoolean("vpnActive", true));
		// A stop stores empty strings rather than removing the keys; a null default here would
		// expose a removed key.
		assertEquals("", prefs().getString("vpnDNS1", null));
		assertEquals("", prefs().getString("vpnDNS2Name", null));
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private void installHandler(Intent intent) {
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "browser";
		handler.activityInfo.name = "Browser";
		shadowOf(app).checkActivities(true);
		// The handler is a bare ResolveInfo; only its presence makes the intent resolvable.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
	}

	private static String dialogTitle() {
		return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText()
				.toString();
	}

	private static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.dns_list_view);
	}

	private static DnsItem item(MainActivity activity, int position) {
		return (DnsItem) list(activity).getItemAtPosition(position);
	}

	private static void tap(MainActivity activity, int position) {
		// Passes a null view, so the item click listener must not rely on it; the id equals the
		// position.
		list(activity).performItemClick(null, position, position);
	}

	private static void longClick(MainActivity activity, int position) {
		ListView list = list(activity);
		// Calls the listener directly, bypassing ListView's long-press handling.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	private static int rowColor(MainActivity activity, int position) {
		ListView list = list(activity);
		// A null convertView forces a freshly inflated row, independent of what is on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	/** The newest message at the top, or null when none is shown. */
	private static String lastMessage(MainActivity activity) {
		// The newest message is the last child of top_section; a last child without message_text
		// means no message is shown.
		ViewGroup top = (ViewGroup) activity.findViewById(R.id.top_section);
		TextView message = (TextView) top.getChildAt(top.getChildCount() - 1)
				.findViewById(R.id.message_text);
		return message == null ? null : message.getText().toString();
	}

	private static CharSequence text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int background(MainActivity activity, int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	private int color(int id) {
		return app.getColor(id);
	}
}
