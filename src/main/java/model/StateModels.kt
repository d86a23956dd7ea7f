/*
 * Data classes carry a state key and value; of the answer's fields, only the key is non-null.
 */
package model

/** Params and answer of `_state.getState`/`setState`. */
data class GetStateParams(val key: String?)

data class SetStateParams(val key: String?, val value: String?)

data class StateResult(val key: String, val value: String?)
