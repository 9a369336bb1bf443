/*
 * Lazily creates a single Tracker for the application. getTracker is synchronized, so concurrent
 * first calls still share one instance.
 */
package com.lorvodor.hxyxtoto.ui;

import android.app.Application;

import org.piwik.sdk.Tracker;

/**
 * Holds the Piwik tracker that PiwikUtils reports events to.
 */
public class BaseApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
