package vn.tormeto.app.pianotiles;

/**
 * Actions the result page sends back: restart, share, menu.
 */
public interface GameControls
{
    void restartGame();
    void shareGame();
    void returnToMenu();
}
