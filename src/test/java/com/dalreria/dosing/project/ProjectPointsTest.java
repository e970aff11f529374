/*
 * Walks the project and point detail screens and covers opening a project's sections and a point,
 * menu jumps and search, and picking an older photo date. It also covers collecting, offers and
 * sharing, votes, the login and nickname checks, comments with a photo and fault reports.
 * openProject and openPoint put the extras these screens read into an intent and wait for the
 * backend's first answer. The helpers below them drive the app's dialogs and the album or camera
 * intents, writing a small JPEG themselves and handing it back through receiveResult. served
 * confirms an uploaded picture exists by asking the image server for its HTTP status.
 */
package com.dalreria.dosing.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.activity.MainCommentActivity;
import com.dalreria.dosing.activity.MainFixActivity;
import com.dalreria.dosing.activity.MainPointDetailsActivity;
import com.dalreria.dosing.activity.MyCollectionActivity;
import com.dalreria.dosing.activity.MyFixActivity;
import com.dalreria.dosing.activity.ProjectDetailsActivity;
import com.dalreria.dosing.activity.SetingAboutActivity;
import com.dalreria.dosing.model.CollectionItem;
import com.dalreria.dosing.model.Comment;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.ReportrepairList;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectPointsTest extends AppTestBase {

	@Test
	public void projectOpensPointWithItsComments() {
		ProjectDetailsActivity projectScreen = openProject();
		ListView sections = projectScreen.findViewById(R.id.listview);
		// Section 6 is rendered directly from the adapter, which works without the list having
		// laid it out.
		View elevator = sections.getAdapter().getView(6, null, sections);
		assertEquals("A座1单元1号梯", ((TextView) elevator.findViewById(R.id.title)).getText().toString());
		((GridView) elevator.findViewById(R.id.grid)).performItemClick(null, 1, 1);

		// The grid tap starts the point screen, which is built here from the recorded intent.
		MainPointDetailsActivity point = open(MainPointDetailsActivity.class, shadowOf(projectScreen).getNextStartedActivity()).get();
		waitFor("point", () -> text(point, R.id.pointTextView).length() > 0);
		assertEquals("A座1单元1号梯(右框)", text(point, R.id.pointTextView));
		// The right navigation button shows the point's comment count.
		assertEquals("1评论", text(point, R.id.tv_navigation_right));
		assertEquals("右框边角翘起", comment(point, 0).getContent());
		// The picture block becomes visible only once its image address has loaded.
		waitFor("picture", () -> point.findViewById(R.id.bomLinearLayout).getVisibility() == View.VISIBLE);
		point.findViewById(R.id.uppicurlImageView).performClick();
		Intent gallery = shadowOf(point).getNextStartedActivity();
		assertEquals(GalleryUrlActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery is given the picture's file name, not a full address.
		assertEquals("p10102b.jpg", gallery.getStringArrayListExtra("url").get(0));
	}

	@Test
	public void menuJumpsToPointsAndFindsOneByName() {
		ProjectDetailsActivity screen = openProject();
		ListView sections = screen.findViewById(R.id.listview);
		screen.findViewById(R.id.img_btn_navigation_right).performClick();
		// The first menu entry moves the list selection to position 5.
		dialogItem(0);
		assertEquals(5, sections.getSelectedItemPosition());
		screen.findViewById(R.id.img_btn_navigation_right).performClick();
		dialogItem(1);
		EditText search = screen.findViewById(R.id.sosoEditText);
		// Robolectric does not move focus on setText, so the search field is focused by hand.
		shadowOf(screen).setCurrentFocus(search);
		search.setText("2号梯右框");
		screen.findViewById(R.id.sosoImageButton).performClick();
		// The match on the second elevator's right frame selects position 7.
		assertEquals(7, sections.getSelectedItemPosition());
		search.setText("3号梯");
		screen.findViewById(R.id.sosoImageButton).performClick();
		assertEquals("未找到搜索结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointTakenOnAPickedDay() {
		MainPointDetailsActivity point = openPoint("F10101");
		assertEquals("拍摄时间:2024-06-01 10:00:00", text(point, R.id.phototime));
		// The date button opens a popup holding a button row and, as its second child, a
		// DatePicker.
		point.findViewById(R.id.timeselect).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup content = (ViewGroup) window.getContentView();
		((DatePicker) content.getChildAt(1)).updateDate(2024, 4, 1);
		((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
		// The picked day makes the screen fetch another photo, so the test waits for its time to
		// appear.
		waitFor("older picture", () -> text(point, R.id.phototime).equals("拍摄时间:2024-03-01 10:00:00"));
		// DatePicker months count from 0, so month 4 in updateDate is May.
		assertEquals("2024-05-01", text(point, R.id.timeselect));
	}

	@Test
	public void collectOncePerMember() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainPointDetailsActivity point = openPoint("F10101");
		board(point, "collection");
		waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second collection of the same point is refused by the backend.
		board(point, "collection");
		waitFor("refused", () -> "你已经收藏过该点位".equals(ShadowToast.getTextOfLatestToast()));

		MyCollectionActivity mine = open(MyCollectionActivity.class, null).get();
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.listView)).getRefreshableView();
		// Waits until the list holds rows past the header; getItem(1) is the first data row.
		waitFor("collections", () -> rows.getAdapter().getCount() > 2);
		assertEquals("F10101", ((CollectionItem) rows.getAdapter().getItem(1)).getCollectionid());
	}

	@Test
	public void offerOpensItsLinkAndShareReports() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainPointDetailsActivity point = openPoint("F10101");
		board(point, "favourable");
		// The offer entry shows a dialog titled with the offer's text.
		Dialog offer = shownDialog();
		assertEquals("静安店满100减20", ((TextView) offer.findViewById(R.id.dialog_tv_title)).getText().toString());
		offer.findViewById(R.id.dilaog_button2).performClick();
		Intent link = shadowOf(point).getNextStartedActivity();
		assertEquals(SetingAboutActivity.class.getName(), link.getComponent().getClassName());
		// The second button opens the offer's link inside the app, with the point's tfid in the
		// query.
		assertEquals("http://www.service-host.example/appH5/benefit.html?tfid=F10101", link.getStringExtra("Url"));
		// Opening the link also records a click on the backend.
		waitFor("click counted", () -> backend.calls().contains("saveDesignclick"));

		board(point, "WEIXIN");
		waitFor("shared", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void votesRaiseTheirCount() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainPointDetailsActivity point = openPoint("F10101");
		point.findViewById(R.id.approvalnumLinearLayout).performClick();
		// Each vote raises the count shown once the backend answers.
		waitFor("approval", () -> text(point, R.id.approvalnumTextView).equals("6"));
		point.findViewById(R.id.noapprovalnumLinearLayout).performClick();
		waitFor("no approval", () -> text(point, R.id.noapprovalnumTextView).equals("2"));

		// A new point screen loads the counts again, so matching values show the votes were
		// stored.
		MainPointDetailsActivity again = openPoint("F10101");
		assertEquals("6", text(again, R.id.approvalnumTextView));
		assertEquals("2", text(again, R.id.noapprovalnumTextView));
	}

	@Test
	public void actingNeedsLoginAndNickname() {
		MainPointDetailsActivity point = openPoint("F10101");
		point.findViewById(R.id.approvalnumLinearLayout).performClick();
		// A vote with nobody signed in opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(point).getNextStartedActivity().getComponent().getClassName());
		settle();
		// settle lets any queued work run, so a vote request sent late would still be caught.
		assertFalse(backend.calls().contains("saveFramediaApproval"));

		// This account has no nickname.
		login("13800000004", "abc123");
		point = openPoint("F10101");
		point.findViewById(R.id.commentTextView).performClick();
		assertEquals("请先完善昵称信息", ((TextView) shownDialog().findViewById(R.id.dialog_tv_message)).getText().toString());
		// Without a nickname the comment screen is not started; only a prompt is shown.
		assertNull(shadowOf(point).getNextStartedActivity());

		point.findViewById(R.id.fixTextView).performClick();
		// Confirming the fault prompt starts the settings screen for a result.
		shownDialog().findViewById(com.dalreria.xdialog.R.id.dilaog_button3).performClick();
		ShadowActivity.IntentForResult settings = shadowOf(point).getNextStartedActivityForResult();
		// The nickname is set on App before the result comes back, so the check after the result
		// passes and the fault screen opens.
		App.getInstance().setNickname("小周");
		shadowOf(point).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertEquals(MainFixActivity.class.getName(), shadowOf(point).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void commentWithAPhotoIsListed() throws IOException {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainPointDetailsActivity point = openPoint("F10103");
		point.findViewById(R.id.commentTextView).performClick();
		ShadowActivity.IntentForResult started = shadowOf(point).getNextStartedActivityForResult();
		MainCommentActivity screen = open(MainCommentActivity.class, started.intent).get();
		((EditText) screen.findViewById(R.id.contentEditText)).setText("画面清晰,位置好找");
		((RatingBar) screen.findViewById(R.id.ratingbar1)).setRating(4);
		pickFromAlbum(screen, R.id.photoImageView);
		// The picked album photo appears as one picture in the comment grid.
		assertEquals(1, ((GridView) screen.findViewById(R.id.picGirdView)).getAdapter().getCount());
		screen.findViewById(R.id.submitTextView).performClick();
		waitFor("comment saved", screen::isFinishing);
		assertEquals("评论成功,请等待审核", ShadowToast.getTextOfLatestToast());

		MainPointDetailsActivity again = openPoint("F10103");
		Comment posted = comment(again, 0);
		assertEquals("画面清晰,位置好找", posted.getContent());
		assertEquals("4", posted.getAppearscore());
		// The image server answers 200 for the comment's stored picture.
		assertEquals(200, served(posted.getPicurl()));
	}

	@Test
	public void commentTextIsRequiredAndCapped() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCommentActivity.class);
		intent.putExtra("fid", "F10101");
		MainCommentActivity screen = open(MainCommentActivity.class, intent).get();
		// The call count is taken so the empty submit can be shown to send nothing.
		int sent = backend.calls().size();
		screen.findViewById(R.id.submitTextView).performClick();
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(sent, backend.calls().size());

		EditText content = screen.findViewById(R.id.contentEditText);
		// Exactly 100 characters, the cap, made by replacing the nulls of a 100-char array.
		content.setText(new String(new char[100]).replace('\0', '好'));
		content.setSelection(100);
		// Inserting a 101st character at the end is refused with a toast.
		content.getText().insert(100, "!");
		assertEquals("输入内容不能超过100字", ShadowToast.getTextOfLatestToast());
		// The text stays at 100 characters after the refused insert.
		assertEquals(100, content.getText().length());
	}

	@Test
	public void faultReportWithTypeAndPhotoIsListed() throws IOException {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainPointDetailsActivity point = openPoint("F10102");
		point.findViewById(R.id.fixTextView).performClick();
		MainFixActivity screen = open(MainFixActivity.class, shadowOf(point).getNextStartedActivity()).get();
		// Fault types come from the backend; the first type is shown once they are loaded.
		waitFor("fault types", () -> text(screen, R.id.fixtypeTextView).equals("画面破损"));
		screen.findViewById(R.id.fixtypeTextView).performClick();
		// The third type is picked, then the third damage degree.
		dialogItem(2);
		screen.findViewById(R.id.brokeTextView).performClick();
		dialogItem(2);
		((EditText) screen.findViewById(R.id.contentEditText)).setText("灯管闪烁");

		screen.findViewById(R.id.submitTextView).performClick();
		shownDialog().findViewById(R.id.dilaog_button3).performClick();
		// A report without a photo is refused only after the confirm dialog.
		assertEquals("图片不能为空!", ShadowToast.getTextOfLatestToast());

		takePhoto(screen, R.id.photoImageView);
		screen.findViewById(R.id.submitTextView).performClick();
		shownDialog().findViewById(R.id.dilaog_button3).performClick();
		waitFor("report saved", screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		MyFixActivity mine = open(MyFixActivity.class, null).get();
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.listViewsearch)).getRefreshableView();
		waitFor("reports", () -> rows.getAdapter().getCount() > 2);
		// Position 0 is a header, so item 1 is the newest report.
		ReportrepairList report = (ReportrepairList) rows.getAdapter().getItem(1);
		assertEquals("DM10102", report.getFramediano());
		assertEquals("灯箱不亮", report.getReporttype());
		assertEquals("严重", report.getDamagedegree());
		assertEquals(200, served(report.getPicurl()));
	}

	private static ProjectDetailsActivity openProject() {
		CompetitiveTaskItem project = new CompetitiveTaskItem();
		project.setBuildingno("B001");
		project.setBuildingname("静安中心大厦");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class);
		intent.putExtra("ProjectListItem", project);
		ProjectDetailsActivity screen = open(ProjectDetailsActivity.class, intent).get();
		ListView sections = screen.findViewById(R.id.listview);
		// Eight adapter rows mean the project's sections and points have all loaded.
		waitFor("points", () -> sections.getAdapter().getCount() == 8);
		return screen;
	}

	private static MainPointDetailsActivity openPoint(String tfid) {
		TaskFramediaItem item = new TaskFramediaItem();
		item.setTfid(tfid);
		// The point number is derived from the tfid, e.g. F10101 becomes DM10101.
		item.setFramediano("DM" + tfid.substring(1));
		// No picture address is given in the extra.
		item.setUppicurl("");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPointDetailsActivity.class);
		intent.putExtra("ProjectListItem", item);
		MainPointDetailsActivity point = open(MainPointDetailsActivity.class, intent).get();
		waitFor("point", () -> text(point, R.id.pointTextView).length() > 0);
		return point;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Comment comment(MainPointDetailsActivity point, int index) {
		// One is added because the comment list's first adapter item is not a comment.
		return (Comment) ((ListView) point.findViewById(R.id.listview)).getAdapter().getItem(index + 1);
	}

	/** Opens the share board and taps the entry with this word. */
	private static void board(MainPointDetailsActivity point, String word) {
		point.findViewById(R.id.img_btn_navigation_right).performClick();
		// The share board is the latest AlertDialog shown, and its entries are plain text items.
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		CharSequence[] items = board.getItems();
		for (int i = 0; i < items.length; i++) {
			// The loop goes on after a match, so every entry with this word is clicked.
			if (items[i].toString().equals(word)) board.clickOnItem(i);
		}
	}

	private static void dialogItem(int position) {
		// The list inside the dialog currently shown.
		ListView list = shownDialog().findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void pickFromAlbum(Activity screen, int addButton) throws IOException {
		screen.findViewById(addButton).performClick();
		// The first entry of the picture dialog is the album.
		dialogItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A temporary JPEG in the cache directory plays the picked album photo.
		File photo = File.createTempFile("album", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		writeJpeg(photo);
		// The picked file is returned as the data URI of the result.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	private static void takePhoto(Activity screen, int addButton) throws IOException {
		screen.findViewById(addButton).performClick();
		// The second entry starts the camera with an output URI, where the test writes the photo
		// itself.
		dialogItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeJpeg(new File(out.getPath()));
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private static int served(String picurl) throws IOException {
		// Only the HTTP status is read, not the picture.
		return ((HttpURLConnection) new URL(Config.ImageUrl + picurl).openConnection()).getResponseCode();
	}

	private static void writeJpeg(File file) throws IOException {
		// ImageIO.write returns false when it has no writer for the format, so the assertion makes
		// sure the JPEG was really written.
		assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file));
	}
}
