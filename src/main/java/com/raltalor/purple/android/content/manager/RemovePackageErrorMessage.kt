/*
 * Supplies the fixed lazy message for a failed cache-directory deletion.
 */
package com.raltalor.purple.android.content.manager

internal object RemovePackageErrorMessage : () -> String {
    override fun invoke(): String {
        return "Could not delete cache directory"
    }
}
