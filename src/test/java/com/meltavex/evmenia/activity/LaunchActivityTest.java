/*
 * Drives LaunchActivity under Robolectric against the test shop server from ShopTestSupport. Each
 * test builds the activity and waits for it to start the next screen or show a dialog. It then
 * checks what reached the application object, the local image table, preferences or the package
 * manager. setUp presets the API address and grants every runtime permission the launch asks for,
 * so the flow runs through unless a test denies some again. Tests that edit the server's app row
 * put version, require flag or icon back in a finally block.
 */
package com.meltavex.evmenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.fragment.HomeFragment;
import com.meltavex.evmenia.db.ADDBOperate;
import com.meltavex.evmenia.utils.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import shopserver.ShopServer;

/**
 * Start-up: LaunchActivity asks the server for the API prefix, checks for an update, caches the
 * launch poster and opens MainActivity on its home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * The shop server: launch must resolve its url() as the API prefix, and its app table and
     * request log are edited and read by the tests.
     */
    private ShopServer server;
    private ShadowApplication app;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        // Preset so the first test can tell that launch replaced the API address with the server's
        // url.
        MyApplication.instance.setApiUrl("http://127.0.0.1:9");
        // The shadow application records started activities and holds the permission grants that
        // the tests change.
        app = shadowOf(RuntimeEnvironment.getApplication());
        // With all six granted, LaunchActivity has nothing to request and moves on by itself; the
        // permission tests deny some of them again.
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS);
    }

    @Test
    public void launchResolvesApiCachesPosterAndReachesHomeTab() {
        // setup() runs create, start and resume, which kicks off the asynchronous server calls.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Polls until launch has started its next activity, which only happens after the server
        // answers.
        assertTrue(ShopTestSupport.waitFor(() -> app.peekNextStartedActivity() != null));
        assertEquals(server.url(), MyApplication.instance.getApiUrl());
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The page extra chooses the tab MainActivity opens on; -1 is returned if the extra is
        // missing.
        assertEquals(4, next.getIntExtra("page", -1));
        // The local image table holds exactly one row once the launch poster has been cached.
        assertEquals(1, new ADDBOperate(RuntimeEnvironment.getApplication()).readImage().size());

        // Built from the captured intent so MainActivity gets the page extra that launch set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(ShopTestSupport.waitFor(() -> {
            HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("homeFragment");
            return home != null && home.isVisible();
        }));
    }

    @Test
    public void launchAsksForPermissionsAndGoesOnOnceGranted() {
        // Denying two permissions makes launch request them again; coarse location comes first in
        // the requested array.
        app.denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        // Running the main looper lets the system's permission request activity be started.
        shadowOf(Looper.getMainLooper()).idle();
        // Launch has only asked for permissions; nothing else is queued after the request, so it
        // has not moved on yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.getNextStartedActivity().getAction());
        assertEquals(null, app.peekNextStartedActivity());

        // Request code 2 with an all-zero result array: 0 is PERMISSION_GRANTED, so every
        // permission reads as granted.
        launch.onRequestPermissionsResult(2, asked, new int[asked.length]);
        assertTrue(ShopTestSupport.waitFor(() -> app.peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchGoesOnWhenTheFirstPermissionIsDenied() {
        // Only coarse location, the first requested permission, is denied here.
        app.denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the system request intent so the wait below sees only what launch starts
        // afterwards.
        app.getNextStartedActivity();
        int[] results = new int[asked.length];
        // Only the first entry is denied; the rest stay 0, granted, yet launch still reaches
        // MainActivity.
        results[0] = PackageManager.PERMISSION_DENIED;
        launch.onRequestPermissionsResult(2, asked, results);
        assertTrue(ShopTestSupport.waitFor(() -> app.peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requiredUpdateDownloadsTheNewVersionAndOffersToInstallIt() {
        // The first row of the server's app table is the update offer; a higher version with
        // require set makes the update compulsory.
        JSONObject offer = server.state.table("app").get(0);
        offer.put("version", "2.0");
        offer.put("require", true);
        // External storage is reported as mounted for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            assertTrue(ShopTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Accepting the update dialog starts the APK download.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Button install = launch.findViewById(R.id.button);
            // The install button only shows once the download ends, when the progress text reads
            // 100%.
            assertTrue(ShopTestSupport.waitFor(() -> install.getVisibility() == View.VISIBLE));
            assertEquals("100%", ((TextView) launch.findViewById(R.id.textresult)).getText().toString());
            assertEquals("安 装", install.getText().toString());
            // The installer intent points at a content URI of the app's file provider.
            Intent installer = shadowOf(launch).getNextStartedActivity();
            assertEquals("com.meltavex.evmenia.fileProvider", installer.getData().getAuthority());
            // The server log proves the APK was fetched from the download path.
            assertTrue(server.log().stream().anyMatch(line -> line.startsWith("/download/app.apk")));
        } finally {
            offer.put("version", "1.0");
            offer.put("require", false);
        }
    }

    @Test
    public void serverIconIsKeptAndSwitchedInWhenLeavingTheApp() {
        // This local app is the server's JSON row and hides the ShadowApplication field inside
        // this method.
        JSONObject app = server.state.table("app").get(0);
        app.put("icon_ident", "promotion");
        try {
            Robolectric.buildActivity(LaunchActivity.class).setup();
            // Launch stores the server's icon ident in preferences under app_icon.
            assertTrue(ShopTestSupport.waitFor(() -> "promotion".equals(
                    SPHelper.readString(RuntimeEnvironment.getApplication(), "app_icon", ""))));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Two back presses in a row finish the main screen; leaving is when the stored icon is
            // switched in.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(main.isFinishing());
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            // The alias component is enabled and LaunchActivity disabled, so the launcher entry
            // has moved to the alias.
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                    new ComponentName(pkg, "com.meltavex.evmenia.HomeActivity13")));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                    new ComponentName(pkg, LaunchActivity.class.getName())));
        } finally {
            // Restores the row's default icon ident.
            app.put("icon_ident", "default");
        }
    }
}
