/*
 * Points to one device photo by path and cannot change after construction.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * A photo on the device.
 */
public class PhotoItem implements Serializable {
    private final String path;

    public PhotoItem(String path) {
        // No null or existence check is made; the path is kept as given.
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
