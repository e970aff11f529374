/*
 * Shows one conversation and sends text into it. onCreate reads the contact's voip account from
 * the intent, picks the name to show and fills the list from IMessageSqlManager. Each send goes
 * through the SDK chat manager. Only after the SDK reports success is the message stored and the
 * whole list reloaded from the database, so the screen shows just what was stored.
 */
package im;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * A plain chat with one contact: the stored messages of the conversation, and a box that sends a
 * text message through the SDK and stores it once sent.
 */
public class ChattingActivity extends Activity {
	public static final String RECIPIENTS = "recipients";
	public static final String CONTACT_USER = "contact_user";

	/**
	 * The other party's voip account, used as recipient, as session id and as the key of the
	 * message query.
	 */
	private String mRecipients;
	private String mContactUser;
	private ArrayAdapter<ECMessage> mAdapter;
	private EditText mInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chatting);
		mRecipients = getIntent().getStringExtra(RECIPIENTS);
		// The contact's stored nickname wins over the name the caller gave.
		String nickname = ContactsCache.getInstance().getNickname(mRecipients);
		mContactUser = TextUtils.isEmpty(nickname) ? getIntent().getStringExtra(CONTACT_USER) : nickname;

		NavigationBar mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(mContactUser);
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// Button id 1 closes the screen; other buttons are ignored.
				if (button == 1) {
					finish();
				}
			}
		});

		mAdapter = new ArrayAdapter<ECMessage>(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				ECMessage msg = getItem(position);
				// Received rows sit on the left under the contact's name, sent rows on the right
				// under the member's own name.
				boolean received = msg.getDirection() == ECMessage.Direction.RECEIVE;
				view.setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
				view.setText((received ? mContactUser : myName()) + "：" + msg.getBody());
				return view;
			}
		};
		((ListView) findViewById(R.id.im_chatting_list)).setAdapter(mAdapter);
		mInput = (EditText) findViewById(R.id.im_chatting_input);
		findViewById(R.id.im_chatting_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		loadMessages();
	}

	private String myName() {
		String name = CCPAppManager.getClientUser().getUserName();
		// A null or empty nickname falls back to a fixed label.
		return TextUtils.isEmpty(name) ? "我" : name;
	}

	private void loadMessages() {
		// Clearing first keeps a reload from doubling the rows; the query keeps only messages this
		// member sent or received in the session.
		mAdapter.clear();
		mAdapter.addAll(IMessageSqlManager.queryIMessageList(mRecipients, CCPAppManager.getClientUser().getUserId()));
	}

	private void send() {
		String text = mInput.getText().toString();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ECDevice.ECChatManager manager = ECDevice.getECChatManager();
		// Without a chat manager nothing is sent and the text stays in the box.
		if (manager == null) {
			ToastUtil.showMessage("消息服务未连接");
			return;
		}
		ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
		msg.setDirection(ECMessage.Direction.SEND);
		msg.setTo(mRecipients);
		msg.setSessionId(mRecipients);
		msg.setBody(text);
		manager.sendMessage(msg, new ECDevice.OnSendMessageListener() {
			@Override
			public void onSendMessageComplete(int errorCode, ECMessage message) {
				// A failed send is neither stored nor shown; the toast carries the SDK's error
				// code.
				if (errorCode == ECDevice.ERROR_SUCCESS) {
					IMessageSqlManager.insertIMessage(message);
					loadMessages();
				} else {
					ToastUtil.showMessage("发送失败[" + errorCode + "]");
				}
			}
		});
		// The box is cleared as soon as the send is handed to the SDK, before the result arrives,
		// so a text that fails is not kept for a retry.
		mInput.setText("");
	}
}
