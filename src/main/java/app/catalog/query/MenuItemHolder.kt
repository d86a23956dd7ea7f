/*
 * Builds the MenuItem object type once and exposes that single instance as a static field and a
 * getter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class MenuItemHolder {
    companion object MenuItemCompanion {
        @JvmField val menuItemType = ObjectType.Builder("MenuItem").build(

            )

        fun getMenuItemType() = menuItemType
    }
}
