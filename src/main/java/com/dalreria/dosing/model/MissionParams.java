/*
 * Carries request parameters as one mutable bean: a caller sets only the fields its request needs
 * and reads them back through the matching getters. Fields are grouped by the kind of task they
 * serve, but nothing in the class ties a group together or checks any value, so any field never
 * set stays null. Apart from page and rows (Integer) and the form file list, every value is a
 * String, including money, scores and times. Parsing and format checks therefore fall to whoever
 * fills or reads the bean.
 */
package com.dalreria.dosing.model;

import java.util.List;

public class MissionParams {
	
	private String userid;
	private String tokenid;
	private String type;
	/**
	 * Paging values are Integer, not int, so an unset page or row count reads back as null rather
	 * than 0, and unboxing it without a null check throws NullPointerException.
	 */
	private Integer page;
	private Integer rows;
	private String linkid;
	/*任务详情参数*/
	private String tfid;
	
	private String id;
	
	/**数据拍照任务参数*/
	private String fid;
	private String recordcontent;
	private String framediano;
	private String phototime;
	
	/**广告代理/终端施工/馆级需求采集*/
	private String applytype;
	private String applycontent;
	
	/**保险类任务共有属性*/
	private String damagedegree;                    //损失程度
	private String reporttype;                      //报案类型
	private String approvaltype;                    //出险类型
	private String approvalnum;                     //核赔单号
	private String buildingno;                      //报险建筑物
	private String paycode;                         //收款人行号
	private String bankname;                        //开户行名称
	private String bankaccount;                     //银行账户
	/**
	 * Amounts, bank details and account numbers are held as text; no numeric format, sign or
	 * length is enforced anywhere in this class.
	 */
	private String moneynum;                        //金额
	/*保单照片*/
	private List<FormFile> mFormFileList;
	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by every
	 * other holder of this bean; null until the setter is called.
	 */
	public List<FormFile> getmFormFileList() {
		return mFormFileList;
	}
	/**
	 * Keeps the given reference without copying, so later edits to that list by the caller show
	 * through the getter.
	 */
	public void setmFormFileList(List<FormFile> mFormFileList) {
		this.mFormFileList = mFormFileList;
	}
	/**
	 * paramStatus is declared below these accessors; Java resolves fields anywhere in the class
	 * body, so moving the declaration changes nothing.
	 */
	public String getParamStatus() {
		return paramStatus;
	}
	public void setParamStatus(String paramStatus) {
		this.paramStatus = paramStatus;
	}
	private String paramStatus;
	
	/**上传施工任务详情*/
	private String designstarttime;
	private String reportcontent;
	public String getReportcontent() {
		return reportcontent;
	}
	public void setReportcontent(String reportcontent) {
		this.reportcontent = reportcontent;
	}
	public String getDesignstarttime() {
		return designstarttime;
	}
	public void setDesignstarttime(String designstarttime) {
		this.designstarttime = designstarttime;
	}
	//获取新任务参数
	private String distance;
	private String lbsx;
	private String lbsy;
	/**
	 * Stored as free text, so no date or time format is checked; whatever string the caller sets
	 * is returned unchanged.
	 */
	private String prevGetDateTime;
	
	public String getPrevGetDateTime() {
		return prevGetDateTime;
	}
	public void setPrevGetDateTime(String prevGetDateTime) {
		this.prevGetDateTime = prevGetDateTime;
	}
	/**
	 * 任务编号集合
	 */
	private String tasktypes;
	
	/**
	 * tasktypes and tasktype differ by one letter but are separate fields with separate accessors,
	 * so setting one leaves the other null.
	 */
	public String getTasktypes() {
		return tasktypes;
	}
	public void setTasktypes(String tasktypes) {
		this.tasktypes = tasktypes;
	}
	/*审核申请任务*/
	private String applystatus;
	/**
	 * 任务名称
	 */
	private String taskname;
	/**楼盘详情*/
	private String buildingname;
	/**收款人账号申请*/
	private String giftcode;

