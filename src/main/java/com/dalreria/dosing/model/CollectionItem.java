/*
 * Holds one collection entry: ids, a title, a picture address, the entry's time and type and a
 * result string, plus the same paging and query properties as BankInfo. Each field is a String
 * behind one plain getter and setter, so every value is null until set and nothing is parsed,
 * checked or derived. The accessors are declared in an order unrelated to the fields, so find a
 * property by its name rather than its position.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 收藏信息包装类
 */

public class CollectionItem {

    /**
     * Picture address stored exactly as given. Nothing here checks that it is a well-formed URL.
     */
    private String uppicurl;
    /**
     * Declared ahead of the other paging fields but belongs to the same shared group, and like
     * them it is a String count.
     */
    private String recordCount;
    private String beginNum;
    /**
     * collectionid and id are separate Strings, and nothing in this class ties one value to the
     * other.
     */
    private String collectionid;
    /**
     * A time held as text with no format enforced, so string comparison follows time order only
     * when every value uses one fixed-width format.
     */
    private String collectiontime;
    /**
     * A type code kept as free text. No allowed set of values is checked here.
     */
    private String collectiontype;
    private String conditionName;
    private String conditionSql;
    /**
     * Same conditon spelling as BankInfo, so the bean property is conditon.
     */
    private String conditon;
    private String contrl;
    private String countFlag;
    private String endNum;
    private String formName;
    private String id;
    private String listCount;
    private String page;
    private String pageCount;
    private String pageCountSql;
    private String pageNumber;
    private String pageRecordSql;
    private String pageSize;
    /**
     * Stored as given, with no length or emptiness check.
     */
    private String title;

    /**
     * Free-text result with no fixed set of values enforced.
     */
    private String result;

    private String rows;
    /**
     * A user id compared as a String, so "01" and "1" count as different values.
     */
    private String userid;

    public String getUppicurl() {
        return uppicurl;
    }

    public void setUppicurl(String uppicurl) {
        this.uppicurl = uppicurl;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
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

    public String getCollectionid() {
        return collectionid;
    }

    public void setCollectionid(String collectionid) {
        this.collectionid = collectionid;
    }

    public String getCollectiontime() {
        return collectiontime;
    }

    public void setCollectiontime(String collectiontime) {
        this.collectiontime = collectiontime;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getCollectiontype() {
        return collectiontype;
    }

    public void setCollectiontype(String collectiontype) {
        this.collectiontype = collectiontype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCountFlag() {
        return countFlag;
    }

    public void setCountFlag(String countFlag) {
        this.countFlag = countFlag;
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

    public String getConditionSql() {
        return conditionSql;
    }

    public void setConditionSql(String conditionSql) {
        this.conditionSql = conditionSql;
    }

}
