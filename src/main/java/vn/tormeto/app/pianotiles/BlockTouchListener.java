package vn.tormeto.app.pianotiles;

import android.os.Message;
import android.view.View;

import vn.tormeto.app.pianotiles.prefs.SettingsStore;
import vn.tormeto.app.view.TileListener;

/**
 * Turns tile down and up callbacks into a delayed 1008 round-end message.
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
    public final void onTileDown(long l, BlockEvent blockevent)
    {
        postPressEvent(l, blockevent);
    }

    @Override
    public final void onReset()
    {
        // Only the first reset while the guide is on does work. The flag is cleared last, so later
        // resets do nothing.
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
    public final void onTileUp(long l, BlockEvent blockevent)
    {
        postPressEvent(l, blockevent);
    }

    private void postPressEvent(long l, BlockEvent blockevent)
    {
        TouchEvent touchevent = new TouchEvent(activity);
        touchevent.timestamp = l;
        touchevent.type = blockevent;
        Message message = new Message();
        message.what = 1008;
        message.obj = touchevent;
        // Shows the result two seconds after the event. Both tile down and tile up come here, so
        // each posts its own 1008.
        activity.handler.sendMessageDelayed(message, 2000L);
    }
}
