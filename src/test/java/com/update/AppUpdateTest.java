package com.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The launch screen's update check (stand-in com.update.AppUpdate): the app's entry in the update
 * XML is offered (0x1001 with require and downloadUrl) only when its version is later than the
 * installed one, compared number by number; otherwise the app goes on (0x1002).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private HttpServer server;
    private String xml;
    private Message received;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AppConfig.xml", exchange -> {
            byte[] reply = xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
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

    private Message check(String installed, String offered, String require) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
        xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><apps>"
                + "<app name=\"other\"><version>99</version><require>true</require><downloadUrl>x</downloadUrl></app>"
                + "<app name=\"bestamall\"><version>" + offered + "</version><require>" + require
                + "</require><downloadUrl>http://127.0.0.1/bestamall.apk</downloadUrl></app></apps>";
        received = null;
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received = Message.obtain(msg);
            }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/AppConfig.xml";
        new AppUpdate(app, url, "bestamall").chkUpdate(handler);
        long end = System.currentTimeMillis() + 10000;
        while (received == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the update check", received);
        return received;
    }

    @Test
    public void aLaterVersionIsOfferedWithItsRequireAndDownloadUrl() throws Exception {
        Message msg = check("1.9", "1.10", "true");
        assertEquals(0x1001, msg.what);
        assertEquals("true", msg.getData().getString("require"));
        assertEquals("http://127.0.0.1/bestamall.apk", msg.getData().getString("downloadUrl"));
    }

    @Test
    public void theSameOrAnEarlierVersionLetsTheAppGoOn() throws Exception {
        assertEquals(0x1002, check("2.0.1", "2.0.1", "true").what);
        assertEquals(0x1002, check("2.0.1", "2.0", "false").what);
    }
}
