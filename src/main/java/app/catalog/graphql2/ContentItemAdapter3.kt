/*
 * Converts the JSON of an issue object to and from LocalIssueDetailsConnectionFields.OnIssue.
 * fromJson matches each field by its position in RESPONSE_NAMES and passes it to a built-in,
 * custom-scalar or nested adapter. It then rewinds and hands the same object to
 * PublicationResourcesAdapter for the issueResources part. toJson writes the same fields under
 * their JSON names, then lets PublicationResourcesAdapter append its own fields to that object.
 */
package app.catalog.graphql2

import app.catalog.adapter.AccessAdapter
import app.catalog.query.DateTimeScalarHolder
import app.catalog.query.LongScalarType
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

object ContentItemAdapter3 : Adapter<LocalIssueDetailsConnectionFields.OnIssue> {
    /**
     * fromJson's when branches key on positions in this list: "access" is index 9, so its value
     * goes to AccessAdapter. Inserting or reordering a name without moving the branches sends
     * values to the wrong adapter.
     */
    private val RESPONSE_NAMES =
        listOf(
            "__typename", "id", "version", "name", "alias", "externalId",
            "contentLength", "previewContentLength", "publicationDate", "access", "productId",
            "properties", "publication", "purchaseData"
        )

    /**
     * Fields may arrive in any order because each is matched by name. The reader must be able to
     * rewind, since the second pass rereads the object.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsConnectionFields.OnIssue {
        var __typename: String? = null
        var id: String? = null
        var version: Int? = null
        var name: String? = null
        var alias: String? = null
        var externalId: String? = null
        var contentLength: Long? = null
        var previewContentLength: Long? = null
        var publicationDate: String? = null
        var access: Access? = null
        var productId: String? = null
        var properties: List<LocalIssueDetailsConnectionFields.Property>? = null
        var publication: LocalIssueDetailsConnectionFields.Publication? = null
        var purchaseData: LocalIssueDetailsConnectionFields.PurchaseData? = null

        // Each pass reads one value. When selectName returns an index not handled below, which
        // includes the end of the object, the loop ends.
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> version = IntAdapter.fromJson(reader, customScalarAdapters)
                3 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> alias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> externalId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // Long is a custom scalar, so its adapter is looked up in customScalarAdapters
                // under LongScalarType.type rather than being fixed here.
                6 -> contentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).fromJson(reader, customScalarAdapters)
                // Uses the same Long adapter as contentLength, wrapped by nullable() so that a
                // JSON null becomes a null previewContentLength.
                7 -> previewContentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).nullable().fromJson(reader, customScalarAdapters)
                8 -> publicationDate = customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).fromJson(reader, customScalarAdapters)
                9 -> access = AccessAdapter.fromJson(reader, customScalarAdapters)
                10 -> productId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers each list element so the element adapter can reread it. The
                // list itself is required.
                11 -> properties = PropertyItemAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                12 -> publication = PublicationAdapter5.obj().fromJson(reader, customScalarAdapters)
                13 -> purchaseData = PurchasedStateAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // the fragment fields are read from the same object again
        reader.rewind()
        // PublicationResourcesAdapter starts again at the beginning of the object and picks out
        // its own fields. Its result becomes the issueResources argument below.
        val issueResources = PublicationResourcesAdapter.fromJson(reader, customScalarAdapters)

        // The !! checks throw a NullPointerException for any required field that was missing or
        // null, for example a response without "version". Only alias, externalId,
        // previewContentLength and productId may stay null.
        return LocalIssueDetailsConnectionFields.OnIssue(
            __typename = __typename!!,
            id = id!!,
            version = version!!,
            name = name!!,
            alias = alias,
            externalId = externalId,
            contentLength = contentLength!!,
            previewContentLength = previewContentLength,
            publicationDate = publicationDate!!,
            access = access!!,
            productId = productId,
            properties = properties!!,
            publication = publication!!,
            purchaseData = purchaseData!!,
            issueResources
        )
    }

    /**
     * No beginObject or endObject is called here, so the caller must have opened the object and
     * must close it.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsConnectionFields.OnIssue) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("alias")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.alias)
        writer.name("externalId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalId)
        writer.name("contentLength")
        customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).toJson(writer, customScalarAdapters, value.contentLength)
        writer.name("previewContentLength")
        customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).nullable().toJson(writer, customScalarAdapters, value.previewContentLength)
        writer.name("publicationDate")
        customScalarAdapters.responseAdapterFor<String>(DateTimeScalarHolder.dateTimeType).toJson(writer, customScalarAdapters, value.publicationDate)
        writer.name("access")
        AccessAdapter.toJson(writer, customScalarAdapters, value.access)
        writer.name("productId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.productId)
        writer.name("properties")
        PropertyItemAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
        writer.name("publication")
        PublicationAdapter5.obj().toJson(writer, customScalarAdapters, value.publication)
        writer.name("purchaseData")
        PurchasedStateAdapter.obj().toJson(writer, customScalarAdapters, value.purchaseData)

        // No name is written before this call. The fragment's fields go straight into the current
        // object after purchaseData, mirroring the rewind in fromJson.
        PublicationResourcesAdapter.toJson(writer, customScalarAdapters, value.issueResources)
    }
}
