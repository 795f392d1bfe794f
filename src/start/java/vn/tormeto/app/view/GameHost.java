package vn.tormeto.app.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import vn.tormeto.app.pianotiles.BlackWhiteGame2Activity;

/**
 * The start: Robolectric hosts the app here. Launches the launcher activity, opens the mode named
 * on the command line (classic, arcade, rush, relay, zen, rerun) with its menu button, creates the
 * game surface and runs frames as RenderThread would on a device, and saves a screenshot under
 * target/. Robolectric's surface never calls surfaceCreated and never hands out a canvas, so this
 * class does both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHost {

	public static void main(String[] args) {
		System.setProperty("game.mode", args.length > 0 ? args[0] : "");
		Result result = JUnitCore.runClasses(GameHost.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// The GL thread of the game view waits for a surface for ever.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The game view that the activity put on its game page, or null. */
	public static BwGameView gameView(BlackWhiteGame2Activity activity) {
		View view = ((ViewGroup) activity.viewFlipper.getChildAt(1)).getChildAt(0);
		return view instanceof BwGameView ? (BwGameView) view : null;
	}

	/** What a device's surface does once the view is laid out. */
	public static Bitmap createSurface(BwGameView view) {
		ShadowLooper.idleMainLooper();
		view.surfaceCreated(view.getHolder());
		return Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/** One pass of RenderThread's loop, drawn on the surface's bitmap. */
	public static void frame(BwGameView view, Bitmap surface) {
		view.update();
		view.drawFrame(new Canvas(surface));
	}

	@Test
	public void start() throws Exception {
		BlackWhiteGame2Activity activity = Robolectric.setupActivity(BlackWhiteGame2Activity.class);
		String mode = System.getProperty("game.mode", "");
		BwGameView view = null;
		Bitmap surface = null;
		if (!mode.isEmpty()) {
			activity.findViewById(activity.getResources().getIdentifier(mode + "_play_tv", "id",
					activity.getPackageName())).performClick();
			view = gameView(activity);
			surface = createSurface(view);
			for (int i = 0; i < 60; i++)
				frame(view, surface);
		}
		ShadowLooper.idleMainLooper();
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		screen.draw(canvas);
		if (view != null) {
			// The surface shows through the window: the game first, then the views above it.
			ViewGroup page = (ViewGroup) view.getParent();
			for (int i = 0; i < page.getChildCount(); i++) {
				View child = page.getChildAt(i);
				int[] at = new int[2];
				child.getLocationInWindow(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				if (child == view)
					canvas.drawBitmap(surface, 0, 0, null);
				else
					child.draw(canvas);
				canvas.restore();
			}
		}
		File file = new File("target/screen" + (mode.isEmpty() ? "" : "-" + mode) + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
