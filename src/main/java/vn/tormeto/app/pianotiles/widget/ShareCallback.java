package vn.tormeto.app.pianotiles.widget;

/**
 * Share callback interface
 */
public interface ShareCallback {

}
