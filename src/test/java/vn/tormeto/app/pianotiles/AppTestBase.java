package vn.tormeto.app.pianotiles;

import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;

/**
 * Starts each test on a new install: the app's static state outlives a test in Robolectric's
 * sandbox, so it is put back as a first start finds it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	protected ActivityController<BlackWhiteGame2Activity> controller;
	protected BlackWhiteGame2Activity activity;

	@Before
	public void newInstall() throws Exception {
		Field instance = SettingsStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SettingsStore.soundOpenCache = null;
		BwApplication.gameMode = 0;
	}

	protected BlackWhiteGame2Activity launch() {
		controller = Robolectric.buildActivity(BlackWhiteGame2Activity.class).setup();
		activity = controller.get();
		return activity;
	}

	protected static void pressBack(BlackWhiteGameActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
