/*
 * Shows characters as chips that the user toggles on and off, with any number selected at once.
 * The selected flag on each Personaggio is the state the caller can read back, and the chip color
 * mirrors it.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.PersonaggioChipRowBinding
import it.sbe.bonelliclassic.and.edicola.models.Personaggio

class PersonaggioChipAdapter(var personaggi: ArrayList<Personaggio>) :
    RecyclerView.Adapter<PersonaggioChipAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: PersonaggioChipRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(personaggio: Personaggio) {
            binding.txtTag.text = personaggio.nome

            // Both branches set a color because a recycled row keeps whatever color the previous
            // chip left on it.
            if(personaggio.selected){
                binding.txtTag.chipBackgroundColor= AppCompatResources.getColorStateList(
                    binding.root.context,
                    R.color.primaryColor
                )
            }else{
                binding.txtTag.chipBackgroundColor= AppCompatResources.getColorStateList(
                    binding.root.context,
                    R.color.chip_color
                )
            }


            // Flips only this item's flag and then redraws all rows; other chips keep their own
            // state, since nothing here clears them.
            binding.txtTag.setOnClickListener {
                personaggio.selected = !personaggio.selected
                notifyDataSetChanged()

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PersonaggioChipRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return personaggi.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(personaggi[position])
    }
}
