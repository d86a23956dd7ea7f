/*
 * Holds a lambda that returns the same fixed message whenever invoked.
 */
package com.raltalor.purple.android.ui.web.catalog

val noValidIssuesProvided = { "No valid issues provided" }
