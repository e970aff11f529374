/*
 * Login reply: retcode is a primitive int, so a missing code reads as 0, never null; message and
 * the Objectlogin result stay null when absent, so check retcode before using result.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 登录返回包装类,retcode 为 1 时 result 为用户信息
 */
public class LoginModel {
    private int retcode;
    private String message;
    private Objectlogin result;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Objectlogin getResult() {
        return result;
    }

    public void setResult(Objectlogin result) {
        this.result = result;
    }
}
