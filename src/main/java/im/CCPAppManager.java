package im;

import android.content.Context;
import android.content.Intent;

/**
 * Holds the logged-in IM account and opens chats.
 */
public class CCPAppManager {
	private static ClientUser mClientUser;

	public static ClientUser getClientUser() {
		return mClientUser;
	}

	public static void setClientUser(ClientUser user) {
		mClientUser = user;
	}

	/**
	 * Opens the chat with one contact: recipients is its voip account, contactUser the name shown.
	 */
	public static void startChattingAction(Context context, String recipients, String contactUser) {
		Intent intent = new Intent(context, ChattingActivity.class);
		intent.putExtra(ChattingActivity.RECIPIENTS, recipients);
		intent.putExtra(ChattingActivity.CONTACT_USER, contactUser);
		context.startActivity(intent);
	}
}
