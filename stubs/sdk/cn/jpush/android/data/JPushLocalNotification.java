// Stand-in for JPush's JPushLocalNotification: a notification the app schedules itself, kept by
// JPushInterface.
package cn.jpush.android.data;

public class JPushLocalNotification {
	private long mBuilderId;
	private String mContent;
	private String mTitle;
	private long mNotificationId;
	private long mBroadcastTime;

	public void setBuilderId(long builderId) {
		mBuilderId = builderId;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setNotificationId(long notificationId) {
		mNotificationId = notificationId;
	}

	/** When to show it, in milliseconds since the epoch. */
	public void setBroadcastTime(long broadcastTime) {
		mBroadcastTime = broadcastTime;
	}

	public String getContent() {
		return mContent;
	}

	public String getTitle() {
		return mTitle;
	}

	public long getBroadcastTime() {
		return mBroadcastTime;
	}
}
