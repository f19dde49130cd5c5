/*
 * Turns the static server pair into one VPN session and reports its life by broadcast.
 * onStartCommand listens for STOP_DNS_CHANGER, builds the interface and announces
 * STARTED_DNS_CHANGER. stopVpn is reached from that broadcast or from a failed build; it closes
 * the interface, drops the listener, stops the service and announces STOPPED_DNS_CHANGER. The
 * servers come only through the static fields, so those must be set before the service starts.
 */
package com.peldetix.vpn_master.super_speed.dns_changer_vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.net.InetAddress;

import util.log.Logger;

/**
 * A local VPN that only sets the device's DNS servers to dns1 and dns2, which MainActivity fills
 * before it starts the service. It routes no traffic and sends nothing to those servers.
 */
public class DNSChangerVpnService extends VpnService
{

	/**
	 * The names only label the session: Google1 and Quad9 1 give "Google1 , Quad9 1".
	 */
	public static String dns1 = "", dns1Name = "", dns2 = "", dns2Name = "";

	/** The VPN interface's own private address. */
	private static final String VPN_ADDRESS = "10.111.222.1";

	private ParcelFileDescriptor vpnInterface;

	private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopVpn();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Registered before the build, so the failure path's stopVpn has a receiver to unregister;
		// unregistering one that is not registered throws IllegalArgumentException.
		registerReceiver(stopReceiver, new IntentFilter(getPackageName()
				+ ".STOP_DNS_CHANGER"));
		try {
			// establish() returns null where the system has no VPN to give
			vpnInterface = new Builder().setSession(dns1Name + " , " + dns2Name)
					.addAddress(InetAddress.getByName(VPN_ADDRESS), 32)
					.addDnsServer(InetAddress.getByName(dns1))
					.addDnsServer(InetAddress.getByName(dns2)).establish();
		} catch (Exception e) {
			// an address that is no IP literal, or one the VPN refuses
			Logger.log("DNS servers not applied: " + e);
			stopVpn();
			return START_NOT_STICKY;
		}
		// Reached whenever the build threw nothing, including when establish() returned null.
		sendBroadcast(new Intent(getPackageName() + ".STARTED_DNS_CHANGER"));
		return START_NOT_STICKY;
	}

	private void stopVpn() {
		try {
			if (vpnInterface != null) {
				vpnInterface.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		vpnInterface = null;
		unregisterReceiver(stopReceiver);
		stopSelf();
		sendBroadcast(new Intent(getPackageName() + ".STOPPED_DNS_CHANGER"));
	}
}
