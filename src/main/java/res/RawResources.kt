/*
 * Names the raw resource ids of the default tracking config and of the feedback mail's config,
 * body and subject.
 */
package res

/**
 * The app's raw resources.
 */
object RawResources {
    /** tracking_config.json of the default resources, read when the resources hold none. */
    val defaultTrackingConfig = R.raw.tracking_config

    /** The feedback mail's config and templates of the default resources. */
    val DEFAULT_FEEDBACK_EMAIL_CONFIG = R.raw.email_feedback_config
    val DEFAULT_FEEDBACK_EMAIL_BODY = R.raw.email_feedback_body
    val DEFAULT_FEEDBACK_EMAIL_SUBJECT = R.raw.email_feedback_subject
}
