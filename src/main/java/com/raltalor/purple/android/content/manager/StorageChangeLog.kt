/*
 * Lazily builds a log message from a storage repository event's string form.
 */
package com.raltalor.purple.android.content.manager

import app.content.download.StorageRepository

internal class StorageChangeLog(private val event: StorageRepository.StorageEvent) : Function0<Any?> {
    override fun invoke(): Any = "Change: $event"
}
