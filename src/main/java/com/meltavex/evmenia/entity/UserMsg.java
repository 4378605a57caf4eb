/*
 * Holds one message's id, title, status, send time, type, body and link fields with plain
 * accessors and no logic.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class UserMsg implements Serializable {
    private int message_id;
    private String title;
    /**
     * status and type are ints with no range check, while link_type is text; nothing here relates
     * link_type to link.
     */
    private int status;
    /**
     * Send time stays text and is never parsed here, so ordering messages by it means comparing or
     * parsing strings elsewhere.
     */
    private String send_time;
    private int type;
    private String message;
    /**
     * link is null until set, and nothing here checks its form.
     */
    private String link;
    private String link_type;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }
}
