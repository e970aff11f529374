/*
 * Carries a single message string, set at construction and read through getMsg.
 */
package com.dalreria.dosing.event;

public class UIEvent {
    public UIEvent(String msg) {
        mMsg = msg;
    }

    private String mMsg;

    public String getMsg() {
        return mMsg;
    }
}
