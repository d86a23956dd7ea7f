/*
 * The handle must come from the caller on every call, because only the caller can supply it.
 */
package com.raltalor.purple.android

import androidx.lifecycle.SavedStateHandle

/**
 * Builds the [MainActivityViewModel] with the activity's saved state.
 */
interface MainActivityViewModelFactory {
    fun createMainActivityViewModel(handle: SavedStateHandle): MainActivityViewModel
}
