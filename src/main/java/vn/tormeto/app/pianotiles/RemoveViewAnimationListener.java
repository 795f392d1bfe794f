/*
 * Animation listener that, when the animation ends, hides the activity's more-play button and
 * removes it from downLayoutLeft. Start and repeat do nothing.
 */
package vn.tormeto.app.pianotiles;

import android.view.View;
import android.view.animation.Animation;

final class RemoveViewAnimationListener
    implements android.view.animation.Animation.AnimationListener
{
    final BlackWhiteGameActivity activity;

    RemoveViewAnimationListener(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The button is hidden before it is removed, so it is gone from view even if removeView
        // does not find it as a child.
        activity.morePlayButton.setVisibility(View.GONE);
        activity.downLayoutLeft.removeView(activity.morePlayButton);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