	public String getApplystatus() {
		return applystatus;
	}
	public void setApplystatus(String applystatus) {
		this.applystatus = applystatus;
	}
	public String getTaskname() {
		return taskname;
	}
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}
	public String getBuildingname() {
		return buildingname;
	}
	public void setBuildingname(String buildingname) {
		this.buildingname = buildingname;
	}
	public String getGiftcode() {
		return giftcode;
	}
	public void setGiftcode(String giftcode) {
		this.giftcode = giftcode;
	}
	/**
	 * 收款人账号新增
	 */
	public String getMoneynum() {
		return moneynum;
	}
	public void setMoneynum(String moneynum) {
		this.moneynum = moneynum;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getBankaccount() {
		return bankaccount;
	}
	public void setBankaccount(String bankaccount) {
		this.bankaccount = bankaccount;
	}
	public String getPaycode() {
		return paycode;
	}
	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}
	/**
	 * designendtime is declared just below this pair; as with paramStatus, declaration order has
	 * no effect.
	 */
	public String getDesignendtime() {
		return designendtime;
	}
	public void setDesignendtime(String designendtime) {
		this.designendtime = designendtime;
	}
	/*显示已完成任务参数*/
	private String designendtime;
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
	/**企业宣传需要的身份证及推广协议*/
	private String collectionid;
	
	public String getCollectionid() {
		return collectionid;
	}
	public void setCollectionid(String collectionid) {
		this.collectionid = collectionid;
	}
	public String getApprovaltype() {
		return approvaltype;
	}
	public void setApprovaltype(String approvaltype) {
		this.approvaltype = approvaltype;
	}
	public String getApprovalnum() {
		return approvalnum;
	}
	public void setApprovalnum(String approvalnum) {
		this.approvalnum = approvalnum;
	}
	public String getTfid() {
		return tfid;
	}
	public void setTfid(String tfid) {
		this.tfid = tfid;
	}
	
	/**电梯广告安全工作函*/
	private String picurl;
	/*行动层任务相关属性*/
	private String appearscore;
	private String contentscore;
	private String effectscore;
	
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	
	public String getAppearscore() {
		return appearscore;
	}
	public void setAppearscore(String appearscore) {
		this.appearscore = appearscore;
	}
	public String getContentscore() {
		return contentscore;
	}
	public void setContentscore(String contentscore) {
		this.contentscore = contentscore;
	}
	public String getEffectscore() {
		return effectscore;
	}
	public void setEffectscore(String effectscore) {
		this.effectscore = effectscore;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	/**
	 * content is separate from recordcontent, reportcontent and applycontent; each has its own
	 * accessors and none falls back to another when unset.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	private String content;
	
	public String getFramediano() {
		return framediano;
	}
	public void setFramediano(String framediano) {
		this.framediano = framediano;
	}
	public String getPhototime() {
		return phototime;
	}
	public void setPhototime(String phototime) {
		this.phototime = phototime;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public Integer getRows() {
		return rows;
	}
	public void setRows(Integer rows) {
		this.rows = rows;
	}
	
	public String getRecordcontent() {
		return recordcontent;
	}
	public void setRecordcontent(String recordcontent) {
		this.recordcontent = recordcontent;
	}
	public String getTasktype() {
		return tasktype;
	}
	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}
	private String tasktype; // 电梯任务类型
	public String getApplyid() {
		return applyid;
	}
	public void setApplyid(String applyid) {
		this.applyid = applyid;
	}
	public String getApplytype() {
		return applytype;
	}
	public void setApplytype(String applytype) {
		this.applytype = applytype;
	}
	public String getApplycontent() {
		return applycontent;
	}
	public void setApplycontent(String applycontent) {
		this.applycontent = applycontent;
	}
	public String getBuildingno() {
		return buildingno;
	}
	public void setBuildingno(String buildingno) {
		this.buildingno = buildingno;
	}
	private String applyid;
	
	/**
	 * id, taskid, tfid, fid, linkid, applyid and collectionid are independent fields; none is
	 * derived from another, so a caller must set each one its request uses.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFailreason() {
		return failreason;
	}
	public void setFailreason(String failreason) {
		this.failreason = failreason;
	}
	private String failreason;
	
	
	private String status;
	
	/*公共参数*/
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCommetprice() {
		return commetprice;
	}
	public void setCommetprice(String commetprice) {
		this.commetprice = commetprice;
	}
	public String getLinkid() {
		return linkid;
	}
	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}
	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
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
	public String getTokenid() {
		return tokenid;
	}
	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * The bean only carries this value; no method here compares or clears it after use.
	 */
	private String checkcode;     // 短信验证码,由服务器核对
	public String getCheckcode() {
		return checkcode;
	}
	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}
	/**
	 * Held as text and only stored; the class computes no average or price from any other field.
	 */
	private String commetprice;     // 平均评论单价
	private String taskid;
	private String remark;
	
}
