/*
 * Lists paywall offers as buttons where at most one should end up selected, and lets the caller
 * read the chosen offer. Each row holds two buttons, an unselected and a selected variant, and
 * only one is visible. The isSelected flag on each PaywallData item is the shared state that the
 * click handlers change and bind reads back.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.libero.rest.model.auth.PaywallData
import it.sbe.bonelliclassic.and.databinding.AcquistoButtonRowBinding

class PaywallButtonAdapter(var buttons: ArrayList<PaywallData>) : RecyclerView.Adapter<PaywallButtonAdapter.ViewHolder>() {


    inner class ViewHolder(val binding: AcquistoButtonRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(paywallData: PaywallData, position: Int) {
            binding.btnAcquista.text = paywallData.title
            binding.btnAcquistaSelected.text = paywallData.title


            // Switches which of the two buttons is visible according to the item's flag.
            selectedState(paywallData.isSelected, binding)

            // Tapping the unselected variant sets this item's flag, clears every other item's flag
            // and redraws all rows, so an earlier choice elsewhere is turned off; e.g. flags
            // [true,false,false] become [false,true,false] after tapping the second row.
            binding.btnAcquista.setOnClickListener {
                paywallData.isSelected = !paywallData.isSelected
                for ((index, value) in buttons.withIndex()) {
                    if (index != adapterPosition) value.isSelected = false
                }
                notifyDataSetChanged()
            }
            // Tapping the selected variant clears only this item's flag, so only its row is
            // redrawn.
            binding.btnAcquistaSelected.setOnClickListener {
                paywallData.isSelected = !paywallData.isSelected
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaywallButtonAdapter.ViewHolder {
        val binding = AcquistoButtonRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = buttons.size

    /**
     * @return l'abbonamento selezionato, null se non è selezionato esattamente un abbonamento
     */
    fun getSelectedAbbonamento(): PaywallData? {
        // isSet records that one selected item was already seen, and a second one returns null at
        // once; e.g. flags [false,true,true] stop at the third item with null, while [false,false]
        // end with result still null.
        var result: PaywallData? = null
        var isSet = false
        buttons.forEach {
            if (it.isSelected) {
                if (!isSet) {
                    result = it
                    isSet = true
                } else {
                    return null
                }
            }
        }
        return result
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(buttons[position], position)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the row.
     */
    private fun selectedState(selected: Boolean, binding: AcquistoButtonRowBinding) {
        if (selected) {
            binding.btnAcquista.visibility = View.GONE
            binding.btnAcquistaSelected.visibility = View.VISIBLE
        } else {
            binding.btnAcquista.visibility = View.VISIBLE
            binding.btnAcquistaSelected.visibility = View.GONE
        }
    }

}
