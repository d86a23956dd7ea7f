package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * Options of a consume request
 * @property contentIds Id(s) of the content to consume
 * @property transactionId The id of the transaction
 */
data class ConsumeOptions(
  val contentIds: Optional<List<String>> = Optional.Absent,
  val transactionId: String,
)
