/*
 * Holds one sales-return record with getters only. status is an int code and status_desc its text
 * form, both stored as received with nothing here linking them. Unset ints read 0 and status_desc
 * reads null.
 */
package com.meltavex.evmenia.entity;

public class SalesReturn {
    /**
     * "id":1,"order_id":20,"og_id":1,"status":0,"return_type":2,"status_desc":"待商家确认"
     */

    private int id;
    private int order_id;
    private int og_id;
    private int status;
    private int return_type;
    private String status_desc;

    public int getId() {
        return id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getOg_id() {
        return og_id;
    }

    public int getStatus() {
        return status;
    }

    public int getReturn_type() {
        return return_type;
    }

    public String getStatus_desc() {
        return status_desc;
    }
}
