/*
 * Bridges Firebase Cloud Messaging and Firebase Installations to the app's ConnectionManager and
 * MetadataManager.MetadataListener interfaces. isConnected creates the default FirebaseApp if none
 * exists, while isReady and setListener only check whether one exists, so the outcome of
 * setListener depends on whether isConnected ran first. Token and installation id lookups suspend
 * on Firebase tasks, and getMetadata blocks on both to report them as metadata.
 */
package com.raltalor.purple.android.push

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import app.sync.connection.ConnectionManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import mu.KLogging as Logger
import metadata.MetadataManager

class DefaultFirebaseService(private val application: Application) :
    ConnectionManager, MetadataManager.MetadataListener {

    /**
     * Fetched on first use in getId rather than when the service is constructed.
     */
    private val firebaseInstallations by lazy {
        FirebaseInstallations.getInstance()
    }

    companion object : Logger()

    override fun connect() {
        Firebase.messaging.isAutoInitEnabled = false
    }

    override fun disconnect() {
        Firebase.messaging.isAutoInitEnabled = true
    }

    override suspend fun fetchToken(): String {
        val task = Firebase.messaging.token
        // A null token result becomes the empty string; a failed task makes await throw to the
        // caller.
        return task.await() ?: ""
    }

    override suspend fun fetchUser() {
        // Auto-init is switched off before the token is deleted, and await suspends until the
        // deletion completes or throws.
        Firebase.messaging.isAutoInitEnabled = false
        val task = Firebase.messaging.deleteToken()
        task.await()
    }

    override fun isConnected(): Boolean {
        // Initialize Firebase when no app has been set up yet
        if (FirebaseApp.getApps(application).isEmpty()) {
            // initializeApp reads the default options from resources and returns null if it
            // cannot, in which case isReady reports false.
            FirebaseApp.initializeApp(application)
        }
        return isReady()
    }

    override fun isReady(): Boolean {
        return FirebaseApp.getApps(application).isNotEmpty()
    }

    override fun setListener(metadataManager: MetadataManager) {
        // Nothing is registered if no FirebaseApp exists yet, for example when isConnected has not
        // been called.
        if (FirebaseApp.getApps(application).isNotEmpty()) {
            metadataManager.addListener(this)
        }
    }

    suspend fun getId(): String {
        val id = firebaseInstallations.id
        // A null installation id becomes the empty string.
        return id.await() ?: ""
    }

    // Blocks the calling thread until the installation id and the token are available
    override fun getMetadata(): Map<String, String> =
        try {
            mapOf(
                "firebase_instance_id" to runBlocking { getId() },
                "firebase_instance_token" to runBlocking { fetchToken() }
            )
        } catch (e: Exception) {
            // An exception from either lookup discards both entries, even if the other one
            // succeeded.
            emptyMap()
        }
}
