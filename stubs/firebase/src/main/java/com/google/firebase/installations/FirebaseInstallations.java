// Stand-in for Firebase Installations (not served here): the members the app calls. As with the
// real one, it belongs to the default FirebaseApp, which fails without one; with an app it gives
// the installation id kept for it, a random id made once.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstallations {
    private static FirebaseInstallations instance;

    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstallations getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }
}
