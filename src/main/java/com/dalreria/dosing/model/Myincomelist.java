/*
 * Holds the fields of an income entry together with the paging, date-range and query-condition
 * values used when listing such entries, as one mutable bean with a plain getter and setter per
 * field. Every field, counts, page numbers and amounts included, is a String, so parsing and
 * numeric checks are left to the code that fills or reads it. No method derives one field from
 * another: monthly totals, page counts and the query text fields are only stored and returned as
 * set, and anything never set stays null.
 */
package com.dalreria.dosing.model;

public class Myincomelist {

    private String id;

    private String userid;

    // 标题
    private String nickname;
    // 话题ID
    private String linkid;
    //话题名称
    private String username;
    //参与部分
    private String part;  //公司机构 人员
    //完成时间
    private String endtime;
    //开始时间
    private String starttime;
    //结算状态
    private String settlestatus;
    //是否为收入（0： 否； 1：是）
    private String isincome;
    //任务名称
    private String taskname;
    //结算类型
    private String settletype;
    //结算收益
    private String settleprice;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 为月度计算月任务次数
     */
    private String listCount;
    /**
     * 为月度计算月收益
     */
    private String recordCount;
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * 为月度计算日期
     */
    private String startDate;
    /**
     * Paired with startDate; nothing here checks that the end is not before the start, or what
     * text format either uses.
     */
    private String endDate;

    /**
     * beginNum and endNum are text, not numbers; a caller building a row range must parse both and
     * handle a null or non-numeric value itself.
     */
    private String beginNum;
    private String endNum;

    /**
     * 为月度计算月收益
     */
    private String pageRecordSql;

    /**
     * Returns whatever monthly total was set; the bean does not add up settleprice values or count
     * entries itself, and listCount below works the same way.
     */
    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * 为月度计算月任务次数
     */
    private String pageCountSql;

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    public String getSettletime() {
        return settletime;
    }

    public void setSettletime(String settletime) {
        this.settletime = settletime;
    }


    /**
     * Returns the stored text unchanged; the bean neither builds nor checks it, so its content
     * depends entirely on the caller of the setter, and the same holds for pageCountSql and
     * conditionSql.
     */
    public String getPageRecordSql() {
        return pageRecordSql;
    }

    public void setPageRecordSql(String pageRecordSql) {
        this.pageRecordSql = pageRecordSql;
    }

    public String getPageCountSql() {
        return pageCountSql;
    }

    public void setPageCountSql(String pageCountSql) {
        this.pageCountSql = pageCountSql;
    }

    public String getBeginNum() {
        return beginNum;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    private String settletime;


    public String getSettlestatus() {
        return settlestatus;
    }

    public void setSettlestatus(String settlestatus) {
        this.settlestatus = settlestatus;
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

    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * conditon, conditionName and conditionSql are three separate fields; setting one leaves the
     * others as they were.
     */
    public String getConditon() {
        return conditon;
    }

    public void setConditon(String conditon) {
        this.conditon = conditon;
    }

    public String getLinkid() {
        return linkid;
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    private String conditon;

    /**
     * page, pageNumber, pageCount, pageSize and rows are independent strings; none is computed
     * from another, so keeping them consistent is up to the caller.
     */
    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    private String pageNumber;

    public String getConditionSql() {
        return conditionSql;
    }

    public void setConditionSql(String conditionSql) {
        this.conditionSql = conditionSql;
    }

    private String conditionSql;

    /**
     * The 0/1 convention in the field comment is not enforced; the setter accepts any string, or
     * null.
     */
    public String getIsincome() {
        return isincome;
    }

    public void setIsincome(String isincome) {
        this.isincome = isincome;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    private String pageCount;


    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    private String formName;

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

    private String pageSize;

    public String getSettleprice() {
        return settleprice;
    }

    public void setSettleprice(String settleprice) {
        this.settleprice = settleprice;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    private String rows;


    /**
     * countFlag and contrl have no default, so an unset flag reads back as null rather than any
     * false-like value, and a caller must treat null explicitly.
     */
    public String getCountFlag() {
        return countFlag;
    }

    public void setCountFlag(String countFlag) {
        this.countFlag = countFlag;
    }

    private String countFlag;


    public String getSettletype() {
        return settletype;
    }

    public void setSettletype(String settletype) {
        this.settletype = settletype;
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
    // 查询条件名称
    private String conditionName;

    // 是否要查询总条数
    private String contrl;


    //结果集
    private String result;
    /**
     * Returns the string exactly as set; no method in the class fills or updates it.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }



    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }
    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

}
