/*
 * One friend entry nests two objects, an Objectlogin under member and a RlyModel under rly, plus
 * ftype as a String; either nested object is null when missing.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 好友信息包装类,member 为用户信息,rly 为云通讯账号
 */
public class UserModelItem {
    private Objectlogin member;
    private RlyModel rly;
    private String ftype;

    public Objectlogin getMember() {
        return member;
    }

    public void setMember(Objectlogin member) {
        this.member = member;
    }

    public RlyModel getRly() {
        return rly;
    }

    public void setRly(RlyModel rly) {
        this.rly = rly;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
