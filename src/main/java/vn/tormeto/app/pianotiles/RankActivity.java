package vn.tormeto.app.pianotiles;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the player's name and the best score stored for the mode just played.
 */
public class RankActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		BwApplication app = (BwApplication) getApplication();
		((TextView) findViewById(R.id.rank_name_tv)).setText(app.playerName);
		((TextView) findViewById(R.id.rank_score_tv)).setText(
				GameResultView.scoreToString(app.getHighestScore(BwApplication.gameMode)));
	}
}
