/*
 * Click listener that asks the result view's listener to return to the menu; the click is ignored
 * when no listener is set.
 */
package vn.tormeto.app.pianotiles;

import android.view.View;

final class HomeClickListener
    implements android.view.View.OnClickListener
{
    final GameResultView view;

    HomeClickListener(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void onClick(View view1)
    {
        if(view.resultListener != null)
            view.resultListener.returnToMenu();
    }
}
