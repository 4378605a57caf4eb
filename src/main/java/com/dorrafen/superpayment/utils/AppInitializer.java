/*
 * Static helpers that give requests the host app's package name and version and the device's IPv4
 * address. getAppVersion reads the Application stored by init. Without init it returns "", because
 * the resulting exception is caught.
 */
package com.dorrafen.superpayment.utils;

import android.app.Application;
import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the host app and the device that requests carry.
 */
public final class AppInitializer {
    private static Application application;

    private AppInitializer() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            // versionName of the host package. Any failure, including init not having been called,
            // gives an empty string.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device's first non-loopback IPv4 address, or "" when there is none.
     */
    public static String getClientIp(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first non-loopback IPv4 address wins. With several networks up, the result depends
            // on that order.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a socket failure are printed, and the method then falls through to
            // the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
