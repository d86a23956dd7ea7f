// Stand-in for Firebase's FirebaseApp (firebase-common, not served here): the members the app
// calls. An app exists only once one is registered; nothing here configures one, so the app sees
// no Firebase apps, as on a build without Firebase configuration.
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
