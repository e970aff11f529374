/*
 * Holds login, profile, employee, enterprise, paging and query-condition values in one mutable
 * object with no logic of its own. Each getter returns its field unchanged. Each setter overwrites
 * the field with its argument, with no parsing, trimming or validation, so a caller reads back
 * exactly what it stored, or null if nothing was set. No field is derived from another, so related
 * values such as page, pageSize, beginNum and endNum must be kept consistent by whoever sets them,
 * and the order of setter calls does not matter.
 */
package com.dalreria.dosing.model;

/**
 * With no declared constructor, the implicit no-argument one leaves every field null, including
 * the Integer counters. equals, hashCode and toString are not overridden. Two instances holding
 * identical values are therefore unequal, cannot be matched by content as map keys, and print only
 * their class name and identity hash.
 */
public class Objectlogin {
		/**
		 * The profile fields are all String, so values such as activetime, registertime and
		 * birthday keep whatever text format the caller supplies; nothing here checks or converts
		 * them.
		 */
		private String account;
		private String applystatus;
		private String uplevelstatus;
		private String activetime;
		private String invitnum;
		/**
		 * The three counters are Integer rather than int, so they start as null, not zero.
		 * Unboxing an unset one, as in int n = getCollectnum(), throws NullPointerException unless
		 * the caller checks for null or supplies a default first.
		 */
		private Integer interactionnum;
		private Integer collectnum;
		private Integer commentnum;
		private String nickname;
		private String registertime;
		private String giftcode;
		private String sex;
		private String qq;
		private String email;
		private String phone;
		private String province;
		private String city;
		private String birthday;
		private String badpoint;
		private String active;
		private String iswork;
		/**
		 * password and oldpassword are independent plain strings. Nothing here compares, hashes or
		 * clears them, and each getter returns the same String reference that was set.
		 */
		private String password;
		private String username;
		private String usertype;
		private String userid;
		private String oldpassword;
		private String tokenid;
		private String realPath;
		private String requestURI;
		private String contextPath;
		private String relativeURI;
		/**
		 * The paging inputs are strings, not numbers, so a value like "10" must be parsed by the
		 * reader. A non-numeric value such as "abc" is accepted here and fails only when something
		 * parses it.
		 */
		private String rows;
		private String page;
		private String result;
		private String formName;
		/**
		 * beginNum and endNum are not computed from page and pageSize. Setting page to "3" leaves
		 * both unchanged, so any range built from them must be set alongside the page values.
		 */
		private String beginNum;
		private String endNum;
		private String pageNumber;
		private String avatar; // 用户头像
		private String pageSize;

		private String log_type;  //登陆方式
		/**
		 * The loginUser_ fields are separate flat values. Setting loginUser_ID fills none of the
		 * others, and none of them is linked to userid or username above.
		 */
		private String loginUser_ID;
		private String loginUser_Logindegree;
		/**
		 * The field is spelled loginUser_Passwrod and its accessors match it. Bean-property lookup
		 * by reflection or an expression language must use that exact spelling, and renaming the
		 * field and accessors renames the property.
		 */
		private String loginUser_Passwrod;
		private String loginUser_Enabled;
		private String loginUser_LoginTag;
		private String loginUser_LoginSuperDate;
		private String loginUser_Code;
		private String loginUser_Employ_Id;
		private String loginUser_Employ_Name;
		private String loginUser_Employ_Birth;
		private String loginUser_Employ_City;
		private String loginUser_Employ_Degree;
		private String loginUser_Employ_Sex;
		private String loginUser_Employ_Working;
		private String loginUser_Employ_Conenddata;
		private String loginUser_Employ_States;
		private String loginUser_Employ_Duty;
		private String loginUser_Employ_Department;
		private String loginUser_Employ_Level;
		private String loginUser_Enterprise_ID;
		private String loginUser_Enterprise_City;
		private String loginUser_Enterprise_Name;
		private String loginUser_Enterprise_Shortname;
		private String loginUser_Enterprise_States;
		private String loginUser_Enterprise_Enabled;
		private String loginUser_Enterprise_Type;
		private String contrl;
		private String recommenduserid;
		private String typeId;
		private String pageCount;
		/**
		 * pageCountSql and pageRecordSql, like conditionSql below, are stored verbatim as text;
		 * this class does no escaping or checking of their content.
		 */
		private String pageCountSql;
		private String pageRecordSql;
		private String serverInfo;
		/**
		 * conditon is spelled this way in both the field and its accessors, so it is a different
		 * property from conditionName and conditionSql.
		 */
		private String conditon;
		private String type;
		private String listCount;
		private String recordCount;
		private String conditionName;
		private String conditionSql;
		/**
		 * countFlag is a String, not a boolean, so any text or null can be stored, and the reader
		 * decides what counts as set.
		 */
		private String countFlag;

