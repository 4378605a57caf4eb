/*
 * Serializable holder for a short review made of avatar, nickname, content and time, all Strings.
 * It has the same four fields as EvaluateInfo but no rating, anonymity value or images, and the
 * two types are unrelated, so neither can be passed where the other is expected.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class EvaluationInfo implements Serializable {
    private String head_pic;
    private String nickname;
    private String content;
    private String time;

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
