/*
 * Walks the wallet screens end to end against the test backend: binding a bank card, withdrawing,
 * and changing or resetting the pay password. Helpers at the bottom do the shared steps. wallet
 * logs in and opens a loaded wallet, and cardForm gets past the phone code and picks a bank.
 * submit, amount and password fill one field and press next. Each test then checks both the toast
 * the app shows and what the backend stored or was called with.
 */
package com.dalreria.dosing.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.activity.MyPayListActivity;
import com.dalreria.dosing.activity.MyWalkActivity;
import com.dalreria.dosing.activity.MyWalletActivity;
import com.dalreria.dosing.activity.MyWalletFindpswActivity;
import com.dalreria.dosing.activity.MyWalletPaySetingActivity;
import com.dalreria.dosing.activity.PayGetActivity;
import com.dalreria.dosing.activity.PaySetingActivity;
import com.dalreria.dosing.activity.UpdatePayPassActivity;
import com.dalreria.dosing.widgets.GridPasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

	@Test
	public void bindCard() {
		// Member 1003 starts with no card, so pressing pay settings only asks for one.
		MyWalletActivity wallet = wallet("13800000003");
		wallet.findViewById(R.id.paysetingTextView).performClick();
		assertEquals("请设置银行卡", ShadowToast.getTextOfLatestToast());
		PaySetingActivity pay = cardForm(wallet, "13800000003");
		((EditText) pay.findViewById(R.id.spTextView)).setText("6222020200998877665");
		// A too simple password is refused with a toast, and the same form is then sent again with
		// a better one.
		submit(pay, "123456");
		assertEquals("支付密码输入有误,不能过于简单", ShadowToast.getTextOfLatestToast());
		submit(pay, "135790");
		waitFor("bound", pay::isFinishing);
		assertEquals("6222020200998877665", backend.memberField("1003", "bankaccount"));
		assertEquals("135790", backend.memberField("1003", "paycode"));
		// next(pay) gives the wallet shown after the form finished. Once the card shows there, pay
		// settings opens MyWalletPaySetingActivity instead of the toast.
		MyWalletActivity shown = next(pay);
		waitFor("card", () -> shown.findViewById(R.id.bankLinearLayout).getVisibility() == View.VISIBLE);
		shown.findViewById(R.id.paysetingTextView).performClick();
		assertEquals(MyWalletPaySetingActivity.class.getName(),
				shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void memberWithCardCantBindAnother() {
		PaySetingActivity pay = cardForm(wallet(MEMBER_PHONE), MEMBER_PHONE);
		((EditText) pay.findViewById(R.id.spTextView)).setText("6222020200998877665");
		submit(pay, "135790");
		assertEquals("你已经设置过银行卡", ShadowToast.getTextOfLatestToast());
		// settle lets any request finish before checking that the save endpoint was never called,
		// so the refusal came from the app before posting.
		settle();
		assertFalse(backend.calls().contains("saveMemberBankInfo"));
	}

	@Test
	public void withdraw() {
		MyWalletActivity wallet = wallet(MEMBER_PHONE);
		PayGetActivity get = withdrawal(wallet);
		// Withdrawing 80.5 from the 1280.50 balance should leave 1200.00, which is checked on the
		// wallet once the result comes back.
		amount(get, "80.5");
		password(get, "258147");
		waitFor("withdrawn", get::isFinishing);
		// The result of PayGetActivity is handed to the wallet by hand. It is matched to the
		// intent peeked in withdrawal, which is still queued and is taken here.
		shadowOf(wallet).receiveResult(shadowOf(wallet).getNextStartedActivity(), Activity.RESULT_OK, shadowOf(get).getResultIntent());
		TextView total = wallet.findViewById(R.id.totalmoney);
		waitFor("balance", () -> "1200.00元".equals(total.getText().toString()));
		wallet.findViewById(R.id.paylistTextView).performClick();
		MyPayListActivity incomes = next(wallet);
		ListView list = incomes.findViewById(android.R.id.list);
		waitFor("incomes", () -> list.getAdapter().getCount() > 3);
		// Position 1 is the newest entry, shown with two decimals as an expense (支出).
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("80.50", ((TextView) first.findViewById(R.id.priceTextView)).getText().toString());
		assertEquals("支出", ((TextView) first.findViewById(R.id.stateTextView)).getText().toString());
	}

	@Test
	public void refusedWithdrawalsKeepTheBalance() {
		PayGetActivity get = withdrawal(wallet(MEMBER_PHONE));
		// One cent over the balance, and then three decimals, are both refused in the app before
		// the password step.
		amount(get, "1280.51");
		assertEquals("输入金额不能大于提现金额", ShadowToast.getTextOfLatestToast());
		amount(get, "80.555");
		assertEquals("提现金额输入有误", ShadowToast.getTextOfLatestToast());
		amount(get, "80");
		password(get, "369258");
		waitFor("refusal", () -> "支付密码输入有误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password clears the grid and keeps the page open; no withdrawal call was made
		// and the balance is unchanged.
		assertEquals("", ((GridPasswordView) get.findViewById(R.id.gpv_normal)).getPassWord());
		settle();
		assertFalse(get.isFinishing());
		assertFalse(backend.calls().contains("saveMemberCashconvert"));
		assertEquals("1280.50", backend.memberField("1001", "account"));
	}

	@Test
	public void changePayPasswordIsLogged() {
		MyWalletActivity wallet = wallet(MEMBER_PHONE);
		wallet.findViewById(R.id.paysetingTextView).performClick();
		MyWalletPaySetingActivity settings = next(wallet);
		settings.findViewById(R.id.wallet_updateTextView).performClick();
		UpdatePayPassActivity update = next(settings);
		GridPasswordView first = update.findViewById(R.id.gpv_normal);
		GridPasswordView again = update.findViewById(R.id.gpv_normal2);
		first.setPassword("258147");
		update.findViewById(R.id.nextTextView).performClick();
		TextView message = update.findViewById(R.id.message);
		// The new password is asked for only once the old one has been checked.
		waitFor("old checked", () -> "请输入新的支付密码".equals(message.getText().toString()));
		newPassword(update, first, again, "258147");
		// A new password equal to the old one is refused before any change is made.
		assertEquals("支付密码与旧密码一致", ShadowToast.getTextOfLatestToast());
		newPassword(update, first, again, "369258");
		waitFor("changed", update::isFinishing);
		assertEquals("369258", backend.memberField("1001", "paycode"));
		MainActivity main = meTab();
		main.findViewById(R.id.mywalkTextView).performClick();
		MyWalkActivity log = next(main);
		ListView list = log.findViewById(android.R.id.list);
		waitFor("log", () -> list.getAdapter().getCount() > 2);
		// Position 1 of the operation log is the newest entry, which is the password change.
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("修改支付密码", ((TextView) newest.findViewById(R.id.styleTextView)).getText().toString());
	}

	@Test
	public void resetPayPasswordByPhoneCode() {
		MyWalletActivity wallet = wallet(MEMBER_PHONE);
		wallet.findViewById(R.id.paysetingTextView).performClick();
		MyWalletPaySetingActivity settings = next(wallet);
		settings.findViewById(R.id.wallet_findTextView).performClick();
		MyWalletFindpswActivity find = next(settings);
		((EditText) find.findViewById(R.id.phoneEditText)).setText(MEMBER_PHONE);
		find.findViewById(R.id.sendcodeTextView).performClick();
		waitFor("code", () -> !App.getInstance().getPayfindCode().isEmpty());
		EditText code = find.findViewById(R.id.getcodeTextView);
		// Picks a code that surely differs from the one sent: 111111 when the sent code is 000000,
		// else 000000.
		code.setText("000000".equals(backend.sentCode(MEMBER_PHONE)) ? "111111" : "000000");
		find.findViewById(R.id.nextTextView).performClick();
		assertEquals("验证码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		// The right code moves on to the same two-step entry used for a change.
		code.setText(backend.sentCode(MEMBER_PHONE));
		find.findViewById(R.id.nextTextView).performClick();
		newPassword(find, find.findViewById(R.id.gpv_normal), find.findViewById(R.id.gpv_normal2), "369258");
		waitFor("reset", find::isFinishing);
		assertEquals("369258", backend.memberField("1001", "paycode"));
	}

	/** Types a new pay password and confirms it, a moment apart as a person does. */
	private static void newPassword(Activity update, GridPasswordView first, GridPasswordView again, String password) {
		settle();
		first.setPassword(password);
		update.findViewById(R.id.nextTextView).performClick();
		settle();
		again.setPassword(password);
		// The second grid is confirmed with its own button, nextTextView2.
		update.findViewById(R.id.nextTextView2).performClick();
	}

	/** Logs in and opens the wallet from the Me tab, loaded. */
	private static MyWalletActivity wallet(String phone) {
		login(phone, MEMBER_PASSWORD);
		MainActivity main = meTab();
		main.findViewById(R.id.mywalletTextView).performClick();
		MyWalletActivity wallet = next(main);
		// Waits until bankLinearLayout is visible, which the tests take as the wallet having
		// loaded.
		waitFor("wallet", () -> wallet.findViewById(R.id.bankLinearLayout).getVisibility() == View.VISIBLE);
		return wallet;
	}

	/** From the wallet to the card form, past the phone code. */
	private static PaySetingActivity cardForm(MyWalletActivity wallet, String phone) {
		wallet.findViewById(R.id.bankTextView).performClick();
		PaySetingActivity pay = next(wallet);
		// Presses codesTextView, enters the phone, requests a code and waits until App holds one,
		// then types the code the backend sent.
		pay.findViewById(R.id.codesTextView).performClick();
		((EditText) pay.findViewById(R.id.phoneEditText)).setText(phone);
		pay.findViewById(R.id.sendcodeTextView).performClick();
		waitFor("code", () -> !App.getInstance().getPayCode().isEmpty());
		EditText code = pay.findViewById(R.id.getcodeTextView);
		shadowOf(pay).setCurrentFocus(code);
		code.setText(backend.sentCode(phone));
		pay.findViewById(R.id.nextTextView).performClick();
		pay.findViewById(R.id.seTextView).performClick();
		waitFor("banks", () -> shownDialog() != null && shownDialog().findViewById(R.id.listview) != null);
		ListView banks = shownDialog().findViewById(R.id.listview);
		// Position 1 picks the first bank in the dialog's list.
		banks.performItemClick(null, 1, 1);
		assertEquals("中国建设银行", ((TextView) pay.findViewById(R.id.seTextView)).getText().toString());
		return pay;
	}

	private static void submit(PaySetingActivity pay, String password) {
		((GridPasswordView) pay.findViewById(R.id.gpv_normal)).setPassword(password);
		pay.findViewById(R.id.nextTextView).performClick();
	}

	private static PayGetActivity withdrawal(MyWalletActivity wallet) {
		wallet.findViewById(R.id.saveMemberCashconvertTextView).performClick();
		// peek leaves the intent queued, so the withdraw test can still take it with
		// getNextStartedActivity when it returns the result.
		Intent intent = shadowOf(wallet).peekNextStartedActivity();
		// The wallet passes its balance to PayGetActivity as the Totalmoney extra.
		assertEquals("1280.50", intent.getStringExtra("Totalmoney"));
		return (PayGetActivity) open(PayGetActivity.class, intent).get();
	}

	private static void amount(PayGetActivity get, String money) {
		((EditText) get.findViewById(R.id.spTextView)).setText(money);
		get.findViewById(R.id.nextTextView).performClick();
	}

	private static void password(PayGetActivity get, String password) {
		((GridPasswordView) get.findViewById(R.id.gpv_normal)).setPassword(password);
		get.findViewById(R.id.nextTextView).performClick();
	}
}
