package vn.tormeto.app.pianotiles;

import android.view.View;

final class ReplayClickListener
    implements android.view.View.OnClickListener
{
    final GameResultView view;

    ReplayClickListener(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void onClick(View view1)
    {
        // Replay resumes the game; ignored when no result listener is set.
        if(view.resultListener != null)
            view.resultListener.resumeGame();
    }
}
