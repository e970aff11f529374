/*
 * Only retcode is kept; as an int it reads 0 when absent.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 注册返回包装类
 */
public class RegModel {
    private int retcode;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }
}
