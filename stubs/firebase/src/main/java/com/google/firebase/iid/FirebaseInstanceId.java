// Stand-in for firebase-iid (served, but its registration tokens come from the push server through
// Google Play services, which can't be had here). It is the FirebaseInstanceIdInternal that the
// served firebase-messaging hands getToken and deleteToken to. A token is computed from the
// installation (its id, the sender and how many tokens were deleted before) and kept on the
// device; deleteToken invalidates it, so the next token differs, and each new token goes to the
// new-token listeners (FirebaseMessaging hands it to the app's FirebaseMessagingService).
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.installations.FirebaseInstallationsApi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;

public final class FirebaseInstanceId implements FirebaseInstanceIdInternal {
    private static final String TOKEN = "token";
    private static final String DELETED = "deleted";

    private final FirebaseApp app;
    private final FirebaseInstallationsApi installations;
    private final SharedPreferences preferences;
    private final Set<NewTokenListener> listeners = new CopyOnWriteArraySet<>();

    FirebaseInstanceId(FirebaseApp app, FirebaseInstallationsApi installations) {
        this.app = app;
        this.installations = installations;
        preferences = app.getApplicationContext()
                .getSharedPreferences("firebase_iid." + app.getPersistenceKey(), 0);
    }

    @Override
    public String getId() {
        try {
            return Tasks.await(installations.getId());
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized String getToken() {
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            String id = getId();
            String sender = app.getOptions().getGcmSenderId();
            token = id + ":" + digest(id + "/" + sender + "/" + preferences.getInt(DELETED, 0));
            preferences.edit().putString(TOKEN, token).apply();
            for (NewTokenListener listener : listeners) {
                listener.onNewToken(token);
            }
        }
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    /**
     * Both arguments are ignored, so the one stored token is dropped whatever sender and scope are
     * given; firebase-iid deletes only the token for that sender and scope.
     */
    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        preferences.edit().remove(TOKEN).putInt(DELETED, preferences.getInt(DELETED, 0) + 1).apply();
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
        listeners.add(listener);
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
