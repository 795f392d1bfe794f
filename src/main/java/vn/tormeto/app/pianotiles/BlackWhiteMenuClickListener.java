package vn.tormeto.app.pianotiles;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;

/**
 * Listener nhấn các nút của MENU
 * 
 */
final class BlackWhiteMenuClickListener implements View.OnClickListener {
	final BlackWhiteGameActivity activity;

	BlackWhiteMenuClickListener(BlackWhiteGameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Xử lý khi nhấn một nút MENU
	 * 
	 * @param view
	 *            nút được nhấn
	 */
	@Override
	public final void onClick(View view) {
		if (view != null) {
			// Reset on every click, so only the rerun and task buttons leave a non-zero gameMode.
			activity.gameMode = 0;
			switch (view.getId()) {

			case R.id.rerun_play_tv:

				activity.gameMode = 1;

				// Rerun and task both open page 1002 and are told apart only by gameMode 1 or 2.
				activity.switchPage(1002);

				break;
			// Any taskState other than 0, including -1, leaves the page unchanged.
			case R.id.task_play_tv:
				// chỉ mở khi taskState là 0
				if (activity.taskState == 0) {
					activity.gameMode = 2;
					activity.switchPage(1002);
				} else if (activity.taskState == -1) {

				}

				break;

			case R.id.classic_play_tv:

				activity.switchPage(1001);

				break;

			case R.id.arcade_play_tv:

				activity.switchPage(1002);

				break;

			case R.id.zen_play_tv:

				activity.switchPage(1005);

				break;

			case R.id.rush_play_tv:

				activity.switchPage(1003);

				break;

			case R.id.relay_play_tv:

				activity.switchPage(1004);

				break;

			case R.id.more_play_tv:

				// Shrinks the button to nothing about its centre over 300 ms. Fill-after keeps it
				// shrunk once done, and activity.removeViewListener receives the animation callbacks.
				ScaleAnimation mScaleAnim = new ScaleAnimation(1.0f, 0.0f,
						1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				mScaleAnim.setDuration(300);
				mScaleAnim.setFillAfter(true);
				mScaleAnim.setFillEnabled(true);

				Interpolator interpolator = AnimationUtils.loadInterpolator(
						activity, android.R.anim.bounce_interpolator);
				mScaleAnim.setAnimationListener(activity.removeViewListener);
				mScaleAnim.setInterpolator(interpolator);

				view.startAnimation(mScaleAnim);

				break;

			case R.id.share_tv:
				BlackWhiteGameActivity.showSharePopup(activity);

				break;
			case R.id.sound_tv:

				// soundEnabled mirrors the stored sound setting; the flag, the setting and the
				// label always flip together.
				if (activity.soundEnabled) {
					SettingsStore.getInstance(activity.context).setSoundOpen(
							false);
					activity.soundTv.setText(R.string.main_sound_off);
					activity.soundEnabled = false;
				} else {
					SettingsStore.getInstance(activity.context).setSoundOpen(
							true);
					activity.soundTv.setText(R.string.main_moreapp);
					activity.soundEnabled = true;
				}

				break;
			case R.id.guide_tv:

				// guideEnabled, the stored guide setting and the label always flip together.
				if (activity.guideEnabled) {
					SettingsStore.getInstance(activity.context).setGuideOpen(
							false);
					activity.guideTv.setText(R.string.main_guide_off);
					activity.guideEnabled = false;
				} else {
					SettingsStore.getInstance(activity.context).setGuideOpen(
							true);
					activity.guideTv.setText(R.string.main_guide_on);
					activity.guideEnabled = true;
				}

				break;
			}
		}
	}
}
