package app.billing

/**
 * Content ids to be consumed with a purchase; sent with the receipt upload.
 */
data class ConsumeOptions(
    val contentIds: List<String>
)
