package com.bradalin.pack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Builds the tracking events that the SDK posts on the event bus. */
public class EventFactory {

    /** A named event with its parameters. */
    public static class Event {
        private final String name;
        private final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        @Override
        public String toString() {
            return "Event{name=" + name + ", params=" + params + "}";
        }
    }

    /** The parameters are copied; a null map gives an event without parameters. */
    public static Event create(String name, Map<String, Object> params) {
        Map<String, Object> copy = params == null
                ? new HashMap<String, Object>()
                : new HashMap<String, Object>(params);
        return new Event(name, Collections.unmodifiableMap(copy));
    }
}
