/*
 * Thread that, once started, posts an empty 1007 message to the activity's handler and then ends.
 */
package vn.tormeto.app.pianotiles;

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
        activity.handler.sendEmptyMessage(1007);
    }
}
