/*
 * A startup step that connects the push backend and then attaches the metadata manager as its
 * listener.
 */
package tasks

import app.startup.StartupTask
import app.sync.connection.ConnectionManager
import javax.inject.Provider
import metadata.MetadataManager

/**
 * Connects the push backend (isConnected sets it up) and then lets it add its entries to the
 * metadata; it adds none while it is not set up.
 */
class ConnectionMetadataTask(
    private val connectionManager: ConnectionManager,
    private val metadataManagerProvider: Provider<MetadataManager>
) : StartupTask(identifier = "ConnectionMetadata") {

    /**
     * The result of isConnected is dropped. It is called first so the backend is set up before its
     * listener is attached.
     */
    override suspend fun performInitialization() {
        connectionManager.isConnected()
        connectionManager.setListener(metadataManagerProvider.get())
    }
}
