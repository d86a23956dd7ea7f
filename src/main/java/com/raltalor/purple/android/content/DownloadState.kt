/*
 * Five download stages: none, queued, downloading, failed and complete.
 */
package com.raltalor.purple.android.content

enum class DownloadState {
    NONE,
    QUEUED,
    DOWNLOADING,
    FAILED,
    COMPLETE
}
