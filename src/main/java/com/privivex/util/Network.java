/*
 * Tracks whether a connected network exists, using a snapshot at init and a connectivity broadcast
 * receiver that refreshes it afterwards. init reads the activity from SoulPay, so SoulPay must
 * already hold one. If a network is up at that moment, init sends message 1002 to SoulPay's
 * handler. release must run while SoulPay still returns the activity the receiver was registered
 * on.
 */
package com.privivex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privivex.ipay.SoulPay;

/**
 * @info 网络状态，有网络时拉取支付开关
 */
public class Network {

	/**
	 * Written by the receiver's onReceive, which runs on the main thread, and read by
	 * isNetworkAvailable.
	 */
	private static boolean available = false;
	private static BroadcastReceiver receiver = null;

	public static void init() {
		Context context = SoulPay.getActivity();
		available = check(context);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				available = check(context);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Message 1002 reflects only the state at init; later connectivity changes update the flag
		// but send nothing.
		if (available) {
			SoulPay.getHandler().sendEmptyMessage(1002);
		}
	}

	public static void release() {
		if (receiver != null) {
			SoulPay.getActivity().unregisterReceiver(receiver);
			// Cleared so that a second release call does nothing.
			receiver = null;
		}
	}

	public static boolean isNetworkAvailable() {
		return available;
	}

	private static boolean check(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
