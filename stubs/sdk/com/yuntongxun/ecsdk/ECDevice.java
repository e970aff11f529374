// Stand-in for the yuntongxun (容联云通讯) IM cloud SDK: initial, login and logout answer locally through
// the given listeners, and a message sent is stamped and handed back as sent. Nothing talks to a network.
package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

public class ECDevice {
	/** Error codes the connect listener gets: connecting, connected, kicked off by another login. */
	public static final int ERROR_CONNECTING = 100;
	public static final int ERROR_SUCCESS = 200;
	public static final int ERROR_KICKED_OFF = 175004;

	public enum ECConnectState {
		CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
	}

	public interface InitListener {
		void onInitialized();
	}

	public interface OnECDeviceConnectListener {
		void onConnectState(ECConnectState state, int errorCode);
	}

	public interface OnLogoutListener {
		void onLogout();
	}

	public interface OnSendMessageListener {
		void onSendMessageComplete(int errorCode, ECMessage message);
	}

	// The logged-in session, null when none.
	private static ECInitParams sParams;

	public static void initial(Context context, final InitListener listener) {
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				listener.onInitialized();
			}
		});
	}

	/** The account given is logged in: CONNECTING, then CONNECT_SUCCESS. */
	public static void login(ECInitParams params) {
		sParams = params;
		final OnECDeviceConnectListener listener = params.getOnDeviceConnectListener();
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				listener.onConnectState(ECConnectState.CONNECTING, ERROR_CONNECTING);
				listener.onConnectState(ECConnectState.CONNECT_SUCCESS, ERROR_SUCCESS);
			}
		});
	}

	public static void logout(final OnLogoutListener listener) {
		sParams = null;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				listener.onLogout();
			}
		});
	}

	public static void unInitial() {
		sParams = null;
	}

	/** Null while no account is logged in. */
	public static ECChatManager getECChatManager() {
		return sParams == null ? null : new ECChatManager(sParams.getUserid());
	}

	public static class ECChatManager {
		private final String mUserid;

		ECChatManager(String userid) {
			mUserid = userid;
		}

		/** Stamps the message as sent now by the logged-in account and reports it sent. */
		public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
			message.setForm(mUserid);
			message.setMsgTime(System.currentTimeMillis());
			if (listener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						listener.onSendMessageComplete(ERROR_SUCCESS, message);
					}
				});
			}
		}
	}
}
