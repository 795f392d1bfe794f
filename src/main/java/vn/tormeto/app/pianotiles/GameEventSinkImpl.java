/*
 * Holds the game activity as a GameEventSink but defines no behavior of its own.
 */
package vn.tormeto.app.pianotiles;

final class GameEventSinkImpl
    implements GameEventSink
{
    final BlackWhiteGameActivity activity;

    GameEventSinkImpl(BlackWhiteGameActivity blackwhitegameactivity)
    {
        activity = blackwhitegameactivity;
    }
}
