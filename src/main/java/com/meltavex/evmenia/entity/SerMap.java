/*
 * Wraps a String-to-Object map in a Serializable object; serialization succeeds only when the map
 * instance and every value in it are serializable.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.Map;

public class SerMap implements Serializable {
    private Map<String,Object> map;

    public Map<String,Object> getMap() {
        return map;
    }

    public void setMap(Map<String,Object> map) {
        this.map = map;
    }
}
