/*
 * Shows the issues of one series in a paged grid and lets the user narrow them by decade or change
 * their order. All requests share the mutable filterQuery (offset, page size, order, newspaper,
 * years), which searchData sends through CallAPI.search before merging the reply into
 * searchedIssues. Scrolling to the bottom moves the offset forward by one page and appends the
 * reply. The decade and sort sheets first reset the offset and then search again. maxResults holds
 * the total from the latest reply and gates further paging.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.DialogInterface
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.edicola.Series
import it.libero.rest.model.ricerca.FilterQuery
import it.libero.rest.model.ricerca.RicercaResponse
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.ActivityCollanePersonaggioBinding
import it.sbe.bonelliclassic.and.databinding.FragmentFiltroAnnoBinding
import it.sbe.bonelliclassic.and.databinding.FragmentOrdinamentoBinding
import it.sbe.bonelliclassic.and.edicola.adapters.IssueAdapter
import java.util.ArrayList
import java.util.Calendar

class CollanePersonaggioActivity : AppCompatActivity() {

    /**
     * Holds every issue loaded so far, page after page; it stays null until the first reply
     * arrives.
     */
    var searchedIssues: ArrayList<Issue>? = null
    /**
     * Starts at offset 0 with pages of 75 rows in ascending order; the sort sheet reads order to
     * decide which option to highlight.
     */
    var filterQuery: FilterQuery =
        FilterQuery(start = "0", rows = "75", order = "ASC")
    /**
     * Holds the total reported by the latest reply; -1 until then, and null if a reply carries no
     * total.
     */
    var maxResults: Int? = -1

    lateinit var binding: ActivityCollanePersonaggioBinding
    lateinit var filtraBottomSheet: BottomSheetDialog
    lateinit var ordinaBottomSheet: BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCollanePersonaggioBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The caller must pass a Series as the "selectedCollana" extra, and it must have a
        // newspaper. The newspaper is stored before the first searchData because that request
        // already uses it.
        val series = intent.getSerializableExtra("selectedCollana") as Series
        filterQuery.newspaper = series.newspaper!!
        searchData()

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // Phones get 3 columns; tablets get 5 in portrait and 7 in landscape.
        if (!Params.getInstance()?.isTablet!!)
            binding.rvCollane.layoutManager = GridLayoutManager(this, 3)
        else
            if (resources.configuration.orientation == ORIENTATION_PORTRAIT)
                binding.rvCollane.layoutManager = GridLayoutManager(this, 5)
            else
                binding.rvCollane.layoutManager = GridLayoutManager(this, 7)

        val space = resources.getDimensionPixelSize(R.dimen.standard_space)
        binding.rvCollane.addItemDecoration(SpacesItemDecoration(space))

        binding.txtNomeCollana.text = series.description

        binding.btnCalendario.setOnClickListener { showFilterYearBottomSheet() }
        binding.btnSort.setOnClickListener { showOrdinamentoBottomSheet() }

        // Load the next page once the list has been scrolled to its bottom
        binding.rvCollane.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (!binding.rvCollane.canScrollVertically(1))
                // Only scroll callbacks that report a change in scroll position count, so a
                // callback with no movement at the bottom does not queue another page.
                if ((scrollY != oldScrollY))
                    // maxResults stays -1 until the first response stores the total, so no further
                    // page is requested before then, nor while a page is still on its way.
                    if (maxResults != null && maxResults == -1 || binding.searchProgress.visibility == View.VISIBLE)
                        return@setOnScrollChangeListener
                    else
                        if (maxResults!! > filterQuery.start.toInt()) {
                            // Moves the offset by one page: with a total of 200 and 75 rows, start
                            // goes 0, then 75, then 150.
                            filterQuery.start = filterQuery.start.toInt().plus(filterQuery.rows.toInt()).toString()
                            // Appends the page; the new rows are announced as inserted at position
                            // start.
                            searchData(onScrolled = true)
                        }
        }
    }

    /**
     * Builds a new sheet on each call and stores it in filtraBottomSheet, which the close and save
     * listeners dismiss.
     */
    fun showFilterYearBottomSheet() {
        val sheetView = FragmentFiltroAnnoBinding.inflate(layoutInflater)

        sheetView.btnChiudi.setOnClickListener {
            filtraBottomSheet.dismiss()
        }

        sheetView.txtTitle.text = "Filtra per decennio"

        val actualYear = Calendar.getInstance().get(Calendar.YEAR)

        val years = arrayListOf<String>()
        // Walks from the current year down to 1979 and keeps one label per decade, newest first:
        // "anni 2020" down to "anni 2000", then "anni 90", "anni 80" and "anni 70".
        for (i in actualYear downTo 1979) {
            if (!years.contains("anni " + getDecade(i)))
                years.add("anni " + getDecade(i))
        }

        sheetView.npAnno.minValue = 0
        sheetView.npAnno.maxValue = years.size-1
        sheetView.npAnno.displayedValues = years.toTypedArray()

        sheetView.btnSalvaFiltro.setOnClickListener {
            // Replaces any earlier decade, restarts paging and empties the shown list before the
            // new search runs.
            filterQuery.years = arrayListOf()
            filterQuery.start = "0"
            filterQuery.rows = "75"
            if (searchedIssues != null && searchedIssues!!.isNotEmpty())
                searchedIssues!!.clear()
            binding.rvCollane.adapter?.notifyDataSetChanged()
            val year = sheetView.npAnno.displayedValues[sheetView.npAnno.value]
            // The last two digits of the label select the decade: below 70 is 20xx, "00" is 2000s, otherwise 19xx
            val firstYVal = year.substring(year.length-2).toInt()
            // For example, "anni 2010" ends in "10", which gives 2010 through 2019.
            if (firstYVal < 70 && year.substring(year.length-2) != "00")
                for (i in 0 until 10) {
                    filterQuery.years.add("20" + firstYVal.plus(i))
                }
            else
                if (year.substring(year.length-2) == "00")
                    for (i in 0 until 10) {
                        // "anni 2000" ends in "00", so firstYVal is 0 and the years become 2000
                        // through 2009.
                        filterQuery.years.add("200" + firstYVal.plus(i))
                    }
                else
                    for (i in 0 until 10) {
                        // "anni 80" gives 1980 through 1989.
                        filterQuery.years.add("19" + firstYVal.plus(i))
                    }

            // Called with no flags, so the reply fills the cleared list and a new adapter is
            // installed.
            searchData()

            filtraBottomSheet.dismiss()
        }

        filtraBottomSheet = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        filtraBottomSheet.setContentView(sheetView.root)

        if (Params.getInstance()?.isTablet!!)
            // On tablets the sheet opens fully expanded and fills the whole height, using the
            // Material container view of the dialog.
            filtraBottomSheet.setOnShowListener { dialog: DialogInterface? ->
                (dialog as BottomSheetDialog).run {
                    val bottomSheet = findViewById<View>(
                        R.id.design_bottom_sheet
                    ) as FrameLayout
                    BottomSheetBehavior.from(bottomSheet).state =
                        BottomSheetBehavior.STATE_EXPANDED
                    val layoutParams = bottomSheet.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheet.layoutParams = layoutParams
                }
            }

        filtraBottomSheet.show()
    }

    /**
     * Shows the sort sheet. Each choice keeps any decade filter in filterQuery.years, sets the
     * order, restarts at offset 0 and reloads, so the list is replaced instead of extended.
     */
    fun showOrdinamentoBottomSheet() {
        val sheetView = FragmentOrdinamentoBinding.inflate(layoutInflater)

        sheetView.btnChiudi.setOnClickListener {
            ordinaBottomSheet.dismiss()
        }

        // Highlights the option that matches the current order.
        if (filterQuery.order == "ASC")
            sheetView.txtMenoRecente.setTextColor(getColor(R.color.secondaryColor))
        else
            sheetView.txtRecente.setTextColor(getColor(R.color.secondaryColor))

        sheetView.txtMenoRecente.setOnClickListener {
            filterQuery.order = "ASC"
            filterQuery.start = "0"
            // The sort button is turned upside down for ascending order and back to 0 for
            // descending.
            binding.btnSort.rotation = 180F
            searchData(onReloaded = true)
            ordinaBottomSheet.dismiss()
        }

        sheetView.txtRecente.setOnClickListener {
            filterQuery.order = "DESC"
            filterQuery.start = "0"
            binding.btnSort.rotation = 0F
            searchData(onReloaded = true)

            ordinaBottomSheet.dismiss()
        }

        ordinaBottomSheet = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
        ordinaBottomSheet.setContentView(sheetView.root)

        if (Params.getInstance()?.isTablet!!)
            ordinaBottomSheet.setOnShowListener { dialog: DialogInterface? ->
                (dialog as BottomSheetDialog).run {
                    val bottomSheet = findViewById<View>(
                        R.id.design_bottom_sheet
                    ) as FrameLayout
                    BottomSheetBehavior.from(bottomSheet).state =
                        BottomSheetBehavior.STATE_EXPANDED
                    val layoutParams = bottomSheet.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheet.layoutParams = layoutParams
                }
            }

        ordinaBottomSheet.show()
    }

    /**
     * Shows the spinner first; while it is visible, the scroll listener requests no further page.
     * onScrolled appends to the existing list, onReloaded replaces it, and with neither flag a
     * fresh adapter is created.
     */
    private fun searchData(onScrolled: Boolean = false, onReloaded: Boolean = false) {
        binding.searchProgress.visibility = View.VISIBLE
        CallAPI.getInstance()!!.search(
            this,
            filterQuery.query,
            object : ResponseInterface<RicercaResponse> {
                override fun onResponseLoaded(rep: RicercaResponse?) {
                    binding.searchProgress.visibility = View.GONE
                    // A reload starts a new list; otherwise the reply is added to the existing
                    // one.
                    if (searchedIssues == null || onReloaded)
                        searchedIssues = arrayListOf()
                    maxResults = rep!!.result?.total_articles?.toInt()
                    searchedIssues!!.addAll(rep.result?.data!!)
                    // Reuses the adapter only for scroll or reload. A reload hands over the new
                    // list and redraws everything, while a scroll announces only the inserted
                    // range.
                    if (binding.rvCollane.adapter != null && (onScrolled || onReloaded))
                        if (onReloaded)
                            (binding.rvCollane.adapter as IssueAdapter).apply {
                                issues = searchedIssues!!
                                this.notifyDataSetChanged()
                            }
                        else
                            (binding.rvCollane.adapter as IssueAdapter).notifyItemRangeInserted(filterQuery.start.toInt(), rep.result?.data!!.size)
                    else {
                        // Used for the first load and after a decade is chosen.
                        val adapter = IssueAdapter(searchedIssues!!, "MAIN_ISSUE")
                        binding.rvCollane.adapter = adapter
                    }
                }

                // A failure only hides the spinner; the list and filterQuery keep their current
                // values.
                override fun onResponseFailed(message: String) {
                    binding.searchProgress.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Years before 2000 give a two-digit decade and later years a four-digit one: 1987 gives 80,
     * and 2013 gives 2010.
     */
    fun getDecade(year: Int): Int {
        return if (year < 2000) {
            (year / 10 * 10) - 1900
        } else {
            year / 10 * 10
        }
    }
}
