package vn.tormeto.app.pianotiles;

import android.os.Message;
import android.view.View;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;
import vn.tormeto.app.view.TileListener;

/**
 * Turns a lost or finished round into a delayed 1008 round-end message.
 */
final class BlockTouchListener
    implements TileListener
{
    final BlackWhiteGameActivity activity;

    BlockTouchListener(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
    }

    @Override
    public final void onGameLost(long score, BlockEvent reason)
    {
        postPressEvent(score, reason);
    }

    @Override
    public final void onFirstTap()
    {
        // Only the first tap while the guide is on does work. The flag is cleared last, so later
        // rounds do nothing here.
        if(activity.guideEnabled)
        {
            if(activity.tipsView != null)
                activity.tipsView.setVisibility(View.GONE);
            SettingsStore.getInstance(activity.context).setGuideOpen(false);
            activity.guideTv.setText(R.string.main_guide_off);
            activity.guideEnabled = false;
        }
    }

    @Override
    public final void onGameFinished(long score, BlockEvent reason)
    {
        postPressEvent(score, reason);
    }

    private void postPressEvent(long score, BlockEvent reason)
    {
        TouchEvent touchevent = new TouchEvent(activity);
        touchevent.score = score;
        touchevent.type = reason;
        Message message = new Message();
        message.what = 1008;
        message.obj = touchevent;
        // Shows the result two seconds after the event. A loss and a finish both come here, so
        // each posts its own 1008.
        activity.handler.sendMessageDelayed(message, 2000L);
    }
}
