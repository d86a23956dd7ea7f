/*
 * Decodes and encodes the fields of an issue object as OnIssue. fromJson reads the listed keys
 * into local variables, then rewinds to the start of the same object so
 * PublicationResourcesAdapter can read its own fields from it. toJson writes the listed fields and
 * then lets that adapter append its fields to the same object. Neither method opens or closes the
 * JSON object, so callers wrap this adapter, for example with obj().
 */
package app.catalog.graphql2

import app.catalog.adapter.AccessAdapter
import app.catalog.query.LongScalarType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.Access
import app.catalog.graphql2.IssueSyncConnectionFields.PurchaseData
import app.catalog.graphql2.IssueSyncConnectionFields.Publication as NodeIdFields
import app.catalog.graphql2.IssueSyncConnectionFields.OnIssue

object ContentAdapter2 : Adapter<OnIssue> {
    /**
     * Each key's position matches its branch number in fromJson, so reordering this list changes
     * which variable each value is stored in.
     */
    private val KEYS = listOf(
        "__typename",
        "id",
        "version",
        "access",
        "contentLength",
        "previewContentLength",
        "publication",
        "properties",
        "purchaseData"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnIssue {
        var __typename: String? = null
        var id: String? = null
        var version: Int? = null
        var access: Access? = null
        var contentLength: Long? = null
        var previewContentLength: Long? = null
        var publication: NodeIdFields? = null
        var properties: List<IssueSyncConnectionFields.Property>? = null
        var purchaseData: PurchaseData? = null
        // selectName skips keys that are not listed and returns -1 once no further listed key
        // remains, which ends the loop through the else branch.
        while (true) {
            when (reader.selectName(KEYS)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> version = IntAdapter.fromJson(reader, customScalarAdapters)
                3 -> access = AccessAdapter.fromJson(reader, customScalarAdapters)
                4 -> contentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).fromJson(reader, customScalarAdapters)
                // Only previewContentLength is read through nullable(), so a JSON null is accepted
                // here but not for contentLength.
                5 -> previewContentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).nullable().fromJson(reader, customScalarAdapters)
                6 -> publication = NodeIdAdapter.obj().fromJson(reader, customScalarAdapters)
                // obj(true) buffers each list element's object before ContentAdapter3 reads it.
                7 -> properties = ContentAdapter3.obj(true).list()
                    .fromJson(reader, customScalarAdapters)
                8 -> purchaseData = PurchaseAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read from the same object again
        reader.rewind()
        // rewind needs a reader that holds the object buffered; after it, this adapter sees every
        // key of the object again, including those already read above.
        val issueResources = PublicationResourcesAdapter.fromJson(reader, customScalarAdapters)
        // Each required value is asserted with !!, so a missing key throws NullPointerException;
        // for example, an object without "version" fails here even if every other key is present.
        return OnIssue(
            __typename = __typename!!,
            id = id!!,
            version = version!!,
            access = access!!,
            contentLength = contentLength!!,
            previewContentLength = previewContentLength,
            publication = publication!!,
            properties = properties!!,
            purchaseData = purchaseData!!,
            issueResources = issueResources
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnIssue) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("version")
        IntAdapter.toJson(writer, customScalarAdapters, value.version)

        writer.name("access")
        AccessAdapter.toJson(writer, customScalarAdapters, value.access)

        writer.name("contentLength")
        customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).toJson(writer, customScalarAdapters, value.contentLength)

        writer.name("previewContentLength")
        customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).nullable()
            .toJson(writer, customScalarAdapters, value.previewContentLength)

        writer.name("publication")
        NodeIdAdapter.obj().toJson(writer, customScalarAdapters, value.publication)

        writer.name("properties")
        ContentAdapter3.obj(true).list().toJson(writer, customScalarAdapters, value.properties)

        writer.name("purchaseData")
        PurchaseAdapter.obj().toJson(writer, customScalarAdapters, value.purchaseData)

        // No name is written first, so the resources fields are merged into the same object after
        // purchaseData.
        PublicationResourcesAdapter.toJson(writer, customScalarAdapters, value.issueResources)
    }
}
