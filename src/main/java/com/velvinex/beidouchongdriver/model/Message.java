/*
 * Read-only personal message from JSON.
 */
package com.velvinex.beidouchongdriver.model;

/**
 * A message sent to the driver; isread is 1 once it was opened.
 */
public class Message {

    private int id;
    private String title;
    private String content;
    /**
     * The message list treats 0 as unread.
     */
    private int isread;
    private String addtime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIsread() {
        return isread;
    }

    public String getAddtime() {
        return addtime;
    }
}
