/*
 * Lists characters with picture, name and the sum of their series counts, opens a detail screen
 * for a tapped character, and filters the list by name prefix. Two lists are kept: personaggiFull
 * is a copy of all characters made at construction, and personaggi is the shown list, which the
 * filter empties and refills from that copy. Because the copy is made only once in init,
 * characters added to personaggi afterwards are not reached by the filter.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl

import it.libero.rest.model.edicola.Character
import it.sbe.bonelliclassic.and.databinding.PersonaggioRowBinding
import it.sbe.bonelliclassic.and.edicola.views.PersonaggioActivity

class PersonaggioAdapter(
    var personaggi: ArrayList<Character>
) : RecyclerView.Adapter<PersonaggioAdapter.ViewHolder>(), Filterable {

    /**
     * Filtering always starts from this copy, never from personaggi, so both narrowing and
     * widening the query work; e.g. "za" after "zag" still sees every character.
     */
    var personaggiFull = ArrayList<Character>()

    init {
        personaggiFull.addAll(personaggi)
    }

    inner class ViewHolder(val binding: PersonaggioRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(personaggio: Character) {
            val glideUrl = GlideUrl(personaggio.image.toString())
            // Disk caching is off, so the picture is fetched again whenever it is not in Glide's
            // memory cache.
            Glide.with(binding.root.context).load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.imgPersonaggio)

            binding.txtNomePersonaggio.text = personaggio.name

            // A null series list leaves the total at 0, but each series in a non-null list must
            // have a non-null count or the !! throws; e.g. counts 3 and 5 show "(8)".
            var nCollane: Long = 0L
            personaggio.series?.forEach {
                nCollane += it.count!!.toLong()
            }
            binding.txtNCollane.text = "(${nCollane})"

            binding.cnPersonaggio.setOnClickListener {
                val intent = Intent(binding.root.context, PersonaggioActivity::class.java)
                // The whole Character goes into the intent, so it must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("selectedPersonaggio", personaggio)
                binding.root.context.startActivity(intent)
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PersonaggioRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = personaggi.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(personaggi[position])
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any): CharSequence {
                return resultValue.toString()
            }

            /**
             * Runs on a worker thread and keeps characters whose lowercased name starts with the
             * lowercased query, so "Te" matches "tex" but not "artex"; a null or empty query
             * returns the full copy. Every name must be non-null, or the !! throws.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                val tempList = ArrayList<Character>()
                if (constraint != null && constraint.isNotEmpty()) {
                    personaggiFull.forEach {
                        if (it.name!!.lowercase()
                                .startsWith(constraint.toString().lowercase())
                        ) {
                            tempList.add(it)
                        }
                    }
                } else {
                    tempList.addAll(personaggiFull)
                }
                filterResults.values = tempList
                filterResults.count = tempList.size
                return filterResults
            }

            /**
             * Runs on the main thread and refills personaggi in place, so the very list instance
             * the caller passed in is changed.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                personaggi.clear()
                results?.let {
                    personaggi.addAll(results.values as List<Character>)
                    notifyDataSetChanged()
                }
            }
        }
    }


}
