/*
 * Builds a feed with one row per NewsstandItem: a title, a "see all" link, and a horizontal strip
 * of the item's issues shown by an IssueAdapter, on a background colour chosen by typeName. Each
 * bind creates a new layout manager and IssueAdapter for the row's inner list, so a recycled row
 * never shows another item's issues. Tapping the link either switches the HomeActivity bottom
 * navigation or opens DettaglioRaccoltaActivity with the item's codeName.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.edicola.NewsstandItem
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.CollectionRowBinding
import it.sbe.bonelliclassic.and.edicola.views.DettaglioRaccoltaActivity
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity

class CollectionAdapter(var collections: ArrayList<NewsstandItem>) :
    RecyclerView.Adapter<CollectionAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: CollectionRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(collection: NewsstandItem) {

            binding.txtTitle.text = collection.name

            binding.txtVediTutti.setOnClickListener {
                // This branch works only while the row's context is a HomeActivity; any other host
                // makes the cast throw ClassCastException.
                if (collection.typeName == "CONTINUA_A_LEGGERE") {
                    // "Continue reading" jumps to the collection tab instead of opening a detail page
                    (binding.root.context as HomeActivity).navigation?.selectedItemId = R.id.collezione
                } else {
                    val intent =
                        Intent(binding.root.context, DettaglioRaccoltaActivity::class.java)
                    // Only the codeName string is passed, under the "collection_code" key, not the
                    // whole NewsstandItem.
                    intent.putExtra("collection_code", collection.codeName)
                    binding.root.context.startActivity(intent)
                }
            }

            binding.rvCover.layoutManager = LinearLayoutManager(
                binding.root.context,
                LinearLayoutManager.HORIZONTAL, false
            )

            // issues and typeName must be non-null, or bind throws NullPointerException. The cast
            // checks only the ArrayList type at run time, not the element type.
            @Suppress("UNCHECKED_CAST")
            binding.rvCover.adapter =
                IssueAdapter(collection.issues!! as ArrayList<Issue>, collection.typeName!!, lines = 2)

            // MAIN_ISSUE and RANK_ISSUE share main_background, BACKGROUND_ISSUE uses primaryColor,
            // and any other type, CONTINUA_A_LEGGERE included, gets menu_color. Every branch sets
            // the background, so a recycled row never keeps the previous colour.
            when (collection.typeName) {
                "MAIN_ISSUE" -> {
                    binding.flCollection.background =
                        AppCompatResources.getDrawable(binding.root.context, R.color.main_background)
                }
                "BACKGROUND_ISSUE" -> {
                    binding.flCollection.background =
                        AppCompatResources.getDrawable(binding.root.context, R.color.primaryColor)
                }
                "RANK_ISSUE" -> {
                    binding.flCollection.background =
                        AppCompatResources.getDrawable(binding.root.context, R.color.main_background)
                }
                else -> {
                    binding.flCollection.background =
                        AppCompatResources.getDrawable(binding.root.context, R.color.menu_color)
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without attaching it, since the RecyclerView adds the row itself.
        val binding = CollectionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)

    }

    override fun getItemCount(): Int {
        return collections.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collection = collections[position]
        holder.bind(collection)

    }
}
