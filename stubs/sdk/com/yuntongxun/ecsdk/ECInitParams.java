// Stand-in for the yuntongxun IM cloud SDK: the login parameters handed to ECDevice.login.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

public class ECInitParams {
	public enum LoginMode {
		FORCE_LOGIN
	}

	public enum LoginAuthType {
		PASSWORD_AUTH
	}

	private String userid;
	private String appKey;
	private String token;
	private String pwd;
	/**
	 * The mode is stored, but nothing here reads it, so FORCE_LOGIN changes nothing in
	 * ECDevice.login.
	 */
	private LoginMode mode;
	private LoginAuthType authType;
	private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;

	public static ECInitParams createParams() {
		return new ECInitParams();
	}

	/** Account, application key and token are needed, and the password when logging in by password. */
	public boolean validate() {
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token)) {
			return false;
		}
		return authType != LoginAuthType.PASSWORD_AUTH || !TextUtils.isEmpty(pwd);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setMode(LoginMode mode) {
		this.mode = mode;
	}

	public void setAuthType(LoginAuthType authType) {
		this.authType = authType;
	}

	public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
		return onDeviceConnectListener;
	}

	public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		this.onDeviceConnectListener = listener;
	}
}
