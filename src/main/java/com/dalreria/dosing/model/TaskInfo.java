/*
 * Wraps a CTaskInfo under result; result is null when the body has none.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 任务详情返回包装类(离线缓存的 json 也是这个形状)
 */
public class TaskInfo {
    private CTaskInfo result;

    public CTaskInfo getResult() {
        return result;
    }

    public void setResult(CTaskInfo result) {
        this.result = result;
    }
}
