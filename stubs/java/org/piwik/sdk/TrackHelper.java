package org.piwik.sdk;

/**
 * Stand-in for Piwik's TrackHelper builder (not served by any registry): an event is recorded on the Tracker it is sent with.
 */
public class TrackHelper {
    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category + "/" + action);
    }

    public static class EventBuilder {
        private final String event;
        private String name;

        EventBuilder(String event) {
            this.event = event;
        }

        public EventBuilder name(String name) {
            this.name = name;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(event + "/" + name);
        }
    }
}
