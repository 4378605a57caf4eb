/*
 * Opens an HttpURLConnection for a request's URL, sets its timeouts, picks the connection subclass
 * from the request data and applies its headers. On a malformed URL or an I/O failure it records
 * an ApiError on the request instead of throwing.
 */
package com.dorrafen.connection;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.Request;
import com.dorrafen.request.RequestData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ConnectionFactory {

    public static <T> Connection createConnection(Request<T> request) {
        Connection connection = null;
        ApiError error = null;
        try {
            RequestData params = request.getRequestData();
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(
                    params.buildUrl()).openConnection();
            int timeout = request.getTimeout();
            // A timeout of 0 means unset: 20000 ms to connect and 40000 ms to read.
            if (timeout == 0) {
                timeout = 20000;
            }
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout * 2);

            if (!params.isMultipart()) {
                connection = new PlainConnection(request, urlConnection);
            } else {
                // Multipart data with files is sent as multipart; multipart data without files is
                // sent as JSON.
                connection = params.hasFiles() ? new MultipartConnection(
                        request, urlConnection) : new JsonConnection(request,
                        urlConnection);
            }
            connection.applyHeaders();
            return connection;
        } catch (MalformedURLException e) {
            error = ApiError.createUrlError(request);
        } catch (IOException e) {
            error = ApiError.createNetworkError(request);
        }

        // If applyHeaders failed, the connection is already set and is returned alongside the
        // recorded error; earlier failures return null.
        request.withError(error);

        return connection;
    }
}
