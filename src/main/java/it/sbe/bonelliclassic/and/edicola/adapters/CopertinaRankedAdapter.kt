/*
 * Feeds a RecyclerView one CoverRowRankBinding row per Cover in covers; the row count always
 * equals covers.size, and nothing here changes the list.
 */
package it.sbe.bonelliclassic.and.edicola.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.sbe.bonelliclassic.and.databinding.CoverRowRankBinding
import it.sbe.bonelliclassic.and.edicola.models.Cover

class CopertinaRankedAdapter (var covers: ArrayList<Cover>): RecyclerView.Adapter<CopertinaRankedAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: CoverRowRankBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(cover: Cover) {
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding = CoverRowRankBinding.inflate(LayoutInflater.from(parent.context))
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return covers.size
    }

    /**
     * Rows are read straight by position, so covers must not shrink without the adapter being
     * notified.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cover = covers[position]
        holder.bind(cover)
    }
}
