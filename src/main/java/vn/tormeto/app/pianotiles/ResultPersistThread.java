package vn.tormeto.app.pianotiles;

/**
 * Calls reportRank on its own thread when started.
 */
final class ResultPersistThread extends Thread
{
    final GameResultView view;

    ResultPersistThread(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void run()
    {
        GameResultView.reportRank(view);
    }
}
