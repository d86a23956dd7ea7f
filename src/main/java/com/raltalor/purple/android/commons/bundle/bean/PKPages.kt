/*
 * Describes the pages file for Simple XML. PKPages holds the <page> children in document order,
 * and each PKPage gets its attributes, its localized titles and sections, and an optional sharing
 * block. Because the roots are not strict, elements and attributes they do not declare are
 * skipped.
 */
package com.raltalor.purple.android.commons.bundle.bean

import com.raltalor.purple.android.commons.bundle.SharingProperties
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.ElementMap
import org.simpleframework.xml.Root

/**
 * A pages-<id>.xml file: <pages> with one <page> per page, in reading order.
 */
@Root(name = "pages", strict = false)
class PKPages @JvmOverloads constructor(
    @field:ElementList(entry = "page", inline = true, required = false)
    var pages: List<PKPage> = arrayListOf()
)

/**
 * One <page>: id and targetUrl are required; titles and sections are <title lang="..."> and
 * <section lang="..."> children (no lang: the fallback text), sharing a <sharing> child.
 */
@Root(name = "page", strict = false)
class PKPage {
    /**
     * This attribute is required, so a <page> without an id makes the whole read fail.
     */
    @field:Attribute(name = "id")
    var id: String = ""

    @field:Attribute(name = "alias", required = false)
    var alias: String? = null

    /**
     * This attribute is optional but not nullable: when it is absent, pageLabel stays the empty
     * string.
     */
    @field:Attribute(name = "pageLabel", required = false)
    var pageLabel: String = ""

    @field:Attribute(name = "targetUrl")
    var targetUrl: String = ""

    @field:Attribute(name = "thumbnailUrl", required = false)
    var thumbnailUrl: String? = null

    @field:Attribute(name = "contentsFitStrategy", required = false)
    var contentsFitStrategy: String? = null

    /**
     * An absent attribute means false.
     */
    @field:Attribute(name = "previewContent", required = false)
    var previewContent: Boolean = false

    /**
     * Keyed by lang. A <title> without lang is stored under a null key, and two titles with the
     * same lang keep only one entry.
     */
    @field:ElementMap(entry = "title", key = "lang", attribute = true, inline = true, required = false)
    var titles: Map<String?, String> = LinkedHashMap()

    @field:ElementMap(entry = "section", key = "lang", attribute = true, inline = true, required = false)
    var sections: Map<String?, String> = LinkedHashMap()

    @field:Element(name = "sharing", required = false)
    var sharing: SharingProperties? = null
}
