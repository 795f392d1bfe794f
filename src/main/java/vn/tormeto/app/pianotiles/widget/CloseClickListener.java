package vn.tormeto.app.pianotiles.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final ShareLayout layout;

    CloseClickListener(ShareLayout layout) {
        this.layout = layout;
    }

    /**
     * Closing shares nothing but still removes the shared file.
     */
    @Override
    public final void onClick(View v) {
        // Just delete shared file
        layout.deleteSharedFile();
    }
}
