/*
 * Base class for plugins: holds the injected context and requires a version.
 */
package com.raltalor.purple.android.plugin

abstract class PurplePlugin(protected val pluginContext: PluginContext) {

    abstract val version: String
}
