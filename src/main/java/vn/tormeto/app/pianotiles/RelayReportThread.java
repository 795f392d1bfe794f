package vn.tormeto.app.pianotiles;

/**
 * Calls reportRank on its own thread when started.
 */
final class RelayReportThread extends Thread
{
    final GameResultView view;

    RelayReportThread(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void run()
    {
        GameResultView.reportRank(view);
    }
}
