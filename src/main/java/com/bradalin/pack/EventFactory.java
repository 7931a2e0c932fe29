/*
 * Wraps a name and a parameter map in an immutable Event for posting on the bus; the map is stored
 * as given, not copied.
 */
package com.bradalin.pack;

import java.util.Map;

/** Builds the tracking events that the SDK posts on the event bus. */
public class EventFactory {

    /** A named event with its parameters. */
    public static class Event {
        private final String name;
        private final Map<String, Object> params;

        /**
         * Package-private, so code outside the package builds events through create.
         */
        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }
    }

    public static Event create(String name, Map<String, Object> params) {
        return new Event(name, params);
    }
}
