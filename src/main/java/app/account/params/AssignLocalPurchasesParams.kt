/*
 * Carries an optional local-purchase assignment mode, which Gson serializes under the JSON key
 * "mode".
 */
package app.account.params

import com.raltalor.purple.android.account.AssignmentMode as AssignLocalPurchasesMode
import com.google.gson.annotations.SerializedName

data class AssignLocalPurchasesParams(
    @SerializedName("mode") val mode: AssignLocalPurchasesMode? = null
)
