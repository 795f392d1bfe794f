// Stand-in for Google Play services ads (no ad network here): a native ad view that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class NativeExpressAdView extends AdView {
	public NativeExpressAdView(Context context) {
		super(context);
	}
}
