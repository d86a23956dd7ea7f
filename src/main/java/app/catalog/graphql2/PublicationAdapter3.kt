/*
 * Maps the sixteen-field content metadata object between JSON and ContentMetadataFields. fromJson
 * fills one nullable local per field as names arrive in any order, then builds the value,
 * requiring eleven fields and letting five stay null: alias, externalId, unpublishDate, productId
 * and seoMetadata. Dates are Strings decoded by the adapter registered for
 * DateTimeScalarHolder.dateTimeType, access is an enum handled by AccessAdapter, and nested
 * objects go through their own adapters. toJson writes every field, nulls included, in the same
 * order as RESPONSE_NAMES.
 */
package app.catalog.graphql2

import app.catalog.adapter.AccessAdapter
import app.catalog.query.DateTimeScalarHolder
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.Access

object PublicationAdapter3 : Adapter<ContentMetadataFields> {
    /**
     * The index of each name is its branch number in fromJson; for example "publicationDate" sits
     * at index 7 and "seoMetadata" at 15, so inserting a name shifts every later branch.
     */
    private val RESPONSE_NAMES =
        listOf("id", "version", "name", "description", "index", "alias", "externalId", "publicationDate", "unpublishDate", "lastModified", "access", "publication", "productId", "properties", "thumbnails", "seoMetadata")

    /**
     * No beginObject or endObject is called here, so the reader must already be inside the object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentMetadataFields {
        var id: String? = null
        var version: Int? = null
        var name: String? = null
        var description: String? = null
        var index: Int? = null
        var alias: String? = null
        var externalId: String? = null
        var publicationDate: String? = null
        var unpublishDate: String? = null
        var lastModified: String? = null
        var access: Access? = null
        var publication: ContentMetadataFields.TypedReference? = null
        var productId: String? = null
        var properties:
                List<ContentMetadataFields.TypedNodeData>? = null
        var thumbnails:
                List<ContentMetadataFields.ThumbnailHolderItem>? = null
        var seoMetadata:
                List<ContentMetadataFields.SeoMetadatumItem>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> version = IntAdapter.fromJson(reader, customScalarAdapters)
                2 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> index = IntAdapter.fromJson(reader, customScalarAdapters)
                // alias, externalId and productId use NullableStringAdapter; they are the only
                // string fields here allowed to be null.
                5 -> alias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> externalId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The date-time adapter is looked up from customScalarAdapters by scalar type on
                // each read and yields a String.
                7 -> publicationDate = customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).fromJson(
                    reader, customScalarAdapters
                )
                // unpublishDate is the only date wrapped in nullable(), so a JSON null skips the
                // scalar adapter and leaves it null.
                8 -> unpublishDate = customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).nullable()
                    .fromJson(reader, customScalarAdapters)

                9 -> lastModified = customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).fromJson(
                    reader, customScalarAdapters
                )
                10 -> access = AccessAdapter.fromJson(reader, customScalarAdapters)
                // publication uses obj() without buffering, while the three lists below wrap their
                // element adapters in obj(true).
                11 -> publication = TypedReferenceAdapter.obj().fromJson(reader, customScalarAdapters)
                12 -> productId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                13 -> properties =
                    TypedNodeAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                14 -> thumbnails =
                    ThumbnailHolderItemAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                // nullable() sits outside list(), so the whole seoMetadata array may be null, but
                // every element inside must be an object.
                15 -> seoMetadata =
                    SeoMetadatumAdapter.obj(true).list().nullable()
                        .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Each !! throws NullPointerException if that field's name never appeared; for example a
        // response without "lastModified" fails here even when all other fields were read.
        return ContentMetadataFields(
            id = id!!,
            version = version!!,
            name = name!!,
            description = description!!,
            index = index!!,
            alias = alias,
            externalId = externalId,
            publicationDate = publicationDate!!,
            unpublishDate = unpublishDate,
            lastModified = lastModified!!,
            access = access!!,
            publication = publication!!,
            productId = productId,
            properties = properties!!,
            thumbnails = thumbnails!!,
            seoMetadata = seoMetadata
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentMetadataFields
    ) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)

        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)

        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)

        writer.name("index")
        IntAdapter.toJson(writer, customScalarAdapters, value.index)

        writer.name("alias")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.alias)

        writer.name("externalId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalId)

        writer.name("publicationDate")
        customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).toJson(
            writer, customScalarAdapters, value.publicationDate
        )
        // nullable() writes a null unpublishDate as JSON null, so the key is always present in the
        // output.
        writer.name("unpublishDate")
        customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).nullable()
            .toJson(
                writer, customScalarAdapters, value.unpublishDate
            )
        writer.name("lastModified")
        customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).toJson(
            writer, customScalarAdapters, value.lastModified
        )
        writer.name("access")
        AccessAdapter.toJson(writer, customScalarAdapters, value.access)

        writer.name("publication")
        TypedReferenceAdapter.obj().toJson(writer, customScalarAdapters, value.publication)

        writer.name("productId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.productId)

        writer.name("properties")
        // Each write chain in toJson is the same as its read chain in fromJson.
        TypedNodeAdapter.obj(
            true
        ).list().toJson(writer, customScalarAdapters, value.properties)

        writer.name("thumbnails")
        ThumbnailHolderItemAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.thumbnails)

        // A null seoMetadata list is written as JSON null; a non-null one is written element by
        // element through the buffered object adapter.
        writer.name("seoMetadata")
        SeoMetadatumAdapter.obj(true)
            .list()
            .nullable()
            .toJson(writer, customScalarAdapters, value.seoMetadata)
    }
}
