/*
 * Shows news items as rows with title, description and a cover image, and opens the item's link
 * when its row is tapped. Rows are read by position straight from the newsList passed in, so the
 * caller must notify the adapter after changing that list.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions

import it.libero.rest.Params
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.NewsRowBinding
import it.sbe.bonelliclassic.and.edicola.models.News

class NewsAdapter(var newsList: ArrayList<News>): RecyclerView.Adapter<NewsAdapter.ViewHolder>() {
    inner class ViewHolder(val binding: NewsRowBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(news: News){
            binding.txtTitle.text= news.title
            binding.txtDescription.text = news.description

            binding.cnNews.setOnClickListener {
                // Starts an ACTION_VIEW intent on the parsed link, so the system picks whichever
                // app handles that link's scheme.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(news.link))
                binding.root.context.startActivity(browserIntent)
            }
            // The image request carries the appId from the Params singleton as its User-Agent, so
            // Params must already have an instance before any row is bound, or the !! throws.
            val headers = LazyHeaders.Builder()
                .addHeader("User-Agent", Params.getInstance()!!.appId).build()
            val glideUrl = GlideUrl(news.image, headers)
            // Disk caching is off, so the image is fetched again whenever Glide's memory cache
            // lacks it, and the thumb drawable shows until then.
            Glide.with(binding.root.context).load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.placeholderOf(R.drawable.thumb))
                .into(binding.imgCover)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = NewsRowBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int= newsList.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(newsList[position])
    }


}
