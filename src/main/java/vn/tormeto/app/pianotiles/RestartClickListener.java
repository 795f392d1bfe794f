package vn.tormeto.app.pianotiles;

import android.view.View;

final class RestartClickListener
    implements android.view.View.OnClickListener
{
    final GameResultView view;

    RestartClickListener(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void onClick(View view1)
    {
        // Again restarts the game; ignored when no result listener is set.
        if(view.resultListener != null)
            view.resultListener.restartGame();
    }
}
