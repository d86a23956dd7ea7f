/*
 * Converts an object with a single "config" field to and from IssueMetadata, and hands the nested
 * config object to IssuePaletteAdapter in both directions.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.AppConfigAdapter as IssuePaletteAdapter
import app.catalog.graphql2.AppAvailableFields.Config as IssuePalette
import app.catalog.graphql2.AppAvailableFields as IssueMetadata

object ConfigAdapter : Adapter<IssueMetadata> {
  /**
   * selectName returns a field's position in this list, so "config" must stay at index 0 to match
   * the when branch below.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "config"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueMetadata {
    var config: IssuePalette? = null

    // selectName yields 0 when it finds "config" and -1 once no listed field remains, and -1 ends
    // the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> config = IssuePaletteAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the JSON has no config field, the variable is still null here and !! throws
    // NullPointerException.
    return IssueMetadata(
      config = config!!
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: IssueMetadata,
  ) {
    writer.name("config")
    IssuePaletteAdapter.obj().toJson(writer, customScalarAdapters,
        value.config)
  }
}
