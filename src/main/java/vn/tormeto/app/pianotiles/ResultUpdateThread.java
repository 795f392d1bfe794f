package vn.tormeto.app.pianotiles;

/**
 * Calls refreshResult on its own thread when started.
 */
final class ResultUpdateThread extends Thread
{
    final GameResultView view;

    ResultUpdateThread(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void run()
    {
        GameResultView.refreshResult(view);
    }
}
