/*
 * Base activity that ties analytics and ads to the activity lifecycle. onCreate builds an
 * auto-tracking tracker and fixes isTablet once. Each resume resumes the banner and sends a screen
 * view, each pause pauses it, and destroy destroys it. addBanner puts a smart banner into a given
 * layout. initInterstitial must run before showInterstitial, and the interstitial reloads after
 * each close.
 */
package vn.tormeto.app.pianotiles;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SuperActivity extends Activity {

	public static final String GAID = "UA-XXXXXXXX-X";
	public static final String ADMOB_NATIVE_NORMAL_ID = "";
	public static final String ADMOB_NATIVE_MEDIUM_ID = "";
	public static final String ADMOB_NATIVE_LARGE_ID = "";
	/**
	 * Each size uses MATCH_PARENT (-1) as its width, which AdSize reads as full width, and a fixed
	 * height in dp.
	 */
	public static final AdSize ADSIZE_NATIVE_SMALL = new AdSize(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT, 80);
	public static final AdSize ADSIZE_NATIVE_MEDIUM = new AdSize(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT, 132);
	public static final AdSize ADSIZE_NATIVE_LARGE = new AdSize(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT, 250);
	public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String ADMOB_SMARTBANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

	public Tracker mTracker;
	/**
	 * Only one banner is held at a time; the lifecycle methods act on whatever this holds and skip
	 * null.
	 */
	public AdView adView;
	public InterstitialAd mInterstitialAd;
	public boolean isTablet;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		mTracker = GoogleAnalytics.getInstance(this).newTracker(GAID);
		mTracker.enableAutoActivityTracking(true);
		isTablet = isTablet();
	}

	@Override
	protected void onResume() {
		resumeAdview();
		resumeTracker();
		super.onResume();
	}

	@Override
	protected void onPause() {
		pauseAdview();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		destroyAdview();
		super.onDestroy();
	}

	public void resumeTracker() {
		if (mTracker != null) {
			// The screen name is this one fixed string whichever subclass is resuming.
			mTracker.setScreenName("vn.tormeto.app.pianotiles.BlackWhiteGame2Activity");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void resumeAdview() {
		// Exceptions from the ad view are swallowed, so the lifecycle callbacks always go on to
		// their super call.
		try {
			if (this.adView != null)
				this.adView.resume();
		} catch (Exception localException) {
		}
		return;
	}

	public void pauseAdview() {
		try {
			if (this.adView != null)
				this.adView.pause();
		} catch (Exception localException) {
		}
		return;
	}

	public void destroyAdview() {
		try {
			if (this.adView != null)
				this.adView.destroy();
		} catch (Exception localException) {
		}
		return;
	}

	public AdRequest newAdRequest() {
		AdRequest.Builder admobBuilder = new AdRequest.Builder();
		return admobBuilder.build();
	}

	public void onReturnMenu() {
	}

	public void addBanner(RelativeLayout layout) {
		if (layout != null) {
			
			layout.setVisibility(View.VISIBLE);

			// Destroys any banner already held in adView before the reference is replaced.
			destroyAdview();
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(ADMOB_SMARTBANNER_ID);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					System.err.println("addBanner_errorCode" + ": " + errorCode);
				}
			});

			layout.addView(adView);
			
			adView.loadAd(newAdRequest());
		}
	}

	public void initInterstitial() {
		// Repeat calls keep the existing ad and its listener.
		if (mInterstitialAd == null) {
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// Loading the next ad as soon as one closes keeps showInterstitial ready for
					// its next call.
					if (mInterstitialAd != null) {
						mInterstitialAd.loadAd(newAdRequest());
					}
				}
			});

			mInterstitialAd.loadAd(newAdRequest());
		}
	}

	public void showInterstitial() {
		// If no ad has finished loading, the call does nothing and nothing is queued.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	private double getScreenInches() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Inches per axis are pixels over dpi; 1080×1920 at 480 dpi gives 2.25 and 4.0, a diagonal
		// of about 4.59.
		double x = ((double) dm.widthPixels / dm.densityDpi);
		double y = ((double) dm.heightPixels / dm.densityDpi);
		return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
	}

	public boolean isTablet() {
		// A diagonal of 6.5 inches or more counts as a tablet, so the 4.59-inch example is not
		// one.
		return getScreenInches() >= 6.5;
	}

	public void addTestBanner(RelativeLayout layout) {
		if (layout != null) {
			// Adds a plain labelled button with no click handler where a banner would go.
			Button bt = new Button(this);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bt.setLayoutParams(param);
			bt.setText("PIANO ARCADE");
			layout.addView(bt);
		}
	}
}
