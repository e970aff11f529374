/*
 * Only retcode is kept; as an int it reads 0 when absent.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 工作状态设置返回包装类
 */
public class SetworkModel {
    private int retcode;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }
}
