/*
 * Maps a taxonomy match between JSON and TaxonomyMatchFields: five string fields, of which only
 * parentIdentifier may be null. fromJson loops over selectName, storing each value by its position
 * in RESPONSE_NAMES, and returns once selectName gives a value outside 0..4. toJson writes the
 * fields back in that same order and leaves the enclosing object to the caller.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TaxonomyAdapter3 : Adapter<TaxonomyMatchFields> {
    /**
     * Branch numbers in fromJson are positions in this list, so inserting a name shifts every
     * later branch; parentIdentifier, for example, is position 4.
     */
    private val RESPONSE_NAMES = listOf("id", "taxonomyType", "name", "identifier", "parentIdentifier")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): TaxonomyMatchFields {
        var id: String? = null
        var taxonomyType: String? = null
        var name: String? = null
        var identifier: String? = null
        var parentIdentifier: String? = null
        // Keys can come in any order, and a repeated key overwrites the earlier value. A missing
        // id, taxonomyType, name or identifier makes the !! in the else branch throw.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> taxonomyType = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> identifier = StringAdapter.fromJson(reader, customScalarAdapters)
                // NullableStringAdapter accepts a JSON null here. If the parentIdentifier key is
                // absent, the local also stays null, so both cases give null.
                4 -> parentIdentifier = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return TaxonomyMatchFields(
                    id = id!!,
                    taxonomyType = taxonomyType!!,
                    name = name!!,
                    identifier = identifier!!,
                    parentIdentifier = parentIdentifier
                )
            }
        }
    }

    /**
     * The fields are written in the same order as RESPONSE_NAMES, and parentIdentifier is emitted
     * as JSON null when it is absent.
     */
    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: TaxonomyMatchFields
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("taxonomyType")
        StringAdapter.toJson(writer, customScalarAdapters, value.taxonomyType)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("identifier")
        StringAdapter.toJson(writer, customScalarAdapters, value.identifier)
        writer.name("parentIdentifier")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentIdentifier)
    }
}
