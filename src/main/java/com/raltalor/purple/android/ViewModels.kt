package com.raltalor.purple.android

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates a factory whose view models are built by [block] with access to their [SavedStateHandle].
 */
internal inline fun <reified T : ViewModel> viewModelFactory(
    crossinline block: (SavedStateHandle) -> T
): ViewModelProvider.Factory {
    // The no-argument constructor passes no default arguments to the handle.
    return object : AbstractSavedStateViewModelFactory() {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // The cast is unchecked; a modelClass other than what block builds only fails where
            // the result is used.
            return block(handle) as T
        }
    }
}
