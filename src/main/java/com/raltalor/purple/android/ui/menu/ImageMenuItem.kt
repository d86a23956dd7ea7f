/*
 * Describes an image row in the menu as an image navigation model plus a flag requesting
 * status-bar top padding, and reports its class simple name as type name and the image holder's
 * view type.
 */
package com.raltalor.purple.android.ui.menu

import com.raltalor.purple.android.menu.ImageNavigationItem

class ImageMenuItem(val model: ImageNavigationItem, val addTopPadding: Boolean = false) : MenuItem() {

    override val typeName: String
        get() = ImageMenuItem::class.java.simpleName

    override val viewType: Int
        get() = ImageMenuItemHolder.viewType

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ImageMenuItem) {
            return false
        }
        if (model != other.model) {
            return false
        }
        // Equal only when both model and padding flag match; hashCode combines the same two
        // fields.
        return addTopPadding == other.addTopPadding
    }

    override fun hashCode(): Int {
        var result = model.hashCode()
        result = 31 * result + (if (addTopPadding) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ImageMenuItem(model=$model, addTopPadding=$addTopPadding)"
    }
}
