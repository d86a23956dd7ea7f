/*
 * Maps d to debug and log to warn on any KLogger.
 */
package com.raltalor.purple.android.ui.web.catalog

import mu.KLogger

/** Debug and warning lines of the catalog bridge, given as lazy messages. */
internal fun KLogger.d(message: () -> Any?) = debug(message)

internal fun KLogger.log(message: () -> Any?) = warn(message)
