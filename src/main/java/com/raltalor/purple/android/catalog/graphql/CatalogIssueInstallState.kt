/*
 * Enumerates three install states: not installed, incomplete and complete.
 */
package com.raltalor.purple.android.catalog.graphql

enum class CatalogIssueInstallState {
    NOT_INSTALLED,
    INCOMPLETE,
    COMPLETE,
}
