/*
 * Runs HttpUtil.request and FileDownloadered against a JDK HttpServer on a free loopback port,
 * started fresh for each test and stopped after it. The /Shopapi/ handler records the request body
 * and always sends the same JSON, so tests check what was posted through receivedBody and what was
 * parsed through answer. /app.apk serves a fixed byte pattern of known length. request idles the
 * main looper until its callback has set answer. The download is checked against the served bytes
 * as written to disk.
 */
package com.meltavex.evmenia.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screens' direct requests (HttpUtil) and the app-update download (FileDownloadered) against a
 * loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /**
     * Each test gets a new directory, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String receivedBody;
    /**
     * Filled with i cast to byte, so the content cycles through 0 to 255 and bytes written at a
     * wrong offset mostly differ from the expected array.
     */
    private final byte[] apk = new byte[20000];
    private JSONObject answer;

    @Before
    public void setUp() throws Exception {
        // Sets up xUtils with the application before HttpUtil uses it.
        x.Ext.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port; base() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Shopapi/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // Reads the whole body before replying, so the posted form parameters are kept for the
            // assertions even though the reply ignores them.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            receivedBody = buf.toString("UTF-8");
            byte[] reply = "{\"code\":0,\"data\":{\"api_prefix\":\"http://127.0.0.1:8090\"}}".getBytes(StandardCharsets.UTF_8);
            // Sends the exact reply length, so the client can read the reply to its end.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/app.apk", exchange -> {
            // The length sent here is the size getFileSize is expected to report.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void request(String path, Map<String, ?> params) throws InterruptedException {
        // Reset so that a reply from an earlier call cannot end the wait.
        answer = null;
        HttpUtil.request(base() + path, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer = result;
            }

            // Errors leave answer null; the wait then runs out, and the test fails when it reads
            // from answer.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        // Waits up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round so
        // any callback queued on it runs.
        for (int i = 0; i < 500 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void postsAnyParamValuesAndAnswersWithTheParsedReply() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("hash", "tok123");
        // An Integer value is posted in its string form, which is what the body check looks for.
        params.put("page", 3);
        request("/Shopapi/User/myOrders", params);
        assertEquals("http://127.0.0.1:8090", answer.getJSONObject("data").getString("api_prefix"));
        // The body is passed as the failure message, so a mismatch shows what was actually sent.
        assertTrue(receivedBody, receivedBody.contains("hash=tok123"));
        assertTrue(receivedBody, receivedBody.contains("page=3"));

        // A null params map must still post and parse the reply.
        request("/Shopapi/Index/quickMenu", null);
        assertEquals(0, answer.getInt("code"));
    }

    @Test
    public void updateDownloadWritesTheFileUnderItsNameAndReportsProgress() throws Exception {
        File dir = tmp.newFolder();
        FileDownloadered loader = new FileDownloadered(RuntimeEnvironment.getApplication(), base() + "/app.apk", dir, 5);
        // The size is checked before downloading starts.
        assertEquals(apk.length, loader.getFileSize());
        final List<Integer> sizes = new ArrayList<>();
        loader.download(new DownloadProgressListener() {
            @Override
            public void onDownloadSize(int size) {
                sizes.add(size);
            }
        });
        // Only the last progress value is checked, and it must equal the whole file size.
        assertEquals(Integer.valueOf(apk.length), sizes.get(sizes.size() - 1));
        // The file is expected under the URL's last path segment, app.apk, in the given directory,
        // with the served bytes unchanged.
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app.apk").toPath()));
    }
}
