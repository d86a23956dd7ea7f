package com.raltalor.purple.android.core

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import app.locale.DeviceIdManager
import app.ResourceKeys
import metadata.MetadataManager
import app.storage.PersistentDataService
import java.math.BigInteger
import java.security.SecureRandom

/**
 * Provides one device id per instance and exposes it to the metadata manager as "device_id" once
 * init has registered the listener.
 */
class PurpleDeviceIdManager(
    private val application: Application,
    private val persistentDataService: PersistentDataService,
    private val metadataManager: MetadataManager
) : DeviceIdManager, MetadataManager.MetadataListener {

    @SuppressLint("HardwareIds")
    private fun resolveDeviceId(): String {
        var deviceId = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        // A missing, too short or known invalid ANDROID_ID is not used.
        // In that case we take the stored device id or generate a new one.
        if (isInvalidDeviceId(deviceId)) {
            // Check if we already have a stored ID
            deviceId = loadStoredDeviceId()
            if (isInvalidDeviceId(deviceId)) {
                // Old instance is not available - so generate a new one
                deviceId = generateRandomId()
                // Persisted so the same id is returned after a restart when ANDROID_ID stays
                // invalid.
                storeDeviceId(deviceId)
            }
        }
        return deviceId
    }

    /**
     * Rejects null, the one fixed value compared here, and anything shorter than 15 characters;
     * the same check is applied to the stored id.
     */
    private fun isInvalidDeviceId(deviceId: CharSequence?): Boolean {
        return deviceId == null || "9774d56d682e549c" == deviceId || deviceId.length < 15
    }

    private fun generateRandomId(): String {
        val random = SecureRandom()
        // A random value below 2^64 in hex; leading zeros are dropped, so a value under 2^56 gives
        // fewer than 15 digits and is replaced again on the next resolve.
        return BigInteger(NUM_BITS, random).toString(RADIX_HEX)
    }

    private fun storeDeviceId(deviceId: String) {
        persistentDataService.putStringById(ResourceKeys.DEVICE_ID, deviceId)
    }

    private fun loadStoredDeviceId(): String? {
        return persistentDataService.getStringById(ResourceKeys.DEVICE_ID, null)
    }

    override fun getMetadata(): Map<String, String> {
        return mapOf("device_id" to getDeviceId())
    }

    /**
     * Resolved on first access only, so the ANDROID_ID lookup and any store happen once per
     * instance.
     */
    private val _deviceId: String by lazy { resolveDeviceId() }

    override fun getDeviceId(): String = _deviceId

    override suspend fun init() {
        metadataManager.addListener(this)
    }

    companion object {
        private const val NUM_BITS = 64
        private const val RADIX_HEX = 16
    }
}
