package vn.tormeto.app.pianotiles.widget;

import android.text.TextUtils;
import android.view.View;

import vn.tormeto.app.pianotiles.R;

final class FacebookShareClickListener implements View.OnClickListener {

    final ShareLayout layout;

    FacebookShareClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Targets the Facebook app by its package name. Empty share text falls back to the main
        // share content string.
        ShareLayout.shareToPackage(layout.context, "com.facebook.katana",
                layout.context.getString(R.string.share_title),
                TextUtils.isEmpty(layout.shareText) ? layout.context.getString(R.string.main_share_content) : layout.shareText,
                ShareLayout.sharedFilePath);     
        // The file stays for the receiving app, which reads it later; cancel and closing the
        // activity delete it.
    }
}
