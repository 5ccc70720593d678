/*
 * Creates AsoViewModel for a ViewModelProvider, passing it the application the factory was built
 * with; any other requested class is rejected.
 */
package it.sbe.bonelliclassic.and.viewModels

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the AsoViewModel, which needs only the application.
 */
class AsoViewModelFactory(private val application: Application) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only the exact class matches, so the unchecked cast below always holds; a subclass or
        // other ViewModel type throws.
        return if (modelClass == AsoViewModel::class.java) {
            AsoViewModel(application) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
        }
    }

}
