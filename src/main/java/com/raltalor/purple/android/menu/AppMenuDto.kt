/*
 * XML-bound form of the app menu document, which Simple XML fills through reflection.
 */
package com.raltalor.purple.android.menu

import com.raltalor.purple.android.commons.bundle.Navigation
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "app_menu", strict = false)
internal data class AppMenuDto @JvmOverloads constructor(
    @field:Element(name = "navigationHeader", required = false)
    var navigationHeader: NavigationContainer? = null,
    @field:ElementList(name = "navigation", inline = true, required = false)
    var navigation: List<Navigation> = arrayListOf(),
    @field:Element(name = "navigationFooter", required = false)
    var navigationFooter: NavigationContainer? = null
)
