/*
 * Keeps a persistent launch counter and a stored app version in a preferences DataStore named
 * settings, and exposes the counter through LiveData. Creating the ViewModel starts two
 * independent IO coroutines: one loads the saved version into versionDataStore, and the other
 * creates or increments the counter and posts the new value. Both values are stored as strings,
 * and the version is written only when a caller invokes saveVersion.
 */
package it.sbe.bonelliclassic.and.viewModels

import android.app.Application
import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.libero.rest.Params

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AsoViewModel(application: Application): AndroidViewModel(application) {

    private val TAG = javaClass.simpleName

        companion object {
            private const val COUNT = "COUNT"
            private const val VERSION = "VERSION"

            /**
             * Declared in the companion, so the delegate yields a single DataStore for the
             * settings file no matter how many ViewModel instances are created.
             */
            private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
                name = "settings"
            )
        }

        private val context: Context by lazy {
            getApplication<Application>().applicationContext
        }

        private val countKey = stringPreferencesKey(COUNT)
        private val versionKey = stringPreferencesKey(VERSION)

        private val _countLiveData: MutableLiveData<Int?> = MutableLiveData<Int?>()
        val countLiveData: LiveData<Int?>
            get() = _countLiveData

        /**
         * Filled asynchronously by getVersion, so it stays empty until that coroutine finishes,
         * and stays empty if no version was ever saved.
         */
        var versionDataStore: String = ""

        init {
            getVersion()
            count()
        }

        private fun count() {

            viewModelScope.launch(Dispatchers.IO) {
                // A missing key means a first run, so the counter starts at 1. Otherwise a stored
                // "3" becomes "4", and the final readCount() posts 4 to observers.
                if (readCount() == null) {
                    saveCount(1)
                } else {
                    increaseCount()
                }
                _countLiveData.postValue(readCount())
            }
        }

        private suspend fun readCount(): Int? {
            val preferences = context.dataStore.data.first()
            val count = preferences[countKey]
            // Counts are saved as decimal text by saveCount, so toInt converts them back; a
            // missing key gives null.
            return count?.toInt()
        }

        private suspend fun increaseCount() {
            val countInt = readCount()
            if (countInt != null) {
                val countInt = countInt + 1
                saveCount(countInt )
            }
        }

        private suspend fun saveCount(count: Int) {
            context.dataStore.edit { preferences ->
                preferences[countKey] = "" + count
            }
        }


        suspend fun saveVersion() {
            context.dataStore.edit { preferences ->
                preferences[versionKey] = Params.getInstance()!!.appVersion
            }
        }

        private fun getVersion() {
            viewModelScope.launch(Dispatchers.IO) {
                val preferences = context.dataStore.data.first()
                versionDataStore = preferences[versionKey] ?: ""
            }
        }
    }
