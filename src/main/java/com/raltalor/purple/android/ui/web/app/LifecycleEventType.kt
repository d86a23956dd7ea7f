package com.raltalor.purple.android.ui.web.app

/**
 * Types of lifecycle events.
 */
enum class LifecycleEventType {
    /**
     * Declaration order is the usual order of lifecycle events.
     */
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
}
