/*
 * Handles the Play Store install-referrer broadcast: when its "referrer" extra is non-empty, one
 * Analytics event with that referrer as its label is sent through a tracker made from
 * SuperActivity.GAID.
 */
package vn.tormeto.app.pianotiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Nhận sự kiện INSTALL_REFERRER và gửi nguồn cài đặt lên Google Analytics.
 * 
 */
public class InstallReferReceiver extends BroadcastReceiver {
			
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        // Any exception, such as a null action or missing extras, is printed and dropped,
		        // so onReceive always returns normally.
		        try {
		            if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
		                String referrer = intent.getExtras().getString("referrer");
		                // A null or empty referrer sends no event.
		                if(!TextUtils.isEmpty(referrer)){
		                	Tracker mTracker = GoogleAnalytics.getInstance(context)
		        					.newTracker(SuperActivity.GAID); // GA
		                    mTracker.send(new HitBuilders.EventBuilder().setCategory("InstallRefferer")
		                            .setAction("FromGooglePlay")
		                            .setLabel(referrer)
		                            .build());
		                }
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		
}
