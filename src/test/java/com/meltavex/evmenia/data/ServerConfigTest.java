/*
 * Checks that ServerConfig reads each address from a system property on every call, and falls back
 * to loopback defaults when the property is unset.
 */
package com.meltavex.evmenia.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Properties;

public class ServerConfigTest {

    @Test
    public void serversDefaultToThisMachineAndFollowTheirSettings() {
        // Copies the system properties and restores them in finally, so the cleared and changed
        // keys do not leak into other tests in the same JVM.
        Properties saved = (Properties) System.getProperties().clone();
        try {
            for (String key : new String[]{"evmenia.server", "evmenia.socket.host", "evmenia.socket.port",
                    "evmenia.qrlogin.socket", "evmenia.wechat.api"}) {
                System.clearProperty(key);
            }
            assertEquals("http://127.0.0.1:8090", ServerConfig.server());
            assertEquals("127.0.0.1", ServerConfig.socketHost());
            assertEquals(2003, ServerConfig.socketPort());
            assertEquals("http://127.0.0.1:2001", ServerConfig.qrLoginSocket());
            assertEquals("http://127.0.0.1:8090", ServerConfig.wechatApi());
            // Setting the property after the defaults were read still changes the result, which
            // shows the value is not kept from the first call.
            System.setProperty("evmenia.server", "http://127.0.0.1:9999");
            assertEquals("http://127.0.0.1:9999", ServerConfig.server());
        } finally {
            System.setProperties(saved);
        }
    }
}
