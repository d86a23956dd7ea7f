/*
 * Distinguishes test builds from release builds, with exactly two modes.
 */
package com.raltalor.purple.android.config

enum class ReleaseMode {
    TEST,
    RELEASE,
}
