/*
 * Shows the user's devices in a list, lets them select some or all, and deletes the selection
 * after they confirm in a dialog. onCreate wires the list to an adapter, subscribes to the view
 * model's device LiveData and its threshold, delete and UI-state flows, and then attaches the
 * click handlers. Selection travels from adapter taps through selectDevice to the view model,
 * while the select-all row and the confirm button call the view model directly. The view model's
 * emissions then update the adapter, the warning banner, the progress bar and the no-connection
 * overlay.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.ActivityDeviceBinding
import it.sbe.bonelliclassic.and.databinding.LayoutCustomDialogBinding
import it.sbe.bonelliclassic.and.edicola.adapters.DeviceAdapter
import it.sbe.bonelliclassic.and.edicola.models.Device
import it.sbe.bonelliclassic.and.services.DeviceService
import it.sbe.bonelliclassic.and.services.NetworkResult
import it.sbe.bonelliclassic.and.viewModels.DeviceViewModel
import it.sbe.bonelliclassic.and.viewModels.UiState
import it.sbe.bonelliclassic.and.viewModels.ViewModelFactory
import kotlinx.coroutines.launch

class DeviceActivity : AppCompatActivity() {
    val TAG = javaClass.simpleName
    /**
     * Inflated on first access, which is the setContentView call in onCreate, so layoutInflater is
     * never touched before the activity has a context.
     */
    private val binding by lazy {
        ActivityDeviceBinding.inflate(layoutInflater)
    }
    /**
     * Starts with an empty list and is refilled only when the device LiveData emits; taps on rows
     * are routed to selectDevice through the function reference.
     */
    private val deviceAdapter: DeviceAdapter = DeviceAdapter(ArrayList(), ::selectDevice)

    /**
     * The factory runs only when no DeviceViewModel exists yet for this activity, so a new
     * DeviceService is built once per view model, not once per recreation.
     */
    private val deviceViewModel: DeviceViewModel by viewModels {
        ViewModelFactory(application, DeviceService())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The adapter is attached before the observers start, so the first device list lands in a
        // RecyclerView that is already set up.
        deviceRecyclerViewSetup()
        deviceViewModelSetup()
        uiSetup()
    }

    private fun uiSetup() {
        setTextSpan()
        binding.maxDeviceNavigation.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.maxDeviceNavigation.txtTitle.text = "Dispositivi"
        // Toggles rather than sets: an unchecked button becomes checked and selectAllDevices(true)
        // is sent, and the next tap sends false.
        binding.rowDeviceSelect.rowDeviceMaskSelectAll.setOnClickListener {
            val rBtnValue = !binding.rowDeviceSelect.rowDeviceRadioButton.isChecked
            binding.rowDeviceSelect.rowDeviceRadioButton.isChecked = rBtnValue
            deviceViewModel.selectAllDevices(rBtnValue)
        }
        // Always clears, whatever the button's current state.
        binding.rowDeviceSelect.rowDeviceMaskCancel.setOnClickListener {
            binding.rowDeviceSelect.rowDeviceRadioButton.isChecked = false
            deviceViewModel.selectAllDevices(false)
        }
        binding.btnRemoveDevice.setOnClickListener {
            alert()
        }
    }

    private fun setTextSpan() {
        // The icon span covers index 0 to 1 and is drawn over the first character of the string,
        // so the resource must be at least one character long.
        val ssb = SpannableStringBuilder(getString(R.string.max_device_num_warning))
        ssb.setSpan(
            ImageSpan(applicationContext, R.drawable.ic_alert), 0, 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.maxDeviceWarning.setText(ssb, TextView.BufferType.SPANNABLE)
    }

    private fun deviceRecyclerViewSetup() {
        binding.maxDeviceRecyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = deviceAdapter
        }
    }

    private fun deviceViewModelSetup() {
        // Delivered only while the activity is at least started, and the latest value is
        // redelivered after recreation.
        deviceViewModel.deviceLiveData.observe(this) {
            when (it) {
                is NetworkResult.ResponseSuccess<*> -> {
                    Log.d(TAG, "NetworkResult.ResponseSuccess: ${it.data}")
                    // A null payload is ignored. An empty list also unchecks select-all, so it
                    // does not stay checked with no rows to select.
                    it.data?.let { list ->
                        deviceAdapter.update(list as MutableList<Device>)
                        if (list.size == 0) binding.rowDeviceSelect.rowDeviceRadioButton.isChecked = false
                    }
                }
                is NetworkResult.ResponseError -> {
                    Log.d(TAG, "NetworkResult.ResponseError: ${it.errorMessage}")
                }
                is NetworkResult.Exception -> {
                    Log.d(TAG, "NetworkResult.Exception: ${it.exception.message}")
                    // Only this outcome informs the user; ResponseError is just logged.
                    Toast.makeText(this, "Token scaduto , vai a login", Toast.LENGTH_SHORT).show()
                }
            }
        }

        lifecycleScope.launch {
            // Collection is cancelled on stop and restarted on start; a StateFlow replays its
            // current value, so the banner is restored on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                deviceViewModel.thresholdStateFlow.collect {
                    when (it) {
                        is NetworkResult.ResponseSuccess<*> -> {
                            // "KO" means the device limit has been reached
                            if (it.data == "KO") {
                                binding.maxDeviceWarning.visibility = View.VISIBLE
                            } else {
                                // Any other payload, null included, hides the warning.
                                binding.maxDeviceWarning.visibility = View.GONE
                            }
                            Log.d(TAG, "NetworkResult.ResponseSuccess: ${it.data}")
                        }
                        is NetworkResult.ResponseError -> {
                            Log.d(TAG, "NetworkResult.ResponseError: ${it.errorMessage}")
                        }
                        is NetworkResult.Exception -> {
                            Log.d(TAG, "NetworkResult.Exception: ${it.exception}")
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                deviceViewModel.deleteStateFlow.collect {
                    when (it) {
                        is NetworkResult.ResponseSuccess<*> -> {
                            // Outcomes other than a non-"KO" success change nothing on screen
                            // here.
                            if (it.data != "KO") {
                                Log.d(TAG, "NetworkResult.ResponseSuccess: ${it.data}")
                            }
                        }
                        is NetworkResult.ResponseError -> {
                        }
                        is NetworkResult.Exception -> {
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                deviceViewModel.uiStateFlow.collect { uiState ->
                    render(uiState)
                }
            }
        }
    }

    /**
     * Both flags are applied on every emission; for example hasConnection=false with
     * isLoading=true shows the overlay and the progress bar together.
     */
    fun render(uiState: UiState) {
        showNoConnectionView(uiState.hasConnection)
        showProgressBar(uiState.isLoading)
    }

    private fun showProgressBar(loading: Boolean) {
        when (loading) {
            true -> {
                binding.deviceProgressbar.visibility = View.VISIBLE
            }
            false -> {
                binding.deviceProgressbar.visibility = View.GONE
            }
        }
    }

    private fun showNoConnectionView(hasConnection: Boolean) {
        when (hasConnection) {
            true -> {
                binding.deviceNoConnectionView.noConnectionViewLayout.visibility = View.GONE
            }
            false -> {
                binding.deviceNoConnectionView.noConnectionViewLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called by the adapter for each tapped row; the view model decides what the tap does to that
     * device's selection.
     */
    fun selectDevice(device: Device) {
        deviceViewModel.selectDevice(device)
    }

    /**
     * Deletion runs only from the positive button. Both buttons close the dialog themselves
     * because the custom layout replaces the builder's own buttons.
     */
    private fun alert() {
        val builder = AlertDialog.Builder(this, R.style.CustomDialog)
        val bindingCustomDialog = LayoutCustomDialogBinding.inflate(LayoutInflater.from(this))
        builder.setView(bindingCustomDialog.root)
        val dialog = builder.create()
        dialog.show()
        bindingCustomDialog.customDialogBtnPositive.setOnClickListener {
            deviceViewModel.deleteProcess()
            dialog.cancel()
        }
        bindingCustomDialog.customDialogBtnNegative.setOnClickListener {
            dialog.cancel()
        }
    }

}
