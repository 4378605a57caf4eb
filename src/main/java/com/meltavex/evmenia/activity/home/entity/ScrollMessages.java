/*
 * Holds three Strings, an article id, a title and a publish time, in a Serializable bean.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;

public class ScrollMessages implements Serializable {
    private String article_id;
    private String title;
    /**
     * Stored as text, never parsed to a date here, so sorting by it is a string comparison unless
     * the caller parses it.
     */
    private String publish_time;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }
}
