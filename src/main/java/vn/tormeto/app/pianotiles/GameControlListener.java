/*
 * Routes the result page's three actions to the activity. Restart switches again to the current
 * page, share opens the share popup, and menu calls onReturnMenu before switching to page 1000.
 */
package vn.tormeto.app.pianotiles;

final class GameControlListener
    implements GameControls
{
    final BlackWhiteGameActivity activity;

    GameControlListener(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
    }

    @Override
    public final void restartGame()
    {
        activity.switchPage(activity.currentPage);
    }

    @Override
    public final void shareGame()
    {
        BlackWhiteGameActivity.showSharePopup(activity);
    }

    @Override
    public final void returnToMenu()
    {
        activity.onReturnMenu();
        activity.switchPage(1000);
    }
}
