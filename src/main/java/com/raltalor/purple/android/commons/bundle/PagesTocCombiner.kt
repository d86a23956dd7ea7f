/*
 * Merges the parsed pages files and TOC files of a bundle into a single pair of one PKPages and
 * one PKToc.
 */
package com.raltalor.purple.android.commons.bundle

import androidx.core.util.Pair
import com.raltalor.purple.android.commons.bundle.bean.PKPages
import com.raltalor.purple.android.commons.bundle.bean.PKToc

/**
 * Joins several pages and TOC files into one of each: the pages one file after the other, and the
 * navigations of one type into one navigation with the nodes of all of them, in file order.
 */
class PagesTocCombiner {
    fun combine(files: Pair<List<PKPages>, List<PKToc>>): Pair<PKPages, PKToc> {
        val pages = PKPages(files.first.flatMap { it.pages })
        // Example: TOCs [toc(a), default(b)] and [toc(c)] give [toc(a, c), default(b)]; groupBy
        // keeps types in first-seen order, and a null type forms its own group.
        val navigations = files.second.flatMap { it.navigations }
            .groupBy { it.type }
            .map { (type, group) -> Navigation(type, group.flatMap { it.navigationNodes }) }
        return Pair(pages, PKToc(navigations))
    }
}
