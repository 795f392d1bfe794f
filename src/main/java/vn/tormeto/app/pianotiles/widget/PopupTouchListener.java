package vn.tormeto.app.pianotiles.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the popup on a press outside the anchor's bounds; the anchor is the popup view's
 * content, so its bounds are in the coordinates of the view the press lands on.
 */
final class PopupTouchListener
    implements android.view.View.OnTouchListener
{
    final CmPopupWindow window;
    private final View anchor;

    PopupTouchListener(CmPopupWindow cmpopupwindow, View view)
    {
        window = cmpopupwindow;
        anchor = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean flag = false;
        switch(motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // a press outside the content closes the popup
            if(!CmPopupWindow.isInside(motionevent.getX(), motionevent.getY(), anchor))
            {
                // A point on an edge counts as outside. True consumes the press only when it
                // closed the popup.
                window.dismiss();
                flag = true;
            }
            break;

        default:
            break;
        }
        return flag;
    }
}