		public String getTypeId() {
				return typeId;
		}

		public void setTypeId(String typeId) {
				this.typeId = typeId;
		}

		public String getApplystatus() {
				return applystatus;
		}

		public void setApplystatus(String applystatus) {
				this.applystatus = applystatus;
		}

		public String getUplevelstatus() {
				return uplevelstatus;
		}

		public void setUplevelstatus(String uplevelstatus) {
				this.uplevelstatus = uplevelstatus;
		}

		public String getInvitnum() {
				return invitnum;
		}

		public void setInvitnum(String invitnum) {
				this.invitnum = invitnum;
		}

		/**
		 * May return null. Adding counts, as in getCollectnum() + getCommentnum(), throws
		 * NullPointerException when either one is unset.
		 */
		public Integer getCollectnum() {
				return collectnum;
		}

		public void setCollectnum(Integer collectnum) {
				this.collectnum = collectnum;
		}

		public Integer getCommentnum() {
				return commentnum;
		}

		public void setCommentnum(Integer commentnum) {
				this.commentnum = commentnum;
		}

		public Integer getInteractionnum() {
				return interactionnum;
		}

		public void setInteractionnum(Integer interactionnum) {
				this.interactionnum = interactionnum;
		}

		public String getNickname() {
				return nickname;
		}

		public void setNickname(String nickname) {
				this.nickname = nickname;
		}

		public String getBirthday() {
				return birthday;
		}

		public void setBirthday(String birthday) {
				this.birthday = birthday;
		}

		public String getType() {
				return type;
		}

		/**
		 * type, typeId and usertype are three independent fields; setting one leaves the other two
		 * untouched.
		 */
		public void setType(String type) {
				this.type = type;
		}

		public String getIswork() {
				return iswork;
		}

		public void setIswork(String iswork) {
				this.iswork = iswork;
		}

		public String getAccount() {
				return account;
		}

		public void setAccount(String account) {
				this.account = account;
		}

		public String getActive() {
				return active;
		}

		public void setActive(String active) {
				this.active = active;
		}

		public String getActivetime() {
				return activetime;
		}

		public void setActivetime(String activetime) {
				this.activetime = activetime;
		}

		public String getAvatar() {
				return avatar;
		}

		public void setAvatar(String avatar) {
				this.avatar = avatar;
		}

		public String getBadpoint() {
				return badpoint;
		}

		public void setBadpoint(String badpoint) {
				this.badpoint = badpoint;
		}

		public String getBeginNum() {
				return beginNum;
		}

		public void setBeginNum(String beginNum) {
				this.beginNum = beginNum;
		}

		public String getCity() {
				return city;
		}

