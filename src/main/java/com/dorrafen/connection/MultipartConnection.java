/*
 * Sends a request as a multipart/form-data POST. open sets the method and the boundary header;
 * write streams the parts, closes the body and reads the answer. A RequestException with code 1
 * means sending failed, and code 2 means reading failed.
 */
package com.dorrafen.connection;

import com.dorrafen.exception.RequestException;
import com.dorrafen.request.FileEntry;
import com.dorrafen.request.Request;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * POST as multipart/form-data: each post parameter as a field, each file as a file part.
 */
class MultipartConnection extends BaseConnection {
    /**
     * This value must match the boundary in the Content-Type header. Each part starts with "--"
     * plus this value, so every delimiter line begins with six dashes.
     */
    private static final String BOUNDARY = "----SuperPaymentBoundary7MA4YWxk";

    MultipartConnection(Request<?> request, HttpURLConnection connection) {
        super(request, connection);
    }

    @Override
    public void open() throws Exception {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
    }

    @Override
    public void write(StringBuilder response) throws Exception {
        try {
            OutputStream out = connection.getOutputStream();
            if (params.getPostParams() != null) {
                for (Map.Entry<String, String> entry : params.getPostParams().entrySet()) {
                    // Parameters with a null value are left out of the body.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // For a field token=abc, this writes the delimiter line, then
                    // Content-Disposition: form-data; name="token", then an empty line, then abc
                    // and a line break.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            // getFiles() is iterated without a null check, so it must return a map, which may be
            // empty.
            for (FileEntry entry : params.getFiles().values()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.key
                        + "\"; filename=\"" + entry.fileName
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(entry.file);
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The boundary with "--" on both sides ends the body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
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
