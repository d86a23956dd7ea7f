/*
 * Provides bundle helpers: picking a bundle's navigation, choosing a localized string from a
 * locale-keyed map, and loading a TalteVik from pages and TOC XML files. Loading runs on the
 * provider's IO dispatcher, selects file names by regex, turns each file into parsed pages or TOC
 * through transformers that share one PKBeanFactory, and hands the result to TalteVikBuilder.
 */
package com.raltalor.purple.android.commons.bundle

import androidx.core.os.LocaleListCompat
import androidx.core.util.Pair
import app.content.download.ContentFiles
import com.raltalor.purple.android.commons.bundle.bean.BeansXmlParser
import com.raltalor.purple.android.commons.bundle.bean.PKBeanFactory
import mu.KLogging
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.util.Locale
import java.util.regex.Pattern
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.coroutines.withContext
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider

internal object TalteVikUtils : KLogging() {
    /*
     * Navigation access.
     */
    @JvmStatic
    fun getDefaultNavigation(bundle: TalteVik?): Navigation? {
        if (bundle == null) {
            return null
        }
        // A "toc" navigation wins; "default" is only tried when it is absent, and null comes back
        // when neither exists.
        val tocNavigation = bundle.findNavigationByType("toc")
        return tocNavigation ?: bundle.findNavigationByType("default")
    }

    /**
     * Returns a text given from [Map] depending on current locale.
     */
    @JvmStatic
    fun pickLocalizedText(localeTextMap: Map<String?, String>?): String? {
        if (localeTextMap == null) {
            return null
        }
        // Locales are tried in the user's preference order, and for each one three keys are
        // checked before moving to the next locale: the full tag, the bare language, then any key
        // starting with the language and an underscore. For example, with locale de_AT and map
        // {"de_DE": a, null: b}, "de_AT" and "de" miss, "de_DE" matches the pattern, and a is
        // returned.
        val adjustedLocales = LocaleListCompat.getAdjustedDefault()
        val entries = localeTextMap.entries
        val size = adjustedLocales.size()
        for (i in 0 until size) {
            val locale = adjustedLocales.get(i) ?: continue
            val localeString = locale.toString()
            if (localeTextMap.containsKey(localeString)) {
                return localeTextMap[localeString]
            }
            val lang = locale.language
            if (localeTextMap.containsKey(lang)) {
                return localeTextMap[lang]
            }
            val langPattern = Pattern.compile(String.format(Locale.ENGLISH, "^%s_.+", lang))
            // When several keys match the language pattern, the map's iteration order decides
            // which value is returned.
            for ((key, value) in entries) {
                if (key == null) {
                    continue
                }
                val matcher = langPattern.matcher(key)
                if (matcher.matches()) {
                    return value
                }
            }
        }
        // With no locale match, the entry stored under the null key is the fallback, or null if
        // there is none.
        return localeTextMap[null]
    }

    /*
     * Helpers.
     */
    private val bundleNameFilter = FileFilter { file -> hasBundleName(file) }
    private val xmlExtensionFilter = FileFilter { file -> hasXmlExtension(file) }
    /**
     * Accepts a file only when its base name starts with "bundle" and its extension ends with
     * "xml", both ignoring case, so "Bundle-main.XML" passes.
     */
    private val bundleXmlFilter = FileFilter { file -> acceptsBundleXml(file) }

    private fun acceptsBundleXml(file: File): Boolean {
        return bundleNameFilter.accept(file) && xmlExtensionFilter.accept(file)
    }

    private fun hasBundleName(f: File): Boolean {
        return f.nameWithoutExtension.startsWith("bundle", ignoreCase = true)
    }

    private fun hasXmlExtension(f: File): Boolean {
        return f.extension.endsWith("xml", ignoreCase = true)
    }


    /**
     * Failures surface as exceptions from the legacy loader.
     */
    suspend fun loadTalteVik(
        contentProvider: ContentFiles,
        dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
    ): TalteVik = withContext(dispatcherProvider.io) {
        // Delegates all loading and exception behaviour to the legacy XML loader.
        return@withContext loadTalteVikFromLegacyXmls(contentProvider)
    }

    suspend fun loadTalteVikFromLegacyXmls(
        contentProvider: ContentFiles,
        dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
    ): TalteVik = withContext(dispatcherProvider.io) {
        try {
            // List files from provider
            val fileNames = contentProvider.listFiles()

            // Regex for pages-*.xml and TOC-*.xml
            val pagesRegex = Regex("^pages-.+\\.xml$", RegexOption.IGNORE_CASE)
            // The whole name must match, and ".+" needs at least one character after the hyphen,
            // so "TOC-en.xml" matches but "TOC.xml" does not.
            val tocRegex = Regex("^TOC-.+\\.xml$", RegexOption.IGNORE_CASE)

            // Extract matching .xml files
            val pagesFiles = fileNames.filter { it.matches(pagesRegex) }
            val tocFiles = fileNames.filter { it.matches(tocRegex) }

            // A single bean factory is shared, so pages and TOC parsing resolve beans through the
            // same instance.
            val beanFactory = PKBeanFactory(contentProvider, transformer = BeansXmlParser())
            val pkpagesTransformer = FileToPKPagesTransformer(contentProvider, beanFactory)
            val pktocTransformer = FileToPKTocTransformer(contentProvider, beanFactory)

            // Builds the content bundle from the parsed pages and TOC
            val inputCatalogSynchronizer = TalteVikBuilder()

            // The branch depends on both counts. Two pages files and two TOC files take the
            // combining path, one of each takes the direct path, and any other mix, such as two
            // pages files with one TOC file or no files at all, ends in FileNotFoundException.
            if (pagesFiles.size > 1 && tocFiles.size > 1) {
                // Transform all pages and toc files, combine them and build the bundle
                val pagesTocCombiner = PagesTocCombiner()

                val pkpagesList = pagesFiles.map { pagesFile ->
                    pkpagesTransformer.transform(pagesFile)
                }

                val pktocList = tocFiles.map { tocFile ->
                    pktocTransformer.transform(tocFile)
                }

                // The combiner merges both lists into the single pair that the builder expects.
                val combinedResult = pagesTocCombiner.combine(Pair(pkpagesList, pktocList))
                return@withContext inputCatalogSynchronizer.build(combinedResult)
            } else if (pagesFiles.size == 1 && tocFiles.size == 1) {
                // Transform single xml files and build the bundle
                val pkpages = pkpagesTransformer.transform(pagesFiles[0])

                val pktoc = pktocTransformer.transform(tocFiles[0])

                return@withContext inputCatalogSynchronizer.build(Pair(pkpages, pktoc))
            } else {
                logger.debug { "No pages.xml / toc.xml or bundle.xml found" }
                throw FileNotFoundException("No pages.xml / toc.xml or bundle.xml found")
            }
        } catch (ex: Exception) {
            // The exception is only logged at debug level and rethrown unchanged, so callers see
            // the original type.
            logger.debug { "Error loading content bundle: ${ex.message}" }
            throw ex
        }
    }
}
