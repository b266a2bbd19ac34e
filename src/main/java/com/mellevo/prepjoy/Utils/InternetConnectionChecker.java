/*
 * Reads the active network from the system connectivity service and answers two questions about
 * it: whether it is connected, and whether it is fast. Both public checks go through one shared
 * lookup, which yields null when either the service or an active network is missing, and both
 * treat null as offline. Its own onReceive does nothing, so subclasses decide what a broadcast
 * does.
 */
package com.mellevo.prepjoy.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Answers whether the device is online, and whether its connection is fast enough for video.
 * Screens subclass it to react to connectivity broadcasts.
 */
public class InternetConnectionChecker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Wi-Fi, Ethernet and 3.5G or newer mobile data count as fast.
     */
    public boolean isNetworkTypeFast(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type other than mobile counts as fast, not only Wi-Fi and Ethernet;
        // Bluetooth, for one, returns true here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // Mobile subtypes not listed, such as GPRS, EDGE, UMTS or an unknown subtype, fall to
        // default and count as slow.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
