/*
 * Describes, as Apollo compiled selections, the single non-null config object: where its dynamic
 * resources live, an optional entitlement setup, and the sharing URL templates. Leaf lists feed
 * configFields, which is wrapped in the config field exposed as `selections`. Object properties
 * initialize top to bottom, so the declarations must keep their leaf-first order.
 */
package app.graphql.selections

import app.catalog.query.AppConfigType
import app.catalog.query.AppDynamicResourcesInfoType
import app.catalog.query.AppEntitlementConfigType
import app.catalog.query.LongScalarType
import app.catalog.query.SharingConfigType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

object ConfigSelections {
    private val dynamicResourcesFields = listOf(
        CompiledField.Builder(
            "lastModified",
            LongScalarType.type.notNull()
        ).build(),
        CompiledField.Builder(
            "url",
            StringType.type.notNull()
        ).build()
    )
    /**
     * The EntitlementConfig fragment selects only the nullable field dummy, so that type
     * contributes nothing beyond that one possibly-null value.
     */
    private val entitlementConfigFragmentFields = listOf(
        CompiledField.Builder(
            "dummy",
            StringType.type
        ).build()
    )
    /**
     * For OAuthConfig, the client id and the token and login URLs are non-null, while logoutUrl
     * may be null.
     */
    private val oAuthConfigFragmentFields = listOf(
        CompiledField.Builder(
            "clientId",
            StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            "tokenUrl",
            StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            "loginUrl",
            StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            "logoutUrl",
            StringType.type
        ).build()
    )
    /**
     * entitlementConfig is polymorphic: __typename is read, and then only the fragment whose type
     * condition matches it applies, either the EntitlementConfig or the OAuthConfig field set. A
     * type matching neither yields just __typename.
     */
    private val entitlementConfigFields = listOf(
        CompiledField.Builder(
            "__typename",
            StringType.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            "EntitlementConfig",
            listOf("EntitlementConfig")
        ).selections(entitlementConfigFragmentFields).build(),
        CompiledFragment.Builder(
            "OAuthConfig",
            listOf("OAuthConfig")
        ).selections(oAuthConfigFragmentFields).build()
    )
    private val sharingConfigFields = listOf(
        CompiledField.Builder(
            "appUrlTemplate",
            StringType.type.notNull()
        ).build(),
        CompiledField.Builder(
            "contentUrlTemplate",
            StringType.type.notNull()
        ).build()
    )
    /**
     * Of the three fields, only entitlementConfig lacks notNull, so it alone may come back null.
     */
    private val configFields = listOf(
        CompiledField.Builder(
            "dynamicResources",
            AppDynamicResourcesInfoType.type.notNull()
        ).selections(
            dynamicResourcesFields
        ).build(),
        CompiledField.Builder(
            "entitlementConfig",
            AppEntitlementConfigType.type
        ).selections(
            entitlementConfigFields
        ).build(),
        CompiledField.Builder(
            "sharingConfig",
            SharingConfigType.type.notNull()
        ).selections(
            sharingConfigFields
        ).build()
    )

    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            "config",
            AppConfigType.type.notNull()
        ).selections(
            configFields
        ).build(),
    )
}
