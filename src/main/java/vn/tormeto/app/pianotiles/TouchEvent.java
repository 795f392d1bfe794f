package vn.tormeto.app.pianotiles;

/**
 * Payload for 1008 and 1009: the event time and how the round ended.
 */
final class TouchEvent
{
    public BlockEvent type;
    final BlackWhiteGameActivity activity;
    public long timestamp;

    TouchEvent(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
        timestamp = 0L;
    }
}
