/*
 * Contract for adding and removing subscription codes given as plain strings and for reading the
 * stored SubscriptionCode set. Add and remove report per-code outcomes in result sets, or a
 * Throwable on failure. The changes flow emits a data-free marker, so observers must call
 * getSubscriptionCodes to see the current set.
 */
package com.raltalor.purple.android.kiosk.purchases

import kotlinx.coroutines.flow.SharedFlow

import com.github.michaelbull.result.Result as Either

interface SubscriptionCodeManager {
    suspend fun addSubscriptionCodes(
        subscriptionCodes: Set<String>
    ): Either<AddSubscriptionCodesResult, Throwable>
    suspend fun removeSubscriptionCodes(
        subscriptionCodes: Set<String>
    ): Either<RemoveSubscriptionCodesResult, Throwable>
    fun getSubscriptionCodes(): Set<SubscriptionCode>
    val changes: SharedFlow<SubscriptionCodesChanged>

    /**
     * All three sets default to empty.
     */
    data class AddSubscriptionCodesResult(
        val addedCodes: Set<String> = emptySet(),
        val invalidCodes: Set<String> = emptySet(),
        val duplicateCodes: Set<String> = emptySet()
    )
    /**
     * Unlike the add result, both sets here must be given.
     */
    data class RemoveSubscriptionCodesResult(
        val removedCodes: Set<String>,
        val unknownCodes: Set<String>
    )
    object SubscriptionCodesChanged {
        override fun toString(): String = "SubscriptionCodesChanged"
    }
}
