/*
 * Holds one task cached for offline use in TASK_INFO: the linked task id, an id field, the task
 * detail as a whole JSON text, and a cache state.
 */
package com.dalreria.dosing.dao;

/**
 * Entity mapped to table TASK_INFO.
 * 离线缓存的任务:一行一个任务详情。
 */
public class TaskInfo {

    /**
     * Null until inserted; TaskInfoDao then sets it to the new row id.
     */
    private Long id;
    private String cid; // 关联任务id(linkid)
    private String taskid; // 任务id=用户id
    private String josn; // 任务详情的整个json
    private String state; // 缓存状态

    public TaskInfo() {
    }

    public TaskInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, which TaskInfoDao.readEntity uses when building
     * rows.
     */
    public TaskInfo(Long id, String cid, String taskid, String josn, String state) {
        this.id = id;
        this.cid = cid;
        this.taskid = taskid;
        this.josn = josn;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getJosn() {
        return josn;
    }

    public void setJosn(String josn) {
        this.josn = josn;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
