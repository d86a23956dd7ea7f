package com.raltalor.purple.android.content

/**
 * Install progress of an issue, derived from the states of its packages.
 */
enum class IssueInstallState {
    // No package for the specified issue is installed
    NOT_INSTALLED,

    // Package install preprocessing has been ordered, but has not started yet.
    INDEXING_QUEUED,

    // Package install preprocessing is currently running.
    INDEXING,

    // Package install preprocessing has been failed.
    INDEXING_FAILED,

    // At least one package is downloading, but no other downloaded package can be installed right now
    INCOMPLETE,

    // At least one package has not been installed yet due to conflicts in published
    // articles.
    PARTIALLY_INSTALLED,

    // All packages have been successfully installed
    COMPLETELY_INSTALLED,

    // The packages (that have been checked) cannot be ordered for download (they are either not available,
    // or they have expired) and there is no installed package for this issue.
    TEMPORARILY_UNAVAILABLE
}
