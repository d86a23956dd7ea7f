/*
 * Supplies the fixed message for the end of PackageStore initialization.
 */
package com.raltalor.purple.android.content.manager

internal object InitializeDoneLog : Function0<Any?> {
    override fun invoke(): Any = "initialize PackageStore: done"
}
