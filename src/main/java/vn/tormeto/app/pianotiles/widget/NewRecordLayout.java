/*
 * Relative layout that inflates the new-record view and wires its back and share buttons to
 * listeners that hold this layout. The listener, context and score fields start empty and are read
 * by those listeners.
 */
package vn.tormeto.app.pianotiles.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import vn.tormeto.app.pianotiles.R;

public class NewRecordLayout extends RelativeLayout
{
    ShareCallback listener;
    Context context;
    long score;

    public NewRecordLayout(Context context1, AttributeSet attributeset)
    {
        super(context1, attributeset);
        listener = null;
        context = null;
        score = 0L;
        LayoutInflater.from(context1).inflate(R.layout.newrecord_layout, this);
        findViewById(R.id.btn_back).setOnClickListener(new NewRecordBackListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new NewRecordShareListener(this));
    }

    public final void hide()
    {
        if(getVisibility() != GONE)
        {
            // Shrinks the layout to one pixel high and hides it; the visibility check makes a
            // second call do nothing.
            setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
            setVisibility(GONE);
        }
    }
}
