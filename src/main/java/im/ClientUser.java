/*
 * Plain holder of the login account, filled in before SDKCoreHelper.init, whose onInitialized
 * copies the user id, app key, token, auth type and password into the SDK's login parameters. The
 * nickname is set after login by IMChattingHelper.getPersonInfo and labels the member's own rows
 * in ChattingActivity.
 */
package im;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * The IM account the SDK logs in with (its voip account and credentials), and the member's nickname.
 */
public class ClientUser {
	/**
	 * Fixed at construction, since no setter exists.
	 */
	private String userId;
	private String appKey;
	private String appToken;
	private String password;
	private ECInitParams.LoginAuthType loginAuthType;
	private String userName;

	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppToken() {
		return appToken;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ECInitParams.LoginAuthType getLoginAuthType() {
		return loginAuthType;
	}

	public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
		this.loginAuthType = loginAuthType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
