/*
 * Exercises AddressPreImpl through an anonymous AddressView that counts result callbacks and keeps
 * the last list it was given. xUtils is initialised with the Robolectric application in setUp. A
 * JDK HttpServer on a loopback port, set as the app's API URL, answers get_address_list with two
 * addresses and any other path with a bare success. waitForCall blocks until the view has seen a
 * given number of callbacks, so the load and then the delete are checked in order on the same
 * presenter.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.AddressView;
import com.sun.net.httpserver.HttpServer;

import evmenia.library.AddressInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Delivery addresses: the list is loaded with the session hash, and a delete removes that
 * address from the shown list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPreImplTest {
    private HttpServer server;
    /**
     * The path and raw body of the latest request; the delete's request overwrites the load's.
     */
    private String lastPath;
    private String lastBody;
    private List<AddressInfo> shown;
    /**
     * Counts calls to loadSucceedList, updateList, loadEmpty and loadError; the dialog and tips
     * callbacks leave it alone.
     */
    private int calls;

    @Before
    public void setUp() throws Exception {
        x.Ext.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply is chosen by path suffix. The list path gets addresses "3" (default) and
            // "5"; any other path, such as del_address, gets data "ok".
            String reply = lastPath.endsWith("get_address_list")
                    ? "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"address_id\":\"3\",\"consignee\":\"张三\",\"is_default\":1},"
                    + "{\"address_id\":\"5\",\"consignee\":\"李四\",\"is_default\":0}]}"
                    : "{\"code\":0,\"msg\":\"ok\",\"data\":\"ok\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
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

    /**
     * Polls up to 500 times with 20 ms between polls, idling the main looper each time. Error and
     * empty callbacks also count, so a failed request returns early and the list assertions fail
     * instead of waiting. On timeout it returns silently.
     */
    private void waitForCall(int expected) throws InterruptedException {
        for (int i = 0; i < 500 && calls < expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadsListThenDeleteDropsTheAddress() throws Exception {
        AddressPreImpl pre = new AddressPreImpl(new AddressView() {
            @Override public void loadSucceedList(List<AddressInfo> list) { shown = list; calls++; }
            @Override public void updateList(List<AddressInfo> list) { shown = list; calls++; }
            @Override public void loadEmpty(boolean more) { calls++; }
            @Override public void loadError(boolean more) { calls++; }
            @Override public void showDialog(String message) { }
            @Override public void showTips(String message, int duration) { }
            @Override public void dismiss() { }
        });
        pre.loadAddressList("tok1");
        waitForCall(1);
        assertEquals("/Shopapi/User/get_address_list", lastPath);
        assertTrue(lastBody, lastBody.contains("hash=tok1"));
        // Two entries are expected, one for each address in the canned list reply.
        assertEquals(2, shown.size());

        // The list is [3, 5] here; after deleting "3" the view's next list must hold only "5", so
        // the presenter has to drop the deleted entry from the list it already showed.
        pre.deleteAddress("tok1", "3");
        waitForCall(2);
        assertEquals("/Shopapi/User/del_address", lastPath);
        assertTrue(lastBody, lastBody.contains("address_id=3"));
        assertEquals(1, shown.size());
        assertEquals("5", shown.get(0).getAddress_id());
    }
}
