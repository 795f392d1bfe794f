package vn.tormeto.app.pianotiles.widget;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener
    implements android.view.View.OnKeyListener
{
    final CmPopupWindow window;

    PopupKeyListener(CmPopupWindow cmpopupwindow)
    {
        window = cmpopupwindow;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // menu or back key press closes the popup
        if(keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        // The key down is consumed even if the popup was already closed.
        if(window.isShowing())
            window.dismiss();
        return true;
    }
}
