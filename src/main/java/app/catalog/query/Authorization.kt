/*
 * Holds optional credentials; each field defaults to Optional.Absent, so callers set only the
 * credentials they have.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class Authorization(
    val accessToken: Optional<String?> = Optional.Absent,
    val accountAccessToken: Optional<String?> = Optional.Absent,
    val subscriptionCodes: Optional<List<String>?> = Optional.Absent,
)
