/*
 * Holds one received push message as a row of MESSAGE_INFO: the id of the user logged in when it
 * arrived, its title, text and arrival time.
 */
package com.dalreria.dosing.dao;

/**
 * Entity mapped to table MESSAGE_INFO.
 * 收到的推送消息,按用户保存。
 */
public class MessageInfo {

    /**
     * Null until the row is inserted; the DAO then copies the new row id in.
     */
    private Long id;
    private String userid; // 收到消息时登录的用户id
    private String title;
    private String message;
    /**
     * Written by MyReceiver in the pattern yyyy-MM-dd HH:mm:ss, so the text sorts in time order.
     */
    private String time; // 收到时间

    public MessageInfo() {
    }

    public MessageInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, which is how MessageInfoDao.readEntity fills them
     * from a cursor.
     */
    public MessageInfo(Long id, String userid, String title, String message, String time) {
        this.id = id;
        this.userid = userid;
        this.title = title;
        this.message = message;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
