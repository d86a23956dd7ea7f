/*
 * Wraps an account event in a function that formats a log line when called.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.account.AccountEvent

internal class AccountEventLogMessage(private val event: AccountEvent) : () -> String {

    override fun invoke(): String {
        return "Account event $event -> catalog invalidated"
    }
}
