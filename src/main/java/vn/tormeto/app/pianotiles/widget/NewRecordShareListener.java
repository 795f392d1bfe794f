/*
 * Share click listener for the new-record layout. It hides the layout first; then, when a callback
 * is set and the score is positive, it formats the share string with the score.
 */
package vn.tormeto.app.pianotiles.widget;

import android.view.View;

import vn.tormeto.app.pianotiles.R;

final class NewRecordShareListener
    implements android.view.View.OnClickListener
{
    final NewRecordLayout layout;

    NewRecordShareListener(NewRecordLayout newrecordlayout)
    {
        layout = newrecordlayout;
    }

    @Override
    public final void onClick(View view)
    {
        layout.hide();
        if(layout.listener != null)
        {
            ShareCallback callback = layout.listener;
            if(layout.score > 0L)
            {
                layout.context.getString(R.string.result_share_content, layout.score);
            }
        }
    }
}
