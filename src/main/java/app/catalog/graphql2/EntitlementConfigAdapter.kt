/*
 * Parses an EntitlementConfig by reading its __typename first. Then, for each type condition that
 * the name satisfies, it rewinds and decodes the whole object again with the matching fragment
 * adapter. Both conditions are tested on their own, so zero, one or both nested values can be
 * filled in. Serializing reverses this: __typename first, then the fields of whichever nested
 * values are present, all into the caller's open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes
import app.catalog.graphql2.AppAvailableFields.OnOAuthConfig
import app.catalog.graphql2.AppAvailableFields.OnEntitlementConfig
import app.catalog.graphql2.AppAvailableFields.EntitlementConfig

public object EntitlementConfigAdapter : Adapter<EntitlementConfig> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntitlementConfig {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    var onEntitlementConfig: OnEntitlementConfig? = null

    var onOAuthConfig: OnOAuthConfig? = null

    // A missing type name fails here with a message before any type condition is checked, because
    // evaluate takes the name as input.
    if (__typename == null) {
      throw IllegalStateException("__typename was not found")
    }
    // evaluate returns true when the type name is one of the possible types for EntitlementConfig.
    // Each matching branch rewinds first because the earlier reads have moved the reader forward.
    if (possibleTypes("EntitlementConfig").evaluate(
        customScalarAdapters.adapterContext.variables(), `__typename`, customScalarAdapters.adapterContext,
        null)) {
      reader.rewind()
      onEntitlementConfig = DummyAdapter.fromJson(reader, customScalarAdapters)
    }
    if (possibleTypes("OAuthConfig").evaluate(
        customScalarAdapters.adapterContext.variables(), `__typename`, customScalarAdapters.adapterContext,
        null)) {
      reader.rewind()
      onOAuthConfig = AuthConfigAdapter.fromJson(reader, customScalarAdapters)
    }
    return EntitlementConfig(
      __typename = __typename,
      onEntitlementConfig = onEntitlementConfig,
      onOAuthConfig = onOAuthConfig
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntitlementConfig
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // An absent nested value writes nothing, so the output carries only __typename plus the fields
    // of the fragments that matched.
    if (value.onEntitlementConfig != null) {
      DummyAdapter.toJson(writer, customScalarAdapters, value.onEntitlementConfig)
    }
    if (value.onOAuthConfig != null) {
      AuthConfigAdapter.toJson(writer, customScalarAdapters, value.onOAuthConfig)
    }
  }
}
