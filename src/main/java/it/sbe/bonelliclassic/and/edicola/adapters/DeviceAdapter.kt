/*
 * Shows devices in a RecyclerView, one row per Device, and hands row taps back to the caller
 * through onClickListener. The adapter keeps the constructor's mutable list and reads from it by
 * position, so update changes what every later bind and click sees. onBindViewHolder fills each
 * row with a headline, the association date, a marker for the device running the app, a type icon
 * and the radio state. DeviceHolder looks up the row's views once from the binding so each bind
 * only sets values.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import it.taldalor.utility.UUIDHandler
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.RowDeviceBinding
import it.sbe.bonelliclassic.and.edicola.models.Device
import it.sbe.bonelliclassic.and.extensions.capitalize
import it.sbe.bonelliclassic.and.extensions.devicePlatformFromDeviceId

import java.util.Locale

class DeviceAdapter (
    private val item: MutableList<Device>,
    private val onClickListener: ((item: Device) -> Unit)) :  RecyclerView.Adapter<DeviceAdapter.DeviceHolder>() {

    /**
     * Empties and refills the list the adapter was given rather than swapping in a new one.
     * notifyDataSetChanged then redraws every row, because no per-item change is worked out.
     */
    fun update(newData: List<Device>) {
        item.clear()
        item.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RowDeviceBinding.inflate(inflater, parent, false)
        return DeviceHolder(binding)
    }

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: DeviceHolder, position: Int) {
        val context = holder.itemView.context
        val type = capitalize(item[position].type)
        val decodeId = item[position].deviceid.devicePlatformFromDeviceId()
        holder.deviceHeadline.text = "$type $decodeId"
        // Only the text before the first space is shown. A value with no space is shown whole, and
        // an empty value still gives one empty part, so index 0 always exists.
        val createdAtParts = item[position].created_at.split(" ")
        holder.deviceTime.text = "Associato il ${createdAtParts[0]}"
        // Rows whose id matches this device's id from UUIDHandler show the status icon and the
        // in-use label. Every other row sets both to GONE, so a recycled holder doesn't keep the
        // marker.
        if (item[position].deviceid == UUIDHandler.getDeviceId(context) ){
            holder.deviceGreen.visibility = View.VISIBLE
            holder.deviceUse.visibility = View.VISIBLE
        } else {
            holder.deviceGreen.visibility = View.GONE
            holder.deviceUse.visibility = View.GONE
        }
        // The uppercasing with Locale.ROOT lets "mobile" or "Tablet" match the constants. Any
        // other type sets no drawable, so the view keeps whatever icon it already had.
        when (item[position].type.uppercase(Locale.ROOT)){
            DEVICE_TYPE_MOBILE -> {
                holder.deviceType.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_device_iphone, null))
            }
            DEVICE_TYPE_TABLET -> {
                holder.deviceType.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.ic_device_ipad, null))
            }
        }
        holder.deviceRadioButton.isChecked = item[position].isSelected

        // The lambda reads item[position] only when tapped, so it returns whatever the list holds
        // at that index at that moment.
        holder.deviceMask.setOnClickListener {
            onClickListener(item[position])
        }

    }

    class DeviceHolder (binding: RowDeviceBinding) : RecyclerView.ViewHolder(binding.root) {
        val deviceGreen: ImageView = binding.rowDeviceStatus
        val deviceUse: TextView = binding.rowDeviceUse
        val deviceHeadline: TextView = binding.rowDeviceHeadline
        val deviceTime: TextView = binding.rowDeviceTime
        val deviceType: ImageView = binding.rowDeviceType
        val deviceRadioButton: RadioButton = binding.rowDeviceRadioButton
        val deviceMask: ImageView = binding.rowDeviceMask
    }

    companion object {
        const val DEVICE_TYPE_MOBILE = "MOBILE"
        const val DEVICE_TYPE_TABLET = "TABLET"
    }

}
