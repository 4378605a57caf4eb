package com.meltavex.evmenia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.evmenia.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Runs the app under Robolectric from LaunchActivity against the shop stand-in and prints what
 * the screen it reaches shows (its class and the texts of its visible views). Not part of the
 * test suite (the name is no test name); run it as README says:
 * mvn -q -B test -Dtest=AppScreenPrinter -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreenPrinter {

    @Test
    public void launchAndPrintTheScreenReached() {
        ShopTestSupport.server();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_SETTINGS);
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        if (ShopTestSupport.waitFor(() -> app.peekNextStartedActivity() != null)) {
            Intent next = app.getNextStartedActivity();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Let the screen's requests answer (about three seconds).
            long end = System.currentTimeMillis() + 3000;
            ShopTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        }
        StringBuilder out = new StringBuilder("=== " + screen.getClass().getName() + "\n");
        print(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.append(text.replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out);
            }
        }
    }
}
