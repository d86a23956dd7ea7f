package com.raltalor.purple.android.config

/**
 * Holds the config of an available app.
 */
object ConfigHolder {
    data class Config(val config: AppConfig) : ConfigSource()
}
