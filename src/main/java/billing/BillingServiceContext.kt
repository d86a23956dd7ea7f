package billing

import android.content.Context
import com.raltalor.purple.android.commons.connectivity.ConnectivityService

/**
 * What a [BillingService] implementation is constructed with.
 */
class BillingServiceContext(
    val applicationContext: Context,
    val connectivityService: ConnectivityService
)
