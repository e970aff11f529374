/*
 * Same shape as TaskInfo but wraps CTaskInfo2; result is null when absent.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 任务详情返回包装类,list2 为点位信息
 */
public class TaskInfo2 {
    private CTaskInfo2 result;

    public CTaskInfo2 getResult() {
        return result;
    }

    public void setResult(CTaskInfo2 result) {
        this.result = result;
    }
}
