/*
 * Shows filter labels as chips in a RecyclerView and passes each tapped FilterType to
 * FilterChipListener. Each bind sets the chip text and a new click handler for that filter, so a
 * recycled holder reports the filter it now shows. The holder is an inner class so it can reach
 * the adapter's listener.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.sbe.bonelliclassic.and.databinding.FilterChipBinding
import it.sbe.bonelliclassic.and.edicola.listeners.FilterChipListener
import it.sbe.bonelliclassic.and.edicola.models.FilterType

class FilterChipAdapter(var filterType: ArrayList<FilterType>, val listener: FilterChipListener) :
    RecyclerView.Adapter<FilterChipAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val binding = FilterChipBinding.inflate(inflater)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return filterType.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val singleItem = filterType[position]
        holder.bind(singleItem)
    }

    inner class ViewHolder(val binding: FilterChipBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(filter: FilterType) {
            binding.txtTag.text = filter.filter
            // Only taps on the text view are forwarded. The handler captures the FilterType given
            // to this bind.
            binding.txtTag.setOnClickListener {
                listener.onChipClick(filter)
            }

        }
    }
}
