/*
 * Holds five text properties of one item, each behind a getter and setter and null until set, with
 * none of the paging fields the larger models carry.
 */
package com.dalreria.dosing.model;

public class ClearPhotoItem {
    private String designname;
    private String designno;
    private String name;
    private String taskid;
    /**
     * A count stored as a String, so parse it before arithmetic and expect null if it is unset.
     */
    private String totalnum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getDesignno() {
        return designno;
    }

    public void setDesignno(String designno) {
        this.designno = designno;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getDesignname() {
        return designname;
    }

    public void setDesignname(String designname) {
        this.designname = designname;
    }
}
