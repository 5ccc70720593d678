/*
 * Lists collections as titled rows, each with a horizontal inner list and a link that opens the
 * collection detail screen. The intent for that screen carries no extras. The collections list is
 * read by position, so the caller must notify the adapter after changing it.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.sbe.bonelliclassic.and.databinding.CollectionRowBinding
import it.sbe.bonelliclassic.and.edicola.models.Collection
import it.sbe.bonelliclassic.and.edicola.models.Cover
import it.sbe.bonelliclassic.and.edicola.views.DettaglioRaccoltaActivity

class RaccoltaAdapter(var collections: ArrayList<Collection>): RecyclerView.Adapter<RaccoltaAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: CollectionRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(collection: Collection){
            binding.txtTitle.text = collection.title

            binding.txtVediTutti.setOnClickListener{
                val intent = Intent(binding.root.context, DettaglioRaccoltaActivity::class.java)
                binding.root.context.startActivity(intent)
            }

            val arrCover = ArrayList<Cover>()
            for(i in 0..9){
                arrCover.add(Cover("Zagor"))
            }
            // A new horizontal LinearLayoutManager is set on every bind, replacing the one left by
            // the previous bind of this recycled row.
            binding.rvCover.layoutManager = LinearLayoutManager(
                binding.root.context,LinearLayoutManager.HORIZONTAL,false
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false keeps the row's layout params from its XML,
        // while leaving the RecyclerView to attach the row itself.
        val binding = CollectionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = collections.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(collections[position])
    }

}
