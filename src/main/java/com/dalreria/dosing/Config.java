/*
 * Builds every server address once, when the class is first loaded, by putting the base in front
 * of an upload path or an endpoint name. getServerImageUrl does the same at call time for image
 * paths.
 */
package com.dalreria.dosing;

/**
 * Server addresses. The base comes from the system property dosing.server (this machine's
 * loopback by default) and ends in "/"; callers append "<name>.do?SYS_TYPE=ANDROID".
 */
public class Config {

	/**
	 * Read once during class initialisation, so the property must be set before Config is first
	 * used; a later change alters none of these constants.
	 */
	public static final String ServerIP = System.getProperty("dosing.server", "http://127.0.0.1:8080/");

	/** 图片地址 */
	public static final String ImageUrl = ServerIP + "upload/";
	/** 单张图片上传 */
	public static final String ImageServer = ServerIP + "uploadImage.do?SYS_TYPE=ANDROID";
	/** 多张图片上传 */
	public static final String ImageServers = ServerIP + "uploadImages.do?SYS_TYPE=ANDROID";

	/**
	 * Each endpoint is the base plus its name, so changing the base moves all of them together.
	 */
	public static final String login = ServerIP + "login.do?SYS_TYPE=ANDROID";
	public static final String getCheckCode = ServerIP + "getCheckCode.do?SYS_TYPE=ANDROID";
	public static final String regMember = ServerIP + "regMember.do?SYS_TYPE=ANDROID";
	public static final String resetMemberPassWord = ServerIP + "resetMemberPassWord.do?SYS_TYPE=ANDROID";
	public static final String getCheckCodeForfindpass = ServerIP + "getCheckCodeForfindpass.do?SYS_TYPE=ANDROID";
	public static final String getMySelfInfo = ServerIP + "getMySelfInfo.do?SYS_TYPE=ANDROID";
	public static final String isExistsUsername = ServerIP + "isExistsUsername.do?SYS_TYPE=ANDROID";
	public static final String updateMember = ServerIP + "updateMember.do?SYS_TYPE=ANDROID";
	public static final String updateMemberwork = ServerIP + "updateMemberwork.do?SYS_TYPE=ANDROID";
	public static final String upMemberLevelApply = ServerIP + "upMemberLevelApply.do?SYS_TYPE=ANDROID";
	public static final String getMyOperator = ServerIP + "getMyOperator.do?SYS_TYPE=ANDROID";
	public static final String getMyApply = ServerIP + "getMyApply.do?SYS_TYPE=ANDROID";
	public static final String getMyBlackPoint = ServerIP + "getMyBlackPoint.do?SYS_TYPE=ANDROID";

	/** 价格前的符号 */
	public static final String priceMark = "￥";

	/** 本地通知的 id */
	public static final int LocalNotificationId = 1001;

	/**
	 * @param path the image path as the server gave it
	 */
	public static String getServerImageUrl(String path) {
		// Plain concatenation: a path of "a/b.jpg" gives the base followed by "upload/a/b.jpg".
		return ImageUrl + path;
	}
}
