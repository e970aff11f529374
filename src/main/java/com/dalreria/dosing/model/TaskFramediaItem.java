/*
 * Holds one record of task, photo, location and paging values as plain serializable properties,
 * and has no logic beyond storing and returning what was set. Every getter returns the value last
 * passed to its setter. Before any set, a getter returns the default: null for the strings and the
 * list, false for the boolean. No setter checks, trims, parses or copies its argument. Values that
 * look numeric or time-like, such as page sizes, counts and times, are kept as text, so any
 * parsing or arithmetic is left to the callers.
 */
package com.dalreria.dosing.model;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class TaskFramediaItem implements Serializable {
    /**
     * The serial version is fixed, so adding or removing fields does not by itself break reading
     * instances that were serialized earlier. Fields that are missing from the stream come back as
     * null or false.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "TaskFramediaItem{" +
                "uppicurl='" + uppicurl + '\'' +
                '}';
    }


    private String taskphotoask;

    public String getTaskphotoask() {
        return taskphotoask;
    }

    public void setTaskphotoask(String taskphotoask) {
        this.taskphotoask = taskphotoask;
    }

    /**
     * Reads buildname, which is a separate field from buildingname further down. Setting one
     * leaves the other unchanged, so a value must be read back through the same pair of accessors
     * that wrote it.
     */
    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    private String buildname;
    private String benefittitle;
    private String benefitdescription;
    private String benefitpic;
    private String benefiturl;
    private String shareurl;
    /**
     * compareLocPathStr and compareLocPath are independent. Neither setter updates the other, so a
     * caller that fills one must also fill the other itself if both are read later.
     */
    private String compareLocPathStr;

    public String getBenefittitle() {
        return benefittitle;
    }

    public void setBenefittitle(String benefittitle) {
        this.benefittitle = benefittitle;
    }

    public String getBenefitdescription() {
        return benefitdescription;
    }

    public void setBenefitdescription(String benefitdescription) {
        this.benefitdescription = benefitdescription;
    }

    public String getBenefitpic() {
        return benefitpic;
    }

    public void setBenefitpic(String benefitpic) {
        this.benefitpic = benefitpic;
    }

    public String getBenefiturl() {
        return benefiturl;
    }

    public void setBenefiturl(String benefiturl) {
        this.benefiturl = benefiturl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getCompareLocPathStr() {
        return compareLocPathStr;
    }

    public void setCompareLocPathStr(String compareLocPathStr) {
        this.compareLocPathStr = compareLocPathStr;
    }

    public String getTaskno() {
        return taskno;
    }

    public void setTaskno(String taskno) {
        this.taskno = taskno;
    }

    private String taskno;

    /**
     * The list is stored by reference. Later changes the caller makes to it show through
     * getCompareLocPath, and changes made through the getter's result affect this item.
     * Serializing the item only works if the list object is itself serializable, such as an
     * ArrayList, because File is serializable but an arbitrary List implementation need not be.
     */
    private List<File> compareLocPath;

    public List<File> getCompareLocPath() {
        return compareLocPath;
    }

    public void setCompareLocPath(List<File> compareLocPath) {
        // No copy is made. Passing null leaves no list at all rather than an empty one, so readers
        // must check for null before iterating.
        this.compareLocPath = compareLocPath;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    private String tasktype;
    /**
     * Starts as false on a new item. As a primitive it can never be null, unlike the string
     * fields.
     */
    private boolean select;
    private String name;
    private String beginNum;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getBuildingno() {
        return buildingno;
    }

    public void setBuildingno(String buildingno) {
        this.buildingno = buildingno;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionSql() {
        return conditionSql;
    }

    public void setConditionSql(String conditionSql) {
        this.conditionSql = conditionSql;
    }

    /**
     * conditon, conditionName and conditionSql are three unrelated fields, and none is derived
     * from another here.
     */
    public String getConditon() {
        return conditon;
    }

    public void setConditon(String conditon) {
        this.conditon = conditon;
    }

    public String getContrl() {
        return contrl;
    }

    public void setContrl(String contrl) {
        this.contrl = contrl;
    }

    public String getCountFlag() {
        return countFlag;
    }

    public void setCountFlag(String countFlag) {
        this.countFlag = countFlag;
    }

    public String getDesignendtime() {
        return designendtime;
    }

    public void setDesignendtime(String designendtime) {
        this.designendtime = designendtime;
    }

    public String getDesignname() {
        return designname;
    }

    public void setDesignname(String designname) {
        this.designname = designname;
    }

    public String getDesignno() {
        return designno;
    }

    public void setDesignno(String designno) {
        this.designno = designno;
    }

    public String getDesignstarttime() {
        return designstarttime;
    }

    public void setDesignstarttime(String designstarttime) {
        this.designstarttime = designstarttime;
    }

    public String getElevatorname() {
        return elevatorname;
    }

    public void setElevatorname(String elevatorname) {
        this.elevatorname = elevatorname;
    }

    public String getElevatorno() {
        return elevatorno;
    }

    public void setElevatorno(String elevatorno) {
        this.elevatorno = elevatorno;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getFailreason() {
        return failreason;
    }

    public void setFailreason(String failreason) {
        this.failreason = failreason;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFramedianame() {
        return framedianame;
    }

    public void setFramedianame(String framedianame) {
        this.framedianame = framedianame;
    }

    public String getFramediano() {
        return framediano;
    }

    public void setFramediano(String framediano) {
        this.framediano = framediano;
    }

    public String getTfid() {
        return tfid;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public String getOldpicurl() {
        return oldpicurl;
    }

    public void setOldpicurl(String oldpicurl) {
        this.oldpicurl = oldpicurl;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * The SQL-named fields are stored as plain text and returned unchanged. Nothing in this class
     * builds, checks or escapes them.
     */
    public String getPageCountSql() {
        return pageCountSql;
    }

    public void setPageCountSql(String pageCountSql) {
        this.pageCountSql = pageCountSql;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageRecordSql() {
        return pageRecordSql;
    }

    public void setPageRecordSql(String pageRecordSql) {
        this.pageRecordSql = pageRecordSql;
    }

    /**
     * Held as a String, so the caller must turn text such as "20" into a number and deal with null
     * or non-numeric text itself.
     */
    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPhotonum() {
        return photonum;
    }

    public void setPhotonum(String photonum) {
        this.photonum = photonum;
    }

    public String getPhototime() {
        return phototime;
    }

    public void setPhototime(String phototime) {
        this.phototime = phototime;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOldpaperinfo() {
        return oldpaperinfo;
    }

    public void setOldpaperinfo(String oldpaperinfo) {
        this.oldpaperinfo = oldpaperinfo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getSiteno() {
        return siteno;
    }

    public void setSiteno(String siteno) {
        this.siteno = siteno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUnitno() {
        return unitno;
    }

    public void setUnitno(String unitno) {
        this.unitno = unitno;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getUppicurl() {
        return uppicurl;
    }

    public void setUppicurl(String uppicurl) {
        this.uppicurl = uppicurl;
    }

    /**
     * The fields backing the accessors above are declared here, after the methods. The position
     * changes nothing, because none of them has an initializer.
     */
    private String uploadtime;
    private String uppicurl;
    private String oldpaperinfo;
    private String buildingname;
    private String result;
    private String rows;
    private String sitename;
    private String siteno;
    private String status;
    private String taskid;
    private String unitname;
    private String unitno;
    private String id;

    private String elevatorno;
    private String buildingno;
    private String elevatorname;
    private String remark;
    private String failreason;

    private String tfid;
    private String designstarttime;
    private String designendtime;
    private String designname;
    private String designno;

    /**
     * Nothing keeps the paging values consistent with each other. For example, setting recordCount
     * does not recompute pageCount or adjust page or pageNumber.
     */
    private String pageSize;
    private String pageRecordSql;
    private String pageCountSql;
    private String pageNumber;
    private String recordCount;
    private String pageCount;
    private String page;
    private String conditionSql;
    private String conditionName;
    private String listCount;

    private String conditon;
    private String contrl;
    private String countFlag;
    private String endNum;
    private String formName;
    private String framedianame;
    private String framediano;
    private String oldpicurl;
    private String photonum;
    private String phototime;
}
