/*
 * Wraps a single Objectlogin under result; it is null when the response carries no result.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 个人信息返回包装类,result 为用户信息
 */
public class GetMyselfModel {
    private Objectlogin result;

    public Objectlogin getResult() {
        return result;
    }

    public void setResult(Objectlogin result) {
        this.result = result;
    }
}
