/*
 * Declares what a tracked event exposes, a name and string parameters, and a base class that
 * collects those parameters in the order they are added, dropping null values.
 */
package com.raltalor.purple.android.tracking

/**
 * An event that the tracking manager hands to its tracking services.
 */
interface TrackableEvent {
    val eventName: String
    val parameters: Map<String, String>
}

/**
 * Base of the tracked events: a name and the parameters added to it. An optional parameter whose
 * value is null is left out.
 */
abstract class BaseTrackingEvent(override val eventName: String) : TrackableEvent {
    /**
     * Adding a key again replaces its value but keeps its first position.
     */
    private val optionalParameters = LinkedHashMap<String, String>()

    override val parameters: Map<String, String>
        get() = optionalParameters

    fun addOptionalParameter(key: String, value: String?) {
        // A null passed for a key already added leaves the earlier value in place.
        if (value != null) optionalParameters[key] = value
    }

    override fun toString(): String = "${javaClass.simpleName}[$eventName, $parameters]"
}
