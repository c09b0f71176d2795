// Stand-in for Google Analytics v4's HitBuilders: each builds a hit's parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
  protected static class HitBuilder<T extends HitBuilder<T>> {
    private final Map<String, String> params = new HashMap<String, String>();

    /**
     * Keys here are plain names such as type and category, unlike Google Analytics, whose builders
     * use hit keys such as &t and &ec.
     */
    @SuppressWarnings("unchecked")
    T set(String name, String value) {
      params.put(name, value);
      return (T) this;
    }

    public Map<String, String> build() {
      return new HashMap<String, String>(params);
    }
  }

  public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
    public AppViewBuilder() {
      set("type", "screenview");
    }
  }

  public static class EventBuilder extends HitBuilder<EventBuilder> {
    public EventBuilder() {
      set("type", "event");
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

    public EventBuilder setValue(long value) {
      return set("value", Long.toString(value));
    }
  }
}
