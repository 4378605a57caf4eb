/*
 * Shared HTTP plumbing for the connection subclasses: it holds one request, its open
 * HttpURLConnection and the request's data. applyHeaders copies the header map onto the connection
 * and must run before the connection opens, since HttpURLConnection rejects header changes after
 * connecting. readResponse reads the whole UTF-8 body into the caller's builder, then closes the
 * connection either way.
 */
package com.dorrafen.connection;

import com.dorrafen.request.Request;
import com.dorrafen.request.RequestData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseConnection implements Connection {

    protected HttpURLConnection connection;
    protected Request<?> request;
    protected RequestData params;

    public BaseConnection(Request<?> request, HttpURLConnection connection) {
        this.request = request;
        this.connection = connection;
        this.params = request.getRequestData();
    }

    @Override
    public void applyHeaders() throws IOException {
        HashMap<String, String> properties = params.getHeaders();
        if (properties != null) {
            if (properties.size() == 0)
                return;
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Null header values are sent as an empty string rather than skipped.
                if (value == null) {
                    value = "";
                }
                connection.setRequestProperty(key, value.toString());
            }
        }
    }

    @Override
    public void readResponse(StringBuilder response) throws IOException {
        int status = connection.getResponseCode();

        // Any status other than 200 disconnects and throws, so the caller never gets an error
        // body.
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }

        InputStream ins = new BufferedInputStream(connection.getInputStream());

        BufferedReader reader = new BufferedReader(new InputStreamReader(ins,
                "UTF-8"));
        char[] buffer = new char[1024];
        int c;
        try {
            // Reads up to 1024 chars per call; read returns -1 at end of stream, which ends the
            // loop.
            while ((c = reader.read(buffer, 0, buffer.length)) > 0) {
                response.append(buffer, 0, c);
            }
        } finally {
            reader.close();
            ins.close();
            connection.disconnect();
        }
    }

}
