/*
 * Keeps the listeners in a copy-on-write list, so listeners can be added or removed while
 * getMetadata is iterating on another thread.
 */
package metadata

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's [MetadataManager]: the metadata is what its registered listeners hold now.
 */
class MetadataManagerImpl : MetadataManager {

    private val listeners = CopyOnWriteArrayList<MetadataManager.MetadataListener>()

    /**
     * Maps are merged in registration order, and a later listener wins on a shared key: {a=1} and
     * then {a=2, b=3} gives {a=2, b=3}. With no listeners the result is an empty map.
     */
    override fun getMetadata(): Map<String, String?> = listeners.fold(emptyMap()) { metadata, listener -> metadata + listener.getMetadata() }

    override fun addListener(listener: MetadataManager.MetadataListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: MetadataManager.MetadataListener) {
        listeners.remove(listener)
    }
}
