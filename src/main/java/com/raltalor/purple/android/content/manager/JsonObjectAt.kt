/*
 * Returns the array element at an index cast to JSONObject; an element that is not an object
 * throws ClassCastException.
 */
package com.raltalor.purple.android.content.manager

import org.json.JSONArray
import org.json.JSONObject

internal class JsonObjectAt(private val array: JSONArray) : Function1<Int, JSONObject> {
    override fun invoke(index: Int): JSONObject = array[index] as JSONObject
}
