/*
 * Carries the four Strings a level change request needs: the user id and token, the current level
 * and the requested one. Levels are text, so no range or ordering between them is checked here,
 * and every field stays null until set.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 会员升级申请的请求参数
 */
public class UpdeteLevelModel {
    private String userid;
    private String tokenid;
    private String currentlevel;
    private String applylevel;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public String getCurrentlevel() {
        return currentlevel;
    }

    public void setCurrentlevel(String currentlevel) {
        this.currentlevel = currentlevel;
    }

    public String getApplylevel() {
        return applylevel;
    }

    public void setApplylevel(String applylevel) {
        this.applylevel = applylevel;
    }
}
