package vn.tormeto.app.pianotiles;

import android.os.Handler;

/**
 * Posts 1007 to the activity handler from its own thread; GameHandler takes no action on 1007.
 */
final class GameTimerThread extends Thread
{
    final BlackWhiteGameActivity activity;

    GameTimerThread(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
    }

    @Override
    public final void run()
    {
        super.run();
        Handler handler = activity.handler;
        handler.sendEmptyMessage(1007);
    }
}
