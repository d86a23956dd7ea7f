/*
 * Keeps the kiosk's active subscription codes as a JSON set in persistent storage, and only adds a
 * code once the catalog GraphQL repository marks it valid. Adding and removing both normalise the
 * input the same way, then edit and save the stored set while holding the mutex. After a change
 * they set a tracking flag saying whether any code is still active and track one event per code.
 * Both then emit on the shared flow. getSubscriptionCodes parses storage on every call, so storage
 * is the single source of truth and the flow only signals that it may have changed.
 */
package com.raltalor.purple.android.kiosk.purchases

import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.tracking.TrackingManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import analytics.events.KioskSubscriptionCodeActivatedEvent
import analytics.events.KioskSubscriptionCodeDeactivatedEvent
import java.util.Locale
import json.JsonAdapterFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import mu.KLogging as LoggingCompanion
import com.github.michaelbull.result.Result as Outcome
import com.github.michaelbull.result.get as getOrNull
import com.github.michaelbull.result.runCatching
import app.storage.PersistentDataService

class CatalogSubscriptionCodesManager(
    private val graphQLCatalogRepository: GraphQLCatalogRepository,
    private val persistentDataService: PersistentDataService,
    private val trackingManager: TrackingManager
) : SubscriptionCodeManager {

    /**
     * Default MutableSharedFlow has no replay or buffer, so collectors only see changes emitted
     * after they subscribe. emit suspends until current subscribers take the value.
     */
    private val events = MutableSharedFlow<SubscriptionCodeManager.SubscriptionCodesChanged>()
    /**
     * Serialises the edit-and-save sections of add and remove so two calls do not overwrite each
     * other's saved set.
     */
    private val mutex = Mutex()

    companion object : LoggingCompanion() {
        private const val KEY = "kiosk_subscription_codes_sorted"
        private const val SUBSCRIPTION_CODES_TRACKING = "HAS_ACTIVE_SUBSCRIPTION_CODE"
        private const val MAX_LENGTH = 255
    }

    private val serializer: Moshi by lazy {
        Moshi.Builder().add(JsonAdapterFactory()).build()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private val adapter: JsonAdapter<Set<SubscriptionCode>> by lazy {
        serializer.adapter<Set<SubscriptionCode>>()
    }

    override fun getSubscriptionCodes(): Set<SubscriptionCode> {
        // A missing key, a blank string, unparseable JSON (the exception is caught) and a null
        // from fromJson all yield an empty set rather than failing.
        return persistentDataService.getString(KEY, null)?.let {
            if (it.isNotBlank()) {
                runCatching { adapter.fromJson(it) }.getOrNull() ?: emptySet()
            } else {
                emptySet()
            }
        } ?: emptySet()
    }

    private fun saveSubscriptionCodes(subscriptionCodes: Set<SubscriptionCode>) {
        val json = adapter.toJson(subscriptionCodes)
        persistentDataService.putString(KEY, json)
    }

    override val changes: SharedFlow<SubscriptionCodeManager.SubscriptionCodesChanged>
        get() = events.asSharedFlow()

    override suspend fun addSubscriptionCodes(
        subscriptionCodes: Set<String>
    ): Outcome<SubscriptionCodeManager.AddSubscriptionCodesResult, Throwable> {
        // Any exception from the repository call, storage or serialisation ends up in the error
        // side of the Outcome instead of propagating.
        return runCatching {
            val givenCodes = subscriptionCodes.map {
                // Normalises each code before comparing. For example, " ab12 " becomes "AB12", and
                // input longer than 255 characters is cut to 255. Locale.ENGLISH keeps the
                // uppercasing the same whatever the device locale.
                it.trim().take(MAX_LENGTH).uppercase(Locale.ENGLISH)
            }.toSet()
            val activeSubscriptionCodes = getSubscriptionCodes().toMutableSet()
            val activeCodes = activeSubscriptionCodes.map { it.code }
            // An empty input also passes this check, because containsAll of an empty set is true.
            // The early return reports the raw, unnormalised input as duplicates and skips the
            // network call, the save and the change event.
            if (activeCodes.containsAll(givenCodes)) {
                return@runCatching SubscriptionCodeManager.AddSubscriptionCodesResult(
                    duplicateCodes = subscriptionCodes
                )
            }
            // Only codes not yet active are sent for checking. For example, active {A} and given
            // {A, B} sends just {B}.
            val newCodes = givenCodes - activeCodes
            val checkedSubscriptionCodes = graphQLCatalogRepository.checkSubscriptionCodes(newCodes).codes
            // Codes are split by the repository's valid flag. A code the repository does not
            // return lands in neither set.
            val validCodes = checkedSubscriptionCodes.filter { it.valid }.map { it.code }.toSet()
            val invalidCodes = checkedSubscriptionCodes.filterNot { it.valid }
                .map { it.code }
                .toSet()
            val addedCodes = mutableSetOf<String>()
            mutex.withLock {
                validCodes.forEach { code ->
                    if (code !in activeCodes) {
                        activeSubscriptionCodes.add(SubscriptionCode(code))
                        addedCodes.add(code)
                    }
                }
                // Tracking and saving happen only when at least one code was really added, so a
                // batch of all-invalid codes leaves storage untouched.
                if (addedCodes.isNotEmpty()) {
                    trackingManager.setFlag(
                        SUBSCRIPTION_CODES_TRACKING,
                        activeSubscriptionCodes.isNotEmpty()
                    )
                    saveSubscriptionCodes(activeSubscriptionCodes)
                }
            }
            for (code in addedCodes) {
                trackingManager.trackAction(KioskSubscriptionCodeActivatedEvent(subscriptionCode = code))
            }
            // Emitted after every non-duplicate call, even when nothing was added.
            events.emit(SubscriptionCodeManager.SubscriptionCodesChanged)
            SubscriptionCodeManager.AddSubscriptionCodesResult(
                addedCodes = addedCodes,
                invalidCodes = invalidCodes + (activeCodes intersect newCodes)
            )
        }
    }

    /**
     * Works on the normalised codes against the set read inside the lock. Each match is dropped
     * and reported as removed, and every other code is reported as unknown.
     */
    override suspend fun removeSubscriptionCodes(
        subscriptionCodes: Set<String>
    ): Outcome<SubscriptionCodeManager.RemoveSubscriptionCodesResult, Throwable> {
        return runCatching {
            val givenCodes = subscriptionCodes.map {
                it.trim().take(MAX_LENGTH).uppercase(Locale.ENGLISH)
            }.toSet()
            val removedCodes = mutableSetOf<String>()
            val unknownCodes = mutableSetOf<String>()
            mutex.withLock {
                val activeCodes = getSubscriptionCodes().toMutableSet()
                givenCodes.forEach { code ->
                    activeCodes.firstOrNull { it.code == code }
                        ?.let {
                            activeCodes.remove(it)
                            removedCodes.add(code)
                        } ?: run {
                        unknownCodes.add(code)
                    }
                }
                // With nothing removed, storage and the tracking flag are left as they were.
                if (removedCodes.isNotEmpty()) {
                    trackingManager.setFlag(
                        SUBSCRIPTION_CODES_TRACKING,
                        activeCodes.isNotEmpty()
                    )
                    saveSubscriptionCodes(activeCodes)
                }
            }
            for (code in removedCodes) {
                trackingManager.trackAction(KioskSubscriptionCodeDeactivatedEvent(subscriptionCode = code))
            }
            // Emitted even when every given code was unknown.
            events.emit(SubscriptionCodeManager.SubscriptionCodesChanged)
            SubscriptionCodeManager.RemoveSubscriptionCodesResult(
                removedCodes = removedCodes,
                unknownCodes = unknownCodes
            )
        }
    }
}
