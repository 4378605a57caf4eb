/*
 * Pairs a logistics id with its name; both are read-only, with no setters.
 */
package com.meltavex.evmenia.entity;

public class Logistics {
    private int logistics_id;//	物流id
    private String logistics_name;//物流名称

    public int getLogistics_id(){
        return logistics_id;
    }

    public String getLogistics_name(){
        return logistics_name;
    }
}
