package vn.tormeto.app.pianotiles;

/**
 * Calls reportRank on its own thread when started.
 */
final class ClassicReportThread extends Thread
{
    final GameResultView view;

    ClassicReportThread(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void run()
    {
        GameResultView.reportRank(view);
    }
}
