package vn.tormeto.app.pianotiles;

/**
 * Payload for 1008 and 1009: the round's score and how it ended.
 */
final class TouchEvent
{
    public BlockEvent type;
    final BlackWhiteGameActivity activity;
    public long score;

    TouchEvent(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
        score = 0L;
    }
}
