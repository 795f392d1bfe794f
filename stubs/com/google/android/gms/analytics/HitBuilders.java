// Stand-in for Google Play services analytics (no analytics service here): builders that collect
// a hit's fields into a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * These builders key fields by plain names such as "hitType" and "category", unlike the real
 * library, which uses Measurement Protocol parameters like "&t" and "&ec".
 */
public final class HitBuilders {
	private HitBuilders() {
	}

	public static class HitBuilder<T extends HitBuilder<T>> {
		final Map<String, String> fields = new HashMap<String, String>();

		T set(String name, String value) {
			fields.put(name, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			set("hitType", "screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("hitType", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}
	}
}
