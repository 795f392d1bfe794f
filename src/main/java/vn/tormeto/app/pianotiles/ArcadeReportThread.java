package vn.tormeto.app.pianotiles;

/**
 * Calls reportRank on its own thread when started.
 */
final class ArcadeReportThread extends Thread
{
    final GameResultView view;

    ArcadeReportThread(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void run()
    {
        GameResultView.reportRank(view);
    }
}
