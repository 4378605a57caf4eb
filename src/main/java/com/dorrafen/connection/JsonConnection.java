/*
 * Sends a request as a form-encoded POST and reads the answer. open sets the method and headers;
 * write then sends the post body and reads the response into the caller's buffer. RequestException
 * codes tell the failures apart: 1 while sending, 2 while reading.
 */
package com.dorrafen.connection;

import com.dorrafen.exception.RequestException;
import com.dorrafen.request.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * POST of the post parameters as a URL-encoded form; the answer is JSON.
 */
class JsonConnection extends BaseConnection {

    JsonConnection(Request<?> request, HttpURLConnection connection) {
        super(request, connection);
    }

    @Override
    public void open() throws Exception {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is form-encoded despite the class name; only the Accept header asks for JSON.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
    }

    @Override
    public void write(StringBuilder response) throws Exception {
        // The body is encoded as UTF-8 to match the charset in the Content-Type header.
        byte[] body = params.getPostBody().getBytes("UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        } catch (IOException e) {
            throw new RequestException(1, e.getMessage(), e);
        }
        try {
            readResponse(response);
        } catch (IOException e) {
            throw new RequestException(2, e.getMessage(), e);
        }
    }
}
