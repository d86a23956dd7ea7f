/*
 * Is a single-value event type: the companion object is its only instance.
 */
package com.raltalor.purple.android.consent

/**
 * Emitted by [ConsentManagementPlatform.consentChanges] when the user's consent changed; callers
 * name it `ConsentEvent` or `ConsentEvent.Changed`.
 */
sealed class ConsentEvent {
    companion object Changed : ConsentEvent()
}
