/*
 * Runs the piano-tile game screen, where a view flipper holds the menu, the game board and the
 * result page. switchPage moves between them using page codes 1000 (menu), 1001 to 1005 (game
 * modes) and 1006 (result). onCreate wires the menu buttons to one shared click listener, reads
 * the guide and sound settings, starts the task countdown and a timer thread, and sets up
 * interstitials. loadGameView builds a BwGameView for the chosen mode and layers tips and a banner
 * over it. A wake lock is held between onResume and onPause, and adPending limits interstitials
 * from showInterstitialIfReady to one per round.
 */
package vn.tormeto.app.pianotiles;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;
import vn.tormeto.app.pianotiles.widget.CmPopupWindow;
import vn.tormeto.app.pianotiles.widget.CmViewFlipper;
import vn.tormeto.app.pianotiles.widget.ShareLayout;
import vn.tormeto.app.view.BwGameView;
import vn.tormeto.app.view.SoundManager;

public class BlackWhiteGameActivity extends SuperActivity implements PianoInterface{

	/**
	 * Time of the last Back press on the menu; a second press within 2000 ms of it closes the
	 * activity.
	 */
	private long lastBackPress = 0;
	Context context;

	boolean guideEnabled;
	boolean soundEnabled;

	TextView soundTv;
	TextView guideTv;
	
	Button morePlayButton;
	RelativeLayout downLayoutLeft;
	
	//加入关卡数据的临时变量
	private TextView taskContentView;
	
	/**
	 * 当前进入的游戏模式
	 */
	int gameMode;

	/**
	 * 关卡游戏的状态
	 */
	int taskState;
	/**
	 * 三个主要显示部分：主菜单，游戏游戏和游戏结果
	 */
	public CmViewFlipper viewFlipper = null;
	/**
	 * The current game board. It is created in loadGameView and stays null until the first game
	 * loads; onPause and onResume touch it only when currentPage is a game code.
	 */
	private BwGameView gameView = null;
	public GameResultView resultView = null;

	/**
	 * 分享弹窗
	 */
	CmPopupWindow sharePopup = null;

	/**
	 * 当前处于的页面
	 */
	int currentPage = 1000;
	/**
	 * The page last passed to switchPage, or -1 before the first call. Unlike currentPage, it also
	 * takes the menu and result codes, because currentPage changes only for game codes and keeps
	 * the last mode after a game is left.
	 */
	private int lastPage = -1;

	/**
	 * 是否保持游戏场景
	 */
	private boolean keepGameView = false;

	/**
	 * 提示窗口
	 */
	View tipsView = null;


	private static String wakeLockTag = "little_game_wake_locker";
	/**
	 * A screen-bright wake lock, acquired in onResume and released in onPause, that keeps the
	 * display on while the activity is in front.
	 */
	private PowerManager.WakeLock wakeLock = null;

	private final String pageName = "GameHome";

	/**
	 * Counter for shouldShowAd; starting it at 1 makes the fifth call the first to return true.
	 */
	int adShowCount = 1;

	/**
	 * Set on every game load and cleared once showInterstitialIfReady shows an ad.
	 */
	public boolean adPending = true;

	private View.OnClickListener clickListener = new BlackWhiteMenuClickListener(this);

