package vn.tormeto.app.pianotiles;

/**
 * Actions the result page sends back: restart, resume, menu.
 */
public interface GameControls
{
    void restartGame();
    void resumeGame();
    void returnToMenu();
}
