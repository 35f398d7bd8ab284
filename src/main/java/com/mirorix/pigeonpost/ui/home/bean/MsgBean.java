/*
 * Holds one message. MessageAdapter shows its title, creation time and content, and passes
 * messageId on as "key_id".
 */
package com.mirorix.pigeonpost.ui.home.bean;

public class MsgBean {
    private String messageId;
    private String messageTitle;
    private String messageContent;
    private String createTime;

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
