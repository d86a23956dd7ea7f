package com.raltalor.purple.android.plugin

/**
 * Holds the app's plugins; [PurplePluginManager] creates them from the manifest when it is built,
 * so holding a PluginHost keeps them alive.
 */
interface PluginHost
