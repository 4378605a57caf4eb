/*
 * Wraps one message: a msg string and a DataBean carrying status, title, content, link and link
 * type, all strings with plain accessors.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class SocketMsg implements Serializable {
    private String msg;
    /**
     * data is null until setData runs, so readers must check it before calling getStatus or the
     * other DataBean getters.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * status and link_type are strings, not numbers or enums, so tests on them must use equals
         * and must allow for null.
         */
        private String status;
        private String title;
        private String content;
        private String link;
        private String link_type;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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
}
