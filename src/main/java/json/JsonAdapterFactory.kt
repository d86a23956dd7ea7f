/*
 * Hands Moshi a SubscriptionCodeJsonAdapter for SubscriptionCode and returns null for every other
 * type, which lets Moshi go on to its other factories.
 */
package json

import com.raltalor.purple.android.kiosk.purchases.SubscriptionCode
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Gives Moshi the app's own JSON adapters.
 */
class JsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && Types.getRawType(type) == SubscriptionCode::class.java) SubscriptionCodeJsonAdapter(moshi) else null
}
