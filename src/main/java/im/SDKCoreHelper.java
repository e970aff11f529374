package im;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Initialises the IM SDK and logs the client user in. The connect state reaches the screens as
 * broadcasts: ACTION_SDK_CONNECT with the SDK's code in "error" (200 connected, -1 bad login
 * parameters), ACTION_KICK_OFF when the account logged in elsewhere.
 */
public class SDKCoreHelper implements ECDevice.InitListener, ECDevice.OnECDeviceConnectListener, ECDevice.OnLogoutListener {
	public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
	public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";

	private static SDKCoreHelper sInstance;
	private Context mContext;
	private ECInitParams.LoginMode mMode;
	private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;

	private static synchronized SDKCoreHelper getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCoreHelper();
		}
		return sInstance;
	}

	/** Logs in the account set by CCPAppManager.setClientUser. */
	public static void init(Context context, ECInitParams.LoginMode mode) {
		SDKCoreHelper helper = getInstance();
		helper.mContext = context.getApplicationContext();
		helper.mMode = mode;
		helper.mConnect = ECDevice.ECConnectState.CONNECTING;
		ECDevice.initial(helper.mContext, helper);
	}

	public static ECDevice.ECConnectState getConnectState() {
		return getInstance().mConnect;
	}

	/** isNotice: whether offline pushes stay on after logout (the SDK here pushes nothing). */
	public static void logout(boolean isNotice) {
		ECDevice.logout(getInstance());
	}

	@Override
	public void onInitialized() {
		ClientUser user = CCPAppManager.getClientUser();
		ECInitParams params = ECInitParams.createParams();
		params.setUserid(user.getUserId());
		params.setAppKey(user.getAppKey());
		params.setToken(user.getAppToken());
		params.setAuthType(user.getLoginAuthType());
		params.setPwd(user.getPassword());
		params.setMode(mMode);
		params.setOnDeviceConnectListener(this);
		if (!params.validate()) {
			mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
			broadcast(ACTION_SDK_CONNECT, -1);
			return;
		}
		ECDevice.login(params);
	}

	@Override
	public void onConnectState(ECDevice.ECConnectState state, int errorCode) {
		mConnect = state;
		if (state == ECDevice.ECConnectState.CONNECT_FAILED && errorCode == ECDevice.ERROR_KICKED_OFF) {
			broadcast(ACTION_KICK_OFF, errorCode);
			return;
		}
		broadcast(ACTION_SDK_CONNECT, errorCode);
	}

	@Override
	public void onLogout() {
		ECDevice.unInitial();
		mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
	}

	private void broadcast(String action, int error) {
		Intent intent = new Intent(action);
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("error", error);
		mContext.sendBroadcast(intent);
	}
}
