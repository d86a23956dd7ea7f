package com.raltalor.purple.android.content

/**
 * Exception thrown when not enough free space is available for download a issue.
 */
data class NotEnoughFreeSpaceException(
    val neededSpace: Long,
    val freeSpace: Long
) : Exception()
