/*
 * Adds AdMob ads to the game activity: it initializes the SDK, puts one banner on the menu and one
 * on the result page, and may show an interstitial when Back leaves the result page. currentTime
 * limits those interstitials to one per 15 seconds, counting from creation. Native express ads can
 * be placed into any container in three sizes.
 */
package vn.tormeto.app.pianotiles;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class BlackWhiteGame2Activity extends BlackWhiteGameActivity {
	/**
	 * Time of creation, or of the last interstitial shown from onReturnMenu.
	 */
	private long currentTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before the banners below request their ads.
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

		addBannerGameMenu();
		addBannerGameResult();

		currentTime = System.currentTimeMillis();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onReturnMenu runs before super.onKeyDown, so it still sees the result page before the
		// base class switches back to the menu.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onReturnMenu();
				break;
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReturnMenu() {
		try {
			if (viewFlipper == null)
				return;
			// An ad is shown only from the result page (child 2) once 15000 ms have passed. For
			// example, with creation at 0, Back at 10 s shows nothing, while Back at 20 s shows
			// one and restarts the wait from then. Exceptions are ignored.
			long elapsed = System.currentTimeMillis() - currentTime;
			// 结果页面为第三个子视图
			if (viewFlipper.getDisplayedChild() == 2 && elapsed >= 15 * 1000) {
				currentTime = System.currentTimeMillis();
				showInterstitial();
			}
		} catch (Exception e) {
		}
	}

	private void addBannerGameMenu() {
		try {
			final RelativeLayout layout = (RelativeLayout) findViewById(R.id.view_ads);
			if (layout != null) {
				AdView adView = new AdView(this);
				// Tablets get SMART_BANNER; other devices get LARGE_BANNER.
				adView.setAdSize(isTablet ? AdSize.SMART_BANNER : AdSize.LARGE_BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				// The menu ad slot is hidden when loading fails and shown when an ad arrives.
				adView.setAdListener(new AdListener() {

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						layout.setVisibility(View.GONE);
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						layout.setVisibility(View.VISIBLE);
					}
				});

				layout.addView(adView);
				adView.loadAd(newAdRequest());
			}
		} catch (Exception e) {
		}
	}

	private void addBannerGameResult() {
		try {
			// A missing or differently typed adView throws inside the try, which is ignored, so
			// the result page then has no banner.
			LinearLayout adLayout = (LinearLayout) findViewById(R.id.adView);
			AdView adView = new AdView(this);
			adView.setAdSize(isTablet ? AdSize.SMART_BANNER : AdSize.LARGE_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adLayout.addView(adView);
			adView.loadAd(newAdRequest());
		} catch (Exception e) {
		}
	}

	/**
	 * The small, medium and large variants pass the matching size constant to
	 * addAdmobNativeExpress.
	 */
	public void addNativeExpressSmall(ViewGroup container, String Id) {
		addAdmobNativeExpress(container, Id, ADSIZE_NATIVE_SMALL);
	}

	public void addNativeExpressMedium(ViewGroup container, String Id) {
		addAdmobNativeExpress(container, Id, ADSIZE_NATIVE_MEDIUM);
	}

	public void addNativeExpressLarge(ViewGroup container, String Id) {
		addAdmobNativeExpress(container, Id, ADSIZE_NATIVE_LARGE);
	}

	/**
	 * Replaces whatever the container holds with a native express ad of the given unit and size,
	 * then starts loading it. A null container does nothing, and any exception is ignored.
	 * Clearing first means a repeat call swaps the ad instead of stacking a second one.
	 */
	public void addAdmobNativeExpress(ViewGroup container, String Id, AdSize size) {
		if (container == null)
			return;
		try {
			final NativeExpressAdView expressAdView = new NativeExpressAdView(this);
			expressAdView.setAdUnitId(Id);
			expressAdView.setAdSize(size);
			expressAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			});
			container.removeAllViews();
			container.addView(expressAdView);
			expressAdView.loadAd(newAdRequest());
		} catch (Exception e) {
		}
	}
}
