/*
 * Immutable result types for a GraphQL fragment, nesting a single config that holds
 * dynamic-resource settings, optional entitlement settings and sharing settings.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class AppAvailableFields(
  val config: Config
) : Fragment.Data {
  data class Config(
    val dynamicResources: DynamicResources,
    val entitlementConfig: EntitlementConfig?,
    val sharingConfig: SharingConfig
  )

  data class DynamicResources(
    val lastModified: Long,
    val url: String
  )

  /**
   * Both type-condition parts are nullable, so callers must check onEntitlementConfig and
   * onOAuthConfig separately and can use __typename to tell the cases apart.
   */
  data class EntitlementConfig(
    val __typename: String,
    val onEntitlementConfig: OnEntitlementConfig?,
    val onOAuthConfig: OnOAuthConfig?
  )

  data class OnEntitlementConfig(
    val dummy: String?
  )

  data class OnOAuthConfig(
    val clientId: String,
    val tokenUrl: String,
    val loginUrl: String,
    val logoutUrl: String?
  )

  data class SharingConfig(
    val appUrlTemplate: String,
    val contentUrlTemplate: String
  )
}
