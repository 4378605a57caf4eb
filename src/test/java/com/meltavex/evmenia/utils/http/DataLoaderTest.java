/*
 * Runs DataLoader.httpPost against an in-process HttpServer and checks what reaches the
 * DataCallBack: the message's what code, the action id given to the loader and the raw reply body.
 * The server records the request body so the form params can be checked. A status field lets a
 * test make the server answer with an error code, and stopping the server first gives the
 * no-network case. post keeps idling the main looper until the callback sets what, or about ten
 * seconds pass.
 */
package com.meltavex.evmenia.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A presenter's request goes out as a POST carrying its params (the session token "hash" among
 * them) and comes back to its DataCallBack under its action id.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    private HttpServer server;
    /**
     * Raw POST body the server last read, decoded as UTF-8.
     */
    private String receivedBody;
    /**
     * Status code the server answers with; a test sets it before posting.
     */
    private int status = 200;

    /**
     * MIN_VALUE marks that no callback has come yet; post polls until this changes.
     */
    private int what = Integer.MIN_VALUE;
    private int action;
    private String body;

    @Before
    public void setUp() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which the tests then read from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            receivedBody = buf.toString("UTF-8");
            byte[] reply = "{\"code\":0,\"msg\":\"ok\",\"data\":\"done\"}".getBytes(StandardCharsets.UTF_8);
            // The content length is the byte length of the UTF-8 reply, not its character count;
            // the same body is sent even with a 500 status.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void post(String url) throws InterruptedException {
        DataLoader loader = new DataLoader(new DataCallBack() {
            @Override
            public void handlerData(Message msg, int a, String resultJson) {
                what = msg.what;
                action = a;
                body = resultJson;
            }
        }, 7);
        HttpInfo info = new HttpInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("hash", "tok123");
        params.put("page", 2);
        info.setUrl(url);
        info.setParams(params);
        loader.httpPost(info);
        // Runs up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds in
        // all, because the result only arrives once the main looper is idled.
        for (int i = 0; i < 500 && what == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void postsParamsWithTokenAndReportsBodyUnderActionId() throws Exception {
        post("http://127.0.0.1:" + server.getAddress().getPort() + "/Shopapi/User/myOrders");
        assertEquals(ResultInfo.requestSucess, what);
        assertEquals(7, action);
        assertEquals("{\"code\":0,\"msg\":\"ok\",\"data\":\"done\"}", body);
        // The body is passed as the failure message so a failing run shows what was sent; params
        // are expected in name=value form.
        assertTrue(receivedBody, receivedBody.contains("hash=tok123"));
        assertTrue(receivedBody, receivedBody.contains("page=2"));
    }

    @Test
    public void httpErrorStatusIsRequestError() throws Exception {
        status = 500;
        post("http://127.0.0.1:" + server.getAddress().getPort() + "/Shopapi/User/myOrders");
        assertEquals(ResultInfo.requestError, what);
        assertEquals(7, action);
    }

    @Test
    public void unreachableServerIsNoNet() throws Exception {
        int port = server.getAddress().getPort();
        // Stopping the server means the connection is refused, and the callback must then get
        // noNet, not requestError.
        server.stop(0);
        post("http://127.0.0.1:" + port + "/Shopapi/User/myOrders");
        assertEquals(ResultInfo.noNet, what);
    }
}
