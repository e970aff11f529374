/*
 * Holds one transfer-out request row as five Strings with plain accessors: task name and number,
 * request time, request status and remark. It is the element type of the list inside
 * DiaochuModel.Result, and the status is kept as text with no set of allowed values checked here.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 调出申请信息包装类
 */
public class DiaochuListItem {
    private String taskname;
    private String taskno;
    private String applytime;
    private String applystatus;
    private String remark;

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTaskno() {
        return taskno;
    }

    public void setTaskno(String taskno) {
        this.taskno = taskno;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getApplystatus() {
        return applystatus;
    }

    public void setApplystatus(String applystatus) {
        this.applystatus = applystatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
