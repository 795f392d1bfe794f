package vn.tormeto.app.pianotiles.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The activity's page flipper: 0 menu, 1 game, 2 result.
 */
public class CmViewFlipper extends ViewFlipper
{
    public CmViewFlipper(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }
}
