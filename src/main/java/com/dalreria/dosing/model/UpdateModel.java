/*
 * Reply with an int retcode, which reads 0 when absent, and a message String, which stays null
 * when absent.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 修改资料、会员升级返回包装类
 */
public class UpdateModel {
    private int retcode;
    private String message;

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
}
