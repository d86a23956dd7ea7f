/*
 * Image shown in a navigation header or footer, read from XML attributes.
 */
package com.raltalor.purple.android.menu

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * URL and height are required, so parsing fails without them. Vertical paddings stay null when
 * absent, whereas left and right paddings fall back to 0.
 */
@Root(strict = false)
data class ImageNavigationItem(
    @field:Attribute(name = "URL", required = true) var url: String? = null,
    @field:Attribute(name = "backgroundColor", required = false) var backgroundColor: String? = null,
    @field:Attribute(name = "height", required = true) var height: Float = 0f,
    @field:Attribute(name = "paddingLeft", required = false) var paddingLeft: Float = 0f,
    @field:Attribute(name = "paddingTop", required = false) var paddingTop: Float? = null,
    @field:Attribute(name = "paddingRight", required = false) var paddingRight: Float = 0f,
    @field:Attribute(name = "paddingBottom", required = false) var paddingBottom: Float? = null
) : NavigationItem()
