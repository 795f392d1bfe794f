/*
 * Records a name and the time in milliseconds at construction, linked to the Tracer that made it.
 */
package vn.tormeto.app.cache;

public final class TraceEntry {
	final Tracer owner;
	public String name;
	public long timeMillis;

	public TraceEntry(Tracer owner, String name) {
		this.owner = owner;
		this.name = "";
		this.timeMillis = 0;
		this.name = name;
		this.timeMillis = System.currentTimeMillis();
	}
}
