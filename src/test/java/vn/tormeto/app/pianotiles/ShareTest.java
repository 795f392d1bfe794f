/*
 * Tests the share sheet and its image. install registers packages that take SEND, and start
 * launches and runs the delayed start. A share button then builds the sheet while the screen is
 * saved to ShareHelper's share path, and sharedImage waits for that file. The tests press the
 * sheet's buttons and check the intents started, when the image is deleted, and how the sheet
 * closes on cancel, keys and outside presses.
 */
package vn.tormeto.app.pianotiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import vn.tormeto.app.cache.FileUtils;
import vn.tormeto.app.cache.ShareHelper;
import vn.tormeto.app.pianotiles.widget.CmPopupWindow;
import vn.tormeto.app.pianotiles.widget.NewRecordLayout;

/**
 * Native graphics mode, so bitmaps drawn and compressed while sharing hold real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestBase {

	/** An app as the device has it: a launcher activity and one that takes SEND. */
	void install(String pkg) throws Exception {
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		ComponentName send = new ComponentName(pkg, pkg + ".Send");
		pm.addActivityIfNotPresent(send);
		// CATEGORY_DEFAULT lets the filter match an implicit SEND, and listing both image and
		// plain text lets the package take a share with or without the image.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		filter.addDataType("text/plain");
		pm.addIntentFilterForActivity(send, filter);
	}

	/** The menu, after the delayed start has made the cache folder. */
	void start(String... apps) throws Exception {
		launch();
		for (String app : apps)
			install(app);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	File sharedImage() throws Exception {
		File file = new File(ShareHelper.getSharePath());
		// Polls up to 50 times, 100 ms apart, 5 s in all, and returns the file whether or not it
		// appeared, leaving the check to the caller.
		for (int i = 0; i < 50 && !file.exists(); i++)
			Thread.sleep(100);
		return file;
	}

	View sheetButton(int id) {
		return activity.sharePopup.getContentView().findViewById(id);
	}

	@Test
	public void menuShareOpensASheetWithTheInstalledAppsAndSavesTheScreen() throws Exception {
		start("com.facebook.katana", "com.zing.zalo");
		activity.findViewById(R.id.share_tv).performClick();
		assertTrue(activity.sharePopup.isShowing());
		// Two packages are installed, so two slots show and btn_gplus, whose package is missing,
		// stays gone.
		assertEquals(View.VISIBLE, sheetButton(R.id.btn_facebook).getVisibility());
		assertEquals(View.VISIBLE, sheetButton(R.id.btn_twitter).getVisibility());
		assertEquals(View.GONE, sheetButton(R.id.btn_gplus).getVisibility());
		File image = sharedImage();
		assertTrue(image.exists());
		assertEquals("share.png", image.getName());

		// Zalo, in Twitter's slot
		sheetButton(R.id.btn_twitter).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.zing.zalo", sent.getComponent().getPackageName());
		assertEquals("Share", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.main_share_content), sent.getStringExtra(Intent.EXTRA_TEXT));
		// The stream is a file URI of the same path sharedImage waited on.
		assertEquals(Uri.parse("file://" + image.getPath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		// kept for the app that reads it, until the activity closes
		assertTrue(image.exists());
		// Only destroying the activity deletes the image here.
		controller.pause().stop().destroy();
		assertFalse(image.exists());
	}

	@Test
	public void resultShareSendsToTheChosenAppAndGooglePlusOnlyWithTheImage() throws Exception {
		start("com.twitter.android", "com.zing.zalo", "com.google.android.apps.plus");
		activity.resultView.showResult(1002, 3, BlockEvent.MISS_BLOCK, 0);
		activity.switchPage(1006);
		activity.resultView.findViewById(R.id.share_tv).performClick();
		assertTrue(activity.sharePopup.isShowing());
		// btn_facebook is gone here because its package was not installed for this test.
		assertEquals(View.GONE, sheetButton(R.id.btn_facebook).getVisibility());
		File image = sharedImage();

		sheetButton(R.id.btn_gplus).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.android.apps.plus", sent.getComponent().getPackageName());
		assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		// Once the image is deleted, btn_gplus starts nothing, while btn_twitter still sends, as
		// plain text.
		assertTrue(image.delete());
		sheetButton(R.id.btn_gplus).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		sheetButton(R.id.btn_twitter).performClick();
		sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.twitter.android", sent.getComponent().getPackageName());
		assertEquals("text/plain", sent.getType());
	}

	@Test
	public void cancelDeletesTheImageAndClosesTheSheetAndBackOrMenuClosesIt() throws Exception {
		start("com.facebook.katana");
		activity.findViewById(R.id.share_tv).performClick();
		File image = sharedImage();
		// Cancel both closes the sheet and deletes the image at once, without waiting for the
		// activity to close.
		sheetButton(R.id.tv_cancel).performClick();
		assertFalse(activity.sharePopup.isShowing());
		assertFalse(image.exists());

		for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
			activity.findViewById(R.id.share_tv).performClick();
			assertTrue(activity.sharePopup.isShowing());
			// the sheet's window is shown and its content, focusable in touch mode, takes the keys
			ShadowLooper.idleMainLooper();
			activity.sharePopup.getContentView().requestFocus();
			View window = activity.sharePopup.getContentView().getRootView();
			// A whole key press, down then up, goes to the root of the sheet's window, and for
			// both BACK and MENU the sheet must be closed after it.
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			assertFalse(activity.sharePopup.isShowing());
		}
	}

	@Test
	public void aPressAboveTheSheetClosesItAndOneOnItsPaddingDoesNot() throws Exception {
		start("com.facebook.katana");
		activity.findViewById(R.id.share_tv).performClick();
		ShadowLooper.idleMainLooper();
		View window = activity.sharePopup.getContentView().getRootView();
		int[] sheet = new int[2];
		// The top of the sheet's content in window coordinates; it must be above 0 so there is
		// room above it to press.
		sheetButton(R.id.share_content_layout).getLocationInWindow(sheet);
		assertTrue(sheet[1] > 0);
		// Worked case: with the top at 600, y 602 lands on the sheet's padding and keeps it open,
		// then y 300 lands above and closes it; the press inside goes first so the sheet is still
		// open for the second.
		for (int y : new int[] {sheet[1] + 2, sheet[1] / 2}) {
			window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sheet[0] + 2, y, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, sheet[0] + 2, y, 0));
			assertEquals(y > sheet[1], activity.sharePopup.isShowing());
		}
	}

	@Test
	public void aPopupBuiltWithNoViewIsEmptyAndHidden() {
		CmPopupWindow popup = new CmPopupWindow();
		assertNull(popup.getContentView());
		assertFalse(popup.isShowing());
	}

	@Test
	public void noShareAppShowsAToastAndNoSheet() throws Exception {
		start();
		activity.findViewById(R.id.share_tv).performClick();
		assertEquals("No app to share with", ShadowToast.getTextOfLatestToast());
		// With no package taking SEND only the toast shows; the popup is never built, so the field
		// stays null.
		assertNull(activity.sharePopup);
	}

	@Test
	public void newRecordPanelHidesOnShare() {
		launch();
		NewRecordLayout panel = new NewRecordLayout(activity, Robolectric.buildAttributeSet().build());
		panel.findViewById(R.id.btn_back).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.findViewById(R.id.btn_share).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void cacheFolderIsMadeAndExistingFilesOnlyAreFound() throws Exception {
		launch();
		File tmp = new File(FileUtils.getStorageDir(activity), "tmp");
		// Clears any tmp left from before; delete fails on a folder that is not empty, so this
		// asserts the test starts from nothing.
		assertTrue(tmp.delete() || !tmp.exists());
		// A plain file named tmp takes the folder's place, so initCacheDir must turn it into a
		// directory.
		assertTrue(tmp.createNewFile());
		ShareHelper.initCacheDir(activity);
		assertTrue(tmp.isDirectory());
		assertEquals(tmp.getPath() + File.separator + "share.png", ShareHelper.getSharePath());

		// getExistingFile gives null for an empty path, a missing file and a directory, and a File
		// only for an existing regular file.
		assertNull(FileUtils.getExistingFile(""));
		assertNull(FileUtils.getExistingFile(new File(tmp, "missing.png").getPath()));
		assertNull(FileUtils.getExistingFile(tmp.getPath()));
		File file = new File(tmp, "here.png");
		assertTrue(file.createNewFile());
		assertEquals(file, FileUtils.getExistingFile(file.getPath()));
	}
}
