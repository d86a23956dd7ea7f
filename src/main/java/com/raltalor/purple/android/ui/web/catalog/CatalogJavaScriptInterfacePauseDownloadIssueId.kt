/*
 * Supplies the message text used when no issue id is given.
 */
package com.raltalor.purple.android.ui.web.catalog

internal val noIssueIdMessage: () -> String = { "No issueId provided" }
