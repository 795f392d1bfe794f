package vn.tormeto.app.pianotiles;

/**
 * Calls reportRank on its own thread when started.
 */
final class ResultSyncThread extends Thread
{
    final GameResultView view;

    ResultSyncThread(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void run()
    {
        GameResultView.reportRank(view);
    }
}
