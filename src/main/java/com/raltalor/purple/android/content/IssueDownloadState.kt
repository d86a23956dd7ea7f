/*
 * States an issue download can be in, including pausing and paused.
 */
package com.raltalor.purple.android.content

enum class IssueDownloadState {
    IDLE,
    QUEUED,
    DOWNLOADING,
    PAUSING,
    PAUSED,
    FAILED
}
