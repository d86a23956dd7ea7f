/*
 * Two-value enum separating ARTICLE content from ISSUE content.
 */
package com.raltalor.purple.android.kiosk.purple.model

enum class IssueType {
    ARTICLE,
    ISSUE
}
