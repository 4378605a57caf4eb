/*
 * Starts an HTTP server on a free local port, points the gateway URL system property at it and
 * initializes AppConfig, then drives UserInfoApi, BindCardApi and a raw SignedRequest against it.
 * The server keeps each request body in received and replies with answer and status, which each
 * test sets before its call. Answers are signed with the same key the client holds, through
 * signed(). Outcome collects the callback result while the main looper is idled, and each test
 * then decodes the sent form or multipart body to check its fields and signature.
 */
package com.dorrafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.JsonNode;
import com.dorrafen.request.ResponseCallback;
import com.dorrafen.request.ResultListener;
import com.dorrafen.request.SignedRequest;
import com.dorrafen.superpayment.AppConfig;
import com.dorrafen.superpayment.common.codec.AppSecurityTool;
import com.dorrafen.superpayment.model.QueryBindCard;
import com.dorrafen.superpayment.model.UserInfo;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests as the gateway sees them (docs/payment-gateway.md) and how answers are judged, against
 * a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayCallTest {
    /**
     * Shared signing key, given to AppConfig.init and to every signWithKey call here, so client,
     * server replies and checks all agree on signatures.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";

    private HttpServer server;
    private String configuredGateway;
    /**
     * Written on the server's thread and read on the test thread, hence an AtomicReference.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    /**
     * Set by the test and read on the server's thread, so volatile; status stays 200 unless a test
     * changes it.
     */
    private volatile int status = 200;
    /**
     * Must be set before each call, because the handler calls getBytes on it and would fail on
     * null.
     */
    private volatile String answer;

    @Before
    public void startGateway() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress, so the test
        // does not depend on a fixed port being open.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler for every path: it reads the whole request body before answering, then sends
        // answer with the current status.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            received.set(body.toString("UTF-8"));
            byte[] out = answer.getBytes("UTF-8");
            // The exact byte count is sent as the content length; with status 500 the same body
            // still goes out.
            exchange.sendResponseHeaders(status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // The previous value is saved so stopGateway can restore it and the local address does not
        // leak into other tests.
        configuredGateway = System.getProperty(AppConfig.GATEWAY_URL_PROPERTY);
        System.setProperty(AppConfig.GATEWAY_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway.html");
        // AppConfig is initialized only once the property points at the local server; the argument
        // P1 reappears as partnerId in the query test.
        AppConfig.init(RuntimeEnvironment.getApplication(), "snet", "P1", KEY);
    }

    @After
    public void stopGateway() {
        server.stop(0);
        // A null saved value means the property was unset before, and System.setProperty refuses a
        // null value, so it is cleared instead.
        if (configuredGateway == null) {
            System.clearProperty(AppConfig.GATEWAY_URL_PROPERTY);
        } else {
            System.setProperty(AppConfig.GATEWAY_URL_PROPERTY, configuredGateway);
        }
    }

    /**
     * Builds a reply the way the gateway signs one: every top-level value is turned into a string
     * with toString, so a nested array enters the signature as its JSON text, and the resulting
     * sign field is added to the same object.
     */
    private static String signed(JSONObject json) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (java.util.Iterator<?> names = json.keys(); names.hasNext(); ) {
            String name = (String) names.next();
            params.put(name, json.get(name).toString());
        }
        // put returns the same JSONObject, so the returned text holds the signed fields and sign
        // together.
        return json.put("sign", AppSecurityTool.signWithKey(params, null, KEY)).toString();
    }

    /**
     * Decodes a URL-encoded form body into a map; split with limit 2 keeps any = inside a value,
     * and a repeated key keeps its last value.
     */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    /**
     * Keeps whichever of error or data arrives in one slot, so each test casts the result to the
     * type it expects; a null data value would read as no answer at all.
     */
    private static final class Outcome<T> implements ResultListener<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onError(ApiError error) {
            result.set(error);
        }

        @Override
        public void onSuccess(T data) {
            result.set(data);
        }

        /**
         * Polls up to 500 times with a 10 ms sleep each, about five seconds in total, then fails
         * the test if nothing was delivered.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 500 && result.get() == null; i++) {
                // Callbacks posted to the main thread only run when the Robolectric main looper is
                // idled, so without this the result would never arrive.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no answer delivered", result.get());
            return result.get();
        }
    }

    @Test
    public void queryIsSignedAndSignedAnswerIsRead() throws Exception {
        // The reply is signed like a real gateway answer, so the client's signature check passes
        // and the fields map onto UserInfo.
        answer = signed(new JSONObject().put("success", true).put("resultCode", "EXECUTE_SUCCESS")
                .put("userId", "U1").put("accountStatus", "1"));
        Outcome<UserInfo> outcome = new Outcome<>();
        // query only starts the call; the result arrives later through outcome.
        UserInfoApi.query("U1", "INNER", outcome);

        UserInfo user = (UserInfo) outcome.await();
        assertEquals("U1", user.getUserId());
        assertEquals("1", user.getAccountStatus());
        Map<String, String> sent = form(received.get());
        assertEquals("queryUserInfo", sent.get("service"));
        assertEquals("P1", sent.get("partnerId"));
        assertEquals("INNER", sent.get("userType"));
        // orderNo and merchOrderNo carry one generated value; the pattern only requires 17 to 22
        // digits, not a particular format.
        assertEquals(sent.get("orderNo"), sent.get("merchOrderNo"));
        assertTrue(sent.get("orderNo").matches("\\d{17,22}"));
        assertEquals("1.1", sent.get("imageVersion"));
        assertEquals("https", sent.get("protocol"));
        assertEquals("MD5", sent.get("signType"));
        // signWithKey is handed the whole received map, sign included, and must reproduce the sign
        // the client sent.
        assertEquals(AppSecurityTool.signWithKey(sent, null, KEY), sent.get("sign"));
    }

    @Test
    public void nestedListInSignedAnswerIsRead() throws Exception {
        // cardList is an array of objects, signed as its JSON text; the client must map each
        // object to a card, keeping available as the string false.
        answer = signed(new JSONObject().put("success", true).put("defaultPactNo", "PA2")
                .put("cardList", new org.json.JSONArray().put(new JSONObject().put("pactNo", "PA1").put("bankName", "ICBC"))
                        .put(new JSONObject().put("pactNo", "PA2").put("available", "false"))));
        Outcome<QueryBindCard> outcome = new Outcome<>();
        BindCardApi.query("DEDUCT", "U1", outcome);

        QueryBindCard cards = (QueryBindCard) outcome.await();
        assertEquals("PA2", cards.getDefaultPactNo());
        assertEquals("ICBC", cards.getCardList().get(0).getBankName());
        assertEquals("false", cards.getCardList().get(1).getAvailable());
        // The first argument of BindCardApi.query is sent as the purpose field.
        assertEquals("DEDUCT", form(received.get()).get("purpose"));
    }

    @Test
    public void tamperedOrUnsignedAnswerIsRefused() throws Exception {
        // The reply is signed first and U1 is replaced by U2 in the text afterwards, so the
        // content no longer matches its signature and the client must report DATA_ERROR instead of
        // delivering U2.
        answer = signed(new JSONObject().put("success", true).put("userId", "U1")).replace("U1", "U2");
        Outcome<UserInfo> tampered = new Outcome<>();
        UserInfoApi.query("U1", "INNER", tampered);
        assertEquals(ApiError.DATA_ERROR, ((ApiError) tampered.await()).getCode());

        // The same content with no sign field at all is refused the same way.
        answer = new JSONObject().put("success", true).put("userId", "U1").toString();
        Outcome<UserInfo> unsigned = new Outcome<>();
        UserInfoApi.query("U1", "INNER", unsigned);
        assertEquals(ApiError.DATA_ERROR, ((ApiError) unsigned.await()).getCode());
    }

    @Test
    public void failedAnswerAndHttpErrorMapToTheirCodes() throws Exception {
        // A validly signed reply with success false is a refusal: resultCode and resultMessage
        // come back as errorCode and errorMessage.
        answer = signed(new JSONObject().put("success", false).put("resultCode", "PASSWORD_VALIDATE_FAIL")
                .put("resultMessage", "密码错误"));
        Outcome<UserInfo> refused = new Outcome<>();
        UserInfoApi.query("U1", "INNER", refused);
        ApiError error = (ApiError) refused.await();
        // Such a refusal carries 100 both as code and as resultCode.
        assertEquals(100, error.getCode());
        assertEquals(100, error.getResultCode());
        assertEquals("PASSWORD_VALIDATE_FAIL", error.getErrorCode());
        assertEquals("密码错误", error.getErrorMessage());

        // From here the server answers 500 with the previous body; this failure is classed by
        // getStatus as NETWORK_ERROR, not by getCode.
        status = 500;
        Outcome<UserInfo> broken = new Outcome<>();
        UserInfoApi.query("U1", "INNER", broken);
        assertEquals(ApiError.NETWORK_ERROR, ((ApiError) broken.await()).getStatus());
    }

    @Test
    public void filesAndExtraParamsMakeASignedMultipartRequest() throws Exception {
        // The reply only needs to be signed and successful; parse below returns the raw JsonNode,
        // so the test checks delivery and the request, not mapping.
        answer = signed(new JSONObject().put("success", true));
        File file = File.createTempFile("upload", ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("photo-bytes");
        }
        Outcome<Object> outcome = new Outcome<>();
        SignedRequest<Object> request = new SignedRequest<>(new ResponseCallback<Object>() {
            @Override
            public Object parse(JsonNode json) {
                return json;
            }

            @Override
            public void onError(ApiError error) {
                outcome.onError(error);
            }

            @Override
            public void onSuccess(Object data) {
                outcome.onSuccess(data);
            }
        });
        // The key is set on this request directly instead of coming from one of the API helpers.
        request.setSignKey(KEY);
        // An extra parameter, which must appear in the multipart body and be covered by the
        // signature.
        request.setExtraParams(Collections.singletonMap("channel", "APP"));
        // Adding a file makes the request multipart, so the server body is read with a regex
        // rather than with form().
        request.getRequestData().setUrl(AppConfig.getInstance().getGatewayUrl())
                .addPostParam("service", "uploadImage").addFile("file", file);
        request.start();
        assertTrue(outcome.await() instanceof JsonNode);

        Map<String, String> fields = new HashMap<>();
        // Matches each part's name header with an optional filename, an optional second header
        // line such as a content type, the blank line, then the value up to CRLF; group 1 is the
        // name and group 2 the value.
        Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\\r\\n(?:[^\\r]*\\r\\n)?\\r\\n([^\\r]*)\\r\\n")
                .matcher(received.get());
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        // The file part is taken out first, since the expected signature is computed over the text
        // fields only.
        assertEquals("photo-bytes", fields.remove("file"));
        // This raw request sends version 1.0 and protocol httpPost and omits merchOrderNo and
        // imageVersion, unlike the query call above, which sent imageVersion 1.1 and protocol
        // https.
        assertEquals("1.0", fields.get("version"));
        assertEquals("httpPost", fields.get("protocol"));
        assertEquals("APP", fields.get("channel"));
        assertFalse(fields.containsKey("merchOrderNo"));
        assertFalse(fields.containsKey("imageVersion"));
        // The signature recomputed over the remaining fields, channel included, must equal the
        // sign the client sent.
        assertEquals(AppSecurityTool.signWithKey(fields, null, KEY), fields.get("sign"));
    }
}
