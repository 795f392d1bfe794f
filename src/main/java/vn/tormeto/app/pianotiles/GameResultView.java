package vn.tormeto.app.pianotiles;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;
import vn.tormeto.app.view.SoundManager;

/**
 * Kết quả trên màn hình biểu diễn một
 * 
 * Chế độ: 1001 cổ điển, 1002 arcade, 1003 rush, 1004 relay, 1005 zen
 */
public class GameResultView extends LinearLayout {
	/**
	 * Điều khiển sự kiện của giao diện
	 */
	GameControls resultListener = null;
	/**
	 * Kết thúc sự kiện của giao diện Listener
	 */
	private GameEventSink finishListener = null;
	/**
	 * Điểm số trò chơi lần này
	 */
	public long score = 0;
	public long extraScore = 0;

	/**
	 * bối cảnh hoạt động
	 */
	Context context = null;

	/**
	 * Nhận thay đổi thứ hạng (what = 2000, arg1 = số bậc tăng)
	 */
	Handler handler = new RankUpHandler(this);

	BwApplication app;

	/**
	 * Khởi tạo một bo mạch kết quả
	 * 
	 * @param context
	 */
	public GameResultView(Context context) {
		// This constructor leaves context and app null and inflates no layout, so showResult and
		// the click listeners need the two-argument constructor.
		super(context, null);
	}

	/**
	 * Khởi tạo các bảng điều khiển kết quả trò chơi
	 * 
	 * @param context
	 *            ngữ cảnh
	 * @param attributeSet
	 *            Thuộc tính
	 */
	public GameResultView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.context = context;
		// The cast requires the application class to be BwApplication.
		this.app = (BwApplication) context.getApplicationContext();

		// Inflated with attachToRoot true, so the result views become children of this layout and
		// the findViewById calls below reach them.
		LayoutInflater.from(context).inflate(R.layout.layout_game_result, this,
				true);

