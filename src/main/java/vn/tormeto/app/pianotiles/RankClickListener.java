/*
 * Click listener that opens RankActivity from the result view's context. It starts the activity
 * only when a result listener is set, but it never calls that listener.
 */
package vn.tormeto.app.pianotiles;

import android.content.Intent;
import android.view.View;

final class RankClickListener
    implements android.view.View.OnClickListener
{
    final GameResultView view;

    RankClickListener(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void onClick(View view1)
    {
        if(view.resultListener != null)
        {
            Intent intent = new Intent(view.context, vn.tormeto.app.pianotiles.RankActivity.class);
            view.context.startActivity(intent);
        }
    }
}
