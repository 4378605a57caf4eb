package com.dorrafen.request;

import java.io.File;

/**
 * One file of a multipart request.
 */
public class FileEntry {
    public String key;
    public File file;
    public String fileName;

    @Override
    public String toString() {
        return key + "=" + fileName;
    }
}
