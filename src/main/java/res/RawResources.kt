package res

/**
 * The app's raw resources.
 */
object RawResources {
    /** tracking_config.json of the default resources, read when the resources hold none. */
    val defaultTrackingConfig = R.raw.tracking_config
}
