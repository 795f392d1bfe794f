/*
 * Runnable that, when run, calls ShareHelper.initCacheDir with the activity's context and does
 * nothing else.
 */
package vn.tormeto.app.pianotiles;

import vn.tormeto.app.cache.ShareHelper;

final class DelayedStartRunnable
    implements Runnable
{
    final BlackWhiteGameActivity activity;

    DelayedStartRunnable(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
    }

    @Override
    public final void run()
    {
        ShareHelper.initCacheDir(activity.context);
    }
}
