/*
 * Enumerates the two app platforms: android and kindle.
 */
package com.raltalor.purple.android.config

enum class AppPlatform {
    android,
    kindle,
}
