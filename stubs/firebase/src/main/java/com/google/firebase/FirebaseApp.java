// Stand-in for Firebase's FirebaseApp (firebase-common, not served here): the members the app
// calls. As with the real one, initializeApp makes the default app only when the app's resources
// hold a google_app_id string; this app has none, so it sees no Firebase apps, as on a build without
// Firebase configuration.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseApp {
    private static final List<FirebaseApp> APPS = new ArrayList<>();

    private final Map<Class<?>, Object> components = new HashMap<>();

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return Collections.unmodifiableList(new ArrayList<>(APPS));
        }
    }

    public static FirebaseApp initializeApp(Context context) {
        if (context.getResources().getIdentifier("google_app_id", "string", context.getPackageName()) == 0) {
            return null;
        }
        synchronized (APPS) {
            if (APPS.isEmpty()) {
                APPS.add(new FirebaseApp());
            }
            return APPS.get(0);
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (APPS) {
            if (APPS.isEmpty()) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            }
            return APPS.get(0);
        }
    }

    public <T> T get(Class<T> type) {
        synchronized (components) {
            return type.cast(components.get(type));
        }
    }
}
