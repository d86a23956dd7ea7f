/*
 * Builds each requested ViewModel from one supplied javax.inject Provider, ignoring the requested
 * class and casting the provider's instance unchecked to it.
 */
package app.storytelling

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider as a_2

open class GenericViewModelFactory<Type : ViewModel>(private val viewModelProvider: a_2<Type>) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModelProvider.get() as T
    }
}
