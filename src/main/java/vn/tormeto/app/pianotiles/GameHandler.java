/*
 * Handles the game's messages by their what code. A 1008 carries a TouchEvent: it fills the result
 * view with the current page, score, end reason and mode, switches to page 1006, then reposts the
 * same event as 1009 ten milliseconds later. On 1009 an interstitial is shown if shouldShowAd
 * allows it. A 1010 carries a Long and shows the task countdown one lower, e.g. 10 shows 9. Code
 * 1007 and any other code get only the base handler's work.
 */
package vn.tormeto.app.pianotiles;

import android.os.Handler;
import android.os.Message;

final class GameHandler extends Handler
{
    final BlackWhiteGameActivity activity;

    GameHandler(BlackWhiteGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Its return value is not used here.
        BlackWhiteGameActivity.isAdFree();
        super.handleMessage(message);
        if(message.what != 1007)
            if(message.what == 1008)
            {
                // a round has ended: show the result page, then check for an interstitial
                TouchEvent touchevent = (TouchEvent)message.obj;
                activity.resultView.showResult(activity.currentPage, touchevent.score,
                        touchevent.type, activity.gameMode);
                activity.switchPage(1006);
                Message message1 = new Message();
                message1.what = 1009;
                message1.obj = touchevent;
                activity.handler.sendMessageDelayed(message1, 10L);
            } else
            {
                if(message.what == 1009)
                {
                    if(BlackWhiteGameActivity.shouldShowAd(activity))
                        activity.showInterstitialIfReady();
                    return;
                }
                if(message.what == 1010)
                {
                    activity.showTaskCountdown(((Long)message.obj).longValue() - 1L);
                    return;
                }
            }
    }
}
