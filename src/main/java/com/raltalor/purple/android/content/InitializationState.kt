/*
 * Stages of a one-time initialization, driven by the initialize extension.
 */
package com.raltalor.purple.android.content

internal enum class InitializationState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED
}
