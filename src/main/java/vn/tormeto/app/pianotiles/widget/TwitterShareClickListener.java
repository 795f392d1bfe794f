package vn.tormeto.app.pianotiles.widget;

import android.text.TextUtils;
import android.view.View;

import vn.tormeto.app.pianotiles.R;

final class TwitterShareClickListener implements View.OnClickListener {

    final ShareLayout layout;

    TwitterShareClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // The share text falls back to the main share content when none was set. The file path is
        // static, so it is the same for every layout.
        ShareLayout.shareToPackage(layout.context, "com.twitter.android",
                layout.context.getString(R.string.share_title),
                TextUtils.isEmpty(layout.shareText) ? layout.context.getString(R.string.main_share_content) : layout.shareText,
                                ShareLayout.sharedFilePath);
        // The file stays for the receiving app, which reads it later; cancel and closing the
        // activity delete it.
    }
}
