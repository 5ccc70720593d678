/*
 * Lists Series as text rows showing the description and the issue count, and narrows the list with
 * a case-insensitive search on the description. collaneFull is a copy of collane taken at
 * construction, and every search reads from it. collane is the list actually displayed, and the
 * filter clears and refills it, so the caller's list changes with each search. Series added to
 * collane after construction are never seen by the filter.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import it.libero.rest.model.edicola.Series
import it.sbe.bonelliclassic.and.databinding.CollanaRowBinding
import it.sbe.bonelliclassic.and.edicola.views.CollanePersonaggioActivity

class CollanaTextAdapter (var collane: ArrayList<Series>): RecyclerView.Adapter<CollanaTextAdapter.ViewHolder>(),Filterable  {
    /**
     * Unfiltered snapshot that the init block fills and that nothing here changes afterwards.
     */
    var collaneFull = ArrayList<Series>()

    init {
        collaneFull.addAll(collane)
    }

    inner class ViewHolder(val binding: CollanaRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(collana: Series) {

            binding.cnCollana.setOnClickListener {
                val intent =
                    Intent(binding.root.context, CollanePersonaggioActivity::class.java)
                // Uses the same "selectedCollana" extra key as CollanaCoverAdapter, so
                // CollanePersonaggioActivity gets the Series the same way from either list.
                intent.putExtra("selectedCollana", collana)
                binding.root.context.startActivity(intent)
            }

            binding.txtNAlbi.text = "(" + collana.count + ")"

            binding.txtNomeCollana.text = collana.description.toString()


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CollanaRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return collane.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collana = collane[position]
        holder.bind(collana)

    }

    override fun getFilter(): Filter {
        return object: Filter() {

            override fun convertResultToString(resultValue: Any): String {
                return  resultValue.toString()
            }

            /**
             * Android runs this off the main thread. A null or empty constraint returns the whole
             * list; otherwise both sides are lowercased, so "tex" matches a description "Tex
             * Willer". A Series whose description is null throws here.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val  results =FilterResults()
                val filterCollane = ArrayList<Series>()
               if(constraint != null && constraint.isNotEmpty()) {

                       for (collana in collaneFull) {
                           if(collana.description!!.lowercase().contains(constraint.toString().lowercase())) {
                               filterCollane.add(collana)
                           }
                       }
                   } else {
                       filterCollane.addAll((collaneFull))
                   }

                results.values = filterCollane
                results.count = filterCollane.size

                return results
            }

            /**
             * Runs on the main thread with the list built by performFiltering and swaps the
             * displayed rows for it.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                collane.clear()
                if (results != null) {
                    @Suppress("UNCHECKED_CAST")
                    collane.addAll(results.values as List<Series>)
                    notifyDataSetChanged()
                }
            }

        }
    }


}
