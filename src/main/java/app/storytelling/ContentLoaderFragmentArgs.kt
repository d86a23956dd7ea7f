/*
 * Rebuilds the content loader screen's navigation arguments from a Bundle. fromBundle reads two
 * required keys, "openContentParams" and "optionalExtras", one after the other; each must be
 * present and non-null or an IllegalArgumentException is thrown. Only when both pass is the data
 * class built.
 */
package app.storytelling

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.raltalor.purple.android.kiosk.OpenContentParams
import java.io.Serializable

data class ContentLoaderFragmentArgs(
    val openContentParams: OpenContentParams,
    val optionalExtras: Bundle
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentLoaderFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel OpenContentParams
            // with this app's classes.
            bundle.classLoader = ContentLoaderFragmentArgs::class.java.classLoader
            val __openContentParams: OpenContentParams?
            if (bundle.containsKey("openContentParams")) {
                // The test is on the declared class, not the stored value, so every call takes the
                // same branch.
                if (Parcelable::class.java.isAssignableFrom(OpenContentParams::class.java) || Serializable::class.java.isAssignableFrom(
                        OpenContentParams::class.java
                    )
                ) {
                    // A key stored with null comes back as null and is rejected below; a value of
                    // another type fails this cast with ClassCastException.
                    __openContentParams = bundle.get("openContentParams") as OpenContentParams?
                } else {
                    throw UnsupportedOperationException(
                        OpenContentParams::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__openContentParams == null) {
                    throw IllegalArgumentException("Argument \"openContentParams\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key is an error here: there is no default value to fall back on.
                throw IllegalArgumentException("Required argument \"openContentParams\" is missing and does not have an android:defaultValue")
            }
            val __optionalExtras: Bundle?
            if (bundle.containsKey("optionalExtras")) {
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) || Serializable::class.java.isAssignableFrom(
                        Bundle::class.java
                    )
                ) {
                    __optionalExtras = bundle.get("optionalExtras") as Bundle?
                } else {
                    throw UnsupportedOperationException(
                        Bundle::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__optionalExtras == null) {
                    throw IllegalArgumentException("Argument \"optionalExtras\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"optionalExtras\" is missing and does not have an android:defaultValue")
            }
            // Both locals are known non-null by this point, so they are passed without further
            // checks.
            return ContentLoaderFragmentArgs(__openContentParams, __optionalExtras)
        }
    }
}
