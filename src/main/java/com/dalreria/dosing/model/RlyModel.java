/*
 * Holds a voip account name and password as plain Strings; UserModelItem nests one of these under
 * rly for each friend.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 云通讯账号信息包装类
 */
public class RlyModel {
    private String voipaccount;
    private String voippwd;

    public String getVoipaccount() {
        return voipaccount;
    }

    public void setVoipaccount(String voipaccount) {
        this.voipaccount = voipaccount;
    }

    public String getVoippwd() {
        return voippwd;
    }

    public void setVoippwd(String voippwd) {
        this.voippwd = voippwd;
    }
}
