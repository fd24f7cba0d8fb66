/*
 * Tests Perfect_publish, where a publisher completes a house: single and multiple choice details
 * saved to the server, picture upload from the album or the camera, and text and voice comments. A
 * page is opened with a houseinfoid and counts as ready once its decoration field has text.
 * Results are checked against the server's houseinfo/detail and flow/list answers. Saves, uploads
 * and comments finish after the click returns, so each step waits for a dialog, a toast or server
 * state before the next. Native graphics mode applies to every test in the class.
 */
package com.nortarix.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mp3encodedemo.Settings;
import com.nortarix.android.app.adapter.ListViewCommentAdapter;
import com.nortarix.android.app.ui.LoginDialog;
import com.nortarix.android.app.ui.Perfect_publish;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The publisher's page of a house: details, photos, voice and text comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerfectTest {

	private static Perfect_publish open(int houseinfoid) {
		Perfect_publish page = Robolectric.buildActivity(Perfect_publish.class,
				new Intent().putExtra("houseinfoid", houseinfoid)).setup().get();
		TestSupport.waitFor("the house", () -> ((TextView) page.findViewById(R.id.f8fm_perfect_decorate)).length() > 0);
		return page;
	}

	/**
	 * The tests read index 0 of this list as the comment they have just posted.
	 */
	private static JSONArray flows(int houseinfoid) {
		return TestSupport.server("flow/list?houseinfoid=" + houseinfoid + "&pagenum=0&pagesize=20").getJSONArray("list");
	}

	private static boolean dialogWithButton() {
		// The latest alert dialog must exist, be showing and have a positive button; otherwise the
		// result is false.
		return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null;
	}

	@Test
	public void detailsLoadASingleChoiceIsSavedAndTheHouseShared() {
		Perfect_publish page = open(6);
		assertEquals("毛坯", ((TextView) page.findViewById(R.id.f8fm_perfect_decorate)).getText().toString());
		page.findViewById(R.id.f8fm_perfect_orientations).performClick();
		// Item 3 of the orientation list is saved to the server as house_chouxiang "3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("东南朝向", ((TextView) page.findViewById(R.id.f8fm_perfect_orientations)).getText().toString());
		((EditText) page.findViewById(R.id.f8fm_perfect_explain)).setText("近地铁");
		page.findViewById(R.id.f8fm_perfect_publish).performClick();
		TestSupport.waitFor("the saved dialog", PerfectTest::dialogWithButton);
		// The server state is read now, before the share click starts another activity.
		JSONObject other = TestSupport.server("houseinfo/detail?houseinfoid=6").getJSONObject("houseinfoother");

		page.findViewById(R.id.houseinfo_detail_footbar_share2).performClick();
		// The started intent is a chooser; EXTRA_INTENT holds the actual send intent, whose text
		// begins with name, layout and area.
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("三经路公寓 3房1厅 95.0平米"));
		assertEquals("3", other.getString("house_chouxiang"));
		assertEquals("近地铁", other.getString("house_comment"));
	}

	private static boolean saved() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title must match exactly, including its trailing space. String.valueOf turns a null
		// title into "null", which never matches.
		return dialog != null && dialog.isShowing() && "修改补充信息成功! ".equals(String.valueOf(shadowOf(dialog).getTitle()));
	}

	private static JSONObject savedOther(Perfect_publish page, int houseinfoid) {
		page.findViewById(R.id.f8fm_perfect_publish).performClick();
		TestSupport.waitFor("the saved dialog", PerfectTest::saved);
		// The success dialog is confirmed before fetching, so the next save can raise a fresh one.
		TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		return TestSupport.server("houseinfo/detail?houseinfoid=" + houseinfoid).getJSONObject("houseinfoother");
	}

	private static void untick(Perfect_publish page, int field, int item) {
		page.findViewById(field).performClick();
		// Idling lets the choice dialog show before its item is clicked. Clicking the item toggles
		// it, and the positive button applies the change.
		TestSupport.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void multipleChoicesAreShownAndSentOnceAndUntickedOnesGo() {
		Perfect_publish page = open(1);
		TextView facilities = page.findViewById(R.id.f8fm_perfect_environment);
		page.findViewById(R.id.f8fm_info_updateinfo).performClick();
		// Refetching shows a progress dialog; its dismissal marks the new data as loaded.
		TestSupport.waitFor("the house fetched again", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("有停车位   ", facilities.getText().toString());
		JSONObject other = savedOther(page, 1);
		// One ticked tax choice is sent as "1,", with a trailing comma. Once unticked below, it is
		// sent as "0".
		assertEquals("1,", other.getString("house_shuitype"));
		assertEquals("1", other.getString("house_hasCheWei"));

		untick(page, R.id.f8fm_perfect_taxation, 1);
		untick(page, R.id.f8fm_perfect_environment, 3);
		other = savedOther(page, 1);
		assertEquals("0", other.getString("house_shuitype"));
		// Unticking item 1 of taxation and item 3 of the environment list turns both values into
		// "0".
		assertEquals("0", other.getString("house_hasCheWei"));
	}

	@Test
	public void withoutAnIdNothingLoadsAndSavingIsRefused() {
		Perfect_publish page = Robolectric.buildActivity(Perfect_publish.class).setup().get();
		// Without a houseinfoid the page toasts at once. Saving is refused with the message for
		// the first required choice, and no request is made.
		assertEquals("无房源id", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.f8fm_perfect_publish).performClick();
		assertEquals("产证是否满5年房必须填写,请选择!", ShadowToast.getTextOfLatestToast());
	}

	/** Confirms the upload question and returns the picture that the server lists last for the house. */
	private static String uploadedPicture(Perfect_publish page, int houseinfoid) {
		TestSupport.waitFor("the upload question", PerfectTest::dialogWithButton);
		assertEquals(View.VISIBLE, page.findViewById(R.id.houseinfo_upload_image2).getVisibility());
		String detail = "houseinfo/detail?houseinfoid=" + houseinfoid;
		// The count before confirming fixes where the new picture lands: with 2 pictures before,
		// it must appear at index 2 in a list of 3.
		int before = TestSupport.server(detail).getJSONObject("houseinfo").getJSONArray("housepictures").size();
		TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitFor("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray pictures = TestSupport.server(detail).getJSONObject("houseinfo").getJSONArray("housepictures");
		assertEquals(before + 1, pictures.size());
		return pictures.getJSONObject(before).getString("uripath");
	}

	@Test
	public void aPictureFromTheAlbumIsUploadedAndListed() throws Exception {
		Perfect_publish page = open(5);
		File picture = new File(Environment.getExternalStorageDirectory(), "house.png");
		picture.getParentFile().mkdirs();
		// A 40 by 30 PNG is written to external storage with ImageIO.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		page.findViewById(R.id.houseinfo_detail_foot_addphoto2).performClick();
		// Item 0 of the first dialog and item 1 of the second lead to the album picker; the camera
		// test uses item 1 twice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		// The picked file comes back as the result's data Uri.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(uploadedPicture(page, 5).endsWith(".png"));
	}

	@Test
	public void aPictureFromTheCameraIsUploadedAndListed() throws Exception {
		// External storage is reported mounted before the page opens; the album test leaves it as
		// it is.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Perfect_publish page = open(5);
		page.findViewById(R.id.houseinfo_detail_foot_addphoto2).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The test writes a JPEG at the EXTRA_OUTPUT path itself and returns no data intent, so
		// the page must find the picture at the path it chose.
		File picture = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
		shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(uploadedPicture(page, 5).endsWith(".jpg"));
	}

	@Test
	public void aTextCommentIsPublishedAndListed() {
		Perfect_publish unbound = open(4);
		unbound.findViewById(R.id.houseinfo_detail_footbar_editebox2).performClick();
		((EditText) unbound.findViewById(R.id.houseinfo_detail_foot_editer2)).setText("还在租吗?");
		unbound.findViewById(R.id.houseinfo_detail_foot_pubcomment2).performClick();
		// A comment from an unbound user starts LoginDialog instead of being sent.
		assertEquals(LoginDialog.class.getName(), shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());

		TestSupport.bind("13833330001");
		Perfect_publish page = open(4);
		EditText editer = page.findViewById(R.id.houseinfo_detail_foot_editer2);
		// After binding, a new page for the same house still shows the unsent text.
		assertEquals("the draft is kept", "还在租吗?", editer.getText().toString());
		page.findViewById(R.id.houseinfo_detail_foot_pubcomment2).performClick();
		ListView comments = page.findViewById(R.id.f8fm_list_listview);
		// The editor empties once the comment is published. The switcher then shows child 1, the
		// comment list, and the server lists the text first.
		TestSupport.waitFor("the comment", () -> editer.length() == 0);
		assertEquals(1, ((android.widget.ViewSwitcher) page.findViewById(R.id.f8fm_detail_viewswitcher)).getDisplayedChild());
		assertTrue(TestSupport.titles(comments, R.id.tv_chatcontent).startsWith("还在租吗?"));
		assertEquals("还在租吗?", flows(4).getJSONObject(0).getString("flow_content"));
		// Idling completes layout, so the comment-list button has a measured width.
		TestSupport.idle();
		assertTrue("评论 shows beside its count", page.findViewById(R.id.houseinfo_detail_footbar_commentlist2).getWidth() > 0);

		editer.setText("");
		// Empty text is refused with a toast, read without waiting.
		page.findViewById(R.id.houseinfo_detail_foot_pubcomment2).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVoiceCommentIsUploadedAndItsFileDownloaded() {
		Perfect_publish page = open(3);
		page.findViewById(R.id.houseinfo_detail_footbar_editebox2).performClick();
		page.findViewById(R.id.houseinfo_detail_foot_recording2).performClick();
		// Idling lays out the page, so the talk button's position and size are known.
		TestSupport.idle();
		View talk = page.findViewById(R.id.f8fm_app_shareing);
		int[] at = new int[2];
		talk.getLocationInWindow(at);
		// Touch events go to the activity's onTouchEvent, aimed at the centre of the talk button
		// in window coordinates.
		float x = at[0] + talk.getWidth() / 2f, y = at[1] + talk.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
		// A down followed by a cancel closes the recording popup.
		assertEquals("a cancelled touch ends the recording", View.GONE, page.findViewById(R.id.rcChat_popup).getVisibility());
		page.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The main looper is advanced 1500 ms between down and up, so a recording of that length
		// is made and then uploaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		page.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		TestSupport.waitFor("the voice upload", () -> flows(3).size() > 0 && flows(3).getJSONObject(0).containsKey("callbalance"));
		String url = flows(3).getJSONObject(0).getJSONObject("callbalance").getString("recordurl");

		ListView comments = page.findViewById(R.id.f8fm_list_listview);
		TestSupport.waitFor("the voice row", () -> comments.getAdapter().getCount() > 2);
		View row = comments.getAdapter().getView(1, null, comments);
		// The local file name is the last segment of the record URL: a URL ending in /a/x.mp3
		// gives recordingPath + "x.mp3".
		String path = Settings.recordingPath + url.substring(url.lastIndexOf('/') + 1);
		// Registering the path with ShadowMediaPlayer (1000 ms duration, 0 ms preparation) lets
		// the player prepare and play that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		long clicked = System.currentTimeMillis();
		row.findViewById(R.id.tv_chatcontent).performClick();
		File local = new File(path);
		// The download counts as complete when the local file is non-empty and as long as the
		// recording.mp3 in recordingPath.
		TestSupport.waitFor("the download", () -> local.length() > 0 && local.length() == new File(Settings.recordingPath + "recording.mp3").length());
		TestSupport.waitFor("the player", () -> ListViewCommentAdapter.mPlayer != null
				&& DataSource.toDataSource(path).equals(shadowOf(ListViewCommentAdapter.mPlayer).getDataSource())
				&& ListViewCommentAdapter.mPlayer.isPlaying());
		// Download and playback must both happen within 4000 ms of the click.
		assertTrue("plays once downloaded", System.currentTimeMillis() - clicked < 4000);
	}
}
