/*
 * Collects TraceEntry marks in the order they are made. Each construction stamps the creation and
 * start times and adds a first mark named ".".
 */
package vn.tormeto.app.cache;

import java.util.ArrayList;

public final class Tracer {
	private long creationTime = 0;
	private long startTime = 0;
	private long endTime = 0;
	private String tag = "TRACER";
	ArrayList<TraceEntry> entries = new ArrayList<TraceEntry>();
	boolean enabled = true;

	public Tracer() {
		creationTime = System.currentTimeMillis();
		entries = new ArrayList<TraceEntry>();
		// marker is always START_TIME here, so only startTime is set and endTime stays 0.
		TraceMarker marker = TraceMarker.START_TIME;
		switch (marker) {
		case START_TIME:
			startTime = System.currentTimeMillis();
			break;
		case END_TIME:
			endTime = System.currentTimeMillis();
		}
		mark(".");
	}

	public Tracer(String tag) {
		this();
		this.tag = tag;
	}

	/**
	 * Appends an entry stamped with the current time and returns this, so calls can be chained.
	 */
	public final Tracer mark(String string) {
		TraceEntry entry = new TraceEntry(this, string);
		this.entries.add(entry);
		return this;
	}

}
