/*
 * Fetches with a GET. There is no body, so write only reads the response, and a read failure
 * becomes a RequestException with code 2.
 */
package com.dorrafen.connection;

import com.dorrafen.exception.RequestException;
import com.dorrafen.request.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * GET on the URL with the query parameters.
 */
class PlainConnection extends BaseConnection {

    PlainConnection(Request<?> request, HttpURLConnection connection) {
        super(request, connection);
    }

    @Override
    public void open() throws Exception {
        // doOutput is left at its default, because a GET sends no body.
        connection.setRequestMethod("GET");
    }

    @Override
    public void write(StringBuilder response) throws Exception {
        try {
            readResponse(response);
        } catch (IOException e) {
            throw new RequestException(2, e.getMessage(), e);
        }
    }
}
