/*
 * Holds one cancellation reason as two strings, its text content and its id, with plain getters
 * and setters.
 */
package com.mirorix.pigeonpost.ui.mine.bean;

public class CancelReasonBean {
    /**
     * 原因内容
     */
    private String content;
    /**
     * 原因id
     */
    private String reasonId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }
}
