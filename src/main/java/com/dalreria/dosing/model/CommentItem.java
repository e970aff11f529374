/*
 * Holds one comment record: author details, text content, three separate scores, a check flag,
 * start, end and comment times, picture fields and related ids, plus the same paging and query
 * properties as BankInfo. Every field is a String behind one plain getter and setter, so scores
 * and times arrive as unparsed text and each value is null until set. The class computes nothing
 * from its fields. For example, no overall score is derived from the three individual ones, and no
 * check relates starttime to endtime.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 评论信息包装类
 */

public class CommentItem {

    /**
     * Camel-cased, unlike the lower-case fields around it. Its accessors are getBuildingDescribe
     * and setBuildingDescribe, so a bean mapper uses the name buildingDescribe.
     */
    private String buildingDescribe;
    /**
     * appearscore, contentscore and effectscore are all Strings with no range check. To total
     * them, parse each one first, since "4" + "5" joins the text into "45" instead of adding to 9.
     */
    private String appearscore;
    /**
     * avatar and picurl are separate Strings stored unchecked, and neither is derived from the
     * other.
     */
    private String avatar;
    private String beginNum;
    /**
     * commenttime, starttime and endtime are unparsed text. Comparing them as strings follows time
     * order only when all of them share one fixed-width format.
     */
    private String commenttime;
    /**
     * A type code kept as free text, with no allowed values checked.
     */
    private String commenttype;
    private String conditionName;
    private String conditionSql;
    /**
     * Same conditon spelling as the other models, so the property is conditon.
     */
    private String conditon;
    /**
     * Comment text stored as given, with no length limit or trimming applied.
     */
    private String content;
    private String contentscore;
    private String contrl;
    private String countFlag;
    private String effectscore;
    private String endNum;
    private String endtime;
    /**
     * fid and framediano are independent Strings, and nothing here links them to id or userid.
     */
    private String fid;
    private String formName;
    private String framediano;
    private String id;
    /**
     * A flag held as a String rather than a boolean. Null, empty and any other text are all
     * possible states, so callers must compare exact text values.
     */
    private String ischeck;
    private String listCount;
    private String page;
    private String pageCount;
    private String pageCountSql;

    /**
     * Declared apart from the rest of the paging group but part of the same shared set. It is a
     * String and needs parsing before use as a number.
     */
    private String recordCount;
    private String pageNumber;
    private String pageRecordSql;
    private String pageSize;
    private String picurl;
    private String remark;
    /**
     * Free-text result with no fixed set of values enforced here.
     */
    private String result;
    private String rows;
    private String starttime;
    private String userid;
    /**
     * username is stored beside userid with no check that the two belong together.
     */
    private String username;

    public String getBuildingDescribe() {
        return buildingDescribe;
    }

    public void setBuildingDescribe(String buildingDescribe) {
        this.buildingDescribe = buildingDescribe;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPageRecordSql() {
        return pageRecordSql;
    }

    public void setPageRecordSql(String pageRecordSql) {
        this.pageRecordSql = pageRecordSql;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAppearscore() {
        return appearscore;
    }

    public void setAppearscore(String appearscore) {
        this.appearscore = appearscore;
    }

    public String getFramediano() {
        return framediano;
    }

    public void setFramediano(String framediano) {
        this.framediano = framediano;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public String getConditon() {
        return conditon;
    }

    public void setConditon(String conditon) {
        this.conditon = conditon;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getConditionSql() {
        return conditionSql;
    }

    public void setConditionSql(String conditionSql) {
        this.conditionSql = conditionSql;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEffectscore() {
        return effectscore;
    }

    public void setEffectscore(String effectscore) {
        this.effectscore = effectscore;
    }

    public String getPageCountSql() {
        return pageCountSql;
    }

    public void setPageCountSql(String pageCountSql) {
        this.pageCountSql = pageCountSql;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getCommenttype() {
        return commenttype;
    }

    public void setCommenttype(String commenttype) {
        this.commenttype = commenttype;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public String getCountFlag() {
        return countFlag;
    }

    public void setCountFlag(String countFlag) {
        this.countFlag = countFlag;
    }

    public String getContrl() {
        return contrl;
    }

    public void setContrl(String contrl) {
        this.contrl = contrl;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getContentscore() {
        return contentscore;
    }

    public void setContentscore(String contentscore) {
        this.contentscore = contentscore;
    }

}
