/*
 * Turns Base64 text back into a Bundle by unmarshalling the bytes into a pooled Parcel and reading
 * from its start.
 */
package catalog

import android.os.Bundle
import android.os.Parcel
import android.util.Base64

/**
 * Reads the bundles that the old catalog stored as text: a parcelled Bundle in Base64.
 */
object CatalogService {
    fun deserializeBundle(value: String): Bundle {
        val bytes = Base64.decode(value, Base64.DEFAULT)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            // A null bundle in the parcel yields an empty Bundle, and bad Base64 throws before any
            // Parcel is obtained.
            return parcel.readBundle(CatalogService::class.java.classLoader) ?: Bundle()
        } finally {
            parcel.recycle()
        }
    }
}
