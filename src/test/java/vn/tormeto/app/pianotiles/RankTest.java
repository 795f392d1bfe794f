/*
 * Checks rank reporting against a local HTTP rank server, started once on the port named by the
 * manifest's RANK_REPORT_URL. Tests send other phones' scores with report, show a result, join the
 * report threads and check both the result view's rank-up line and the server's replies. JUnit
 * runs AppTestBase.newInstall before rankServer, so every test launches on a reset install.
 */
package vn.tormeto.app.pianotiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import rankserver.RankServer;

public class RankTest extends AppTestBase {
	/** The stand-in, on the port the manifest names; one for all the tests of this class. */
	static HttpServer server;
	static String reportFormat;

	@Before
	public void rankServer() throws Exception {
		launch();
		reportFormat = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("RANK_REPORT_URL");
		// The server is static and started only by the first test, so scores sent in one test are
		// still on the server in every later test.
		if (server == null)
			server = RankServer.start(Uri.parse(reportFormat).getPort());
	}

	/** Another phone's report, as the app sends it. */
	static String report(String phone, String value, int mode) throws Exception {
		// Fills the format with the phone, other, the value, the mode and pkg, in that order, and
		// returns the server's reply body decoded as UTF-8.
		try (InputStream in = new URL(String.format(reportFormat, phone, "other", value, mode, "pkg")).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Shows a result, waits for its report to be answered and handled. */
	TextView rankUpAfter(int mode, long score, int variant) throws Exception {
		activity.resultView.showResult(mode, score, BlockEvent.MISS_BLOCK, variant);
		// Every live thread whose class name ends in ReportThread is joined for at most 5 s, and
		// only then is the looper idled, so the reply has been handled before the view is read.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().endsWith("ReportThread"))
				thread.join(5000);
		ShadowLooper.idleMainLooper();
		return (TextView) activity.resultView.findViewById(R.id.current_rankUp);
	}

	@Test
	public void aNewRecordIsReportedAndShowsThePlacesGained() throws Exception {
		report("a", "5.0", 2);
		report("b", "10.0", 2);
		report("c", "20.0", 2);
		// Trace: the board holds 5, 10 and 20, so this phone counts as fourth before and second
		// after, behind 20 only, which is up 2.
		TextView rankUp = rankUpAfter(1002, 12, 0);
		assertEquals(View.VISIBLE, rankUp.getVisibility());
		assertEquals("Up 2 places in the rank!", rankUp.getText().toString());
		// four phones now, ours among them
		assertEquals("{\"lastRank\": 5, \"curRank\": 4}", report("d", "6.0", 2));

		// 13 is a new best but still behind 20, so the rank stays 2 and the line is hidden.
		rankUp = rankUpAfter(1002, 13, 0);
		assertEquals(View.GONE, rankUp.getVisibility());
	}

	@Test
	public void withNoNetworkNothingIsSent() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		TextView rankUp = rankUpAfter(1005, 40, 0);
		assertEquals(View.GONE, rankUp.getVisibility());
		// A new phone is first both before and after in mode 3, so the server holds no zen score:
		// the result was never sent.
		assertEquals("{\"lastRank\": 1, \"curRank\": 1}", report("e", "1.0", 3));
	}

	@Test
	public void rankScreenShowsThePlayerAndTheBestOfTheModeJustPlayed() {
		activity.resultView.showResult(1002, 9, BlockEvent.MISS_BLOCK, 2);
		View rank = activity.resultView.findViewById(R.id.rank_tv);
		assertEquals(View.VISIBLE, rank.getVisibility());
		rank.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		RankActivity screen = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
		BwApplication app = (BwApplication) activity.getApplication();
		assertEquals(app.playerName, ((TextView) screen.findViewById(R.id.rank_name_tv)).getText().toString());
		assertEquals("9", ((TextView) screen.findViewById(R.id.rank_score_tv)).getText().toString());
	}

	@Test
	public void submittedFlagIsKeptPerMode() {
		BwApplication app = (BwApplication) activity.getApplication();
		// The flag is kept per mode and isSubmitted reads it for the static gameMode; mode 3,
		// never saved here, reads as submitted.
		app.saveSubmitted(2, false);
		BwApplication.gameMode = 3;
		assertTrue(app.isSubmitted());
		BwApplication.gameMode = 2;
		assertFalse(app.isSubmitted());
	}
}
