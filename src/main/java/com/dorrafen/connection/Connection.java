package com.dorrafen.connection;

import java.io.IOException;

/**
 * One HTTP exchange: open sends the request, write reads the answer into the buffer.
 */
public interface Connection {
    void applyHeaders() throws IOException;

    void open() throws Exception;

    void write(StringBuilder response) throws Exception;

    void readResponse(StringBuilder response) throws IOException;
}
