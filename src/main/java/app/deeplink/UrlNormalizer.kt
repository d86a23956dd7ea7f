package app.deeplink

/**
 * Object that translates URLs to a unified format.
 * * It rewrites `pkapp://action` and `pkapp://navigate` prefixes to `pkapp:action` and `pkapp:navigate`.
 *
 * @constructor Create empty Url normalizer
 */
object UrlNormalizer {
    /**
     * Modifies the URL in order to handle it
     *
     * @receiver URL as a string
     * @return modified string URL
     */
    @Suppress("ReturnCount")
    @JvmStatic
    fun String.normalize(): String {
        val result = this

        // Only a leading prefix is tested, but replace() rewrites every occurrence of it in the
        // string.
        if (result.startsWith("pkapp://action")) {
            return result.replace("pkapp://action", "pkapp:action")
        }

        if (result.startsWith("pkapp://navigate")) {
            return result.replace("pkapp://navigate", "pkapp:navigate")
        }

        // Any other URL, "pkapp:action" included, passes through unchanged.
        return result
    }
}
