package vn.tormeto.app.pianotiles;

import android.view.View;

final class ShareClickListener
    implements android.view.View.OnClickListener
{
    final GameResultView view;

    ShareClickListener(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void onClick(View view1)
    {
        // Share opens the share sheet; ignored when no result listener is set.
        if(view.resultListener != null)
            view.resultListener.shareGame();
    }
}
