package com.raltalor.purple.android.config

/**
 * The app status as the catalog answers it: a config when the app is available, otherwise why it
 * is not.
 */
sealed class ConfigSource {
    object Default : ConfigSource()

    data class Unavailable(val reason: String) : ConfigSource()

    data class UpdateRequired(val updateUrl: String) : ConfigSource()
}
