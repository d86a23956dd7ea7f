/*
 * Runs a one-time init guarded by a mutex and a state flow: one caller runs the block under the
 * lock while other callers suspend until the flow reports INITIALIZED.
 */
@file:JvmName("InitializationStateKt")

package com.raltalor.purple.android.content

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun MutableStateFlow<InitializationState>.initialize(
    initMutex: Mutex,
    initBlock: suspend () -> Unit
) {
    when (value) {
        InitializationState.UNINITIALIZED -> {
            initMutex.withLock {
                // Checked again under the lock, since another caller may have finished the init
                // while this one waited.
                when (value) {
                    InitializationState.UNINITIALIZED -> {
                        value = InitializationState.INITIALIZING
                        try {
                            initBlock()
                        } catch (e: Throwable) {
                            // If initBlock throws, the state returns to UNINITIALIZED so a later
                            // caller can run the init again.
                            value = InitializationState.UNINITIALIZED
                            throw e
                        }
                        // Set only after initBlock returns, which releases every waiting caller.
                        value = InitializationState.INITIALIZED
                    }
                    InitializationState.INITIALIZING -> waitForInit()
                    InitializationState.INITIALIZED -> {
                        // already initialized, do nothing
                    }
                }
            }
        }

        // Waits without the mutex and resumes only once some init run succeeds.
        InitializationState.INITIALIZING -> waitForInit()
        InitializationState.INITIALIZED -> {
            // already initialized, do nothing
        }
    }
}

internal suspend fun MutableStateFlow<InitializationState>.waitForInit() {
    // StateFlow delivers its current value first, so this returns at once when the flow is already
    // INITIALIZED.
    filter { it == InitializationState.INITIALIZED }.take(1).collect()
}
