package com.raltalor.purple.android.content.manager

import app.database.ContentPaths
import com.raltalor.purple.android.content.manager.database.PackageBundle

/**
 * Returns a sequence of the non-PKAR bundles of this list.
 */
internal fun List<PackageBundle>.assets() = asSequence().filter { !ContentPaths.isXarBundle(it) }

/**
 * Returns a sequence of the PKAR bundles of this list.
 */
internal fun List<PackageBundle>.pkars() = asSequence().filter { ContentPaths.isXarBundle(it) }

/**
 * Checks whether the given file name represents a pages-*.xml file.
 */
internal fun isPagesPartFile(fileName: String): Boolean {
  // Matching ignores case, so "Pages-1.XML" counts; "pages.xml" itself does not, since it lacks
  // the dash after the prefix.
  return fileName.startsWith("pages-", true) && fileName.endsWith(".xml", true)
}

/**
 * Checks whether the given file name represents a text-*.css file.
 */
internal fun isTextPartFile(fileName: String): Boolean {
  return fileName.startsWith("text-", true) && fileName.endsWith(".css", true)
}

/**
 * Checks whether the given file name represents a TOC-*.xml file.
 */
internal fun isTocPartFile(fileName: String): Boolean {
  // The prefix is compared case-insensitively, so "toc-1.xml" also matches despite the upper-case
  // literal.
  return fileName.startsWith("TOC-", true) && fileName.endsWith(".xml", true)
}

/**
 * Checks whether the given file name equals to pages.xml.
 */
internal fun isPagesXmlFile(fileName: String): Boolean {
  return fileName.equals("pages.xml", true)
}

/**
 * Checks whether the given file name represents a core file with a specific name.
 */
@Suppress("MemberVisibilityCanBePrivate")
internal fun isCoreFile(fileName: String): Boolean {
  // Exact core names only; a part file such as "TOC-2.xml" is not a core file, and no name can be
  // both.
  return isPagesXmlFile(fileName) || isTocXmlFile(fileName) || isTextCssFile(fileName)
}

/**
 * Checks whether the given file name represents a part file with a dynamic name.
 */
internal fun isContentFile(fileName: String): Boolean {
  // The three part patterns never overlap, since each pairs a distinct prefix with its extension.
  return isPagesPartFile(fileName) || isTocPartFile(fileName) || isTextPartFile(fileName)
}

/**
 * Checks whether the given file name equals to text.css.
 */
internal fun isTextCssFile(fileName: String): Boolean {
  return fileName.equals("text.css", true)
}

/**
 * Checks whether the given file name equals to TOC.xml.
 */
internal fun isTocXmlFile(fileName: String): Boolean {
  return fileName.equals("TOC.xml", true)
}
