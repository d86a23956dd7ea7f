/*
 * Declares the schema union AppStatus, whose possible members are the three listed object types.
 */
package app.catalog.query

import com.apollographql.apollo3.api.UnionType

internal class AppStatusType {
    companion object {
        val type = UnionType(
          name = "AppStatus",
          AppAvailableType.type,
          AppUnavailableType.type,
          AppUpdateRequiredType.type
        )
    }
}
