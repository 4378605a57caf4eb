/*
 * Serializable holder for a group-purchase summary with a name, a participant count and an image
 * URL string. Unlike most sibling beans its fields are camelCase, and peopleCount reads 0 when
 * unset.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class GroupPurchase implements Serializable {
    private String name;
    private int peopleCount;
    private String imagUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }
}
