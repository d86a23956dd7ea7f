/*
 * Converts an object holding two lists, resources and previewResources, into IssueResources and
 * back. Each list element is delegated to its own adapter, wrapped with obj(true), which opens and
 * buffers every element object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationResourcesAdapter : Adapter<IssueResources> {
    private val RESPONSE_NAMES = listOf("resources", "previewResources")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueResources {
        var resources: List<IssueResources.Resource>? = null
        var previewResources: List<IssueResources.PreviewResource>? = null
        while (true) {
            // Keys may come in either order, and a repeated key overwrites the earlier list.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> resources = PurchaseItemAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                1 -> previewResources = PreviewResourceAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both lists are required: an absent key throws here, while an empty array gives an empty
        // list.
        return IssueResources(resources!!, previewResources!!)
    }

    /**
     * Like fromJson, this writes into an object that the caller has already begun.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: IssueResources) {
        writer.name("resources")
        PurchaseItemAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.resources)
        writer.name("previewResources")
        PreviewResourceAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.previewResources)
    }
}
