/*
 * Supplies the fixed message logged when PackageStore initialization begins.
 */
package com.raltalor.purple.android.content.manager

internal object InitializeStartLog : Function0<Any?> {
    override fun invoke(): Any = "initialize PackageStore"
}
