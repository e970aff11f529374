/*
 * Carries the name-check reply; retcode is a String, so compare it with equals("1") rather than
 * ==, and message holds the returned text.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 昵称校验返回包装类,retcode 为 "1" 时可用
 */
public class ExistsUsernameModel {
    private String retcode;
    private String message;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
