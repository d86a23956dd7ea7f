/*
 * App identity input; appId and appVersion are required, while apiKey and preview are omitted
 * unless set.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class AppInfo(
  val apiKey: Optional<String?> = Optional.Absent,
  val appId: String,
  val appVersion: String,
  val preview: Optional<Boolean?> = Optional.Absent
)
