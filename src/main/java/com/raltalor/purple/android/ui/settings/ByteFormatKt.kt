/*
 * Extension that hands a byte count to ByteUtils.formatBytes for display text.
 */
package com.raltalor.purple.android.ui.settings

import utils.ByteUtils

fun Long.formatBytes(): String {
    return ByteUtils.formatBytes(this)
}
