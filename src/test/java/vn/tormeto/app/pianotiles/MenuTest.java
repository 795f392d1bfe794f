/*
 * Drives the menu page of a new install through Robolectric. Each test launches the activity, then
 * clicks, sends keys or broadcasts, and checks the views, the stored settings, toasts, broadcast
 * intents and the lines logged under the Tracker tag. Logged lines are counted with hits, so a
 * test checks how many events went out, not only that one did.
 */
package vn.tormeto.app.pianotiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;
import vn.tormeto.app.view.BW;

public class MenuTest extends AppTestBase {

	static String text(BlackWhiteGameActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the log lines under the tag whose message holds the part anywhere; a line counts once
	 * however often the part occurs, and the count is 0 when the tag logged nothing.
	 */
	static int hits(String tag, String part) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(part))
				n++;
		return n;
	}

	@Test
	public void startShowsTheMenuAndStoresAPhoneId() {
		launch();
		assertEquals(0, activity.viewFlipper.getDisplayedChild());
		assertEquals("Guide: on", text(activity, R.id.guide_tv));
		assertEquals("Sound: on", text(activity, R.id.sound_tv));
		assertEquals("Coming soon", text(activity, R.id.task_play_content));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.classic_play_tv).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ads).getVisibility());
		// The lookup's default is the literal phoneid, so any other value proves the launch stored
		// a generated id; the application object must hold that same id.
		String phoneId = RuntimeEnvironment.getApplication()
				.getSharedPreferences("duiduipeng", Context.MODE_PRIVATE).getString("phoneid", "phoneid");
		assertNotEquals("phoneid", phoneId);
		assertEquals(phoneId, ((BwApplication) activity.getApplication()).phoneId);
		// each resume sends a screen view
		assertEquals(1, hits("Tracker", "screenview"));
		controller.pause().resume();
		assertEquals(2, hits("Tracker", "screenview"));
	}

	/**
	 * mdpi is 160 dots per inch, so 624 by 944 dp is the 3.9 by 5.9 inches of the comment below,
	 * and only the true diagonal puts this screen at 7 inches or more.
	 */
	@Test
	@Config(qualifiers = "w624dp-h944dp-mdpi")
	public void aSevenInchScreenIsATabletThoughNeitherSideIsWholeInches() {
		// 3.9 by 5.9 inches, a diagonal of 7.07; cut to whole inches it would be 5.83
		launch();
		assertTrue(activity.isTablet);
	}

	@Test
	public void guideAndSoundToggleAndSurviveARestart() {
		launch();
		activity.findViewById(R.id.guide_tv).performClick();
		activity.findViewById(R.id.sound_tv).performClick();
		assertEquals("Guide: off", text(activity, R.id.guide_tv));
		assertEquals("Sound: off", text(activity, R.id.sound_tv));
		assertFalse(SettingsStore.getInstance(activity).isGuideOpen());
		assertFalse(SettingsStore.getInstance(activity).isSoundOpen());
		// newInstall runs only before each test, so this second launch in the same test finds the
		// stored settings and must show both still off.
		controller.pause().stop().destroy();
		launch();
		assertEquals("Guide: off", text(activity, R.id.guide_tv));
		assertEquals("Sound: off", text(activity, R.id.sound_tv));
		activity.findViewById(R.id.sound_tv).performClick();
		assertEquals("Sound: on", text(activity, R.id.sound_tv));
		assertTrue(SettingsStore.getInstance(activity).isSoundOpen());
	}

	@Test
	public void taskStaysClosedWhileComingSoon() {
		launch();
		activity.findViewById(R.id.task_play_tv).performClick();
		assertEquals(0, activity.viewFlipper.getDisplayedChild());
	}

	@Test
	public void moreButtonShrinksAwayAndLeavesTheMenu() {
		launch();
		View more = activity.findViewById(R.id.more_play_tv);
		// The button shrinks by an animation on the main looper, which in paused looper mode
		// advances only when idled, so right after the click the button is still attached.
		more.performClick();
		assertTrue(more.getParent() != null);
		// One second of looper time lets the shrink finish, and the button is then detached and
		// gone.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(more.getParent());
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void backWarnsThenClosesOnTheMenuAndReturnsElsewhere() {
		launch();
		activity.findViewById(R.id.classic_play_tv).performClick();
		assertEquals(1, activity.viewFlipper.getDisplayedChild());
		// On the game page, back returns to the menu with no warning; only on the menu does the
		// first back show the toast and the second finish.
		pressBack(activity);
		assertEquals(0, activity.viewFlipper.getDisplayedChild());
		pressBack(activity);
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstCloseAddsTheShortcutOnce() {
		Application app = RuntimeEnvironment.getApplication();
		launch();
		// The shadow keeps every broadcast the application sent across both launch-and-destroy
		// cycles, so a count of exactly one proves the second close added none.
		controller.pause().stop().destroy();
		launch();
		controller.pause().stop().destroy();
		int shortcuts = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				shortcuts++;
				assertEquals("Tiles", intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
				Intent target = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				// The shortcut targets BlackWhiteGameActivity by name, not the
				// BlackWhiteGame2Activity that was launched.
				assertEquals(BlackWhiteGameActivity.class.getName(), target.getComponent().getClassName());
			}
		assertEquals(1, shortcuts);
	}

	@Test
	public void installReferrerSendsAnEventAndAnEmptyOneNone() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
		intent.putExtra("referrer", "utm_source=friend");
		// The receiver runs on the main looper, so the looper is idled before the log is read.
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
		assertEquals(1, hits("Tracker", "label=utm_source=friend"));
		// The same intent, now with an empty referrer, must log no second event, so the count of
		// InstallRefferer stays 1.
		intent.putExtra("referrer", "");
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
		assertEquals(1, hits("Tracker", "InstallRefferer"));
	}

	@Test
	public void plainActivityOpens() {
		BW bw = Robolectric.setupActivity(BW.class);
		ViewGroup content = bw.findViewById(android.R.id.content);
		assertEquals("Tiles", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void nativeExpressAdReplacesTheContainersContent() {
		launch();
		FrameLayout container = new FrameLayout(activity);
		container.addView(new View(activity));
		// The container starts with one placeholder child; one child afterwards, and that one the
		// ad view, shows the ad took the placeholder's place.
		activity.addNativeExpressMedium(container, "unit");
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof NativeExpressAdView);
	}
}
