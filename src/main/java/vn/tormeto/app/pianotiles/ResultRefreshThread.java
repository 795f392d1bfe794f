package vn.tormeto.app.pianotiles;

/**
 * Calls refreshResult on its own thread when started.
 */
final class ResultRefreshThread extends Thread
{
    final GameResultView view;

    ResultRefreshThread(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void run()
    {
        GameResultView.refreshResult(view);
    }
}
