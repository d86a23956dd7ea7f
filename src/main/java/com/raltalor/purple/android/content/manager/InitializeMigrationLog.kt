/*
 * Supplies the fixed message logged once PackageStore migration is done.
 */
package com.raltalor.purple.android.content.manager

internal object InitializeMigrationLog : Function0<Any?> {
    override fun invoke(): Any = "initialize PackageStore: migration done"
}
