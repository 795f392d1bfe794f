/*
 * Declares a public interface with no members, serving only as a type.
 */
package vn.tormeto.app.pianotiles;

public interface PianoInterface {
}
