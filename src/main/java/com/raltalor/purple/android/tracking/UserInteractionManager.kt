/*
 * A single-method callback, so a lambda can stand in for it.
 */
package com.raltalor.purple.android.tracking

/**
 * Told by the activity of each user interaction.
 */
fun interface UserInteractionManager {
    fun onUserInteraction()
}
