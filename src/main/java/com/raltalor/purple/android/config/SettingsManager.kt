/*
 * Stores the user's settings by key and tells listeners when they change. Each getter and setter
 * comes in two forms, one with a string key and one with a string resource key, and the resource
 * form uses the resource's text as the key. Getters return defValue for a key that has never been
 * set.
 */
package com.raltalor.purple.android.config

import androidx.annotation.StringRes

/**
 * The user's settings. Keys are either plain strings (as preferences pass them) or string
 * resource ids whose text is the key.
 */
interface SettingsManager {

    /** Told the key of each setting that changes. */
    interface Listener {
        fun onSettingChanged(key: String)
    }

    fun addListener(listener: Listener)

    /** The stored value of any type, or null when [key] has never been set. */
    fun getValue(key: String): Any?

    fun getString(key: String, defValue: String?): String?

    fun getString(@StringRes key: Int, defValue: String?): String?

    fun putString(key: String, value: String?)

    fun putString(@StringRes key: Int, value: String?)

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun getBoolean(@StringRes key: Int, defValue: Boolean): Boolean

    fun putBoolean(key: String, value: Boolean)

    fun putBoolean(@StringRes key: Int, value: Boolean)

    /**
     * The same default rule holds for ints.
     */
    fun getInt(key: String, defValue: Int): Int

    fun getInt(@StringRes key: Int, defValue: Int): Int

    fun putInt(key: String, value: Int)

    fun setFlag(@StringRes key: Int, value: Boolean)

    /** Stores the id of the chosen storage under [key]. */
    fun saveStorageId(@StringRes key: Int, storageId: String)
}
