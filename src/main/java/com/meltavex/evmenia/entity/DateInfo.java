package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One day cell of the sign-in calendar; type is read directly by the grid adapter.
 */
public class DateInfo implements Serializable {
    private Date date;
    public int type;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setType(int type) {
        this.type = type;
    }
}
