package org.piwik.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Piwik's analytics Tracker (the SDK is not served by any registry): it sends nothing and keeps what it was
 * given, so the app's tracking calls run.
 */
public class Tracker {
    private String userId;
    private final List<String> events = new ArrayList<>();

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    void track(String event) {
        events.add(event);
    }

    public List<String> getEvents() {
        return events;
    }
}
