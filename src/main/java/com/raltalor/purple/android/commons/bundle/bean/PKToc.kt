package com.raltalor.purple.android.commons.bundle.bean

import com.raltalor.purple.android.commons.bundle.Navigation
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * A TOC-<id>.xml file: <toc> with its <navigation type="..."> lists.
 */
@Root(name = "toc", strict = false)
class PKToc @JvmOverloads constructor(
    @field:ElementList(entry = "navigation", inline = true, required = false)
    var navigations: List<Navigation> = arrayListOf()
)
