/*
 * Account-level modes, mapped one to one onto the catalog API's AssignmentMode.
 */
package com.raltalor.purple.android.account

enum class AssignmentMode {
    UNASSIGNED,
    REASSIGN,
    ASSIGN
}
