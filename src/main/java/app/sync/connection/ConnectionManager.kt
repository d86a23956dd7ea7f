/*
 * Contract for a connection: suspending token and user fetches, connect and disconnect, state
 * checks, and a MetadataManager listener.
 */
package app.sync.connection

import metadata.MetadataManager

interface ConnectionManager {
    suspend fun fetchToken(): String
    suspend fun fetchUser()
    fun setListener(listener: MetadataManager)
    fun connect()
    fun disconnect()
    fun isReady(): Boolean
    fun isConnected(): Boolean
}
