/*
 * Click listener for the new-record back button; it holds the layout whose callback field it
 * checks.
 */
package vn.tormeto.app.pianotiles.widget;

import android.view.View;

final class NewRecordBackListener
    implements android.view.View.OnClickListener
{
    final NewRecordLayout layout;

    NewRecordBackListener(NewRecordLayout newrecordlayout)
    {
        layout = newrecordlayout;
    }

    @Override
    public final void onClick(View view)
    {
        if(layout.listener != null)
        {
            ShareCallback callback = layout.listener;
        }
    }
}
