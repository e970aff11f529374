/*
 * One repair report as ten String fields with plain accessors and no checks. It implements
 * Serializable with a fixed version number, so an instance can travel whole in an Intent extra and
 * be rebuilt on the receiving screen.
 */
package com.dalreria.dosing.model;

import java.io.Serializable;

/**
 * @describe: 报修记录信息包装类,作为 intent 参数传递
 */
public class ReportrepairList implements Serializable {
    /**
     * Pinned to 1 so serialized instances still read back after fields change; a number derived
     * from the class shape would change, and reading would throw InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String buildingchsname;
    private String address;
    private String buildingno;
    private String framediano;
    private String reportcontent;
    /**
     * The report time is text; no date parsing or format check happens here.
     */
    private String reporttime;
    private String reporttype;
    private String damagedegree;
    /**
     * A single String; nothing here splits or validates it.
     */
    private String picurl;
    /**
     * Text rather than a boolean, so test its value with equals instead of treating it as true or
     * false.
     */
    private String ischeck;

    public String getBuildingchsname() {
        return buildingchsname;
    }

    public void setBuildingchsname(String buildingchsname) {
        this.buildingchsname = buildingchsname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuildingno() {
        return buildingno;
    }

    public void setBuildingno(String buildingno) {
        this.buildingno = buildingno;
    }

    public String getFramediano() {
        return framediano;
    }

    public void setFramediano(String framediano) {
        this.framediano = framediano;
    }

    public String getReportcontent() {
        return reportcontent;
    }

    public void setReportcontent(String reportcontent) {
        this.reportcontent = reportcontent;
    }

    public String getReporttime() {
        return reporttime;
    }

    public void setReporttime(String reporttime) {
        this.reporttime = reporttime;
    }

    public String getReporttype() {
        return reporttype;
    }

    public void setReporttype(String reporttype) {
        this.reporttype = reporttype;
    }

    public String getDamagedegree() {
        return damagedegree;
    }

    public void setDamagedegree(String damagedegree) {
        this.damagedegree = damagedegree;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }
}
