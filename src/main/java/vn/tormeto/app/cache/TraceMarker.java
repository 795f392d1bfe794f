/*
 * Two markers; Tracer's constructor switches on one to choose which time field to set.
 */
package vn.tormeto.app.cache;

public enum TraceMarker {
	START_TIME, END_TIME;
}
