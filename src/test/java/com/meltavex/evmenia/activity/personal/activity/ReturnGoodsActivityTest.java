/*
 * Drives ReturnGoodsActivity under Robolectric against a JDK HttpServer on a loopback port. The
 * server's handler records the last request path and the URL-decoded body, and always replies with
 * a code-0 JSON. setUp points MyApplication's API base URL at that port before any activity is
 * built, so the screen's request lands on the handler; tearDown stops the server. The test first
 * submits with an empty reason and checks that nothing arrived, then submits with a reason and
 * pumps the main looper until the activity finishes.
 */
package com.meltavex.evmenia.activity.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Applying for a refund sends the order and the reason, and the screen closes once the server
 * accepts; without a reason nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsActivityTest {
    private HttpServer server;
    /**
     * Both fields are volatile because the handler writes them on the server's thread while the
     * test thread reads them.
     */
    private volatile String path;
    private volatile String body;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the API URL is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is decoded so the assertions can match the reason as typed rather than
            // percent-encoded.
            body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            path = exchange.getRequestURI().getPath();
            byte[] bytes = "{\"code\":0,\"msg\":\"申请成功\",\"data\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        MyApplication.instance.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void sendsOrderAndReasonThenCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsActivity.class);
        intent.putExtra("order_id", 12);
        ReturnGoodsActivity activity = Robolectric.buildActivity(ReturnGoodsActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        // The fixed pause gives any request sent in error time to reach the handler; path stays
        // null only if no request was made.
        Thread.sleep(200);
        assertNull(path);

        ((EditText) activity.findViewById(R.id.et_reason)).setText("灯罩破损");
        activity.findViewById(R.id.btn_submit).performClick();
        // This runs up to 500 rounds of 20 ms, about 10 s. Idling the main looper runs callbacks
        // posted back to the UI thread, and the activity finishes there after the reply.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("/Shopapi/Order/apply_return_goods", path);
        assertTrue(body, body.contains("order_id=12"));
        assertTrue(body, body.contains("reason=灯罩破损"));
        assertTrue(activity.isFinishing());
    }
}
