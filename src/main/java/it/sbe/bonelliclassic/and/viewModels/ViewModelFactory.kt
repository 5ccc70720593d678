/*
 * Builds view models for a ViewModelProvider and passes the application and device service to
 * DeviceViewModel's constructor.
 */
package it.sbe.bonelliclassic.and.viewModels

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import it.sbe.bonelliclassic.and.services.DeviceService

class ViewModelFactory(private val application: Application, private val deviceService: DeviceService) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class match is accepted. Any other class, subclasses included, throws
        // IllegalArgumentException.
        return if (modelClass == DeviceViewModel::class.java) {
            DeviceViewModel(application, deviceService) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class ${modelClass.name}")
        }
    }

}
