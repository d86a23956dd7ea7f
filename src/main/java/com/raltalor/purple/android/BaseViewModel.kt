package com.raltalor.purple.android

import androidx.lifecycle.ViewModel

/**
 * Base class for each view model of the app.
 */
abstract class BaseViewModel : ViewModel()
