/*
 * Holds a start time and an end time as strings, unlike SpikeGoods, which keeps its times as int
 * seconds, so converting between the two needs parsing.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class SeckillBean implements Serializable {
    private String start_time;
    private String end_time;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
