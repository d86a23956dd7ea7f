package com.raltalor.purple.android.kiosk

import kiosk.DownloadableIssue

/**
 * Manager to handle the automatic cleanup of downloaded and obsolete content
 */
interface IssueCleanupManager {

    /**
     * Indicates whether the cleanup is enabled (AMOUNT or TIME mode).
     */
    val isEnabled: Boolean

    /**
     * Type of cleanup.
     */
    val mode: Mode

    /**
     * If the [mode] is [Mode.AMOUNT], tells how many of most recent content should be preserved.
     */
    val keepCount: Int

    /**
     * If the [mode] is [Mode.TIME], tells how many days worth of content should be preserved.
     */
    val keepDays: Int

    /**
     * Checks if content is a candidate for removal
     *
     * @param issueId ID of the content
     */
    fun isIssueCleanable(issueId: String): Boolean

    /**
     * Preserves specified ID from removal
     *
     * @param issueId ID of the content
     */
    fun keepIssue(issueId: String)

    /**
     * Removes given ID from cleanable
     *
     * @param issueId ID of the content
     */
    fun removeIssue(issueId: String)

    /**
     * Calculates the storage space used by the specified content.
     *
     * @param issue The content for which to calculate the used storage space.
     * @return The storage space used by the specified content.
     */
    fun getIssueSize(issue: DownloadableIssue): Long

    /**
     * Types of cleanup.
     */
    enum class Mode {
        /**
         * No content cleanup takes place.
         */
        OFF,

        /**
         * Content cleanup is based on how many content items are preserved.
         */
        AMOUNT,

        /**
         * Content cleanup is based on how old content items are preserved.
         */
        TIME;

        /**
         * The stored mode always in lower case for easier string comparison.
         */
        val value = name.lowercase()

        /**
         * Stored values are lowercase, so parsing uppercases the input first; for example "amount"
         * maps to AMOUNT.
         */
        companion object {
            /**
             * Parses a string value into a [Mode] instance.
             *
             * @param value well known mode value as string, not case specific.
             * @return The [Mode] known mode state, [OFF] if the value is unknown
             */
            @JvmStatic
            fun parse(value: String): Mode {
                // Any unrecognised or malformed value turns cleanup OFF rather than failing, so a
                // bad stored setting can never delete content.
                return try {
                    // uppercase() uses the default locale, unlike the locale-independent names it
                    // is compared with.
                    valueOf(value.uppercase())
                } catch (ignore: Exception) {
                    OFF
                }
            }
        }
    }
}
