/*
 * Holds one bidding task or project record as plain fields, each with its own getter and setter;
 * nothing is computed or checked, so every value reads back exactly as it was set, null included.
 * The class implements Serializable, so an instance can be put whole into an Intent extra and
 * rebuilt on the receiving screen; every field is a String, Integer or boolean, all of which
 * serialize without extra code.
 */
package com.dalreria.dosing.model;

import java.io.Serializable;

/**
 * @describe: 竞标任务、项目信息包装类,作为 intent 参数传递
 */
public class CompetitiveTaskItem implements Serializable {
    /**
     * Pinned to 1 so the serialized form keeps one version number; without it Java derives the
     * number from the class shape, and a stream written before a field change would fail to read
     * back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifiers and counts such as this one are held as Strings, so the value stays text and is
     * never parsed to a number here.
     */
    private String id;
    private String taskno;
    private String taskname;
    private String tasktype;
    private String tasknum;
    private String status;
    private String cstate;
    private String linkid;
    private String linktasknum;
    private String linkphone;
    private String publisher;
    /**
     * One of three boxed Integer fields, with the next one and failnum: each is null when never
     * set, and unboxing a null one into an int throws NullPointerException.
     */
    private Integer publiserhtasknum;
    private Integer publiserhfinishtasknum;
    private String publicdate;
    /**
     * The time fields down to opertime are plain Strings with no format enforced, so ordering or
     * comparing them needs parsing by the caller.
     */
    private String publishtime;
    private String stoptime;
    private String finishtime;
    private String applytime;
    private String opertime;
    /**
     * Prices are text as well; arithmetic on them needs an explicit parse, which throws
     * NumberFormatException for empty or non-numeric values.
     */
    private String referprice;
    private String actprice;
    private String compettasknum;
    private String requirement;
    private String recordcontent;
    private String remark;
    /**
     * Unlike an int, which would read 0, this reads null until a value is set.
     */
    private Integer failnum;
    private String isadmindel;
    private String taskaddress;
    private String distance;
    /**
     * Both coordinates are stored as Strings; turning them into numbers is left to the caller, and
     * a null or empty one cannot be parsed.
     */
    private String lbsx;
    private String lbsy;
    private String buildingno;
    private String buildingname;
    private String address;
    private String formName;
    /**
     * A primitive boolean, so a new instance starts as false and the value is never null; it is
     * serialized along with the data fields.
     */
    private boolean selects;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskno() {
        return taskno;
    }

    public void setTaskno(String taskno) {
        this.taskno = taskno;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public String getTasknum() {
        return tasknum;
    }

    public void setTasknum(String tasknum) {
        this.tasknum = tasknum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCstate() {
        return cstate;
    }

    public void setCstate(String cstate) {
        this.cstate = cstate;
    }

    public String getLinkid() {
        return linkid;
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    public String getLinktasknum() {
        return linktasknum;
    }

    public void setLinktasknum(String linktasknum) {
        this.linktasknum = linktasknum;
    }

    public String getLinkphone() {
        return linkphone;
    }

    public void setLinkphone(String linkphone) {
        this.linkphone = linkphone;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * Returns the stored Integer as is, so a caller assigning it to an int must check for null
     * first.
     */
    public Integer getPubliserhtasknum() {
        return publiserhtasknum;
    }

    public void setPubliserhtasknum(Integer publiserhtasknum) {
        this.publiserhtasknum = publiserhtasknum;
    }

    public Integer getPubliserhfinishtasknum() {
        return publiserhfinishtasknum;
    }

    public void setPubliserhfinishtasknum(Integer publiserhfinishtasknum) {
        this.publiserhfinishtasknum = publiserhfinishtasknum;
    }

    public String getPublicdate() {
        return publicdate;
    }

    public void setPublicdate(String publicdate) {
        this.publicdate = publicdate;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public void setFinishtime(String finishtime) {
        this.finishtime = finishtime;
    }

    public String getApplytime() {
        return applytime;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public String getOpertime() {
        return opertime;
    }

    public void setOpertime(String opertime) {
        this.opertime = opertime;
    }

    public String getReferprice() {
        return referprice;
    }

    public void setReferprice(String referprice) {
        this.referprice = referprice;
    }

    public String getActprice() {
        return actprice;
    }

    public void setActprice(String actprice) {
        this.actprice = actprice;
    }

    public String getCompettasknum() {
        return compettasknum;
    }

    public void setCompettasknum(String compettasknum) {
        this.compettasknum = compettasknum;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getRecordcontent() {
        return recordcontent;
    }

    public void setRecordcontent(String recordcontent) {
        this.recordcontent = recordcontent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getFailnum() {
        return failnum;
    }

    public void setFailnum(Integer failnum) {
        this.failnum = failnum;
    }

    public String getIsadmindel() {
        return isadmindel;
    }

    public void setIsadmindel(String isadmindel) {
        this.isadmindel = isadmindel;
    }

    public String getTaskaddress() {
        return taskaddress;
    }

    public void setTaskaddress(String taskaddress) {
        this.taskaddress = taskaddress;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLbsx() {
        return lbsx;
    }

    public void setLbsx(String lbsx) {
        this.lbsx = lbsx;
    }

    public String getLbsy() {
        return lbsy;
    }

    public void setLbsy(String lbsy) {
        this.lbsy = lbsy;
    }

    public String getBuildingno() {
        return buildingno;
    }

    public void setBuildingno(String buildingno) {
        this.buildingno = buildingno;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * Uses the is prefix of a boolean property, so bean-style tools see the property as selects.
     */
    public boolean isSelects() {
        return selects;
    }

    /**
     * Only flips the flag; no other field of the object changes with it.
     */
    public void setSelects(boolean selects) {
        this.selects = selects;
    }
}