		public void setCity(String city) {
				this.city = city;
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

		public String getContextPath() {
				return contextPath;
		}

		public void setContextPath(String contextPath) {
				this.contextPath = contextPath;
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

		public String getEmail() {
				return email;
		}

		public void setEmail(String email) {
				this.email = email;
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

		public String getGiftcode() {
				return giftcode;
		}

		public void setGiftcode(String giftcode) {
				this.giftcode = giftcode;
		}

		public String getListCount() {
				return listCount;
		}

		public void setListCount(String listCount) {
				this.listCount = listCount;
		}

		/**
		 * Under JavaBeans naming, this getter exposes a property called log_type with the
		 * underscore kept. Only the first letter after "get" is lowercased.
		 */
		public String getLog_type() {
				return log_type;
		}

		public void setLog_type(String log_type) {
				this.log_type = log_type;
		}

		public String getLoginUser_Code() {
				return loginUser_Code;
		}

		public void setLoginUser_Code(String loginUser_Code) {
				this.loginUser_Code = loginUser_Code;
		}

		public String getLoginUser_Employ_Birth() {
				return loginUser_Employ_Birth;
		}

		public void setLoginUser_Employ_Birth(String loginUser_Employ_Birth) {
				this.loginUser_Employ_Birth = loginUser_Employ_Birth;
		}

		public String getLoginUser_Employ_City() {
				return loginUser_Employ_City;
		}

		public void setLoginUser_Employ_City(String loginUser_Employ_City) {
				this.loginUser_Employ_City = loginUser_Employ_City;
		}

		public String getLoginUser_Employ_Conenddata() {
				return loginUser_Employ_Conenddata;
		}

		public void setLoginUser_Employ_Conenddata(String loginUser_Employ_Conenddata) {
				this.loginUser_Employ_Conenddata = loginUser_Employ_Conenddata;
		}

		public String getLoginUser_Employ_Degree() {
				return loginUser_Employ_Degree;
		}

		public void setLoginUser_Employ_Degree(String loginUser_Employ_Degree) {
				this.loginUser_Employ_Degree = loginUser_Employ_Degree;
		}

		public String getLoginUser_Employ_Department() {
				return loginUser_Employ_Department;
		}

		public void setLoginUser_Employ_Department(String loginUser_Employ_Department) {
				this.loginUser_Employ_Department = loginUser_Employ_Department;
		}

		public String getLoginUser_Employ_Duty() {
				return loginUser_Employ_Duty;
		}

		public void setLoginUser_Employ_Duty(String loginUser_Employ_Duty) {
				this.loginUser_Employ_Duty = loginUser_Employ_Duty;
		}

		public String getLoginUser_Employ_Id() {
				return loginUser_Employ_Id;
		}

		public void setLoginUser_Employ_Id(String loginUser_Employ_Id) {
				this.loginUser_Employ_Id = loginUser_Employ_Id;
		}

		public String getLoginUser_Employ_Level() {
				return loginUser_Employ_Level;
		}

		public void setLoginUser_Employ_Level(String loginUser_Employ_Level) {
				this.loginUser_Employ_Level = loginUser_Employ_Level;
		}

		public String getLoginUser_Employ_Name() {
				return loginUser_Employ_Name;
		}

		public void setLoginUser_Employ_Name(String loginUser_Employ_Name) {
				this.loginUser_Employ_Name = loginUser_Employ_Name;
		}

		public String getLoginUser_Employ_Sex() {
				return loginUser_Employ_Sex;
		}

		public void setLoginUser_Employ_Sex(String loginUser_Employ_Sex) {
				this.loginUser_Employ_Sex = loginUser_Employ_Sex;
		}

		public String getLoginUser_Employ_States() {
				return loginUser_Employ_States;
		}

		public void setLoginUser_Employ_States(String loginUser_Employ_States) {
				this.loginUser_Employ_States = loginUser_Employ_States;
		}

		public String getLoginUser_Employ_Working() {
				return loginUser_Employ_Working;
		}

		public void setLoginUser_Employ_Working(String loginUser_Employ_Working) {
				this.loginUser_Employ_Working = loginUser_Employ_Working;
		}

		public String getLoginUser_Enabled() {
				return loginUser_Enabled;
		}

		public void setLoginUser_Enabled(String loginUser_Enabled) {
				this.loginUser_Enabled = loginUser_Enabled;
		}

		public String getLoginUser_Enterprise_City() {
				return loginUser_Enterprise_City;
		}

		public void setLoginUser_Enterprise_City(String loginUser_Enterprise_City) {
				this.loginUser_Enterprise_City = loginUser_Enterprise_City;
		}

		public String getLoginUser_Enterprise_Enabled() {
				return loginUser_Enterprise_Enabled;
		}

		public void setLoginUser_Enterprise_Enabled(String loginUser_Enterprise_Enabled) {
				this.loginUser_Enterprise_Enabled = loginUser_Enterprise_Enabled;
		}

		public String getLoginUser_Enterprise_ID() {
				return loginUser_Enterprise_ID;
		}

		public void setLoginUser_Enterprise_ID(String loginUser_Enterprise_ID) {
				this.loginUser_Enterprise_ID = loginUser_Enterprise_ID;
		}

		public String getLoginUser_Enterprise_Name() {
				return loginUser_Enterprise_Name;
		}

		public void setLoginUser_Enterprise_Name(String loginUser_Enterprise_Name) {
				this.loginUser_Enterprise_Name = loginUser_Enterprise_Name;
		}

		public String getLoginUser_Enterprise_Shortname() {
				return loginUser_Enterprise_Shortname;
		}

		public void setLoginUser_Enterprise_Shortname(String loginUser_Enterprise_Shortname) {
				this.loginUser_Enterprise_Shortname = loginUser_Enterprise_Shortname;
		}

		public String getLoginUser_Enterprise_States() {
				return loginUser_Enterprise_States;
		}

		public void setLoginUser_Enterprise_States(String loginUser_Enterprise_States) {
				this.loginUser_Enterprise_States = loginUser_Enterprise_States;
		}

		public String getLoginUser_Enterprise_Type() {
				return loginUser_Enterprise_Type;
		}

		public void setLoginUser_Enterprise_Type(String loginUser_Enterprise_Type) {
				this.loginUser_Enterprise_Type = loginUser_Enterprise_Type;
		}

		/**
		 * The property name derived from this getter is loginUser_ID, which is a distinct property
		 * from userid.
		 */
		public String getLoginUser_ID() {
				return loginUser_ID;
		}

		public void setLoginUser_ID(String loginUser_ID) {
				this.loginUser_ID = loginUser_ID;
		}

		public String getLoginUser_LoginSuperDate() {
				return loginUser_LoginSuperDate;
		}

		public void setLoginUser_LoginSuperDate(String loginUser_LoginSuperDate) {
				this.loginUser_LoginSuperDate = loginUser_LoginSuperDate;
		}

		public String getLoginUser_LoginTag() {
				return loginUser_LoginTag;
		}

		public void setLoginUser_LoginTag(String loginUser_LoginTag) {
				this.loginUser_LoginTag = loginUser_LoginTag;
		}

		public String getLoginUser_Logindegree() {
				return loginUser_Logindegree;
		}

		public void setLoginUser_Logindegree(String loginUser_Logindegree) {
				this.loginUser_Logindegree = loginUser_Logindegree;
		}

		public String getLoginUser_Passwrod() {
				return loginUser_Passwrod;
		}

		public void setLoginUser_Passwrod(String loginUser_Passwrod) {
				this.loginUser_Passwrod = loginUser_Passwrod;
		}

		public String getOldpassword() {
				return oldpassword;
		}

		public void setOldpassword(String oldpassword) {
				this.oldpassword = oldpassword;
		}

		public String getPage() {
				return page;
		}

		/**
		 * Stores the page text as given. An empty string, null or a negative number is accepted
		 * here and left for the reader to reject.
		 */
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

		/**
		 * No upper bound is applied, so a pageSize of "100000" is kept unchanged; any limit
		 * belongs to the code that reads it.
		 */
		public void setPageSize(String pageSize) {
				this.pageSize = pageSize;
		}

		public String getPassword() {
				return password;
		}

		/**
		 * Replaces the previous password reference without keeping it. If the old value is still
		 * needed, copy it with setOldpassword before calling this.
		 */
		public void setPassword(String password) {
				this.password = password;
		}

		public String getPhone() {
				return phone;
		}

		public void setPhone(String phone) {
				this.phone = phone;
		}

		public String getProvince() {
				return province;
		}

		public void setProvince(String province) {
				this.province = province;
		}

		public String getQq() {
				return qq;
		}

		public void setQq(String qq) {
				this.qq = qq;
		}

		public String getRealPath() {
				return realPath;
		}

		public void setRealPath(String realPath) {
				this.realPath = realPath;
		}

		public String getRecommenduserid() {
				return recommenduserid;
		}

		public void setRecommenduserid(String recommenduserid) {
				this.recommenduserid = recommenduserid;
		}

		public String getRecordCount() {
				return recordCount;
		}

		public void setRecordCount(String recordCount) {
				this.recordCount = recordCount;
		}

		public String getRegistertime() {
				return registertime;
		}

		public void setRegistertime(String registertime) {
				this.registertime = registertime;
		}

		public String getRelativeURI() {
				return relativeURI;
		}

		/**
		 * relativeURI is not derived from requestURI and contextPath. A caller that wants
		 * requestURI with the context prefix removed, for example "/app/login" minus "/app" giving
		 * "/login", must compute that itself and set it here.
		 */
		public void setRelativeURI(String relativeURI) {
				this.relativeURI = relativeURI;
		}

		public String getRequestURI() {
				return requestURI;
		}

		public void setRequestURI(String requestURI) {
				this.requestURI = requestURI;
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

		public String getServerInfo() {
				return serverInfo;
		}

		public void setServerInfo(String serverInfo) {
				this.serverInfo = serverInfo;
		}

		public String getSex() {
				return sex;
		}

		public void setSex(String sex) {
				this.sex = sex;
		}

		public String getTokenid() {
				return tokenid;
		}

		/**
		 * The token is stored as a bare string; no expiry time or format is tracked with it in
		 * this class.
		 */
		public void setTokenid(String tokenid) {
				this.tokenid = tokenid;
		}

		public String getUserid() {
				return userid;
		}

		public void setUserid(String userid) {
				this.userid = userid;
		}

		public String getUsername() {
				return username;
		}

		public void setUsername(String username) {
				this.username = username;
		}

		public String getUsertype() {
				return usertype;
		}

		/**
		 * Like the other setters here, this replaces the field with the argument, including null,
		 * so passing null clears a value set earlier.
		 */
		public void setUsertype(String usertype) {
				this.usertype = usertype;
		}
}
