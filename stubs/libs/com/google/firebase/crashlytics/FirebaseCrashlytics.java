// Stand-in for FirebaseCrashlytics of Google's Firebase Crashlytics, which no registry reached
// here serves: it sends nothing and keeps the exceptions it is given, for tests to read.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> exceptions = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        synchronized (exceptions) {
            exceptions.add(throwable);
        }
    }

    /** The exceptions recorded so far, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    public void clearRecordedExceptions() {
        synchronized (exceptions) {
            exceptions.clear();
        }
    }
}
