/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package vn.tormeto.app.pianotiles;

public interface GameEventSink {
}
