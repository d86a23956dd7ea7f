/*
 * Lazy error message naming the source and destination of a failed move.
 */
package com.raltalor.purple.android.content.manager

import java.io.File

internal class MoveToErrorMessage(private val source: File, private val destination: File) : () -> String {
    override fun invoke(): String {
        return "Error moving $source to $destination"
    }
}
