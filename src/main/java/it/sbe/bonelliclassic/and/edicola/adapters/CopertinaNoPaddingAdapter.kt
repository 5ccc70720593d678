/*
 * Shows a list of Issue covers, each titled with its description. It loads each cover from the
 * deploy server and opens DettaglioAlboActivity for that Issue when the cover is tapped. The cover
 * row layout holds both a ranked and an unranked frame. bind always hides the overlay and the
 * ranked frame and shows the spacer and the unranked frame, so every row here appears as an
 * unranked cover whatever a recycled row showed before.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import it.libero.rest.Params
import it.libero.rest.model.edicola.Issue
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.CoverRowBinding
import it.sbe.bonelliclassic.and.edicola.views.DettaglioAlboActivity

class CopertinaNoPaddingAdapter(var issues: List<Issue>) :
    RecyclerView.Adapter<CopertinaNoPaddingAdapter.ViewHolder>() {


    inner class ViewHolder(val binding: CoverRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(issue: Issue) {

            binding.imgOverlay.visibility = View.GONE
            binding.spacer.visibility = View.VISIBLE
            binding.txtTitle.text = issue.issueDescription

            binding.imgCover.setOnClickListener {
                val intent =
                    Intent(binding.root.context, DettaglioAlboActivity::class.java)
                // The detail screen receives the whole Issue under the "selected_issue" key.
                intent.putExtra("selected_issue", issue)
                binding.root.context.startActivity(intent)
            }

            // Same address scheme as the Series covers: the deploy base URL plus coverHigh, no
            // disk cache, and the thumb placeholder until the image arrives.
            val url = GlideUrl(
                Params.getInstance()?.getUrlDeploy() + issue.coverHigh)
            Glide.with(binding.root.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.placeholderOf(R.drawable.thumb))
                .into(binding.imgCover)
            binding.frNotRanked.visibility = View.VISIBLE
            binding.frRanked.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CoverRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return issues.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val issue = issues[position]
        holder.bind(issue)
    }
}
