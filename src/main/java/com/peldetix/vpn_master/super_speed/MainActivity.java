/*
 * Drives the main screen of a DNS-changer VPN app. It lists user-added and built-in DNS servers,
 * lets the user pick two, and hands the pair to DNSChangerVpnService through that service's static
 * fields before starting it. The service reports back through package-prefixed broadcasts. A
 * receiver registered in onCreate reacts to them by updating the header views and saving the
 * active pair in SharedPreferences, and onCreate restores that saved pair on the next launch.
 * User-added servers are kept as a JSON array string under "dnsJsonData"; every add or delete
 * rewrites it and rebuilds the adapter. The same preferences also hold the theme index and the
 * first-install and first-usage flags.
 */
package com.peldetix.vpn_master.super_speed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.animation.view.chain.AnimationCallbacks;
import com.animation.view.chain.ChainAnimator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.peldetix.vpn_master.super_speed.adapter.DnsAdapter;
import com.peldetix.vpn_master.super_speed.dns_changer_vpn.DNSChangerVpnService;
import com.peldetix.vpn_master.super_speed.model.DnsItem;
import com.peldetix.vpn_master.super_speed.span.FontSpan;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import util.log.Logger;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity
{

	/**
	 * Rows backing the list, in adapter order: user-added entries from dnsJsonArray first, then
	 * the 16 built-in servers. buildDnsItems reassigns this field, so handlers that index it by
	 * list position always see the current rows.
	 */
	ArrayList<DnsItem> dnsItems;
	/**
	 * Rows the user has tapped toward a VPN pair. The click handler never lets it hold more than
	 * two entries: once two are held, the next tap clears it.
	 */
	ArrayList<DnsItem> selectedItems;
	private DnsAdapter dnsAdapter;
	TextView currentDnsNameView;
	public TextView currentDnsValueView;
	private ListView dnsListView;
	String tag = getClass().getSimpleName();

	/**
	 * Mirrors the "first_usage" preference. onBackPressed reads the preference again rather than
	 * trusting this copy.
	 */
	boolean firstUsage = true;
	boolean firstInstall = true;
	/**
	 * Kept only in memory, so it is true again for every new activity instance and allows one
	 * guide message per instance.
	 */
	boolean firstEnter = true;
	/**
	 * Selection flags for the built-in servers, matched by index to dnsNames and dnsValues. All
	 * three arrays must keep the same length (16), because buildDnsItems indexes them together.
	 */
	boolean[] checkedStates = { false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false,
			false };

	private Animation slideInAnimation;

	/**
	 * Holds the tapped row's offset among the visible rows, not its adapter position.
	 */
	int lastPosition = -1;

	private ImageView messageIcon;

	private TextView messageText;

	private LinearLayout messageLayout;

	private SharedPreferences prefs;

	private FrameLayout topSection;

	private ActionBar actionBar;
	private Menu optionsMenu;
	private JSONArray dnsJsonArray;

	private TextView topTitleView;

	/**
	 * Theme index read from "theme_index" in onCreate. Only 1, 2 and 3 select a theme.
	 */
	int savedThemeIndex = 1;

	private Context appContext;

	private LinearLayout mainLayout;

	private Button resetButton;

	/**
	 * Completed in onCreate by appending the package name.
	 */
	String storeUrl = "https://play.google.com/store/apps/details?id=";

	private InterstitialAd interstitialAd;

	/**
	 * Display names for dnsValues by index. updateCurrentDns finds a value's index and shows the
	 * name at that index.
	 */
	String[] dnsNames = { "Safe DNS 1", "Safe DNS 2", "Google1", "Google2",
			"Quad9 1", "Quad9 2", "NEUSTAR 1", "NEUSTAR 2", "Smart Viper 1",
			"Smart Viper 2", "Free DNS 1", "Free DNS 2", "Level31",
			"Comodo Secure DNS", "OpenDNS Home3", "DNS Advantage" };

	String[] dnsValues = { "195.46.39.39", "195.46.39.40", "8.8.8.8",
			"8.8.4.4", "9.9.9.9", "149.112.112.112", "156.154.70.1",
			"156.154.71.1", "208.76.50.50", "208.76.51.51", "37.235.1.174",
			"37.235.1.177", "209.244.0.3", "8.26.56.26", "208.67.222.222",
			"156.154.70.1" };

	/**
	 * Only element 0 is read, as the fallback text when the shown value matches no built-in
	 * server.
	 */
	ArrayList<String> customDnsValues = new ArrayList<String>();

	/**
	 * Static, so it is shared by every instance and outlives recreation of the activity. The theme
	 * menu action cycles it 1 → 2 → 3 → 1.
	 */
	public static int currentTheme = 1;

	/**
	 * Set to false just before an exit-time interstitial is shown. When the ad closes, false makes
	 * the activity finish, while true requests a fresh ad.
	 */
	private boolean finishAfterAd = true;

	private boolean adEnabled = true;

	/**
	 * Written only by dnsChangerReceiver on start and stop broadcasts.
	 */
	public boolean vpnRunning = false;

	private Intent vpnIntent;

	/**
	 * In-memory copy of the "vpnActive", "vpnDNS1Name", "vpnDNS1", "vpnDNS2Name" and "vpnDNS2"
	 * preferences. onCreate restores it and the receiver rewrites it, so it must stay in step with
	 * those keys.
	 */
	private boolean vpnActive = false;
	private String vpnDns1Name = "", vpnDns1 = "", vpnDns2Name = "",
			vpnDns2 = "";

	/**
	 * Order matters here. Views must be found before applyTheme touches mainLayout and
	 * resetButton, preferences must be loaded before buildDnsItems reads dnsJsonArray, and
	 * selectedItems must exist before any click can arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, getResources().getString(R.string.start_app_id),
				false);
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
						.setTheme(SplashConfig.Theme.OCEAN)
						.setLogo(R.mipmap.ic_launcher)
						.setAppName(
								getResources().getString(R.string.app_name)));
		setContentView(R.layout.activity_main);
		appContext = MainActivity.this.getApplicationContext();

		// Yields the store listing URL for this package, for example the base URL followed by the
		// application id.
		storeUrl += getPackageName();

		// FLAG_TRANSLUCENT_STATUS exists from KitKat onward, so older devices skip it.
		if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
			setTranslucentStatusBar(true);
		}

		// setNavigationBarColor exists from Lollipop onward.
		if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(
					ContextCompat
							.getColor(MainActivity.this, R.color.theme_color_1));
		}

		// initiate action bar
		ActionBar ab = getSupportActionBar();
		ab.setElevation(0.0F);

		// initiate views
		topSection = (FrameLayout) findViewById(R.id.top_section);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		dnsListView = (ListView) findViewById(R.id.dns_list_view);
		messageLayout = (LinearLayout) findViewById(R.id.message_layout);
		messageIcon = (ImageView) findViewById(R.id.message_icon);
		messageText = (TextView) findViewById(R.id.message_text);
		topTitleView = (TextView) findViewById(R.id.topTitle);
		currentDnsNameView = (TextView) findViewById(R.id.currentDNSName);
		currentDnsValueView = (TextView) findViewById(R.id.currentDNSValue);
		resetButton = (Button) findViewById(R.id.resetDNS);

		// get saved preferences
				prefs = getSharedPreferences(getApplicationContext()
						.getPackageName(), Context.MODE_PRIVATE);
				
				// The saved server pair is only read when the VPN was recorded as active;
				// otherwise the four strings stay empty.
				vpnActive = prefs.getBoolean("vpnActive", false);
				if(vpnActive){
					vpnDns1Name = prefs.getString("vpnDNS1Name", "");
					vpnDns1 = prefs.getString("vpnDNS1", "");
					vpnDns2Name = prefs.getString("vpnDNS2Name", "");
					vpnDns2 = prefs.getString("vpnDNS2", "");
				}
				
				firstUsage = prefs.getBoolean("first_usage", true);
				firstInstall = prefs.getBoolean("first_install", true);
				
				// The default is the text of an empty ArrayList, "[]", which parses to an empty
				// JSONArray on first run. Every slash is removed from the stored text before
				// parsing.
				String savedDnsArrayString = prefs.getString("dnsJsonData",
						new ArrayList<String>().toString());
				try {
					if (savedDnsArrayString != null) {
						dnsJsonArray = new JSONArray(
								savedDnsArrayString.replaceAll("/",""));
					}
					Logger.log(tag, "saved dns array : " + dnsJsonArray.toString());

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// get saved theme index
				savedThemeIndex = prefs.getInt("theme_index", 1);
				// applyTheme sets the layout background, the reset button and currentTheme, and
				// applyThemeColors sets the action bar and navigation bar. A stored index outside
				// 1..3 leaves the layout untouched and gives the bars the theme-1 colors.
				applyTheme(savedThemeIndex);
				applyThemeColors(savedThemeIndex);
				

		// set custom font for action bar title
		SpannableString s = new SpannableString(getResources().getString(
				R.string.app_name));
		s.setSpan(new FontSpan(this, "Lato-Bold.ttf"), 0,
				s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Update the action bar title with the span
		actionBar = getSupportActionBar();
		actionBar.setTitle(s);

		// show guide dialog on first install
		if (firstInstall) {
			showGuideDialog();
			setFirstInstall(false);
		}

		// initiate animations
		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.in_bottom);

		/**
		 * Ads
		 * */
		final AdView adView = (AdView) findViewById(R.id.adView);
		// banner ad
		adView.setAnimation(slideInAnimation);
		// A single request object serves both the banner and the first interstitial load.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Logger.log("banner ad loaded!");
				// The banner slides in only once an ad has actually loaded.
				adView.startAnimation(slideInAnimation);
			}
		});

		// interstitial ad
		interstitialAd = new InterstitialAd(MainActivity.this);
		interstitialAd.setAdUnitId(getResources().getString(
				R.string.interstitial_ad_unit_id));
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				Logger.log("onAdLoaded ..");
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				// False means the ad was shown on the way out (back press or rate dialog), so
				// closing it ends the activity. Any other close just queues the next ad.
				if (!finishAfterAd) {
					finish();
				} else {
					// ad closed
					reloadInterstitialAd();
				}
			}

		});
		
		// initialize selected items array
		selectedItems = new ArrayList<DnsItem>();
		
		// initialize view data
		updateCurrentDns("");
		// Called with "", which matches no built-in value. The name falls back to the device-DNS
		// label and the value to customDnsValues[0] or empty, unless a saved VPN pair overrides
		// both.
		dnsAdapter = new DnsAdapter(this,
				buildDnsItems());
		dnsListView.setAdapter(dnsAdapter);
		dnsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long id) {
				// Example: adapter position 12 with first visible position 9 gives 3.
				final int pos = position
						- dnsListView.getFirstVisiblePosition();
				Logger.log("new pos : " + pos);
				try {
					Logger.log("position :" + position
							+ "child count : " + adapterView.getChildCount());
					if (VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH) {
						Logger.log("selectedItems size : "
								+ selectedItems.size());
						// A tap while two servers are held, or while a VPN is recorded as active,
						// does not select. It sends the stop broadcast and clears every selection
						// instead.
						if (selectedItems.size() >= 2 || vpnActive == true) {
							clearSelections();
							return;
						} else {
							DnsItem dnsItem = dnsItems
									.get(position);
							// Toggles the row. Removal matches by server value, so the first held
							// entry with an equal value is the one dropped.
							if (dnsItem.isSelected()) {
								dnsItem.setSelected(false);
								for (int i = 0; i < selectedItems
										.size(); i++) {
									if (dnsItem
											.getValue()
											.equals(selectedItems
													.get(i).getValue())) {
										selectedItems.remove(i);
										break;
									}
								}
							} else {
								dnsItem.setSelected(true);
								selectedItems.add(dnsItem);
							}
							dnsAdapter.notifyDataSetChanged();

							// The service's static fields carry the pair. With one server held,
							// the tapped row becomes dns1 and the user is prompted for a second;
							// with two held, the tapped row becomes dns2.
							if (selectedItems.size() == 1) {
								DNSChangerVpnService.dns1 = dnsItems
										.get(position).getValue();
								DNSChangerVpnService.dns1Name = dnsItems
										.get(position).getName();
								showMessage(
										true,
										R.string.select_dns_two,
										"",
										2000);
							} else if (selectedItems.size() == 2) {

								DNSChangerVpnService.dns2 = dnsItems
										.get(position).getValue();
								DNSChangerVpnService.dns2Name = dnsItems
										.get(position).getName();
							}

							// VpnService.prepare returns an Intent when the user still has to
							// grant VPN consent. Its result comes back through onActivityResult.
							if (selectedItems.size() >= 2) {
								Logger.log("start vpn service ..");
								Intent intent = VpnService
										.prepare(MainActivity.this);
								if (intent != null) {

									MainActivity.this
											.startActivityForResult(intent,
													0);
									MainActivity.this
											.overridePendingTransition(
													R.anim.slide_up_slow,
													0);
								} else {
									// A null Intent means consent was already granted, so the OK
									// path is run directly to start the service.
									onActivityResult(0, RESULT_OK, null);
								}
								dnsAdapter.notifyDataSetChanged();

							}

						}

					}

				} catch (NullPointerException npe) {
					npe.printStackTrace();
				}
				// Reached on every path except the early return after clearing.
				lastPosition = pos;

			}
		});

		dnsListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// long click to remove
				Logger.log("delete dns from the list if it is by user!");
				// Only user-added rows can be deleted. Returning true consumes the long press so
				// the item click does not fire as well.
				boolean isDeleteable = dnsItems.get(position)
						.isByUser();
				if (isDeleteable) {
					showDeleteDialog(position);
				} else {
					Logger.log("dns is  not by user!");
				}

				return true;
			}
		});

		// Must be paired with the unregister call in onDestroy.
		registerDnsReceiver();
	}

	@Override
	protected void onDestroy() {
		// registered in onCreate, so released here
		unregisterReceiver(dnsChangerReceiver);
		super.onDestroy();
	}

	/**
	 * Requests a new interstitial after the previous one has closed.
	 */
	private void reloadInterstitialAd() {
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Does nothing when no ad is ready, so callers need no check of their own.
	 */
	private void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Stops the VPN through a broadcast and then clears every row's selection state, the adapter
	 * view and selectedItems.
	 */
	private void clearSelections() {
		sendStopBroadcast();
		// clear items , remove selection background
		for (int i = 0; i < dnsItems.size(); i++) {
			dnsItems.get(i).setSelected(false);
		}
		dnsAdapter.notifyDataSetChanged();
		selectedItems.clear();

	}

	/**
	 * The actions carry the package prefix, matching the strings checked in dnsChangerReceiver.
	 */
	private void registerDnsReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getPackageName() + ".STARTED_DNS_CHANGER");
		intentFilter.addAction(getPackageName() + ".STOPPED_DNS_CHANGER");

		// register custom broadcast receiver
		registerReceiver(dnsChangerReceiver, intentFilter);
	}

	/**
	 * Not cancelable, so it closes only through its positive button.
	 */
	private void showGuideDialog() {
		Logger.log(tag, "first install or update show guide dialog!");
		MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
				.iconRes(R.mipmap.ic_launcher)
				.title(getResources().getString(
						R.string.guide_dialog_title))
				.content(R.string.guide_dialog_content).cancelable(false)
				.positiveText(getResources().getString(R.string.guide_dialog_positive_text))
				.typeface("Lato-Bold.ttf",
						"Lato-Regular.ttf").build();
		// The window animation has to be set before show() for it to apply.
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Slow;
		dialog.show();

	}

	/**
	 * autoDismiss is off, so each button dismisses the dialog itself. Delete runs only on the
	 * positive button.
	 */
	protected void showDeleteDialog(final int position) {
		MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
				.title(R.string.d_dd_title)
				.content(R.string.d_dd_msg).autoDismiss(false).cancelable(false)
				.positiveText(R.string.d_dd_btn_ok)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction action) {
						deleteDns(position);
						dialog.dismiss();
					}
				}).negativeText(R.string.d_dd_btn_cancel)
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction action) {
						dialog.dismiss();
					}
				}).typeface("Lato-Bold.ttf",
						"Lato-Regular.ttf")
				.build();
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Slow;
		dialog.show();

	}

	/**
	 * The list position equals the JSON index because buildDnsItems puts user rows first. Only
	 * user rows reach here, through the long-press check.
	 */
	protected void deleteDns(int position) {
		String savedDnsArrayString = prefs.getString("dnsJsonData", "0");
		try {
			if (savedDnsArrayString != null) {
				dnsJsonArray = new JSONArray(savedDnsArrayString);
			}
			Logger.log(tag, "saved dns array : " + dnsJsonArray.toString());

			// saveDnsArray also rebuilds the list, so the row disappears once the commit succeeds.
			saveDnsArray(removeDnsAt(dnsJsonArray, position));
			showMessage(true,
					R.string.dns_deleted,
					"", 2000);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Copies the array into strings, drops the element at position, then parses each string back
	 * into a JSONObject with slashes removed. Elements that fail to parse are skipped. Position
	 * must be a valid index into the array.
	 */
	private JSONArray removeDnsAt(JSONArray jsonDns, int position) {
		ArrayList<String> listDns = new ArrayList<String>();
		if (jsonDns != null) {
			for (int i = 0; i < jsonDns.length(); i++) {
				try {
					String dnsItem = jsonDns.get(i).toString();
					listDns.add(dnsItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		listDns.remove(position);
		try {
			// When the removal leaves the list empty, get(0) throws and the exception is only
			// printed.
			Logger.log(tag, "list first element : " + listDns.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONArray resultArray = new JSONArray();
		for (int x = 0; x < listDns.size(); x++) {
			try {
				JSONObject currentJsonObject = new JSONObject(listDns
						.get(x).replaceAll("/",""));
				resultArray.put(currentJsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Logger.log(tag,
				"json array from the list : " + resultArray.toString());
		return resultArray;
	}

	/**
	 * Themes 1 to 3 each set the main background color, the reset button drawable and
	 * currentTheme. Any other value changes nothing.
	 */
	private void applyTheme(int theme) {
		switch (theme) {
		case 1:
			mainLayout.setBackgroundColor(ContextCompat
					.getColor(appContext,
							R.color.theme_color_1));
			// setBackground arrived in Jelly Bean, so older versions use setBackgroundDrawable.
			if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
				resetButton.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.main_buttons_selector));
			} else {
				resetButton
						.setBackground(getResources().getDrawable(
								R.drawable.main_buttons_selector));
			}

			currentTheme = 1;

			break;

		case 2:
			mainLayout.setBackgroundColor(ContextCompat
					.getColor(appContext,
							R.color.theme_color_2));
			if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
				resetButton
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.main_buttons_selector_theme_2));
			} else {
				resetButton.setBackground(getResources().getDrawable(
						R.drawable.main_buttons_selector_theme_2));
			}

			currentTheme = 2;

			break;

		case 3:
			mainLayout.setBackgroundColor(ContextCompat
					.getColor(appContext,
							R.color.theme_color_3));
			if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
				resetButton
						.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.main_buttons_selector_theme_3));
			} else {
				resetButton.setBackground(getResources().getDrawable(
						R.drawable.main_buttons_selector_theme_3));
			}

			currentTheme = 3;
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the guide text once, then clears firstEnter so later calls do nothing.
	 */
	private void showGuideMessage() {
		Logger.log("showGuide .. first_enter > " + firstEnter);
		if (firstEnter == true) {
			firstEnter = false;
			showMessage(true,
					R.string.guide_text,
					"", 2000);
		}
	}

	/**
	 * Every call inflates a separate message view and stacks it in topSection, so overlapping
	 * messages can coexist. The text is the string resource followed by extraTitle. The fade-out
	 * step is given duration as its start delay, so 2000 keeps the message up about two seconds
	 * between the 500 ms slide in and the 500 ms slide out.
	 */
	private void showMessage(boolean success, int messageRes, String extraTitle,
			long duration) {

		final View messageView = getLayoutInflater().inflate(
				R.layout.message_view, null);
		// These fields are repointed to the newest message view each time, replacing the views
		// found in onCreate.
		messageIcon = (ImageView) messageView
				.findViewById(R.id.message_icon);
		messageText = (TextView) messageView.findViewById(R.id.message_text);
		messageLayout = (LinearLayout) messageView
				.findViewById(R.id.message_layout);

		messageIcon
		.setImageResource(success ? R.drawable.ic_check_grey_700_24dp
				: R.drawable.ic_clear_grey_700_24dp);
		messageText.setText(getString(messageRes) + extraTitle);

		topSection.addView(messageView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// animate message layout in, then out after the given delay
		ChainAnimator
				.animate(new View[] { messageLayout })
				.alpha(0.0F, 1.0F)
				.translation(-200.0F, 0.0F)
				.interpolator(new DecelerateInterpolator()).duration(500L)
				.thenAnimate(new View[] { messageLayout }).translation(0.0F, -200.0F)
				.duration(500L).alpha(1.0F, 0.0F)
				.interpolator(new DecelerateInterpolator()).startDelay(duration)
				.onStop(new AnimationCallbacks.StopListener() {
					@Override
					public void onStop() {
						Logger.log("animation stopped remove view ..");
						// Detaching on animation stop keeps finished messages from piling up in
						// topSection.
						topSection.removeView(messageView);
					}
				}).start();

	}

	private void updateCurrentDns(String value) {

		currentDnsValueView.setText(value);

		int count = 0;
		for (String dns : dnsValues) {
			if (value.equals(dns)) {
				Logger.log(tag, "dns matches!");
				currentDnsNameView.setText(dnsNames[count]);
				return;
			}
			// Only true on the final pass (index 15), which is reached only when no earlier value
			// matched.
			if (count == dnsValues.length - 1) {
				Logger.log(tag, "dns not match!");

				currentDnsNameView.setText(getResources().getString(
						R.string.your_device_dns));

				// update displayed value
				String newValue = "";
				if (customDnsValues.size() > 0) {
					newValue = customDnsValues.get(0);
				} else {
					newValue = "";
				}
				currentDnsValueView.setText(newValue);

			}
			count++;
		}
		// An active VPN overrides the fallback display with the saved pair, shown as "name1 ,
		// name2" and "value1 , value2". A matched value never reaches this because of the early
		// return.
		if(vpnActive){
			topTitleView.setText(R.string.vpn_started);
			
			currentDnsNameView.setText(vpnDns1Name +" , "+vpnDns2Name);
			currentDnsValueView.setText(vpnDns1+" , "+vpnDns2);
		}
	}

	/**
	 * Rebuilds dnsItems from scratch each time: one row per stored JSON object, then one per
	 * built-in server. User rows pass true as the third constructor argument, and built-in rows
	 * pass their checkedStates value.
	 */
	private ArrayList<DnsItem> buildDnsItems() {
		dnsItems = new ArrayList<DnsItem>();

		if (dnsJsonArray != null) {
			for (int x = 0; x < dnsJsonArray.length(); x++) {
				try {
					// get throws JSONException when "name" or "value" is missing, so that entry is
					// skipped and the rest still load.
					JSONObject dnsObject = dnsJsonArray.getJSONObject(x);
					DnsItem dnsItem = new DnsItem(dnsObject
							.get("name").toString(), dnsObject
							.get("value").toString(), true, false);
					dnsItems.add(dnsItem);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// add default dns servers
		for (int i = 0; i < dnsValues.length; i++) {
			DnsItem dnsItem = new DnsItem(dnsNames[i],
					dnsValues[i], checkedStates[i], false);
			dnsItems.add(dnsItem);
		}

		return dnsItems;
	}

	/**
	 * Does the same as clearSelections on Ice Cream Sandwich and later; on older versions it does
	 * nothing.
	 */
	public void reset(View v) {
		if (VERSION.SDK_INT >= VERSION_CODES.ICE_CREAM_SANDWICH) {
			sendStopBroadcast();
			// clear items , remove selection background
			for (int i = 0; i < dnsItems.size(); i++) {
				dnsItems.get(i).setSelected(false);
			}
			dnsAdapter.notifyDataSetChanged();
			selectedItems.clear();
		}

	}

	private void sendStopBroadcast() {
		// send stop broadcast
		Intent dnsChangerIntent = new Intent("STOPDNSCHANGER");
		// setAction replaces the action given to the constructor, so the package-prefixed STOP
		// action is what gets sent.
		dnsChangerIntent.setAction(getPackageName() + ".STOP_DNS_CHANGER");
		sendBroadcast(dnsChangerIntent);
	}

	/**
	 * Until the user has rated, back opens the rate dialog in finish-after mode. After that, a
	 * loaded interstitial is shown and closing it finishes the activity. With no ad loaded, back
	 * behaves normally.
	 */
	@Override
	public void onBackPressed() {
		firstUsage = prefs.getBoolean("first_usage", true);
		if (firstUsage) {
			showRateDialog(true);
		} else {
			if (interstitialAd.isLoaded()) {
				finishAfterAd = false;
				interstitialAd.show();
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so onKeyUp can open the overflow item from the hardware menu key.
		optionsMenu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.action_info:
			showGuideDialog();
			break;
		case R.id.action_rate:
			showRateDialog(false);
			break;
		case R.id.action_change_theme:

			// change views background color according to currentTheme
			Logger.log("change theme!");

			// Each press moves to the next theme (1 → 2 → 3 → 1), updates the background, button
			// and bar colors, and saves the new index. commit() writes synchronously and reports
			// whether the write succeeded, which picks the message shown.
			if (currentTheme == 1) {
				mainLayout.setBackgroundColor(ContextCompat
						.getColor(appContext,
								R.color.theme_color_2));
				if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
					resetButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.main_buttons_selector_theme_2));
				} else {
					resetButton
							.setBackground(getResources()
									.getDrawable(
											R.drawable.main_buttons_selector_theme_2));
				}

				applyThemeColors(2);
				dnsAdapter.notifyDataSetChanged();
				currentTheme = 2;
				// save current theme id in preferences
				Editor editor = prefs.edit();
				editor.putInt("theme_index", 2);
				if (editor.commit()) {
					showMessage(true,
							R.string.theme_saved,
							"", 2000);
				} else {
					showMessage(true,
							R.string.error_on_theme_saving, "",
							2000);
				}

			} else if (currentTheme == 2) {
				mainLayout.setBackgroundColor(ContextCompat
						.getColor(appContext,
								R.color.theme_color_3));
				if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
					resetButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.main_buttons_selector_theme_3));
				} else {
					resetButton
							.setBackground(getResources()
									.getDrawable(
											R.drawable.main_buttons_selector_theme_3));
				}

				applyThemeColors(3);
				dnsAdapter.notifyDataSetChanged();
				currentTheme = 3;
				// save current theme id in preferences
				Editor editor = prefs.edit();
				editor.putInt("theme_index", 3);
				if (editor.commit()) {
					showMessage(true,
							R.string.theme_saved,
							"", 2000);
				} else {
					showMessage(true,
							R.string.error_on_theme_saving, "",
							2000);
				}
			} else if (currentTheme == 3) {
				mainLayout.setBackgroundColor(ContextCompat
						.getColor(appContext,
								R.color.theme_color_1));
				if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
					resetButton.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.main_buttons_selector));
				} else {
					resetButton
							.setBackground(getResources()
									.getDrawable(
											R.drawable.main_buttons_selector));
				}

				applyThemeColors(1);
				dnsAdapter.notifyDataSetChanged();
				currentTheme = 1;
				// save current theme id in preferences
				Editor editor = prefs.edit();
				editor.putInt("theme_index", 1);

				if (editor.commit()) {
					showMessage(true,
							R.string.theme_saved,
							"", 2000);
				} else {
					showMessage(true,
							R.string.error_on_theme_saving, "",
							2000);
				}
			}

			break;
		case R.id.action_share:

			/**
			 * Share app
			 * */
			Intent i = new Intent(Intent.ACTION_SEND);
			// The subject and the store link are passed as plain-text extras to a system chooser.
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.share_subject));
			i.putExtra(
					Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id="
							+ getApplicationContext()
									.getPackageName());
			startActivity(Intent.createChooser(
					i,
					getResources().getString(
							R.string.share_label)));
			overridePendingTransition(R.anim.slide_left,
					R.anim.slide_right);

			break;
		case R.id.action_my_apps:

			/**
			 * View dev apps
			 * */
			Uri uri = Uri.parse("market://developer?id="
					+ getResources()
							.getString(R.string.dev_name));
			Intent devAppsIntent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(devAppsIntent);
				overridePendingTransition(
						R.anim.slide_left,
						R.anim.slide_right);

			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/developer?id="
								+ getResources().getString(
										R.string.dev_name))));
				overridePendingTransition(
						R.anim.slide_left,
						R.anim.slide_right);

			}
			break;
		case R.id.action_write_me:

			// The message/rfc822 type limits the chooser to mail clients. When none is installed,
			// a toast is shown instead.
			final Intent contactIntent = new Intent(
					Intent.ACTION_SEND);
			contactIntent.setType("message/rfc822");
			contactIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { getString(R.string.developer_mail) });
			contactIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.mail_subject));
			contactIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.mail_initial_body));

			try {
				startActivity(Intent.createChooser(contactIntent,
						getString(R.string.chooser_title)));

			} catch (ActivityNotFoundException ex) {
				Toast.makeText(MainActivity.this,
						getString(R.string.no_mail_client_error),
						Toast.LENGTH_SHORT).show();
			}

			overridePendingTransition(R.anim.slide_left,
					R.anim.slide_right);

			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * finishAfter is true only when opened from onBackPressed. In that case "not now" exits,
	 * through an interstitial if one is loaded. Rating clears first_usage, so later back presses
	 * skip this dialog. Cancelling by touch or back runs neither callback.
	 */
	private void showRateDialog(final boolean finishAfter) {
		MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
				.iconRes(R.mipmap.ic_launcher)
				.title(getResources().getString(R.string.rate_dialog_subtitle))
				.content(getString(R.string.rate_dialog_msg)).cancelable(true)
				.positiveText(getResources().getString(R.string.rate_dialog_btn_ok))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction action) {
						dialog.dismiss();
						// Saved before leaving for the store, so the dialog does not appear again.
						setFirstUsage(false);
						openStoreListing();
					}
				}).negativeText(R.string.rate_dialog_btn_not_now)
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction action) {
						dialog.dismiss();
						if (finishAfter) {
							if (interstitialAd.isLoaded()) {
								finishAfterAd = false;
								interstitialAd.show();

							} else {
								finish();

							}
						}
					}
				})
				.typeface("Lato-Bold.ttf",
						"Lato-Regular.ttf")
				.build();
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Slow;
		dialog.show();
	}

	/**
	 * Sets the action bar color and, on Lollipop and later, the navigation bar color for themes 1
	 * to 3.
	 */
	private void applyThemeColors(int index) {
		switch (index) {
		case 1:
			ColorDrawable colorDrawable = new ColorDrawable(
					Color.parseColor("#e60104"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);
			if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(
						ContextCompat
								.getColor(MainActivity.this, R.color.theme_color_1));
			}
			break;
		case 2:
			ColorDrawable colorDrawable2 = new ColorDrawable(
					Color.parseColor("#b700a0"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable2);
			if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(
						ContextCompat
								.getColor(MainActivity.this, R.color.theme_color_2));
			}
			break;
		case 3:
			ColorDrawable colorDrawable3 = new ColorDrawable(
					Color.parseColor("#0b00de"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable3);
			if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(
						ContextCompat
								.getColor(MainActivity.this, R.color.theme_color_3));
			}
			break;
		// An unknown index gets the same colors as theme 1.
		default:
			ColorDrawable colorDrawableDefault = new ColorDrawable(
					Color.parseColor("#e60104"));
			getSupportActionBar().setBackgroundDrawable(colorDrawableDefault);
			if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
				getWindow().setNavigationBarColor(
						ContextCompat
								.getColor(MainActivity.this, R.color.theme_color_1));
			}
			break;
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the font library replace fonts in inflated views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Recreates the preferences handle from the same package-named file when it is still null.
	 * apply() writes in the background.
	 */
	protected void setFirstUsage(boolean value) {
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putBoolean("first_usage", value);
			editor.apply();

		} else {
			prefs = getSharedPreferences(getApplicationContext()
					.getPackageName(), Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("first_usage", value);
			editor.apply();

		}
	}

	/**
	 * Works like setFirstUsage but writes "first_install".
	 */
	protected void setFirstInstall(boolean value) {
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putBoolean("first_install", value);
			editor.apply();

		} else {
			prefs = getSharedPreferences(getApplicationContext()
					.getPackageName(), Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("first_install", value);
			editor.apply();
		}
	}

	protected void openStoreListing() {
		Uri uri = Uri
				.parse("market://details?id="
						+ getApplicationContext()
								.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName())));
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key opens the action_more item as if it had been tapped in the action
		// bar.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// simulate pressing the actionbar option
			if (optionsMenu != null) {
				optionsMenu.performIdentifierAction(R.id.action_more, 0);
			}
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once per instance, the first time the window gains focus after creation.
		if (firstEnter && hasFocus) {
			showGuideMessage();
			firstEnter = false;
		}
	}

	public void addDNS(View v) {
		showAddDnsDialog();
	}

	/**
	 * autoDismiss is off, so an empty value leaves the dialog open with an error message. A valid
	 * entry is appended to dnsJsonArray, or to a new array when none is loaded, and then saved.
	 * Saving rebuilds the list. The name may be empty.
	 */
	private void showAddDnsDialog() {
		MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.this)
				.title(R.string.d_add_title)
				.customView(R.layout.dialog_add_new_dns, true)
				.positiveText(R.string.d_add_btn_add)
				.autoDismiss(false)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction action) {
						Logger.log("onClick ..");
						View dnsView = dialog.getCustomView();
						EditText dnsNameEdit = (EditText) dnsView
								.findViewById(R.id.dnsName);
						EditText dnsValueEdit = (EditText) dnsView
								.findViewById(R.id.dnsValue);
						// Only the value is checked. An empty name is accepted and saved as is.
						if (dnsValueEdit.getText() == null
								|| dnsValueEdit.getText().toString()
										.equals("")) {

							// show error message (invalid DNS server.)
							showMessage(
									false,
									R.string.d_add_error_1,
									"", 2000);
						} else {
							Logger.log(tag,
									"dns value is not null or empty! --> "
											+ dnsValueEdit.getText());

							// save dns in preferences
							JSONObject dnsObject = new JSONObject();
							try {
								// The Editable text is stored and turned into a JSON string when
								// the object is serialized.
								dnsObject.put("name", dnsNameEdit.getText());
								dnsObject.put("value", dnsValueEdit.getText());
								Logger.log(tag, "dnsObject json data : "
										+ dnsObject.toString());

								dialog.cancel();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Appending to the loaded array keeps the existing user entries ahead
							// of the new one in storage order.
							if (dnsJsonArray != null) {
								dnsJsonArray.put(dnsObject);
								saveDnsArray(dnsJsonArray);

							} else {
								JSONArray newArray = new JSONArray();
								newArray.put(dnsObject);
								saveDnsArray(newArray);

							}

							showMessage(true,
									R.string.dns_added,
									"", 2000);

							dialog.dismiss();
						}
					}
				})
				.negativeText(R.string.btn_cancel)
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
							DialogAction action) {
						dialog.dismiss();

					}
				}).typeface("Lato-Bold.ttf",
						"Lato-Regular.ttf")
				.build();
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_MaterialDialogs_Slow;
		dialog.show();
	}

	/**
	 * The list is rebuilt only after commit() reports a successful write, so the screen matches
	 * what is stored.
	 */
	protected void saveDnsArray(JSONArray array) {
		Editor editor = prefs.edit();
		editor.putString("dnsJsonData", array.toString());
		if (editor.commit()) {
			Logger.log(tag, "dnsArray has been saved!");
			refreshDnsList();
		}
	}

	/**
	 * Reads the stored array again and swaps in a new adapter built from fresh rows.
	 */
	private void refreshDnsList() {
		reloadDnsArray();
		// the rebuilt rows are all unselected, so the picks are dropped with them
		selectedItems.clear();
		// Empties the old adapter before it is replaced.
		dnsAdapter.clear();
		dnsAdapter = new DnsAdapter(this,
				buildDnsItems());
		dnsListView.setAdapter(dnsAdapter);
		dnsAdapter.notifyDataSetChanged();

	}

	/**
	 * Removes slashes and parses the stored array. When nothing is stored, the "0" default fails
	 * to parse and dnsJsonArray keeps its previous value.
	 */
	private void reloadDnsArray() {
		String savedDnsArrayString = prefs.getString("dnsJsonData", "0").replaceAll("/","");
		try {
			if (savedDnsArrayString != null) {
				dnsJsonArray = new JSONArray(savedDnsArrayString);
			}
			Logger.log(tag, "saved dns array : " + dnsJsonArray.toString());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@TargetApi(VERSION_CODES.KITKAT)
	private void setTranslucentStatusBar(boolean on) {
		Window w = getWindow();

		WindowManager.LayoutParams winParams = w.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves the other window flags as they
		// were.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		w.setAttributes(winParams);
	}

	/**
	 * Any non-OK result, such as a refused VPN consent, leaves the selections in place and starts
	 * nothing. The request code is not checked.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		Logger.log("onActivityResult ..");
		if (result == RESULT_OK) {
			String prefix = getPackageName();
			// Each extra is keyed by package name plus a suffix and set to "1".
			vpnIntent = new Intent(this, DNSChangerVpnService.class)
					.putExtra(prefix + ".ADDRESS", "1")
					.putExtra(prefix + ".DNS", "1")
					.putExtra(prefix + ".PORT", "1")
					.putExtra(prefix + ".SECRET", "1");
			startService(vpnIntent);
		}
	}

	/**
	 * Keeps the header views, the VPN fields and the saved preferences in step with the service's
	 * start and stop broadcasts, so the next onCreate can restore the state.
	 */
	private final BroadcastReceiver dnsChangerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Logger.log("onReceive ..");

			// checks identity of broadcasts
			String action = intent.getAction();

			// A stop clears the in-memory pair and the saved pair alike.
			if (action.equals(getPackageName() + ".STOPPED_DNS_CHANGER")) {
				showInterstitial();
				Logger.log("stopped service ..");
				vpnRunning = false;
				topTitleView.setText(R.string.vpn_stopped);
				
				// update stored variables
				vpnActive =false;
				vpnDns1Name = "";
				vpnDns1 = "";
				vpnDns2Name = "";
				vpnDns2 = ""; 
				// vpnActive is already false here, so updateCurrentDns shows the fallback display
				// instead of the old pair.
				updateCurrentDns("");
				
				Editor editor = prefs.edit();
				editor.putBoolean("vpnActive", false);
				editor.putString("vpnDNS1Name", "");
				editor.putString("vpnDNS1", "");
				editor.putString("vpnDNS2Name", "");
				editor.putString("vpnDNS2", "");
				editor.apply();

			} else if (action.equals(getPackageName() + ".STARTED_DNS_CHANGER")) {
				// A start copies the pair the click handler placed in the service's static fields.
				showInterstitial();
				Logger.log("started service ..");
				vpnRunning = true;
				topTitleView.setText(R.string.vpn_started);
				
				currentDnsNameView.setText(DNSChangerVpnService.dns1Name + " , " + DNSChangerVpnService.dns2Name);
				currentDnsValueView.setText(DNSChangerVpnService.dns1 + " , " + DNSChangerVpnService.dns2);
				
				// update stored variables
				vpnActive =  true;
				vpnDns1Name = DNSChangerVpnService.dns1Name;
				vpnDns1 = DNSChangerVpnService.dns1;
				vpnDns2Name = DNSChangerVpnService.dns2Name;
				vpnDns2 = DNSChangerVpnService.dns2;
				
				// Persisted with apply(), so onCreate can restore the active pair after the
				// activity is recreated.
				Editor editor = prefs.edit();
				editor.putBoolean("vpnActive", true);
				editor.putString("vpnDNS1Name", DNSChangerVpnService.dns1Name);
				editor.putString("vpnDNS1", DNSChangerVpnService.dns1);
				editor.putString("vpnDNS2Name", DNSChangerVpnService.dns2Name);
				editor.putString("vpnDNS2", DNSChangerVpnService.dns2);
				editor.apply();
			}

		}
	};
	
}
