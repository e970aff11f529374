/*
 * Holds one points-list item: a type name and type code, an Integer point count, identifiers,
 * status text and a time string, together with the same paging and query properties that BankInfo
 * declares. All state is plain fields, each behind one getter and one setter, with no validation,
 * defaults or derived values, so every property is null until set. Apart from pointnum, every
 * property is a String.
 */
package com.dalreria.dosing.model;

/**
 * @describe: 点数列表信息包装类
 */

public class BlackpointListItem {
    private String typename;
    /**
     * The only non-String field. As an Integer it can be null, and unboxing a null into an int
     * throws NullPointerException, so check it before doing arithmetic.
     */
    private Integer pointnum;
    /**
     * Opens the shared paging group, stored as Strings exactly as in BankInfo, so parse these
     * values before computing offsets.
     */
    private String beginNum;
    private String conditionName;
    private String conditionSql;
    /**
     * Spelled conditon here too, so the property name matches BankInfo's.
     */
    private String conditon;
    private String contrl;
    private String countFlag;
    /**
     * A time kept as unparsed text with no format enforced. Comparing two values compares
     * characters, which matches time order only if every value shares one fixed-width format.
     */
    private String createtime;
    private String endNum;
    private String formName;
    /**
     * The two identifiers, id and linkobjid, are independent Strings, and nothing here keeps them
     * consistent with each other.
     */
    private String id;
    private String linkobjid;
    private String listCount;
    private String page;
    private String pageCount;
    private String pageCountSql;
    private String pageNumber;
    private String pageRecordSql;
    private String pageSize;
    /**
     * Held next to typename as a separate String, and nothing here derives one from the other.
     */
    private String pointtype;
    private String recordCount;
    private String remark;
    private String result;
    private String rows;
    /**
     * Status, result and remark are free text. The class imposes no allowed set of values, so
     * callers must agree on them.
     */
    private String status;
    private String userid;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public Integer getPointnum() {
        return pointnum;
    }

    /**
     * Accepts any Integer, including null, zero and negatives, since no range is checked.
     */
    public void setPointnum(Integer pointnum) {
        this.pointnum = pointnum;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkobjid() {
        return linkobjid;
    }

    public void setLinkobjid(String linkobjid) {
        this.linkobjid = linkobjid;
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

    public String getPointtype() {
        return pointtype;
    }

    public void setPointtype(String pointtype) {
        this.pointtype = pointtype;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
