/*
 * Action callback that closes the activity's share popup when the action fires; with no popup set
 * it does nothing.
 */
package vn.tormeto.app.pianotiles;

import vn.tormeto.app.pianotiles.widget.ActionListener;

final class DialogDismissListener
    implements ActionListener
{
    final BlackWhiteGameActivity activity;

    DialogDismissListener(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
    }

    @Override
    public final void onAction()
    {
        if(activity.sharePopup != null)
            activity.sharePopup.dismiss();
    }
}
