package com.dalreria.dosing.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalreria.dosing.App;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.dao.MessageInfo;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.UIEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 极光推送的自定义消息。A message is stored for the logged-in member (MyMessageActivity lists
 * them), announced to the screens as the "Push_Message" event and handed on to MainActivity's
 * MessageReceiver.
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, "自定义消息: " + title + " / " + message);

		// Without a logged-in member there is no one to keep the message for.
		String userId = App.getInstance().getUserId_2();
		if (!TextUtils.isEmpty(userId)) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			DBHelper.getInstance(context).addToMessageInfoTable(new MessageInfo(null, userId, title, message, time));
		}
		EventBus.getDefault().post(new UIEvent("Push_Message"));
		processCustomMessage(context, message, extras);
	}

	// 发送给 MainActivity
	private void processCustomMessage(Context context, String message, String extras) {
		Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
		msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
		if (!ExampleUtil.isEmpty(extras)) {
			msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
	}
}
