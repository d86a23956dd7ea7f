// Stand-in for Firebase Installations (firebase-installations is served, but it registers each
// installation with Firebase's installation server, which can't be had here): the members the app
// and the served firebase-messaging call. As with the real one, it is the default FirebaseApp's
// FirebaseInstallationsApi component (FirebaseInstallationsRegistrar, listed in the manifest), so it
// fails without that app; its id is a random id made once and kept on the device. The server's
// auth tokens can't be had.
package com.google.firebase.installations;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FirebaseInstallations implements FirebaseInstallationsApi {
    private static final String ID = "id";

    private final SharedPreferences preferences;
    private final Set<FidListener> listeners = new CopyOnWriteArraySet<>();

    FirebaseInstallations(FirebaseApp app) {
        preferences = app.getApplicationContext()
                .getSharedPreferences("firebase_installations." + app.getPersistenceKey(), 0);
    }

    public static FirebaseInstallations getInstance() {
        return (FirebaseInstallations) FirebaseApp.getInstance().get(FirebaseInstallationsApi.class);
    }

    @Override
    public synchronized Task<String> getId() {
        String id = preferences.getString(ID, null);
        if (id == null) {
            // The id is a random UUID of 36 characters; ids from Firebase Installations are 22
            // characters long.
            id = UUID.randomUUID().toString();
            preferences.edit().putString(ID, id).apply();
            for (FidListener listener : listeners) {
                listener.onFidChanged(id);
            }
        }
        return Tasks.forResult(id);
    }

    @Override
    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("No Firebase installation server"));
    }

    @Override
    public synchronized Task<Void> delete() {
        // Only the id kept on the device goes; Firebase Installations also deletes the
        // installation on its server.
        preferences.edit().remove(ID).apply();
        return Tasks.forResult(null);
    }

    @Override
    public FidListenerHandle registerFidListener(FidListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }
}
