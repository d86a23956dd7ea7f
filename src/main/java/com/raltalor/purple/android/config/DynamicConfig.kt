package com.raltalor.purple.android.config

/**
 * String values of the dynamic config that ships with the downloaded app resources.
 */
interface DynamicConfig {
    /** The value for [key], or null when the key is absent or no config has been loaded yet. */
    fun getString(key: String): String?
}