	RemoveViewAnimationListener removeViewListener = new RemoveViewAnimationListener(this);
	/**
	 * Receives delayed messages, such as the 1010 tick posted by showTaskCountdown; switchPage
	 * drops pending 1008 messages when returning to the menu.
	 */
	protected Handler handler = new GameHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_white_game);
		context = this;

		// Starts loading sounds; onDestroy releases the same SoundManager instance.
		SoundManager.getInstance().startLoadingSounds();

		context = this;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// On API levels above Gingerbread, this allows every operation, disk and network
			// included, on the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		initAds();

		// 实例化游戏结果页面
		resultView = (GameResultView) findViewById(R.id.result_view);
		// The result page reports back through these two listeners, both bound to this activity.
		GameControlListener gameControlListener = new GameControlListener(this);
		resultView.setResultListener(gameControlListener);

		GameEventSinkImpl finishListener = new GameEventSinkImpl(this);
		resultView.setFinishListener(finishListener);

		// 实例化主页面
		viewFlipper = (CmViewFlipper) findViewById(R.id.viewflipper);
		// lastPage is still -1 here, so the call is not skipped and shows the menu child; gameView
		// is still null, so no game is stopped.
		switchPage(1000);
		
	    morePlayButton = (Button)findViewById(R.id.more_play_tv); 
	    downLayoutLeft = (RelativeLayout)findViewById(R.id.down_layout_left_r);
	    
		// All menu entries share clickListener, which was built with this activity.
		findViewById(R.id.classic_play_tv).setOnClickListener(clickListener);
		findViewById(R.id.arcade_play_tv).setOnClickListener(clickListener);
		findViewById(R.id.rush_play_tv).setOnClickListener(clickListener);
		findViewById(R.id.relay_play_tv).setOnClickListener(clickListener);
		findViewById(R.id.zen_play_tv).setOnClickListener(clickListener);
		findViewById(R.id.rerun_play_tv).setOnClickListener(clickListener);
		findViewById(R.id.task_play_tv).setOnClickListener(clickListener);
		findViewById(R.id.more_play_tv).setOnClickListener(clickListener);
		
		// 加入新手引导
		guideTv = (TextView) findViewById(R.id.guide_tv);
		guideTv.setOnClickListener(clickListener);
		
		findViewById(R.id.share_tv).setOnClickListener(clickListener);

		// The guide and sound flags are read once here; loadGameView checks guideEnabled on every
		// game load.
		guideEnabled = SettingsStore.getInstance(context).isGuideOpen();
		if (guideEnabled) {
			guideTv.setText(R.string.main_guide_on);
		} else {
			guideTv.setText(R.string.main_guide_off);
		}

		soundTv = (TextView) findViewById(R.id.sound_tv);
		soundTv.setOnClickListener(clickListener);
		soundEnabled = SettingsStore.getInstance(context).isSoundOpen();
		if (soundEnabled) {
			soundTv.setText(R.string.main_moreapp);
		} else {
			soundTv.setText(R.string.main_sound_off);
		}

		// DelayedStartRunnable runs 150 ms later on the main looper, while GameTimerThread runs
		// alongside; both receive this activity.
		new Handler().postDelayed(new DelayedStartRunnable(this), 150);
		new GameTimerThread(this).start();
		
		//以下参数为关卡模式服务
	    taskContentView = (TextView)findViewById(R.id.task_play_content);//设置界面
	    // With taskState -2 and the no-time code, showTaskCountdown shows the "soon" text (see the
	    // branch trace there).
	    taskState = -2;
	    showTaskCountdown(getNoTime());
	}
	
	
	/**
	 * Code for "no countdown time", passed to showTaskCountdown when the activity is created.
	 */
	private static long getNoTime() {
		return -2;
	}

	
	//关卡模式头部内容初始化
	final void showTaskCountdown(long timeSeconds) {

	    String timeTxt = null;
	    // Positive seconds are shown as hh:mm:ss and another tick is scheduled; for example, 3725
	    // gives 01:02:05. Any other value shows a status text instead.
	    if (timeSeconds > 0) {
	      int seconds;
	      int minutes;
	      int hours;
	      if (timeSeconds > 0L) {
	        seconds = (int)(timeSeconds % 60L);
	        minutes = (int)(timeSeconds / 60L % 60L);
	        hours = (int)(timeSeconds / 60L / 60L);
	      } else {
	        seconds = 0;
	        minutes = 0;
	        hours = 0;
	      }
	      timeTxt = String.format("%02d:%02d:%02d", hours , minutes , seconds);
	      
	      taskContentView.setText(timeTxt);

	      // taskState 0 marks a running countdown, and message 1010 carries the same seconds value
	      // to handler one second later.
	      taskState = 0;
	      Message msg = handler.obtainMessage();
	      msg.what = 1010;
	      msg.obj = timeSeconds;
	      handler.sendMessageDelayed(msg, 1000);
	    }
	    else {
	      // && binds before ||. So -1 after a running countdown (taskState 0) shows "soon" and
	      // resets taskState to -2, as do 0, -2 or any other non-positive value except -1. Only -1
	      // with taskState other than 0 reaches "new" and sets taskState to -1.
	      if (taskState == 0 && timeSeconds < 0 || timeSeconds != -1) {
	        taskContentView.setText(getString(R.string.main_soonup));
	        taskState = -2;
	      }
	      else{
	    	  taskContentView.setText(getString(R.string.main_newup));
	        taskState = -1;
	      }
	    }
	}

	private void initAds() {
		initInterstitial();
	}



	@Override
	public void onPause() {
		super.onPause();

		// Only game codes pause the board; because currentPage keeps the last game mode after
		// leaving it, the board is also paused from the menu or result page.
		if (isGameMode(currentPage))
			gameView.onPause();

		// The lock is released and set to null here, so onResume acquires a fresh one.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		boolean inGame = false;

		// These are the same codes that isGameMode accepts.
		if (currentPage == 1001 || currentPage == 1005
				|| currentPage == 1002 || currentPage == 1003
				|| currentPage == 1004) {
			inGame = true;
		}

		if (inGame)
			gameView.onResume();

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		if (pm != null) {
			// SCREEN_BRIGHT keeps the screen at full brightness while the lock is held, and
			// ON_AFTER_RELEASE keeps it on for a short time after release.
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE,
					wakeLockTag);
			wakeLock.acquire();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here. On the menu (child 0), two presses within 2000 ms finish the
		// activity: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show
		// the toast twice. On any other page, Back returns to the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (viewFlipper.getDisplayedChild() == 0) {
				// two back to exit
				if (System.currentTimeMillis() - lastBackPress > 2000) {
					Toast.makeText(
							this,
							getString(R.string.mainActicity_exitTips),
							Toast.LENGTH_SHORT).show();
					lastBackPress = System.currentTimeMillis();
				} else {
					this.finish();
				}
			} else {
				switchPage(1000);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Codes 1001 to 1005 are game pages; 1000 and 1006 are not.
	 */
	private static boolean isGameMode(int mode) {
		return mode == 1001 ||
				mode == 1005 ||
				mode == 1002 ||
				mode == 1003 ||
				mode == 1004;
	}

	/**
	 * 加载游戏到当前的视图孩子
	 * 
	 * @param mode
	 */
	private void loadGameView(int mode) {
		// Uses the child that switchPage has just displayed, so setDisplayedChild(1) must run
		// first; if that child is not a RelativeLayout, the whole load is skipped.
		View child = viewFlipper.getChildAt(viewFlipper.getDisplayedChild());
		if (child instanceof RelativeLayout) {
			RelativeLayout viewP = (RelativeLayout) child;

			// A fresh board is built for every load unless keepGameView is set. The flag is then
			// cleared, so it holds for one load only, and adPending is set so this round may show
			// one interstitial.
			if (!keepGameView) {
				gameView = new BwGameView(this, gameMode);
			}

			keepGameView = false;
			// One interstitial may show per round.
			setAdPending();

			gameView.setMode(mode);
			// strResId picks the guide text for the mode.
			int strResId = 0;

			// 设置游戏视图属于哪个模式
			switch (mode) {
			// Classic, relay and zen start the holding state; arcade applies gameMode as the
			// rotation; rush needs neither.
			case 1001:
				gameView.startHolding();
				strResId = R.string.classic_tips;
				break;
			case 1002:
				gameView.setRotation(gameMode);
				strResId = R.string.arcade_tips;
				break;
			case 1003:
				strResId = R.string.rush_tips;
				break;
			case 1004:
				gameView.startHolding();
				strResId = R.string.relay_tips;
				break;
			case 1005:
				gameView.startHolding();
				strResId = R.string.zen_tips;
				break;
			default:
				break;
			}

			// Clears the previous round's board, tips and banner before adding new ones. Children
			// added later draw on top, so the tips cover the board and the banner container sits
			// over both at the bottom centre.
			viewP.removeAllViews();
			// 加入游戏界面
			viewP.addView(gameView, RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			
			// 控制是否显示游戏引导界面
			if (guideEnabled) {
				LayoutInflater inflater = LayoutInflater.from(context);
				tipsView = inflater.inflate(R.layout.layout_game_tips, null);
				TextView tv = (TextView) tipsView.findViewById(R.id.game_tips);
				tv.setText(strResId);
				viewP.addView(tipsView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			}

			RelativeLayout adContainer = new RelativeLayout(this);            
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);  
            adContainer.setLayoutParams(adParams);
            viewP.addView(adContainer);

			// addBanner fills this container.
			addBanner(adContainer);

			// 设置游戏的监听器
			gameView.setGameListener(new BlockTouchListener(this));
		}
	}

	// 每五次显示一次广告
	static boolean shouldShowAd(BlackWhiteGameActivity activity) {
		// Tests the count before incrementing it. Values 1 to 4 give false and 5 gives true, then
		// 10, 15 and so on, so every fifth call returns true.
		Log.e("qq", "showAd + " + activity.adShowCount);
		boolean show;
		if (activity.adShowCount++ % 5 == 0) {
			Log.e("qq", "showAd + " + activity.adShowCount);
			show = true;
		} else {
			show = false;
		}
		return show;
	}

	/**
	 * 设计转换各个模块界面
	 */
	final void switchPage(int index) {
		// A repeat of the current page is ignored, and so is a jump from one game mode straight to
		// another; a game has to pass through the menu or the result page first.
		if (index == lastPage) {
			return;
		}

		if (isGameMode(index) && isGameMode(lastPage)) {
			return;
		}

		switch (index) {
			case 1000:
				// Returning to the menu drops pending 1008 messages and stops the board;
				// currentPage is left unchanged.
				handler.removeMessages(1008);
				viewFlipper.setDisplayedChild(0);
				// 在回到主界面时停止浮点内容
				if (gameView != null)
					gameView.stopGame();
				break;
			case 1001:
				// Each game code records currentPage, shows the board child and builds the board
				// there.
				currentPage = index;
				viewFlipper.setDisplayedChild(1);
				// 加载游戏到视⾊界面
				loadGameView(index);
				break;
			case 1002:
				currentPage = index;
				viewFlipper.setDisplayedChild(1);
				loadGameView(index);
				break;
			case 1003:
				currentPage = index;
				viewFlipper.setDisplayedChild(1);//界面切换设定
				loadGameView(index);
				break;
			case 1004:
				currentPage = index;
				viewFlipper.setDisplayedChild(1);//界面切换设定
				loadGameView(index);
				break;
			case 1005:
				currentPage = index;
				viewFlipper.setDisplayedChild(1);
				loadGameView(index);
				break;
			case 1006:
				// The result page only flips to child 2 and leaves the board as it is.
				viewFlipper.setDisplayedChild(2);
				break;
			default:
				break;
		}
		// Every code except 1006 is also passed to the board, including the menu code 1000.
		if (gameView != null && index != 1006) {
			gameView.setMode(index);
		}

		// lastPage is recorded last, so the checks above compare against the previous page.
		lastPage = index;
	}

	/**
	 * Shows the share buttons in a popup anchored to the bottom of the root view. If
	 * showShareButtons reports nothing to show, a toast says so and no popup is made. Otherwise
	 * the popup is kept in sharePopup, with a DialogDismissListener as its callback.
	 */
	static void showSharePopup(BlackWhiteGameActivity activity) {
		ShareLayout layout = new ShareLayout(activity);
		if (!layout.showShareButtons(activity.findViewById(R.id.root))) {
			Toast.makeText(activity.context, activity.getString(R.string.no_share_app), Toast.LENGTH_SHORT).show();
		} else {
			layout.setCallback(new DialogDismissListener(activity));
			layout.initViews();
			activity.sharePopup = new CmPopupWindow(layout);
			activity.sharePopup.showAtLocation((View) activity.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		// 檢查首次安裝
		boolean firstFlag = SettingsStore.getInstance(this)
				.consumeFirstInstallFlag();
		// Only on the first destroy after install, as consumeFirstInstallFlag reports, this
		// broadcasts a launcher shortcut request that opens this activity; duplicate false asks
		// the launcher not to add a second copy.
		if (firstFlag) {
			Context context = getApplicationContext();
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			String title = context.getString(R.string.app_name);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcut.putExtra("duplicate", false);
			Intent target = new Intent(Intent.ACTION_MAIN);
			target.setClass(context, BlackWhiteGameActivity.class);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
					context, R.drawable.ic_launcher);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconResource);
			context.sendBroadcast(shortcut);
		}

		// Deletes the shared file and releases sounds before the superclass teardown.
		ShareLayout.deleteSharedFile();

		SoundManager.getInstance().release();

		super.onDestroy();
	}

	/**
	 * Always returns false, so this check never turns ads off.
	 */
	protected static boolean isAdFree() {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Marks that this round may show one interstitial; loadGameView calls it on each game load.
	 */
	public void setAdPending() {
		adPending = true;
	}

	/**
	 * Shows an interstitial only while the result page is the last page and one is pending. It
	 * then clears the flag and runs initInterstitial again through initAds.
	 */
	public void showInterstitialIfReady() {
		if (lastPage == 1006) {
			if (adPending) {
				showInterstitial();
				adPending = false;
				initAds();
			}
		}
	}

}
