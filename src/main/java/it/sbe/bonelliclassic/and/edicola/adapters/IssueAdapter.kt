/*
 * Shows a list of comic issues as cover tiles in a RecyclerView, with layout, cover source and tap
 * handling all chosen by the adapter's type string. Each row is bound by the ViewHolder, which
 * splits the issue description into a title and a number, loads the cover with Glide from a local
 * path or from the deploy URL, and wires clicks that open DettaglioAlboActivity with the issue as
 * an extra. Edit mode is shared adapter state: setToEditMode flips it and rebinds every row, which
 * then shows selection toggles that write straight into each issue's selected flag.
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
import it.taldalor.utility.FileUtility
import it.libero.rest.Params
import it.libero.rest.model.edicola.Issue
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.CoverRowBinding
import it.sbe.bonelliclassic.and.edicola.listeners.IssueListener
import it.sbe.bonelliclassic.and.edicola.views.DettaglioAlboActivity
import java.io.File

/**
 * The type values with their own handling are "PREMIUM", "CONTINUA_A_LEGGERE" and "RANK_ISSUE";
 * any other value gets the plain cover tile. lines sets how many characters of title are kept, at
 * 14 per line.
 */
class IssueAdapter(
    var issues: ArrayList<Issue>,
    var type: String,
    var issueListener: IssueListener? = null,
    var lines: Int = 3
) : RecyclerView.Adapter<IssueAdapter.ViewHolder>() {

    /**
     * Read on every bind, so changing it directly has no visible effect until rows are rebound;
     * setToEditMode does both.
     */
    var editMode = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context)
        // Inflated without a parent, so the row root gets no layout params from the RecyclerView.
        val binding = CoverRowBinding.inflate(layout)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return issues.size
    }

    /**
     * Clears and refills the same list object given to the constructor rather than replacing it,
     * then redraws every row.
     */
    fun updateAndNotify(updatedIssues: List<Issue>) {
        issues.clear()
        issues.addAll(updatedIssues)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(issues[position], position)
    }

    inner class ViewHolder(val binding: CoverRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(issue: Issue, position: Int) {
            // Splits on the first '#': text before it is the title, text from '#' on is kept
            // whole. With lines = 3 a title over 42 characters is cut to 42, so "Titolo #12" shows
            // as "Titolo" on one line and "#12" on the next.
            if (issue.issueDescription != null && issue.issueDescription?.contains("#")!!) {
                val titolo: String =
                    issue.issueDescription!!.substring(0, issue.issueDescription!!.indexOf("#"))
                        .trim()
                val seq: CharSequence =
                    issue.issueDescription!!.subSequence(
                        issue.issueDescription!!.indexOf("#"),
                        issue.issueDescription!!.length
                    ).trim()
                var tit = titolo
                if (titolo.length > (14 * lines)) tit =
                    titolo.substring(0, (14 * lines))
                binding.txtTitle.text = "$tit\n$seq"
                binding.txtTitleRanked.text = "$tit\n$seq"
            } else {
                binding.txtTitle.text = issue.issueDescription
                binding.txtTitleRanked.text = issue.issueDescription
            }

            // Outside edit mode a cover tap opens the detail screen. PREMIUM rows also pass type
            // "CONTINUA_A_LEGGERE", just like continue-reading rows, and the two differ only in
            // which listener method a long press calls.
            if (!editMode) {
                if (type == "CONTINUA_A_LEGGERE") {
                    binding.imgCover.setOnClickListener { v ->
                        val intent = Intent(binding.root.context, DettaglioAlboActivity::class.java)
                        intent.putExtra("selected_issue", issue)
                        intent.putExtra("type", "CONTINUA_A_LEGGERE")
                        intent.putExtra("home_button", true)
                        binding.root.context.startActivity(intent)

                    }

                    binding.imgCover.setOnLongClickListener { v ->
                        if (issueListener != null) issueListener!!.onIssueLongPress(issue)
                        true
                    }
                } else if (type == "PREMIUM") {
                    binding.imgCover.setOnClickListener { v ->
                        val intent = Intent(binding.root.context, DettaglioAlboActivity::class.java)
                        intent.putExtra("selected_issue", issue)
                        intent.putExtra("type", "CONTINUA_A_LEGGERE")
                        intent.putExtra("home_button", true)
                        binding.root.context.startActivity(intent)

                    }

                    binding.imgCover.setOnLongClickListener { v ->
                        if (issueListener != null) issueListener!!.onIssuePremiumLongPress(
                            issue
                        )
                        true
                    }
                } else {
                    binding.imgCover.setOnClickListener { v ->
                        val intent = Intent(binding.root.context, DettaglioAlboActivity::class.java)
                        intent.putExtra("selected_issue", issue)
                        intent.putExtra("home_button", true)
                        binding.root.context.startActivity(intent)

                    }
                }
            } else {
                // An empty listener replaces the one set by an earlier bind, because recycled
                // holders keep their old listeners.
                binding.imgCover.setOnClickListener { }
            }

            // The ranked cover opens the detail screen whether or not edit mode is on, and it
            // passes no type extra.
            binding.imgCoverRank.setOnClickListener { v ->
                val intent = Intent(binding.root.context, DettaglioAlboActivity::class.java)
                intent.putExtra("selected_issue", issue)
                intent.putExtra("home_button", true)
                binding.root.context.startActivity(intent)

            }

            // This is only the default overlay; the PREMIUM branch sets it again, dimming issues
            // that are not downloaded even outside edit mode.
            if (editMode)
                binding.imgOverlay.alpha = .5f
            else
                binding.imgOverlay.alpha = 0f

            when(type) {
                "PREMIUM" -> {
                    // coverLow is treated as a local file path. If that file exists it is loaded
                    // as a bitmap; otherwise coverHigh is appended to the deploy base URL and
                    // fetched from the network.
                    if(FileUtility.fileExist(File(issue.coverLow))){
                        Glide.with(binding.root.context)
                            .asBitmap().load(issue.coverLow)
                            .placeholder(R.drawable.thumb)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding.imgCover)
                    } else {
                        val url = GlideUrl(Params.getInstance()?.urlDeploy + issue.coverHigh)
                        Glide.with(binding.root.context)
                            .load(url)
                            .placeholder(R.drawable.thumb)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding.imgCover)
                    }

                    if (issue.downloaded) {
                        binding.imgDownload.visibility = View.GONE
                        if (editMode) {
                            binding.rbSeleziona.visibility = View.VISIBLE
                            binding.rbSeleziona.isSelected = issue.selected

                            // The toggle writes to the Issue object itself, so the selection
                            // survives rebinding and can be read from the issues list by whoever
                            // owns it.
                            binding.rbSeleziona.setOnClickListener { v ->
                                issue.selected = !issue.selected
                                binding.rbSeleziona.isSelected = issue.selected
                            }
                        } else {
                            binding.rbSeleziona.visibility = View.GONE
                            binding.imgOverlay.alpha = 0f
                        }
                    } else {
                        binding.imgOverlay.alpha = .5f
                        binding.imgDownload.visibility = View.VISIBLE
                        binding.rbSeleziona.visibility = View.GONE
                    }
                    binding.frNotRanked.visibility = View.VISIBLE
                    binding.frRanked.visibility = View.GONE
                }
                "CONTINUA_A_LEGGERE" -> {

                    // Unlike the other branches, coverLow is loaded as given, with no deploy URL
                    // prefix and no check that the file exists.
                    Glide.with(binding.root.context)
                        .asBitmap().load(issue.coverLow)
                        .placeholder(R.drawable.thumb)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.imgCover)

                    if (editMode) binding.rbSeleziona.visibility =
                        View.VISIBLE else binding.rbSeleziona.visibility = View.GONE
                    binding.frNotRanked.visibility = View.VISIBLE

                    binding.rbSeleziona.isSelected = issue.selected
                    binding.rbSeleziona.setOnClickListener { v ->
                        issue.selected = !issue.selected
                        binding.rbSeleziona.isSelected = issue.selected
                    }

                    binding.frRanked.visibility = View.GONE
                }
                "RANK_ISSUE" -> {
                    // The !! means the Params instance must already exist before a ranked list is
                    // bound, or binding throws.
                    val url = GlideUrl(Params.getInstance()!!.urlDeploy + issue.coverHigh)
                    Glide.with(binding.root.context)
                        .load(url)
                        .placeholder(R.drawable.thumb)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.imgCoverRank)

                    binding.frNotRanked.visibility = View.GONE
                    binding.frRanked.visibility = View.VISIBLE

                    // The top-ranked row is drawn without the shadow image.
                    if (position == 0) binding.imgCoverShadow.visibility =
                        View.GONE else binding.imgCoverShadow.visibility =
                        View.VISIBLE

                    // Ranks are 1-based: position 0 shows "1" and position 4 shows "5".
                    binding.txtRank.text = "" + (position + 1)

                }
                else -> {
                    binding.frNotRanked.visibility = View.VISIBLE
                    binding.frRanked.visibility = View.GONE
                    val url = GlideUrl(Params.getInstance()?.urlDeploy + issue.coverHigh)
                    Glide.with(binding.root.context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //cache both original & resized image
                        .apply(RequestOptions.placeholderOf(R.drawable.thumb))
                        .into(binding.imgCover);

                }
            }
        }

    }

    /**
     * Each bind reads editMode, so every row is rebound to show or hide the selection toggles and
     * the overlay.
     */
    fun setToEditMode(toEditMode:Boolean) {
        this.editMode = toEditMode
        notifyDataSetChanged()
    }

    /**
     * Splits only on single spaces and upper-cases the first character of each piece, so "tex
     * willer" becomes "Tex Willer"; it can be called only inside the adapter.
     */
    fun String.capitalizeWords(): String = split(" ").map { it.capitalize() }.joinToString(" ")

}
