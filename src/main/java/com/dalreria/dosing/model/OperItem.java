/*
 * One wallet operation row: who acted and when, both as Strings; the time is not parsed, so its
 * format is whatever the source supplied.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 钱包操作记录信息包装类
 */
public class OperItem {
    private String operator;
    private String opertime;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOpertime() {
        return opertime;
    }

    public void setOpertime(String opertime) {
        this.opertime = opertime;
    }
}
