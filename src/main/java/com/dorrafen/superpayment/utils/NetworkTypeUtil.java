/*
 * Maps the active connection to a label: "no", "wifi", or, for mobile data, "4G", "3G" or "2G" by
 * radio subtype.
 */
package com.dorrafen.superpayment.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkTypeUtil {

	public static String getNetworkType(Context context) {
		String netType = "no";
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// With no active network the result is "no", and it stays "no" for connection types other
		// than Wi-Fi or mobile.
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = "wifi";
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {

			int networkType = networkInfo.getSubtype();
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Roaming LTE and roaming UMTS, HSDPA or EVDO_0 match neither of the first two tests
			// and fall to the last branch, as do subtypes not listed, and that branch yields "2G".
			if (networkType == TelephonyManager.NETWORK_TYPE_LTE
					&& !telephonyManager.isNetworkRoaming()) {
				netType = "4G";
			} else if ((networkType == TelephonyManager.NETWORK_TYPE_UMTS
					|| networkType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0)
					&& !telephonyManager.isNetworkRoaming()) {
				netType = "3G";
			} else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
					|| networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
				netType = "2G";
			} else {

				if (networkType == TelephonyManager.NETWORK_TYPE_CDMA
						&& !telephonyManager.isNetworkRoaming()) {
					netType = "2G";
				}
				netType = "2G";
			}
		}
		return netType;
	}
}