		findViewById(R.id.share_tv).setOnClickListener(
				new ShareClickListener(this));
		findViewById(R.id.rank_tv).setOnClickListener(
				new RankClickListener(this));
		findViewById(R.id.exit_tv).setOnClickListener(
				new HomeClickListener(this));
		findViewById(R.id.restart_layout).setOnClickListener(
				new RestartClickListener(this));
	}

	/**
	 * đặt sự kiện phản hồi
	 * 
	 * @param resultControls
	 *            sự kiện phản hồi
	 */
	public final void setResultListener(GameControls resultControls) {
		this.resultListener = resultControls;
	}

	/**
	 * Đặt listener kết thúc trò chơi
	 * 
	 * @param gameEventSink
	 */
	public final void setFinishListener(GameEventSink gameEventSink) {
		this.finishListener = gameEventSink;
	}

	/**
	 * Hiển thị kết quả trò chơi
	 * 
	 * @param mode
	 *            Chế độ
	 * @param score
	 * @param blockEvent
	 * @param variant
	 */
	public final void showResult(int mode, long score,
			BlockEvent blockEvent, int variant) {

		this.score = score;

		View root = findViewById(R.id.root);
		TextView currentScoreTv = (TextView) findViewById(R.id.current_score_tv);
		// 最高记录
		TextView highestScoreTv = (TextView) findViewById(R.id.highest_score_tv);
		// 游戏模式
		TextView playModeTv = (TextView) findViewById(R.id.play_mode_tv);

		TextView rankUpTV = (TextView) findViewById(R.id.current_rankUp);
		rankUpTV.setVisibility(View.GONE);

		// Hidden for every mode; only arcade with variant == 2 shows it again.
		findViewById(R.id.rank_tv).setVisibility(View.GONE);
		// ở chế độ cổ điển
		if (mode == 1001) {
			playModeTv.setText(context.getString(R.string.classic_mode));

			// Pressing a white block in classic mode is a failure: no record check, no score
			// saved, and the highest score is hidden.
			if (blockEvent == BlockEvent.PRESS_WHITE_BLOCK) {
				// gameMode is the key suffix for BwApplication scores: classic 1, arcade 2 (6 when
				// variant is 1, 7 when variant is 2), zen 3, rush 4, relay 5. It must be set before
				// saveHighestScore, or the score lands under the previous game's key.
				BwApplication.gameMode = 1;
				currentScoreTv.setTextSize(65);
				currentScoreTv.setText(context
						.getString(R.string.classic_failed));
				highestScoreTv.setVisibility(View.GONE);
				root.setBackgroundColor(getResources().getColor(R.color.red));
			} else {
				// isNewRecord must be evaluated before saveScore, since saveScore overwrites the
				// stored best that isNewRecord and getModeScore read.
				BwApplication.gameMode = 1;
				// Có phải là một điểm cao kỷ lục mới
				if (isNewRecord(mode, score, variant)) {
					app.saveHighestScore(BwApplication.gameMode, this.score);
					// Đặt lại tính năng báo cáo trạng thái
					app.saveSubmitted(BwApplication.gameMode, true);
					// 记录成绩
					saveScore(mode, score, variant);
					ClassicReportThread reportScoreThread = new ClassicReportThread(
							this);
					reportScoreThread.start();
					// Gọi một loạt các hoạt động tiếp theo sau khi hoàn thành
					this.onResultShown();

					root.setBackgroundColor(getResources()
							.getColor(R.color.green));

					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(context
							.getString(R.string.result_new_score));

					highestScoreTv.setVisibility(View.VISIBLE);
					highestScoreTv.setText(formatScore(mode, this.score));
				} else {
					root.setBackgroundColor(getResources().getColor(
							R.color.black));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));

					highestScoreTv.setVisibility(View.VISIBLE);
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				}

			}

		}
		// Ở chế độ arcade
		else if (mode == 1002) {
			// variant picks arcade (0), rerun (1) or task (2). The same value must reach isNewRecord,
			// getModeScore and saveScore so all three use one stored record.
			if (variant == 1) {
				BwApplication.gameMode = 6;
				playModeTv.setText(context.getString(R.string.rerun_mode));
			} else if (variant == 2) {
				BwApplication.gameMode = 7;
				playModeTv.setText(context.getString(R.string.new_mode));

				findViewById(R.id.rank_tv).setVisibility(View.VISIBLE);

			} else {
				BwApplication.gameMode = 2;
				playModeTv.setText(context.getString(R.string.arcade_mode));
			}

			highestScoreTv.setVisibility(View.VISIBLE);
			// On a record the large text shows the new-score label and the small text the score.
			// Otherwise the score is large and the previous best is small.
			if (isNewRecord(mode, score, variant)) {
				app.saveHighestScore(BwApplication.gameMode, score);
				// Đặt lại tính năng báo cáo trạng thái
				app.saveSubmitted(BwApplication.gameMode, true);
				// 记录成绩
				saveScore(mode, score, variant);
				ArcadeReportThread reportRankThread = new ArcadeReportThread(this);
				reportRankThread.start();
				// Gọi một loạt các hoạt động tiếp theo sau khi hoàn thành
				this.onResultShown();

				root.setBackgroundColor(getResources().getColor(R.color.green));
				currentScoreTv.setTextSize(65);
				currentScoreTv.setText(context
						.getString(R.string.result_new_score));
				highestScoreTv.setText(formatScore(mode, this.score));
			} else {
				// Nền đen khi bỏ lỡ khối, ngược lại nền đỏ
				if (blockEvent == BlockEvent.MISS_BLOCK) {
					// Both outcomes show the same text; only the background colour differs.
					root.setBackgroundColor(getResources()
							.getColor(R.color.black));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				} else {
					root.setBackgroundColor(getResources()
							.getColor(R.color.red));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				}

			}

		}
		// Ở chế độ thiền định
		else if (mode == 1005) {
			BwApplication.gameMode = 3;
			playModeTv.setText(context.getString(R.string.zen_mode));
			highestScoreTv.setVisibility(View.VISIBLE);
			if (isNewRecord(mode, score, variant)) {
				app.saveHighestScore(BwApplication.gameMode, score);
				// Đặt lại tính năng báo cáo trạng thái
				app.saveSubmitted(BwApplication.gameMode, true);
				// 记录成绩
				saveScore(mode, score, variant);
				ZenReportThread reportZenScoreThread = new ZenReportThread(
						this);
				reportZenScoreThread.start();
				// Gọi một loạt các hoạt động tiếp theo sau khi hoàn thành
				this.onResultShown();

				findViewById(R.id.root).setBackgroundColor(
						getResources().getColor(R.color.green));
				currentScoreTv.setTextSize(65);
				currentScoreTv.setText(context
						.getString(R.string.result_new_score));
				highestScoreTv.setText(formatScore(mode, this.score));
			} else {
				// Nền đen khi kết thúc bình thường, ngược lại nền đỏ
				if (blockEvent == BlockEvent.NORMAL_FINISH) {
					// Zen and relay show black on NORMAL_FINISH, whereas arcade and rush show
					// black on MISS_BLOCK.
					findViewById(R.id.root).setBackgroundColor(
							getResources().getColor(R.color.black));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				} else {
					findViewById(R.id.root).setBackgroundColor(
							getResources().getColor(R.color.red));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				}

			}

		}
		// Ở chế độ cuộc đua
		else if (mode == 1003) {
			BwApplication.gameMode = 4;
			playModeTv.setText(context.getString(R.string.rush_mode));
			highestScoreTv.setVisibility(View.VISIBLE);
			if (isNewRecord(mode, score, variant)) {
				app.saveHighestScore(BwApplication.gameMode, score);
				// Đặt lại tính năng báo cáo trạng thái
				app.saveSubmitted(BwApplication.gameMode, true);
				saveScore(mode, score, variant);

				RushReportThread reportRushScoreThread = new RushReportThread(
						this);
				reportRushScoreThread.start();
				// Gọi một loạt các hoạt động tiếp theo sau khi hoàn thành
				this.onResultShown();

				root.setBackgroundColor(getResources().getColor(R.color.green));
				currentScoreTv.setTextSize(65);
				currentScoreTv.setText(context
						.getString(R.string.result_new_score));
				highestScoreTv.setText(formatScore(mode, this.score));
			} else {
				// Nền đen khi bỏ lỡ khối, ngược lại nền đỏ
				if (blockEvent == BlockEvent.MISS_BLOCK) {
					root.setBackgroundColor(getResources()
							.getColor(R.color.black));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				} else {
					root.setBackgroundColor(getResources()
							.getColor(R.color.red));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				}

			}

		}
		// Ở chế độ cuộc thi đấu tiếp sức
		else if (mode == 1004) {
			BwApplication.gameMode = 5;
			playModeTv.setText(context.getString(R.string.relay_mode));
			highestScoreTv.setVisibility(View.VISIBLE);
			if (isNewRecord(mode, score, variant)) {
				app.saveHighestScore(BwApplication.gameMode, score);
				// Đặt lại tính năng báo cáo trạng thái
				app.saveSubmitted(BwApplication.gameMode, true);
				// 记录成绩
				saveScore(mode, score, variant);
				RelayReportThread reportRelayScoreThread = new RelayReportThread(
						this);
				reportRelayScoreThread.start();
				// Gọi một loạt các hoạt động tiếp theo sau khi hoàn thành
				this.onResultShown();

				findViewById(R.id.root).setBackgroundColor(
						getResources().getColor(R.color.green));
				currentScoreTv.setTextSize(65);
				currentScoreTv.setText(context
						.getString(R.string.result_new_score));
				highestScoreTv.setText(formatScore(mode, this.score));
			} else {
				// Nền đen khi kết thúc bình thường, ngược lại nền đỏ
				if (blockEvent == BlockEvent.NORMAL_FINISH) {
					findViewById(R.id.root).setBackgroundColor(
							getResources().getColor(R.color.black));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				} else {
					findViewById(R.id.root).setBackgroundColor(
							getResources().getColor(R.color.red));
					currentScoreTv.setTextSize(65);
					currentScoreTv.setText(formatScore(mode, this.score));
					highestScoreTv.setText(context.getString(
							R.string.result_highest_score,
							formatScore(mode, getModeScore(mode, variant))));
				}

			}

		}

	}

	/**
	 * 获得当前模式最高记录
	 * 
	 * @param mode
	 * @return
	 */
	private long getModeScore(int mode, int variant) {
		// Unknown modes return 0.
		long score = 0;
		switch (mode) {
		case 1001:
			score = SettingsStore.getInstance(context).getClassicHighestScore();
			break;
		case 1002:
			if (variant == 1) {
				score = SettingsStore.getInstance(context)
						.getRerunHighestScore();
			} else if (variant == 2) {
				score = SettingsStore.getInstance(context).getTaskHighestScore();
			} else {
				score = SettingsStore.getInstance(context)
						.getArcadeHighestScore();
			}

			break;
		case 1003:
			score = SettingsStore.getInstance(context).getRushHighestScore();
			break;
		case 1004:
			score = SettingsStore.getInstance(context).getRelayHighestScore();
			break;
		case 1005:
			score = SettingsStore.getInstance(context).getZenHighestScore();
			break;
		}
		return score;
	}

	/**
	 * Định dạng điểm số, các chế độ tính thời gian có đơn vị riêng
	 * 
	 * @param mode
	 * @param score
	 * @return
	 */

	private static String formatScore(int mode, long score) {
		String str;
		// Classic and rush scores are milliseconds shown as seconds with three decimals. 12345
		// gives 12.345" in classic and 12.345/s in rush, and 500 gives 0.500. Other modes print
		// the raw count.
		DecimalFormat decimalFormat = new DecimalFormat("##0.000");
		if (mode == 1001) {
			str = decimalFormat.format(score / 1000.0F) + "\"";
		} else if (mode == 1003) {
			str = decimalFormat.format(score / 1000.0F) + "/s";
		} else {
			str = Long.toString(score);
		}
		return str;
	}

	static String scoreToString(long score) {
		return Long.toString(score);
	}

	/**
	 * tính toán xem điểm số có được hồ sơ mới
	 * 
	 * @param mode
	 *            chế độ
	 * @param score
	 *            điểm số
	 * @return có phải là kỷ lục mới hay không
	 */
	private boolean isNewRecord(int mode, long score, int variant) {
		// A stored best of 0 or less means no record yet, so the first result in a slot always
		// counts.
		boolean record = false;
		long highscore = 0;
		switch (mode) {
		case 1001:
			highscore = SettingsStore.getInstance(context)
					.getClassicHighestScore();
			// Classic is timed, so a lower score beats the record; every other mode needs a higher
			// one.
			if (score < highscore || highscore <= 0) {
				record = true;
			}
			break;

		case 1002:

			if (variant == 1) {
				highscore = SettingsStore.getInstance(context)
						.getRerunHighestScore();
			} else if (variant == 2) {
				highscore = SettingsStore.getInstance(context)
						.getTaskHighestScore();
			} else {
				highscore = SettingsStore.getInstance(context)
						.getArcadeHighestScore();
			}
			if (score > highscore || highscore <= 0) {
				record = true;
			}
			break;
		case 1003:
			highscore = SettingsStore.getInstance(context)
					.getRushHighestScore();
			if (score > highscore || highscore <= 0) {
				record = true;
			}
			break;
		case 1004:
			highscore = SettingsStore.getInstance(context)
					.getRelayHighestScore();
			if (score > highscore || highscore <= 0) {
				record = true;
			}
			break;
		case 1005:
			highscore = SettingsStore.getInstance(context).getZenHighestScore();
			if (score > highscore || highscore <= 0) {
				record = true;
			}
			break;
		// Unknown modes are never records.
		default:
			break;
		}
		return record;
	}

	/**
	 * tiết kiệm kết quả
	 * 
	 * @param mode
	 * @param score
	 */
	private void saveScore(int mode, long score, int variant) {
		// Writes only the slot chosen by mode and variant; unknown modes change nothing.
		switch (mode) {
		case 1001:
			SettingsStore.getInstance(context).setClassicHighestScore(score);
			break;

		case 1002:
			if (variant == 1) {
				SettingsStore.getInstance(context).setRerunHighestScore(score);
			} else if (variant == 2) {
				SettingsStore.getInstance(context).setTaskHighestScore(score);
			} else {
				SettingsStore.getInstance(context)
						.setArcadeHighestScore(score);
			}

			break;
		case 1003:
			SettingsStore.getInstance(context).setRushHighestScore(score);
			break;
		case 1004:
			SettingsStore.getInstance(context).setRelayHighestScore(score);
			break;
		case 1005:
			SettingsStore.getInstance(context).setZenHighestScore(score);
			break;
		}

	}

	/**
	 * Phát âm thanh chúc mừng khi có kỷ lục mới
	 */
	private void onResultShown() {
		// Called only from the new-record branches of showResult, so the cheer marks a record.
		SoundManager.getInstance().playCheer();
		if (this.finishListener != null) {
			GameEventSink listener = this.finishListener;
		}
	}

	/**
	 * Tính thay đổi thứ hạng từ phản hồi và gửi tới handler
	 * 
	 * @param view
	 */
	static void reportRank(GameResultView view) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) view.context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Nothing is sent without an active, available network.
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			try {
				PackageManager packageManager = view.context.getPackageManager();
				String packageName = view.context.getPackageName();
				Bundle metaData = packageManager.getApplicationInfo(packageName,
						PackageManager.GET_META_DATA).metaData;
				// Reads the score saved under the current gameMode, so gameMode must already match
				// the finished game. Modes 1 and 4 store milliseconds, so 12345 is sent as 12.345.
				float highest = view.app.getHighestScore(BwApplication.gameMode);
				// chế độ tính thời gian lưu mili giây
				float value = BwApplication.gameMode == 1
						|| BwApplication.gameMode == 4 ? (float) (highest / 1000.0)
						: highest;
				String response = httpGet(String.format(metaData.getString("RANK_REPORT_URL"), view.app.phoneId,
						view.app.playerName, Float.valueOf(value),
						Integer.valueOf(BwApplication.gameMode), packageName));
				try {
					JSONObject object = new JSONObject(response);
					String lastRank = object.getString("lastRank");
					String curRank = object.getString("curRank");
					// A positive rankUp means the rank improved: lastRank 10 and curRank 7 give 3.
					int rankUp = Integer.parseInt(lastRank)
							- Integer.parseInt(curRank);
					Message message = new Message();
					// Keep 2000 in step with the code documented on handler.
					message.what = 2000;
					message.arg1 = rankUp;
					view.handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the rank report, an HTTP GET of url, and returns the answer's body;
	 * empty when the server cannot be reached.
	 * 
	 * @param url
	 * @return
	 */
	private static String httpGet(String url) {
		StringBuilder body = new StringBuilder();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				body.append(line);
			reader.close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return body.toString();
	}
}
