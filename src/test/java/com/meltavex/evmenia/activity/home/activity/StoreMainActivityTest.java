/*
 * Runs StoreMainActivity under Robolectric against a local HttpServer, with no real network
 * involved. The server answers every path with code 1, except the store-info path: for that path
 * it records the request body and returns a store with a name, has_collect "0", an empty cat list
 * and one nav entry. setUp starts the server and points the app's API URL at it before any
 * activity is built, and tearDown stops it after each test. The test idles the main looper until
 * the reply has been shown, then checks the request and the rendered title, follow label and tabs.
 */
package com.meltavex.evmenia.activity.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Opening a store (extra "Store_id" as the String its callers send) asks for that store and shows
 * its name, follow state and tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMainActivityTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; it stays
     * null until a store-info request arrives.
     */
    private volatile String storeInfoBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the API URL is built
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The default reply carries code 1, so any request other than store info gets a
            // non-zero code and no data.
            String reply = "{\"code\":1,\"msg\":\"none\"}";
            // The path is matched by its ending, so the base URL set below may carry any prefix.
            if (exchange.getRequestURI().getPath().endsWith("/Decoration/get_store_info")) {
                storeInfoBody = body;
                reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"store_name\":\"灯饰旗舰店\",\"has_collect\":\"0\","
                        + "\"cat\":[],\"nav\":[{\"name\":\"品牌故事\",\"type\":\"1\",\"link\":\"9\"}]}}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client knows where the
            // body ends.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The app must use this URL before the activity is created, because the activity asks for
        // the store while it starts.
        MyApplication.instance.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void showsTheStoreAskedFor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreMainActivity.class);
        intent.putExtra("Store_id", "7");
        StoreMainActivity activity = Robolectric.buildActivity(StoreMainActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The reply arrives on another thread, so the loop idles the main looper and sleeps 20 ms
        // for up to 500 rounds (about 10 s). It stops as soon as the title shows the name;
        // otherwise the assertions below report the failure.
        for (int i = 0; i < 500 && !"灯饰旗舰店".contentEquals(title.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The body itself is the failure message, so a failed check shows what was actually
        // posted; the id comes from the String extra "7".
        assertTrue(storeInfoBody, storeInfoBody.contains("store_id=7"));
        assertEquals("灯饰旗舰店", title.getText().toString());
        // has_collect "0" in the reply is the case that should give this label.
        assertEquals("关注", ((TextView) activity.findViewById(R.id.tv_favorite)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Three tabs, with the one nav entry last at index 2; cat is empty, so the other two tabs
        // do not come from it.
        assertEquals(3, tabs.getTabCount());
        assertEquals("品牌故事", tabs.getTabAt(2).getText().toString());
    }
}
