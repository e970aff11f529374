/*
 * Holds one bank card record as mutable String properties, each read and written through a
 * matching getter and setter that neither validates nor converts the value. Besides the card
 * fields it declares a group of paging and query properties (beginNum, endNum, page, pageSize,
 * pageCount, recordCount, conditionSql and others) that BlackpointListItem, CollectionItem and
 * CommentItem also declare under the same names. No shared supertype or interface links the four
 * types. Every field starts as null and stays null until its setter is called.
 */
package com.dalreria.dosing.model;

/**
 * @describe 银行卡信息包装类
 */
public class BankInfo {
    /**
     * Kept as a String, so leading zeros in the account text survive, which a numeric type would
     * drop.
     */
    private String bankaccount;
    private String bankname;
    /**
     * First of the shared paging fields. beginNum, endNum, page, pageSize and the other counts are
     * all Strings, so any arithmetic needs the caller to parse them and to handle null or
     * non-numeric text first.
     */
    private String beginNum;
    private String conditionName;
    private String conditionSql;
    /**
     * Spelled conditon, unlike conditionName and conditionSql. Its accessors getConditon and
     * setConditon follow that spelling, so JavaBeans-style tools see a property named conditon.
     */
    private String conditon;
    private String contrl;
    private String countFlag;
    private String endNum;
    private String formName;
    private String listCount;
    private String page;
    private String pageCount;
    private String pageCountSql;
    private String pageNumber;
    private String pageRecordSql;
    private String pageSize;
    private String paycode;
    private String recordCount;
    private String rows;
    /**
     * An amount held as text. Nothing here rounds, sums or checks it, so parse it before
     * calculating and expect null when it was never set.
     */
    private String totalmoney;
    private String userid;

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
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

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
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

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
