/*
 * Keeps a list of devices for a screen and lets the user select them and delete the selected ones.
 * On creation, and again after each delete, fetchData checks connectivity and loads the devices
 * with a token and request parameters. It publishes the result on deviceLiveData, keeps a local
 * copy for selection, and then loads the threshold. Selection calls change that copy and publish
 * it again. Loading and connectivity flags go out on uiStateFlow.
 */
package it.sbe.bonelliclassic.and.viewModels

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import it.libero.cache.AppSettings
import it.libero.rest.Params
import it.sbe.bonelliclassic.and.edicola.models.Device
import it.sbe.bonelliclassic.and.extensions.hasConnection
import it.sbe.bonelliclassic.and.services.DeviceService
import it.sbe.bonelliclassic.and.services.getData
import it.sbe.bonelliclassic.and.services.NetworkResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.system.measureNanoTime

import org.json.JSONException

class DeviceViewModel(
    application: Application,
    private val deviceService: DeviceService,
) : AndroidViewModel(application) {

    private val TAG = this.javaClass.simpleName
    private val context by lazy { getApplication<Application>().applicationContext }
    /**
     * Working copy that selection and delete read. Its entries are the same objects that
     * deviceLiveData hands out.
     */
    private var devices = mutableListOf<Device>()
    /**
     * Starts as an empty success, so observers get a list before the first fetch finishes.
     */
    private val _deviceLiveData = MutableLiveData<NetworkResult>(NetworkResult.ResponseSuccess(mutableListOf<Device>()))
    val deviceLiveData: LiveData<NetworkResult> = _deviceLiveData

    private val _thresholdStateFlow = MutableStateFlow<NetworkResult>(NetworkResult.ResponseSuccess(""))
    val thresholdStateFlow: StateFlow<NetworkResult> = _thresholdStateFlow

    private val _deleteStateFlow = MutableStateFlow<NetworkResult>(NetworkResult.ResponseSuccess(null))
    val deleteStateFlow: StateFlow<NetworkResult> = _deleteStateFlow

    private val _uiStateFlow = MutableStateFlow(UiState())
    val uiStateFlow: StateFlow<UiState> = _uiStateFlow

    init {
        fetchData()
    }

    private fun fetchData() {
        // With no connection nothing loads and isLoading stays false. Only the hasConnection flag
        // changes.
        if (!checkConnection()) return
        Log.d(TAG, ": DeviceViewModel fetchData")
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "running on thread: ${Thread.currentThread().name}")

            _uiStateFlow.update { currentState -> currentState.copy(isLoading = true) }

            // The same token and parameters are used for both network calls. They are rebuilt for
            // each call.
            val result = deviceService.getDevices(getToken(), getParams())
            _deviceLiveData.postValue(result)
            // Selection and delete ids work on this list, so it always mirrors the last fetched
            // result; it is swapped on the main thread, where selections are made.
            withContext(Dispatchers.Main) {
                devices.clear()
                devices = result.getData<Device>().toMutableList()
            }
            // Cleared before the threshold request, so the loading flag covers only the device
            // list.
            _uiStateFlow.update { currentState -> currentState.copy(isLoading = false) }

            val thresholdDevices = deviceService.getDeviceThreshold(getToken(), getParams())
            _thresholdStateFlow.value = thresholdDevices
        }
    }

    /**
     deleteProcess per temporizzare la chiamata a fetchData dopo la delete con uno sleep(500L)
     */

    fun deleteProcess() {
        viewModelScope.launch(Dispatchers.IO) {
            // The ids come from the isSelected flags set through selectDevice or selectAllDevices.
            // These flags are read on the IO thread.
            val result = deviceService.deleteDevices(getToken(), addDeviceIds(getParams()))
            _deleteStateFlow.value = result
            delay(500L)
            fetchData()
        }
    }

    private fun addDeviceIds(params: HashMap<String, String>): HashMap<String, String> {
        val selectedDevices = devices.filter { it.isSelected }
        val ids = selectedDevices.map { it.id }
        // With the default separator, ids 3 and 7 become "3, 7". With nothing selected the value
        // is empty.
        params["ids"] = ids.joinToString()

        return params
    }

    fun selectDevice(selectedDevice: Device) {
        val model = devices.find { it.id == selectedDevice.id }
        // The new flag is the inverse of the passed device's flag, not of the stored one. Passing
        // a device whose id is not in the list changes nothing.
        model?.isSelected = !selectedDevice.isSelected
        // setValue must run on the main thread. It publishes the same list instance again, with
        // flags changed in place.
        _deviceLiveData.value = NetworkResult.ResponseSuccess(devices)
    }

    fun selectAllDevices(selected: Boolean) {
        devices.forEach {
            it.isSelected = selected
        }
        _deviceLiveData.value = NetworkResult.ResponseSuccess(devices)
    }

    private fun getToken(): String {
        Log.d(TAG, "fetchData token requested")
        // Falls back to an empty token when none is stored.
        return AppSettings.getToken(context) ?: ""
    }

    private fun getParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        // If a JSONException is thrown, params keeps only the keys set before the failing step.
        try {
            params["appid"] = "it.sbe.bonelliclassic.and"
            params["appversion"] = Params.getInstance()!!.appVersion
            params["deviceid"] = UUIDHandler.getDeviceId(context)
            params["devicemodel"] = Params.getInstance()!!.deviceName
            params["deviceplatform"] = DEVICE_PLATFORM
            params["devicetype"] =
                if (Utility.isNormalScreen(context)) DEVICE_TYPE_MOBILE else DEVICE_TYPE_TABLET
            params["environment"] = Params.getInstance()!!.environment
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    private fun checkConnection(): Boolean {
        // Storing the result in uiStateFlow lets the UI show the offline state even though
        // fetchData returns early.
        val hasConnection = getApplication<Application>().applicationContext.hasConnection()
        _uiStateFlow.update { currentState -> currentState.copy(hasConnection = hasConnection) }
        return hasConnection
    }

    companion object {
        const val DEVICE_PLATFORM = "android"
        const val DEVICE_TYPE_MOBILE = "MOBILE"
        const val DEVICE_TYPE_TABLET = "TABLET"
    }

    fun performanceTest() {
        // Only the synchronous part is timed: the connection check and the coroutine launch. The
        // network calls run later.
        val measureNanoTime = measureNanoTime {
            fetchData()
        }
        Log.d(TAG, "running on thread: ${Thread.currentThread().name}" + "measureNanoTime: $measureNanoTime")
    }
}
