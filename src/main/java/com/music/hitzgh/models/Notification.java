/*
 * Holds one notification exactly as NotificationsDatabase stores and reads it.
 */
package com.music.hitzgh.models;

/**
 * A received notification. type: 1 opens post postId, 2 opens url, 3 shows msgTitle/msgBody.
 */
public class Notification {

    /**
     * The row id assigned by the database; insertNotification ignores it, and deleteNotification
     * relies on it.
     */
    private int id;
    private String title;
    /**
     * Kept as text, stored and returned unchanged.
     */
    private String timestamp;
    private int type;
    private String img;
    private int postId;
    private String url;
    private String msgTitle;
    private String msgBody;

    /**
     * Parameter order matches the column order NotificationsDatabase passes when reading a row.
     */
    public Notification(int id, String title, String timestamp, int type, String img, int postId,
                        String url, String msgTitle, String msgBody) {
        this.id = id;
        this.title = title;
        this.timestamp = timestamp;
        this.type = type;
        this.img = img;
        this.postId = postId;
        this.url = url;
        this.msgTitle = msgTitle;
        this.msgBody = msgBody;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public int getPostId() {
        return postId;
    }

    public String getUrl() {
        return url;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
