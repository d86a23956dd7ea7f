/*
 * Declares a suspending call that opens content from OpenContentParams and reports success.
 */
package app.di

import android.os.Bundle
import com.raltalor.purple.android.kiosk.OpenContentParams

interface ContentOpener {
    suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle = Bundle.EMPTY): Boolean
}
