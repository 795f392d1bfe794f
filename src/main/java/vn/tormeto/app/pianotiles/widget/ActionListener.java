package vn.tormeto.app.pianotiles.widget;

/**
 * Share action listener interface
 */
public interface ActionListener {
    
    /**
     * Takes no arguments, so implementers are not told which action ran.
     */
    public void onAction();
}
