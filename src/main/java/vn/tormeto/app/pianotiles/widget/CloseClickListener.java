package vn.tormeto.app.pianotiles.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final ShareLayout layout;

    CloseClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    /**
     * Closing shares nothing but still removes the shared file, then tells the callback to close
     * the sheet.
     */
    @Override
    public final void onClick(View v) {
        layout.deleteSharedFile();
        ShareLayout.notifyCallback(layout);
    }
}
