/*
 * Fills a RecyclerView with one cover tile per Series in collane. Each tile shows the cover image,
 * the issue count in brackets and the description, and tapping the image opens
 * CollanePersonaggioActivity for that Series. onCreateViewHolder inflates a row, and
 * onBindViewHolder takes the Series at the position and hands it to ViewHolder.bind. bind sets
 * every view and the click listener afresh, so a recycled row keeps nothing of its previous
 * Series. The list is only read here, never changed.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import it.libero.rest.Params
import it.libero.rest.model.edicola.Series
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.CollanaCoverRowBinding
import it.sbe.bonelliclassic.and.edicola.views.CollanePersonaggioActivity

class CollanaCoverAdapter(var collane: ArrayList<Series>) :
    RecyclerView.Adapter<CollanaCoverAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: CollanaCoverRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(collana: Series) {

            // The image address is the deploy base URL from Params with the Series' coverHigh path
            // appended.
            val url = GlideUrl(
                Params.getInstance()?.getUrlDeploy() + collana.coverHigh)
            // With the disk cache strategy set to NONE, Glide keeps no disk copy of the cover, and
            // the thumb placeholder fills the view until loading ends.
            Glide.with(binding.root.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.placeholderOf(R.drawable.thumb))
                .into(binding.imgCover)

            // For example, a count of 12 appears as "(12)".
            binding.txtNAlbi.text = "(" + collana.count + ")"

            binding.txtNomeCollana.text = collana.description.toString()

            binding.imgCover.setOnClickListener {
                val intent =
                    Intent(binding.root.context, CollanePersonaggioActivity::class.java)
                // The Series reaches the next screen as a Serializable extra under
                // "selectedCollana".
                intent.putExtra("selectedCollana", collana)
                binding.root.context.startActivity(intent)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CollanaCoverRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return collane.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collana = collane[position]
        holder.bind(collana)

    }
}
