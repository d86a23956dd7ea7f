/*
 * XML list of navigation items inside a header or footer.
 */
package com.raltalor.purple.android.menu

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.ElementListUnion
import org.simpleframework.xml.Root

/**
 * Only inline image elements are mapped, each to ImageNavigationItem; with none, items stays
 * empty.
 */
@Root(strict = false)
data class NavigationContainer(
    @field:ElementListUnion(
        value = [
            ElementList(entry = "image", type = ImageNavigationItem::class, inline = true, required = false),
        ]
    )
    var items: List<NavigationItem> = arrayListOf()
)
