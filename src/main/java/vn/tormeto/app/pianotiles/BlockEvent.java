/*
 * Names the three ways a round ends, sent along with the round's score.
 */
package vn.tormeto.app.pianotiles;

public enum BlockEvent
{
    PRESS_WHITE_BLOCK, MISS_BLOCK, NORMAL_FINISH
}
