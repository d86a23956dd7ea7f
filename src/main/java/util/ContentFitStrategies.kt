/*
 * Looks up an enum constant by trimmed, case-insensitive name, falling back to FIT for null, blank
 * or unmatched input.
 */
package util

import com.raltalor.purple.storytellingengine.android.StorytellingEngine.ContentFitStrategy

/**
 * Reads a content fit strategy by name (any case); an unknown name fits the page.
 */
object ContentFitStrategies {
    fun parseStrategy(name: String?): ContentFitStrategy =
        ContentFitStrategy.values().firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) } ?: ContentFitStrategy.FIT
}
