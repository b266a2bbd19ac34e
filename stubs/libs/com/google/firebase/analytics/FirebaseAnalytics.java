// Stand-in for FirebaseAnalytics of Google's Firebase Analytics, which no registry reached here
// serves: it sends nothing and keeps the events it is given, for tests to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters as they were when logged. */
    public static final class Event {
        private final String name;
        private final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        public String getName() {
            return name;
        }

        public Bundle getParams() {
            return params;
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /** The app's one instance; the stand-in needs no context. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (events) {
            events.add(new Event(name, copy));
        }
    }

    /** The events logged so far, oldest first. */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void clearLoggedEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}
