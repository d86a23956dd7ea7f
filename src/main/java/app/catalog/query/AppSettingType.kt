/*
 * Describes the GraphQL object type AppSetting by name, with no declared interfaces.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class AppSettingType {
  companion object {
    val type: ObjectType = ObjectType.Builder("AppSetting").build()
  }
}
