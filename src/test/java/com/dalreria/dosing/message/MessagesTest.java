/*
 * Robolectric tests for member messaging: pushed messages listed per member, the red dot, an IM
 * chat whose sent message persists, the friend list, the invite QR code and share flow, and
 * one-time gift codes. `push` sends a message through the push interface and runs the main looper,
 * so handlers have acted on it before the next step. Members are switched with the base class
 * login, and the backend call log shows which requests were sent. Lists are read through their
 * adapters, and the QR code is decoded with ZXing.
 */
package com.dalreria.dosing.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.AddFriendBackActivity;
import com.dalreria.dosing.activity.FriendMessageActivity;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.activity.MyAddFriendActivity;
import com.dalreria.dosing.activity.MyMessageActivity;
import com.dalreria.dosing.activity.RuleActivity;
import com.dalreria.dosing.dao.MessageInfo;
import com.dalreria.dosing.model.Objectlogin;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import im.ChattingActivity;
import im.ContactSqlManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {

	private static void push(String title, String message) {
		// The push must be accepted; idling the main looper then runs the main-thread tasks it
		// queued.
		assertTrue(JPushInterface.pushMessage(RuntimeEnvironment.getApplication(), title, message, null));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pushedMessageIsListedNewestFirstAndLightsRedDot() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainActivity main = open(MainActivity.class, null).get();
		View red = main.findViewById(R.id.redImageView);
		// The red dot starts hidden.
		assertEquals(View.GONE, red.getVisibility());
		push("新任务", "静安中心大厦有新任务");
		push("审核通过", "任务RW0308已通过审核");
		// After the two pushes, the red dot becomes visible.
		waitFor("red dot", () -> red.getVisibility() == View.VISIBLE);
		ListView list = open(MyMessageActivity.class, null).get().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the second push is at index 0 and the first push is at index 1.
		assertEquals("审核通过", ((MessageInfo) list.getAdapter().getItem(0)).getTitle());
		assertEquals("静安中心大厦有新任务", ((MessageInfo) list.getAdapter().getItem(1)).getMessage());
		main.findViewById(R.id.oneLinearLayout).performClick();
		// Opening the oneLinearLayout tab hides the dot during the click.
		assertEquals(View.GONE, red.getVisibility());
	}

	@Test
	public void messagesStayWithTheMemberWhoGotThem() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		push("新任务", "静安中心大厦有新任务");
		login("13800000001", "abc123");
		// Waiting for user id 1002 makes sure the switch to the second member is complete before
		// the list opens.
		waitFor("second member", () -> "1002".equals(App.getInstance().getUserId_2()));
		ListView list = open(MyMessageActivity.class, null).get().findViewById(R.id.listview);
		assertEquals(0, list.getAdapter().getCount());
		// A message received by the first member does not appear for the second member, whose list
		// is empty with the empty-list toast.
		assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imLoginOpensChatAndStoresSentMessage() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		push("新任务", "静安中心大厦有新任务");
		MyMessageActivity messages = open(MyMessageActivity.class, null).get();
		ListView list = messages.findViewById(R.id.listview);
		// The item click listener is set only after the IM login completes, so its presence is
		// what the test waits for.
		waitFor("IM login", () -> list.getOnItemClickListener() != null);
		// No view is passed; only position 0 matters to the click.
		list.performItemClick(null, 0, 0);
		Intent chat = shadowOf(messages).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		ChattingActivity chatting = open(ChattingActivity.class, chat).get();
		((EditText) chatting.findViewById(R.id.im_chatting_input)).setText("你好");
		chatting.findViewById(R.id.im_chatting_send).performClick();
		ListView rows = chatting.findViewById(R.id.im_chatting_list);
		// The sent message is stored as the first row of the chat.
		waitFor("message stored", () -> rows.getAdapter().getCount() == 1);
		ChattingActivity reopened = open(ChattingActivity.class, chat).get();
		TextView row = (TextView) ((ListView) reopened.findViewById(R.id.im_chatting_list)).getAdapter().getView(0, null, null);
		// A reopened chat reads the stored row back, prefixed with the sender's nickname.
		assertEquals("老张：你好", row.getText().toString());
	}

	@Test
	public void friendsAreListed() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MyMessageActivity messages = open(MyMessageActivity.class, null).get();
		messages.findViewById(R.id.tv_navigation_right).performClick();
		Intent next = shadowOf(messages).getNextStartedActivity();
		assertEquals(FriendMessageActivity.class.getName(), next.getComponent().getClassName());
		ListView list = open(FriendMessageActivity.class, next).get().findViewById(R.id.listview);
		waitFor("friends", () -> list.getAdapter().getCount() == 2);
		// The two friends come in the order shown here.
		assertEquals("王师傅", ((Objectlogin) list.getAdapter().getItem(0)).getNickname());
		assertEquals("小李", ((Objectlogin) list.getAdapter().getItem(1)).getNickname());
		// Listed friends are also stored as IM contacts, keyed by their IM id.
		waitFor("friends kept as IM contacts", () -> "王师傅".equals(ContactSqlManager.getNickname("80010003")));
	}

	@Test
	public void inviteQrCodeDecodesToInviteLink() throws Exception {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MyAddFriendActivity invite = open(MyAddFriendActivity.class, null).get();
		// The invite screen shows how many people can still be invited.
		assertEquals("你还可以邀请5个人", ((TextView) invite.findViewById(R.id.invitnumTextView)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.codeImageView)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals("http://www.invite.example/appH5/invite-android.html", text);
		invite.findViewById(R.id.weixinTextView).performClick();
		// The share button leads to the share-success toast.
		waitFor("share result", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		invite.findViewById(R.id.ruleTextView).performClick();
		Intent rules = shadowOf(invite).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), rules.getComponent().getClassName());
		WebView page = open(RuleActivity.class, rules).get().findViewById(R.id.webView);
		// The rules button opens RuleActivity, whose WebView loads the rules page.
		assertEquals("http://www.invite.example/appH5/invite-rules-app.html", shadowOf(page).getLastLoadedUrl());
	}

	private AddFriendBackActivity enterGiftCode(String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendBackActivity.class);
		// The gift-code form opens with "EditType" set to 1.
		intent.putExtra("EditType", 1);
		AddFriendBackActivity back = open(AddFriendBackActivity.class, intent).get();
		((EditText) back.findViewById(R.id.codeEditText)).setText(code);
		back.findViewById(R.id.SureTextView).performClick();
		return back;
	}

	@Test
	public void giftCodeIsAcceptedOnceThenRefused() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		AddFriendBackActivity blank = enterGiftCode("  ");
		assertEquals("邀请码输入有误", ShadowToast.getTextOfLatestToast());
		// A code of only spaces is refused locally, and no saveGiftCode request is made.
		assertFalse(backend.calls().contains("saveGiftCode"));
		AddFriendBackActivity first = enterGiftCode("DS1004");
		waitFor("accepted", first::isFinishing);
		// An accepted code finishes the screen with the success toast.
		assertEquals("邀请码使用成功", ShadowToast.getTextOfLatestToast());
		AddFriendBackActivity second = enterGiftCode("DS1004");
		waitFor("refused", () -> "你已经使用过邀请码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(second.isFinishing());
		// A repeated code is refused with a toast and the screen stays open; the screen from the
		// blank attempt stays open too.
		assertFalse(blank.isFinishing());
	}
}
