package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gatewayserver.GatewayServer;

/**
 * The SDK jobs as the app runs them, against the payment gateway stand-in: the app's activity
 * (Caller) starts a job through SuperPaymentPlugin and gets its result in onActivityResult. App job
 * tests use the public helpers to go through the SDK's pages from the app's own screens.
 */
public abstract class GatewayJobTest {
    public static final String KEY = "0123456789abcdef0123456789abcdef";

    private static final Map<Activity, Activity> startedBy = new HashMap<>();
    protected GatewayServer gateway;
    private String configuredGateway;
    protected Caller caller;

    /** The app's activity: records what reaches onActivityResult. */
    public static class Caller extends Activity {
        public Integer requestCode;
        public Intent data;
        public int results;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
            results++;
        }
    }

    @Before
    public void startGateway() throws Exception {
        gateway = GatewayServer.start(0);
        configuredGateway = System.getProperty(AppConfig.GATEWAY_URL_PROPERTY);
        System.setProperty(AppConfig.GATEWAY_URL_PROPERTY, gateway.url());
        SuperPaymentPlugin.init(RuntimeEnvironment.getApplication(), "snet", "P1", KEY);
        // init runs once per process; each test's gateway has its own port.
        AppConfig.init(RuntimeEnvironment.getApplication(), "snet", "P1", KEY);
        caller = Robolectric.buildActivity(Caller.class).setup().get();
    }

    @After
    public void stopGateway() {
        gateway.stop();
        startedBy.clear();
        if (configuredGateway == null) {
            System.clearProperty(AppConfig.GATEWAY_URL_PROPERTY);
        } else {
            System.setProperty(AppConfig.GATEWAY_URL_PROPERTY, configuredGateway);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 30 s of real time: a loaded machine answers slowly.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            // The SDK's clock moves along with the wait, so its short delays (e.g. the BIN lookup) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The intent with which the activity started the named component (other starts are passed over). */
    protected static Intent nextStarted(Activity from, String className) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        await(className + " started", () -> {
            for (Intent next; (next = shadow.peekNextStartedActivity()) != null; shadow.getNextStartedActivity()) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) return true;
            }
            return false;
        });
        return shadow.getNextStartedActivity();
    }

    /** Opens the SDK activity the given activity started (as Android would, with its caller when started for a result). */
    public static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = nextStarted(from, type.getName());
        boolean forResult = false;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            forResult |= started.intent.filterEquals(intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        if (forResult) shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        startedBy.put(activity, from);
        return activity;
    }

    /** Hands the finished SDK activity's result to the caller, as Android does. */
    protected static void deliver(Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(startedBy.get(finished)).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The resultCode the caller got in onActivityResult, waiting for it. */
    protected int resultCode() throws InterruptedException {
        await("onActivityResult", () -> caller.data != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one result", 1, caller.results);
        return caller.data.getIntExtra("resultCode", Integer.MIN_VALUE);
    }

    /** Waits until a fragment of that class name is showing in the SDK activity. */
    public static void awaitPage(FragmentActivity activity, String fragment) throws InterruptedException {
        await(fragment, () -> {
            for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
                if (shown.getClass().getSimpleName().contains(fragment) && shown.isResumed()) return true;
            }
            return false;
        });
    }

    /** The texts on the latest dialog, joined. */
    protected static String dialogText() {
        StringBuilder text = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Types the pay password into the latest password dialog (it confirms on the sixth digit). */
    public static void enterPassword(String password) throws InterruptedException {
        await("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses back until the SDK activity finishes, then hands its result to the caller. */
    public static void leave(Activity activity) throws InterruptedException {
        for (int i = 0; i < 5 && !activity.isFinishing(); i++) {
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        await("finish", activity::isFinishing);
        deliver(activity);
    }

    protected static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        assertNotNull("view on screen", view);
        ((TextView) view).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view on screen", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
