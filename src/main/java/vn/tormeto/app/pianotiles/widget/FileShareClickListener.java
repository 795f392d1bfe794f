package vn.tormeto.app.pianotiles.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import vn.tormeto.app.pianotiles.R;

final class FileShareClickListener implements View.OnClickListener {

    final ShareLayout layout;

    FileShareClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        ShareLayout.shareImageOrTextToZalo(layout.context,
                layout.context.getString(R.string.share_title),
                TextUtils.isEmpty(layout.shareText) ? layout.context.getString(R.string.main_share_content) : layout.shareText,
                Uri.parse("file://" + ShareLayout.sharedFilePath));
        
        // The file stays for the receiving app, which reads it later; cancel and closing the
        // activity delete it.
    }
}
