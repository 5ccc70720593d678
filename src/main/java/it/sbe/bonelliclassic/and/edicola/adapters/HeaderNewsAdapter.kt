/*
 * Feeds the home header carousel from a list of HeaderNewsItem. onCreateViewHolder inflates one
 * row binding per holder, and onBindViewHolder passes the item at that position to the holder's
 * bind. bind fills the texts, chooses and loads the image through Glide from urlDeploy, and sets
 * the tap that opens the collection detail.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import it.libero.rest.Params
import it.libero.rest.model.edicola.HeaderNewsItem
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.HomeNewsRowBinding
import it.sbe.bonelliclassic.and.edicola.views.DettaglioRaccoltaActivity

/**
 * Slides of the home header carousel: image, title and subtitle of a section. A tap opens that
 * section. Tablets in landscape load the landscape image.
 */
class HeaderNewsAdapter(var items: ArrayList<HeaderNewsItem>) : RecyclerView.Adapter<HeaderNewsAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: HomeNewsRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HeaderNewsItem) {
            binding.title.text = item.title
            binding.subtitle.text = item.subtitle

            // Orientation is read from the row's current resources each time a row is bound.
            val landscape = binding.root.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // Only a tablet in landscape uses imageLand; phones use item.image in either
            // orientation.
            val image = if (Params.getInstance().isTablet && landscape) item.imageLand else item.image
            // The image value is a path appended to urlDeploy. DiskCacheStrategy.ALL keeps both
            // the source and the resized copy on disk, so a slide shown again can load from cache.
            Glide.with(binding.root.context)
                .load(GlideUrl(Params.getInstance().urlDeploy + image))
                .placeholder(R.drawable.header_ricerca)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.headerImage)

            // Each bind sets a new listener that replaces the previous one, so a recycled row
            // opens the item it now shows.
            binding.root.setOnClickListener {
                val intent = Intent(binding.root.context, DettaglioRaccoltaActivity::class.java)
                // codName is sent under the key "collection_code"; the opened activity must read
                // the same key.
                intent.putExtra("collection_code", item.codName)
                binding.root.context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = HomeNewsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * items is a public var; replacing or changing the list needs an adapter notify call before
     * the carousel redraws.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
