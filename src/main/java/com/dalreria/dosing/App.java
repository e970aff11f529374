/*
 * Sets up the image loader and exposes the single App through which screens read and write session
 * state. Member data, location and settings go through the dosing_user SPUtil store by string key,
 * with get and put using "" as the default. The remaining fields are plain in-memory values.
 * checkUserInfo decides login from the stored id and token, and SPClear resets most of the
 * in-memory fields.
 */
package com.dalreria.dosing;

import android.app.Application;
import android.text.TextUtils;

import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.utils.SPUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The application and the singleton every screen reads. The logged-in member, the location and
 * the member's settings live in SharedPreferences, so a login survives a restart; filters, search
 * terms, verification codes and screen flags live only in memory.
 */
public class App extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static App instance;

	/** 当前会员 */
	private SPUtil mSPUtil;
	/** 登录过的手机号 */
	private SPUtil mSPLoginUtil;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The stores are created only here, so every preference-backed getter needs onCreate to
		// have run first.
		instance = this;
		// Two preference files are opened once and shared by every screen through getSPUtil and
		// getSPLoginUtil.
		mSPUtil = new SPUtil(this, "dosing_user");
		mSPLoginUtil = new SPUtil(this, "dosing_login");
		// Starts the universal image loader with its default configuration before any screen loads
		// images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public SPUtil getSPUtil() {
		return mSPUtil;
	}

	public SPUtil getSPLoginUtil() {
		return mSPLoginUtil;
	}

	/**
	 * 是否已登录: both the member id and the token are kept.
	 */
	public boolean checkUserInfo() {
		// Both values are read from the member store with "" as the default, so a store that kept
		// only one of them counts as logged out.
		return !TextUtils.isEmpty(getUserId_2()) && !TextUtils.isEmpty(getTokenId());
	}

	/**
	 * Ends the session's memory state; getSPUtil().clear() ends the stored one.
	 */
	public void SPClear() {
		// Strings return to "" and the two filters and the friend type list return to null,
		// matching their starting values. beacon, showNotification and meYear keep whatever they
		// hold.
		pwd = "";
		ALLStatus = null;
		ALLTasktype = null;
		missonsoso = "";
		prososo = "";
		dates = "";
		datesprodetails = "";
		sindex = "";
		taskname = "";
		regCode = "";
		payCode = "";
		payfindCode = "";
		checkPhone = "";
		checkPhonefind = "";
		checkPhonepay = "";
		checkpass = "";
		missionsc = "";
		missiontime = "";
		loginType = "";
		redShow = false;
		alertDialog = false;
		mList = null;
		ftype = "";
		picurl = "";
		requirement = "";
	}

	/**
	 * Every string key except avatar and logininfo is read through here with "" as the default.
	 */
	private String get(String key) {
		return mSPUtil.getString(key, "");
	}

	private void put(String key, String value) {
		mSPUtil.putString(key, value);
	}

	// ---------------------------------- 会员 (SharedPreferences) ----------------------------------

	public void setUserId(String userId) {
		put("userid", userId);
	}

	public String getUserId_2() {
		return get("userid");
	}

	public void setTokenId(String tokenId) {
		// This token is sent with the member id in requests, as FriendMessageActivity does.
		put("tokenid", tokenId);
	}

	public String getTokenId() {
		return get("tokenid");
	}

	public void setUserName(String userName) {
		put("username", userName);
	}

	public void setPhone(String phone) {
		put("phone", phone);
	}

	public String getPhone() {
		return get("phone");
	}

	/** 1 普通会员 2 高级会员 */
	public void setUsertype(String usertype) {
		put("usertype", usertype);
	}

	public String getUsertype() {
		return get("usertype");
	}

	public void setUplevelstatus(String uplevelstatus) {
		put("uplevelstatus", uplevelstatus);
	}

	public String getUplevelstatus() {
		return get("uplevelstatus");
	}

	public void setMemberLevelApply(boolean apply) {
		// Booleans go straight to SPUtil's boolean methods instead of through get and put.
		mSPUtil.putBoolean("memberlevelapply", apply);
	}

	public boolean getMemberLevelApply() {
		return mSPUtil.getBoolean("memberlevelapply");
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}

	public String getNickname() {
		return get("nickname");
	}

	public void setAvatar(String avatar) {
		put("avatar", avatar);
	}

	/** null while the member has no avatar. */
	public String getAvatar() {
		return mSPUtil.getString("avatar", null);
	}

	public void setBirthday(String birthday) {
		put("birthday", birthday);
	}

	public String getBirthday() {
		return get("birthday");
	}

	public void setActive(String active) {
		put("active", active);
	}

	public String getActive() {
		return get("active");
	}

	/** 钱包余额 */
	public void setAccount(String account) {
		put("account", account);
	}

	public void setIswork(String iswork) {
		put("iswork", iswork);
	}

	public String getIswork() {
		return get("iswork");
	}

	public void setGiftcode(String giftcode) {
		put("giftcode", giftcode);
	}

	public String getGiftcode() {
		return get("giftcode");
	}

	public void setInvitnum(String invitnum) {
		put("invitnum", invitnum);
	}

	public String getInvitnum() {
		return get("invitnum");
	}

	/** 1 未设置银行卡 2 已设置 */
	public void setIsPay(String isPay) {
		put("ispay", isPay);
	}

	public String getIsPay() {
		return get("ispay");
	}

	public void setLogininfo(Objectlogin logininfo) {
		// The login object is stored as Gson JSON under one key; a null object stores null.
		put("logininfo", logininfo == null ? null : new Gson().toJson(logininfo));
	}

	public Objectlogin getLogininfo() {
		String json = mSPUtil.getString("logininfo", null);
		// A missing entry gives null. Otherwise each call parses the JSON into a new Objectlogin,
		// so changes to the returned object are not saved.
		return json == null ? null : new Gson().fromJson(json, Objectlogin.class);
	}

	public void setVoipaccount(String voipaccount) {
		put("voipaccount", voipaccount);
	}

	public void setDeviceid(String deviceid) {
		put("deviceid", deviceid);
	}

	public String getDeviceId_2() {
		return get("deviceid");
	}

	/**
	 * The last fix: X is the latitude, Y the longitude.
	 */
	public void setLBS(String lat, String lng) {
		// getX and getY read these two keys back.
		put("lbsx", lat);
		put("lbsy", lng);
	}

	public String getX() {
		return get("lbsx");
	}

	public String getY() {
		return get("lbsy");
	}

	public void setWifiUpdate(boolean wifiUpdate) {
		mSPUtil.putBoolean("wifiupdate", wifiUpdate);
	}

	public boolean getWifiUpdate() {
		return mSPUtil.getBoolean("wifiupdate");
	}

	/** 拍完的任务 id, "3,7,12," */
	public void setTaskIdList(String taskIdList) {
		put("taskidlist", taskIdList);
	}

	public String getTaskIdList() {
		return get("taskidlist");
	}

	/** 已缓存任务的 index; the argument is the caller's own index. */
	public void setIndexca(String indexca) {
		put("indexca", indexca);
	}

	public String getIndexca(String indexca) {
		return get("indexca");
	}

	/** 照片, JSON objects separated by '|' */
	public String getPicModel() {
		return get("picmodel");
	}

	// ---------------------------------- 内存 ----------------------------------

	private String pwd = "";
	/**
	 * These two start as null rather than "", and SPClear sets them back to null, so their getters
	 * return null until a screen sets them.
	 */
	private String ALLStatus;
	private String ALLTasktype;
	private String missonsoso = "";
	private String prososo = "";
	private String dates = "";
	private String datesprodetails = "";
	private String sindex = "";
	private String taskname = "";
	private String regCode = "";
	private String payCode = "";
	private String payfindCode = "";
	private String checkPhone = "";
	private String checkPhonefind = "";
	private String checkPhonepay = "";
	private String checkpass = "";
	private String missionsc = "";
	private String missiontime = "";
	private String loginType = "";
	/**
	 * Both flags start false, and SPClear sets them back to false.
	 */
	private boolean redShow;
	private boolean alertDialog;
	private boolean beacon;
	/**
	 * The only in-memory flag that starts true.
	 */
	private boolean showNotification = true;
	/**
	 * The list given to setMList is held as that same reference.
	 */
	private List<String> mList;
	private String ftype = "";
	private String picurl = "";
	private String requirement = "";
	/**
	 * Stays 0 until setMeYear is called; SPClear leaves it as it is.
	 */
	private int meYear;

	/** 登录密码, kept in memory only */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/** 任务状态筛选; null until a screen picks one */
	public void setALLStatus(String status) {
		ALLStatus = status;
	}

	public String getALLStatus() {
		return ALLStatus;
	}

	/** 任务类型筛选; null until a screen picks one */
	public void setALLTasktype(String tasktype) {
		ALLTasktype = tasktype;
	}

	public String getALLTasktype() {
		return ALLTasktype;
	}

	public void setMissonsoso(String missonsoso) {
		this.missonsoso = missonsoso;
	}

	public void setPrososo(String prososo) {
		this.prososo = prososo;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	public String getDates() {
		return dates;
	}

	public void setDatesprodetails(String datesprodetails) {
		this.datesprodetails = datesprodetails;
	}

	public String getDatesprodetails() {
		return datesprodetails;
	}

	public void setSindex(String sindex) {
		this.sindex = sindex;
	}

	public String getSindex() {
		return sindex;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getTaskname() {
		return taskname;
	}

	/** 验证码|发送时间 */
	public void setRegCode(String regCode) {
		this.regCode = regCode;
	}

	public String getRegCode() {
		return regCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayfindCode(String payfindCode) {
		this.payfindCode = payfindCode;
	}

	public String getPayfindCode() {
		return payfindCode;
	}

	public void setCheckPhone(String checkPhone) {
		this.checkPhone = checkPhone;
	}

	public String getCheckPhone() {
		return checkPhone;
	}

	public void setCheckPhonefind(String checkPhonefind) {
		this.checkPhonefind = checkPhonefind;
	}

	public String getCheckPhonefind() {
		return checkPhonefind;
	}

	public void setCheckPhonepay(String checkPhonepay) {
		this.checkPhonepay = checkPhonepay;
	}

	public String getCheckPhonepay() {
		return checkPhonepay;
	}

	public void setCheckpass(String checkpass) {
		this.checkpass = checkpass;
	}

	public String getCheckpass() {
		return checkpass;
	}

	public void setMissionsc(String missionsc) {
		this.missionsc = missionsc;
	}

	public String getMissionsc() {
		return missionsc;
	}

	public void setMissiontime(String missiontime) {
		this.missiontime = missiontime;
	}

	public String getMissiontime() {
		return missiontime;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setRedShow(boolean redShow) {
		this.redShow = redShow;
	}

	public boolean getRedShow() {
		return redShow;
	}

	/** 防止 -3 的 Dialog 重复弹出 */
	public void setAlertDialog(boolean alertDialog) {
		this.alertDialog = alertDialog;
	}

	public boolean isAlertDialog() {
		return alertDialog;
	}

	public void setBeacon(boolean beacon) {
		this.beacon = beacon;
	}

	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}

	/** 好友的 ftype, in the order of the friend list */
	public void setMList(List<String> mList) {
		// Replaces the held list. SPClear later drops it back to null.
		this.mList = mList;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public void setMeYear(int meYear) {
		this.meYear = meYear;
	}
}
