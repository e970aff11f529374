/*
 * Wraps one message, set only by the constructor since no setter exists.
 */
package com.dalreria.dosing.model;

public class ChangeObject {

    private String mMsg;

    public ChangeObject(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
