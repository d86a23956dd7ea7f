/*
 * Lazy error message naming the source and destination that could not be moved.
 */
package com.raltalor.purple.android.content.manager

import java.io.File

internal class UpdatePackageMoveFailedMessage(private val source: File, private val destination: File) : () -> String {
    override fun invoke(): String {
        return "Could not move $source to $destination"
    }
}
