package com.raltalor.purple.android.resources

import java.io.File

/**
 * Keeps resources under file names and lets listeners hear about updates.
 */
interface ResourceStore {
    /**
     * Callback that notifies on the success and failure states of a ResourceStore update.
     */
    interface ResourceCallback {
        /**
         * Notifies the successful completion of a ResourceStore update.
         */
        fun onComplete(success: Boolean)

        /**
         * Notifies about any exception that happened during an update of
         * the ResourceStore.
         */
        fun onFailure(e: Exception) {}
    }

    /**
     * Add a callback to the internal list of callbacks.
     *
     * @param resourceCallback the ResourceCallback instance
     */
    fun addListener(resourceCallback: ResourceCallback)

    /**
     * Get the file indicated by |fileName| in the ResourceStore.
     *
     * @param fileName of a resource
     *
     * @return The file handle of the resource.
     */
    fun getFile(fileName: String): File?

    /**
     * Checks the existence of a resource
     *
     * @param fileName of a resource
     *
     * @return true if the resouce exists otherwise false
     */
    fun exists(fileName: String): Boolean
}
