/*
 * Parts of the app register with addListener and leave with removeListener. getMetadata asks each
 * registered listener for its map at the moment of the call and merges the results.
 */
package metadata

/**
 * Gathers the app's metadata (device id, push token, entitlement mode, ...) from the parts that
 * hold it, for the web app's `_metadata` bridge.
 */
interface MetadataManager {
    /** Every registered listener's entries in one map. */
    fun getMetadata(): Map<String, String?>

    fun addListener(listener: MetadataListener)

    fun removeListener(listener: MetadataListener)

    /** A part of the app that adds entries to the metadata while it is registered. */
    interface MetadataListener {
        fun getMetadata(): Map<String, String?>
    }
}
