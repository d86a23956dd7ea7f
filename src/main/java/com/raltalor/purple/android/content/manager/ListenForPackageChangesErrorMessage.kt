/*
 * Supplies the fixed lazy message logged for package-change errors.
 */
package com.raltalor.purple.android.content.manager

internal object ListenForPackageChangesErrorMessage : () -> String {
    override fun invoke(): String {
        return "Error listening to package changes"
    }
}
