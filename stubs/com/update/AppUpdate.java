// Stand-in for the app-update library com.update, not served by the registries here. chkUpdate
// reads the update XML at the URL given, on a worker thread:
//   <apps><app name="APP_NAME"><version>2.1.0</version><require>true|false</require>
//         <downloadUrl>http://host/file.apk</downloadUrl></app></apps>
// and compares that app's version with the installed versionName, number by number ("1.10" is
// newer than "1.9"; missing numbers count as 0). A newer version is reported to the handler as
// message 0x1001 whose data holds "require" and "downloadUrl"; otherwise, or when the XML cannot
// be read, as 0x1002. Written from the app's calls only.
package com.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdate {

    static final int HAS_NEW_VERSION = 0x1001;
    static final int NO_NEW_VERSION = 0x1002;

    private final Context context;
    private final String url;
    private final String appName;

    public AppUpdate(Context context) {
        this(context, null, null);
    }

    public AppUpdate(Context context, String url, String appName) {
        this.context = context;
        this.url = url;
        this.appName = appName;
    }

    /** The installed versionName ("" when the package names none). */
    public String getClientVersion() {
        try {
            String name = installedVersion();
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private String installedVersion() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public void chkUpdate(final Handler handler) throws PackageManager.NameNotFoundException {
        final String installed = installedVersion();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(NO_NEW_VERSION);
                try {
                    String[] offer = readOffer();
                    if (offer != null && offer[0] != null && isNewer(offer[0], installed)) {
                        Bundle data = new Bundle();
                        data.putString("require", offer[1] == null ? "false" : offer[1]);
                        data.putString("downloadUrl", offer[2] == null ? "" : offer[2]);
                        msg = handler.obtainMessage(HAS_NEW_VERSION);
                        msg.setData(data);
                    }
                } catch (Exception e) {
                    // An unreadable update file counts as no update.
                }
                handler.sendMessage(msg);
            }
        }, "AppUpdate").start();
    }

    /** version, require, downloadUrl of this app's entry, or null when it has none. */
    private String[] readOffer() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            String[] offer = null;
            boolean inApp = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("app".equals(tag)) {
                        inApp = appName != null && appName.equals(parser.getAttributeValue(null, "name"));
                        if (inApp) {
                            offer = new String[3];
                        }
                    } else if (inApp && "version".equals(tag)) {
                        offer[0] = parser.nextText().trim();
                    } else if (inApp && "require".equals(tag)) {
                        offer[1] = parser.nextText().trim();
                    } else if (inApp && "downloadUrl".equals(tag)) {
                        offer[2] = parser.nextText().trim();
                    }
                } else if (event == XmlPullParser.END_TAG && "app".equals(parser.getName())) {
                    inApp = false;
                }
            }
            return offer;
        } finally {
            conn.disconnect();
        }
    }

    /** True when offered is a later version than installed, compared number by number. */
    static boolean isNewer(String offered, String installed) {
        String[] a = numbers(offered);
        String[] b = numbers(installed);
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static String[] numbers(String version) {
        if (version == null || version.trim().isEmpty()) {
            return new String[0];
        }
        return version.trim().split("[^0-9]+");
    }

    private static long parse(String part) {
        try {
            return part.isEmpty() ? 0 : Long.parseLong(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
