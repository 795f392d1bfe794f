package vn.tormeto.app.pianotiles.widget;

import android.text.TextUtils;
import android.view.View;

import vn.tormeto.app.pianotiles.R;

final class DefaultShareClickListener implements View.OnClickListener {

    final ShareLayout layout;

    DefaultShareClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // The path comes before the text here, unlike shareToPackage. Empty share text falls back
        // to the main share content.
        ShareLayout.shareToGooglePlus(layout.context, ShareLayout.sharedFilePath,
                TextUtils.isEmpty(layout.shareText) ? layout.context.getString(R.string.main_share_content) : layout.shareText);

        // The file stays for the receiving app, which reads it later; cancel and closing the
        // activity delete it.
    }
}
