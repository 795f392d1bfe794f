package vn.tormeto.app.pianotiles.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import vn.tormeto.app.pianotiles.R;

public class CmPopupWindow extends PopupWindow
{
    private CmPopupWindow(char c)
    {
        super(null, 0, 0, false);
        setBackgroundDrawable(null);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);
        // Built with no content view, so there is no view yet to focus or to listen on.
        if(getContentView() != null)
        {
            getContentView().setFocusableInTouchMode(true);
            attachListeners(getContentView());
        }
        setAnimationStyle(R.style.menushow);
        update();
    }

    /**
     * The popup fills the screen and takes focus. With no background
     * drawable, outside touches and keys are handled by the listeners on the view.
     */
    public CmPopupWindow(View view)
    {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(null);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);
        view.setFocusableInTouchMode(true);
        attachListeners(view);
        // Style 0 shows and hides the popup with no animation.
        setAnimationStyle(0);
        update();
    }

    public CmPopupWindow()
    {
        this((byte)0);
    }

    private CmPopupWindow(byte byte0)
    {
        this('\0');
    }

    public CmPopupWindow(Context context, AttributeSet attributeset, int i)
    {
        this(context, attributeset, i, (byte)0);
    }

    private CmPopupWindow(Context context, AttributeSet attributeset, int i, byte byte0)
    {
        super(context, attributeset, i, 0);
    }

    private void attachListeners(View view)
    {
        // A press outside the content (the view's first child), or menu/back key down, dismisses
        // the popup.
        view.setOnTouchListener(new PopupTouchListener(this, ((ViewGroup)view).getChildAt(0)));
        view.setOnKeyListener(new PopupKeyListener(this));
    }

    // true when the point lies strictly inside the view's bounds
    static boolean isInside(float x, float y, View view)
    {
        return view.getLeft() < x && view.getRight() > x && view.getTop() < y && view.getBottom() > y;
    }
}
