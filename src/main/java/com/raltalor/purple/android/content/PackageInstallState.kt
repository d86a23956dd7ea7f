package com.raltalor.purple.android.content

/**
 * Per-package lifecycle from unknown metadata through indexing to a complete install.
 */
enum class PackageInstallState {
    // This state means that package's metadata has not been even added to the local DB yet.
    UNKNOWN,
    // Means that package metadata has been added to the local DB
    ADDED,
    // Package tracking has started.
    INDEXING,
    /**
     * Indexing of the package ended with an error.
     */
    INDEXING_FAILED,
    // Content has been downloaded, but not installed yet.
    INCOMPLETE,
    // Content has been successfully installed.
    COMPLETE
}
