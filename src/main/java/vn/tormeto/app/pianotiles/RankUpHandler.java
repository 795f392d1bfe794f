/*
 * Handler that updates the rank-up text on the result view from a message's arg1.
 */
package vn.tormeto.app.pianotiles;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class RankUpHandler extends Handler
{
    final GameResultView view;

    RankUpHandler(GameResultView gameresultview)
    {
        view = gameresultview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        TextView textview = (TextView)view.findViewById(R.id.current_rankUp);
        // The text is hidden first, so an arg1 of zero or less leaves it gone. A positive value
        // shows it filled with scoreToString(arg1), e.g. 3 gives the string for scoreToString(3).
        textview.setVisibility(View.GONE);
        if(message.arg1 > 0)
        {
            textview.setVisibility(View.VISIBLE);
            textview.setText(view.context.getString(R.string.result_rank_up,
                    GameResultView.scoreToString(message.arg1)));
        }
    }
}
