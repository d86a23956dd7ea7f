/*
 * Walks a JSONArray by index and casts each element to String.
 */
package com.raltalor.purple.android.feedback

import org.json.JSONArray

internal class JsonStringArrayIterator(private val array: JSONArray) : Iterator<String> {

    /**
     * An empty array gives the range 0..-1, so hasNext is false at once.
     */
    private val indexIterator = (0..(array.length() - 1)).iterator()

    override fun next(): String {
        return array.get(indexIterator.nextInt()) as String
    }

    override fun hasNext(): Boolean {
        return indexIterator.hasNext()
    }
}
