/*
 * Carries the fields sent for login, sign-up, code and password requests; each request fills only
 * what it needs, and the rest stay null, or 0 for devicetype.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 登录、注册、验证码、找回密码的请求参数
 */
public class ObjectModel {
    private String phone;
    /**
     * Kept as plain text in this object; nothing here hashes or masks it.
     */
    private String password;
    /**
     * Primitive int, so it reads 0 when never set and, unlike the String fields, can never be
     * null.
     */
    private int devicetype;
    /**
     * Coordinates are Strings, so they pass through without number formatting or rounding.
     */
    private String lbsx;
    private String lbsy;
    private String deviceid;
    private String checkcode; // 短信验证码,由服务器核对

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getLbsx() {
        return lbsx;
    }

    public void setLbsx(String lbsx) {
        this.lbsx = lbsx;
    }

    public String getLbsy() {
        return lbsy;
    }

    public void setLbsy(String lbsy) {
        this.lbsy = lbsy;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }
}
