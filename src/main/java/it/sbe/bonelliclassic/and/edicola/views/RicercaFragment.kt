/*
 * Runs a paged issue search: typed text and choices from the bottom sheets all go into the shared
 * filterQuery, searchData sends it through CallAPI, and each returned page is appended to
 * searchedIssues, which feeds the IssueAdapter grid. Before any search, the screen shows the
 * characters taken from HomeActivity and their series, and showResults switches between that
 * browse view and the results grid. Reaching the end of the scroll container advances
 * filterQuery.start by rows and fetches the next page. Every action that changes the query clears
 * searchedIssues and sets start back to "0" together, so list positions match page offsets. Chips
 * under the search bar are rebuilt from filterQuery, and removing one comes back through
 * onChipClick.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.model.edicola.Character
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.edicola.Series
import it.libero.rest.model.ricerca.FilterQuery
import it.libero.rest.model.ricerca.RicercaResponse
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.FragmentFiltraBinding
import it.sbe.bonelliclassic.and.databinding.FragmentFiltroAnnoBinding
import it.sbe.bonelliclassic.and.databinding.FragmentOrdinamentoBinding
import it.sbe.bonelliclassic.and.databinding.FragmentRicercaBinding
import it.sbe.bonelliclassic.and.edicola.adapters.CollanaTextAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.FilterChipAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.IssueAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.PersonaggioAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.PersonaggioChipAdapter
import it.sbe.bonelliclassic.and.edicola.listeners.FilterChipListener
import it.sbe.bonelliclassic.and.edicola.models.FilterType
import it.sbe.bonelliclassic.and.edicola.models.Personaggio
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.utils.FirebaseAnalyticsManager

import java.util.Calendar

class RicercaFragment : Fragment(), FilterChipListener {
    /**
     * The bottom sheet methods declare a local binding with the same name, so inside them
     * this.binding is needed to reach the fragment's own views.
     */
    lateinit var binding: FragmentRicercaBinding

    /**
     * Filled from HomeActivity in onCreateView and replaced by an empty list when null or empty,
     * so the later non-null assertions on it hold.
     */
    var characters: ArrayList<Character> ? = null
    lateinit var filtraBottomSheet: BottomSheetDialog
    /**
     * Stays null until the first response arrives, then collects every loaded page in order, so
     * the item at index n is result number n of the query.
     */
    var searchedIssues: ArrayList<Issue> ? = null
    /**
     * start and rows are kept as strings and parsed to Int for paging; a page is 75 results.
     */
    var filterQuery: FilterQuery = FilterQuery(start = "0", rows = "75")
    /**
     * One entry per character; the selected flag set through PersonaggioChipAdapter is what
     * searchData turns into filterQuery.characters.
     */
    val chipsPersonaggio: ArrayList<Personaggio> = ArrayList()
    lateinit var filtraAnnoBottomSheet: BottomSheetDialog
    /**
     * -1 means no response has arrived yet, and the scroll listener does nothing in that state;
     * afterwards it holds total_articles from the last response.
     */
    var maxResults: Int? = -1
    private lateinit var orderBottomSheet: BottomSheetDialog
    /**
     * Lazy, so requireContext is only called on first use, when the fragment is attached.
     */
    val analyticsManager: FirebaseAnalyticsManager by lazy {
        FirebaseAnalyticsManager(requireContext())
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRicercaBinding.inflate(inflater, container, false)

        characters = (requireActivity() as HomeActivity).characters
        if (characters.isNullOrEmpty()) {
            characters = ArrayList()
        }

        binding.rvPersonaggi.layoutManager =
            LinearLayoutManager(
                binding.root.context,
                LinearLayoutManager.HORIZONTAL, false
            )
        binding.rvPersonaggi.adapter = PersonaggioAdapter(characters!!)

        // Grid column count: 5 on a tablet in portrait, 7 on a tablet in landscape, 3 on a phone.
        if(Params.getInstance()?.isTablet()!!){
            if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                binding.rvCollaneCover.layoutManager = GridLayoutManager(requireContext(),  5)
             else
                binding.rvCollaneCover.layoutManager = GridLayoutManager(requireContext(),  7)

        }
        else
            binding.rvCollaneCover.layoutManager = GridLayoutManager(requireContext(),  3)

        val spaceInPixel = resources.getDimensionPixelSize(R.dimen.standard_space)

        binding.rvCollaneCover.addItemDecoration(SpacesItemDecoration(spaceInPixel))


        // Gathers the series of every character in character order, skipping null series lists,
        // and makes one Personaggio chip per character; name and id must not be null.
        var seriesArrayList: ArrayList<Series> = ArrayList()
        for (character in characters!!) {
            if (character.series != null) seriesArrayList.addAll(character.series!!)
            val personaggio = Personaggio(character.name!!, character.id!!)
            chipsPersonaggio.add(personaggio)
        }

        binding.rvCollane.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
        binding.rvCollane.adapter = CollanaTextAdapter(seriesArrayList)

        // Loads the next page when the container can no longer scroll down and the results grid is
        // showing.
        binding.cnScroll.setOnScrollChangeListener { _, _, _, _, _ ->
            if (!binding.cnScroll.canScrollVertically(1) && binding.rvCollaneCover.visibility == View.VISIBLE) {

                if (maxResults == -1) return@setOnScrollChangeListener

                // A page still on its way is waited for, so its start is not passed over.
                if (binding.searchProgress.visibility == View.VISIBLE) return@setOnScrollChangeListener

                // Stops when start has already reached the total reported by the server.
                if (maxResults!! <= filterQuery.start.toInt())
                    return@setOnScrollChangeListener

                // Stops when every result reported by the server is already in the list.
                if (maxResults!! <= searchedIssues!!.size)
                    return@setOnScrollChangeListener


                // Caps the paging: with rows 75, start goes 0, 75, 150, 225; once it is 225, which
                // is over 210, the toast is shown instead, so at most four pages (300 issues) are
                // loaded.
                if (filterQuery.start.toInt() > 210) {
                    Toast.makeText(requireContext(), "Numero massimo di albi caricati,\naffinare la ricerca", Toast.LENGTH_LONG).show()
                } else {
                    // Moves start forward by one page, for example "75" plus "75" gives "150",
                    // before the request is sent.
                    filterQuery.start = (filterQuery.start.toInt() + filterQuery.rows.toInt()).toString()
                    searchData()
                }
            }
        }


        binding.txtSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(filtro: String?): Boolean {

                // Any non-blank submit is logged and resets the paging state, but a search only
                // runs when the trimmed text is longer than 2 characters; submitting "ab" clears
                // the results without searching.
                if(filtro != null && !filtro.isNullOrBlank()){

                    analyticsManager.search(filtro)

                    searchedIssues?.clear()
                    filterQuery.start = "0"
                    filterQuery.rows = "75"
                    if (binding.rvCollaneCover.adapter != null) (binding.rvCollaneCover.adapter as IssueAdapter).notifyDataSetChanged()

                    binding.cnNoIssues.visibility = View.GONE

                    if (filtro.trim().length > 2) {
                        filterQuery.word = filtro.trim()
                        showResults(true)
                        searchData()
                    }
                }

                // Returning false leaves the default SearchView handling of the submit in place.
                return false
            }

            // Acts only when the text becomes empty: the word is dropped, and the search reruns if
            // other filters remain in filterQuery, otherwise the browse view comes back.
            override fun onQueryTextChange(filtro: String): Boolean {
                if (!filtro.trim().isNullOrEmpty())
                    return false

                filterQuery.word = null
                searchedIssues?.clear()
                filterQuery.start = "0"
                filterQuery.rows = "75"
                if (binding.rvCollaneCover.adapter != null) (binding.rvCollaneCover.adapter as IssueAdapter).notifyDataSetChanged()

                if (!filterQuery.isEmpty()) {
                    searchData()
                } else {
                    showResults(false)
                    view?.clearFocus()
                }
                return false
            }
        })

        (requireActivity() as HomeActivity).binding.btnFilter.visibility = View.VISIBLE
        (requireActivity() as HomeActivity).binding.btnFilter.setOnClickListener {
            // The filter and sort buttons live in the activity layout; this fragment shows and
            // wires them here and hides them again in onDestroyView.
            showFiltraBottomSheet()
        }

       (requireActivity() as HomeActivity).binding.btnSort?.visibility = View.VISIBLE
       (requireActivity() as HomeActivity).binding.btnSort?.setOnClickListener {
            showOrdinamentoBottomSheet()
        }

        return binding.root
    }

    /**
     * Each call inflates a new layout and stores a new dialog in filtraBottomSheet before showing
     * it, so the click listeners, which dismiss through the field, close the dialog currently
     * shown. The chip adapter shares chipsPersonaggio, so selections survive between openings.
     */
    fun showFiltraBottomSheet() {
        val binding: FragmentFiltraBinding = FragmentFiltraBinding.inflate(layoutInflater)

        binding.rvPersonaggiChip.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Inizializza l'adapter per i chip
        binding.rvPersonaggiChip.adapter = PersonaggioChipAdapter(chipsPersonaggio)

        // Gestisce l'apertura del bottom sheet per il calendario
        binding.btnCalendario.setOnClickListener {
            showFilterYearBottomSheet()
        }

        // Gestisce la riapplicazione del filtro
        binding.btnFiltra.setOnClickListener {
            searchedIssues?.clear()
            filterQuery.start = "0"
            filterQuery.rows = "75"
            if (this.binding.rvCollaneCover.adapter != null) (this.binding.rvCollaneCover.adapter as IssueAdapter).notifyDataSetChanged()

            // searchData must run before buildFilterChips, because it rewrites
            // filterQuery.characters from the selected chips that buildFilterChips then reads.
            searchData()
            buildFilterChips()
            filtraBottomSheet.dismiss()
        }

        // Gestisce la rimozione dei filtri
        binding.btnReset.setOnClickListener {
            clearData()

            filtraBottomSheet.dismiss()
        }

        // Chiude il bottom sheet
        binding.btnChiudi.setOnClickListener {
            filtraBottomSheet.dismiss()
        }

        filtraBottomSheet = BottomSheetDialog(requireActivity(), R.style.AppBottomSheetDialogTheme)
        filtraBottomSheet.setContentView(binding.root)
        // On tablets the sheet opens fully expanded and stretched to full height, by resizing the
        // Material design_bottom_sheet container once the dialog is shown.
        if(Params.getInstance()?.isTablet()!!){
            filtraBottomSheet.setOnShowListener { dialog ->
                val d = dialog as BottomSheetDialog
                val bottomSheetView = d.findViewById<View>(R.id.design_bottom_sheet)!!
                val bottomView = bottomSheetView as FrameLayout

                val bottomSheetBehavior = BottomSheetBehavior.from(bottomView)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                val layoutParams = bottomView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomView.layoutParams = layoutParams
            }
       }

        filtraBottomSheet.show()
    }


    private fun showOrdinamentoBottomSheet() {
        val binding: FragmentOrdinamentoBinding = FragmentOrdinamentoBinding.inflate(layoutInflater)

        binding.btnChiudi.setOnClickListener {
            orderBottomSheet.dismiss()
        }

        // Highlights the current order; any value other than "ASC", including null, is shown as
        // most recent first.
        if(filterQuery.order == "ASC")
            binding.txtMenoRecente.setTextColor(requireContext().getColor(R.color.secondaryColor))
        else
            binding.txtRecente.setTextColor(requireContext().getColor(R.color.secondaryColor))

        binding.txtMenoRecente.setOnClickListener {
            filterQuery.order = "ASC"
            (requireActivity() as HomeActivity).binding.btnSort?.rotation = 180f
            searchedIssues?.clear()
            // A new order invalidates the loaded pages, so the list is emptied and paging starts
            // again from 0 before the new search.
            filterQuery.start = "0"
            if (this.binding.rvCollaneCover.adapter != null) (this.binding.rvCollaneCover.adapter as IssueAdapter).notifyDataSetChanged()

            searchData()
            orderBottomSheet.dismiss()
        }

        binding.txtRecente.setOnClickListener {
            filterQuery.order = "DESC"
            (requireActivity() as HomeActivity).binding.btnSort?.rotation = 0f
            searchedIssues?.clear()
            filterQuery.start = "0"
            if (this.binding.rvCollaneCover.adapter != null) (this.binding.rvCollaneCover.adapter as IssueAdapter).notifyDataSetChanged()

            searchData()
            orderBottomSheet.dismiss()
        }

        orderBottomSheet = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        orderBottomSheet.setContentView(binding.root)
        if (Params.getInstance()?.isTablet()!!) {
            orderBottomSheet.setOnShowListener { dialog ->
                val d = dialog as BottomSheetDialog
                val bottomSheetView = d.findViewById<View>(R.id.design_bottom_sheet)!!
                val bottomView = bottomSheetView as FrameLayout

                val bottomSheetBehavior = BottomSheetBehavior.from(bottomView)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                val layoutParams = bottomView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomView.layoutParams = layoutParams
            }
        }

        orderBottomSheet.show()

    }

    /**
     * Rebuilds the chip row from filterQuery in the order tags, characters, years, newspaper, and
     * replaces the adapter each time. A character chip's label is found by matching its id in
     * characters; single throws unless exactly one character has that id. The id is also passed to
     * the chip so onChipClick can match it.
     */
    private fun buildFilterChips() {
        binding.rvSearchFilters.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        val chips: ArrayList<FilterType> = ArrayList()

        for (tag in filterQuery.tags) {
            chips.add(FilterType("tags", tag))
        }

        for (character in filterQuery.characters) {
            val characterChip: FilterType = FilterType("characters",
                                                        characters!!.single { it.id.toString() == character }.name!!,
                                                        character)
            chips.add(characterChip)
        }

        for (year in filterQuery.years) {
            chips.add(FilterType("years", year))
        }

        if (filterQuery.newspaper != null) chips.add(FilterType("newspaper", filterQuery.newspaper!!))

        binding.rvSearchFilters.adapter = FilterChipAdapter(chips, this)
    }

    /**
     * Dichiara e configura il bottom sheet per la selezione dell'anno
     */
    fun showFilterYearBottomSheet() {
        val binding: FragmentFiltroAnnoBinding = FragmentFiltroAnnoBinding.inflate(layoutInflater)

        binding.btnChiudi.setOnClickListener {
            filtraAnnoBottomSheet.dismiss()
        }

        // Genera la lista di anni da mostrare nel picker
        var year = Calendar.getInstance().get(Calendar.YEAR)
        val years: ArrayList<String> = ArrayList()
        while (year >= 1979) {
            years.add(year.toString())
            year--
        }

        // Configura il picker degli anni
        binding.npAnno.minValue = 0
        // Picker values are list indexes from 0 to size - 1, and displayedValues maps each index
        // to its year label.
        binding.npAnno.maxValue = years.size - 1
        binding.npAnno.displayedValues = years.toTypedArray()

        // Applica il filtro selezionato e chiude il bottom sheet
        binding.btnSalvaFiltro.setOnClickListener {
            // Replaces any earlier year with exactly the chosen one; no search runs here, the year
            // is used the next time Filtra is pressed.
            filterQuery.years = ArrayList()
            filterQuery.years.add(binding.npAnno.displayedValues[binding.npAnno.value])
            filtraAnnoBottomSheet.dismiss()
        }

        // Crea e mostra il bottom sheet
        filtraAnnoBottomSheet = BottomSheetDialog(requireActivity(), R.style.AppBottomSheetDialogTheme)
        filtraAnnoBottomSheet.setContentView(binding.root)
        if(Params.getInstance()?.isTablet()!!){
            filtraAnnoBottomSheet.setOnShowListener { dialog ->
                val d = dialog as BottomSheetDialog
                val bottomSheetView = d.findViewById<View>(R.id.design_bottom_sheet)!!
                val bottomView = bottomSheetView as FrameLayout

                val bottomSheetBehavior = BottomSheetBehavior.from(bottomView)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                val layoutParams = bottomView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomView.layoutParams = layoutParams
            }
        }

        filtraAnnoBottomSheet.show()
    }


    /**
     * Hides the activity buttons that only this screen uses.
     */
    override fun onDestroyView() {
        (requireActivity() as HomeActivity).binding.btnFilter.visibility = View.GONE
        (requireActivity() as HomeActivity).binding.btnSort?.visibility = View.GONE

        super.onDestroyView()
    }

    /**
     * Deselects every character chip and replaces filterQuery with a fresh one holding only start
     * and rows, so word, tags, years, newspaper and order are dropped too. Then the results, the
     * chip row and the browse view are reset.
     */
    private fun clearData() {
        for (personaggio in chipsPersonaggio) personaggio.selected = false
        filterQuery = FilterQuery(start = "0", rows = "75")
        searchedIssues?.clear()

        if (binding.rvCollaneCover.adapter != null) (binding.rvCollaneCover.adapter as IssueAdapter).notifyDataSetChanged()
        buildFilterChips()
        showResults(false)
    }

    /**
     * Rebuilds filterQuery.characters from the selected chips on every call, so the chips decide
     * which characters are searched. The visible progress bar is what the scroll listener checks
     * to avoid asking for another page while one is loading.
     */
    private fun searchData() {
        filterQuery.characters = ArrayList()
        for (personaggio in chipsPersonaggio) if (personaggio.selected) filterQuery.characters.add(personaggio.id.toString())

        view?.clearFocus()
        showResults(true)
        binding.searchProgress.visibility = View.VISIBLE
        binding.cnNoIssues.visibility = View.GONE

        CallAPI.getInstance()!!.search(requireContext(), filterQuery.getQuery(), object : ResponseInterface<RicercaResponse?> {
            override fun onResponseLoaded(response: RicercaResponse?) {
                binding.searchProgress.visibility = View.GONE
                // Comes from the latest response, so the scroll checks always compare against the
                // server's current total.
                maxResults = response?.result?.total_articles?.toInt()

                if(searchedIssues == null) searchedIssues = ArrayList()
                // Appends the page; the response must contain data.
                searchedIssues!!.addAll(response?.result?.data!!)
                // The first response wraps searchedIssues itself in the adapter, so later appends
                // to the same list show up. Later pages only notify the inserted range at start,
                // for example 75 items at start 75 fill positions 75 to 149. This needs the list
                // size to equal start before the append, which the paired resets ensure.
                if (binding.rvCollaneCover.adapter == null)
                    binding.rvCollaneCover.adapter = IssueAdapter(searchedIssues!!, "MAIN_ISSUE")
                else (binding.rvCollaneCover.adapter as IssueAdapter).notifyItemRangeInserted(filterQuery.start.toInt(), response?.result?.data!!.size)


                // An empty result shows the no-issues panel and leaves the grid as it was.
                if(searchedIssues == null || searchedIssues!!.isEmpty()){
                    binding.cnNoIssues.visibility = View.VISIBLE
                } else{
                    binding.cnNoIssues.visibility = View.GONE
                    binding.rvCollaneCover.visibility = View.VISIBLE
                }
            }

            // On failure the grid is hidden and the no-issues panel shown; searchedIssues and
            // start are left unchanged.
            override fun onResponseFailed(error: String) {
                binding.cnNoIssues.visibility = View.VISIBLE
                binding.searchProgress.visibility = View.GONE
                binding.rvCollaneCover.visibility = View.GONE
            }
        })
    }

    /**
     * true hides the browse sections but does not show the grid, which searchData makes visible
     * only when results arrive; false brings the browse sections back and hides the grid.
     */
    fun showResults(mostra: Boolean) {
        when (mostra) {
            true -> {
                binding.cnCollane.visibility = View.GONE
                binding.cnPersonaggi.visibility = View.GONE
            }

            false -> {
                binding.cnCollane.visibility = View.VISIBLE
                binding.cnPersonaggi.visibility = View.VISIBLE
                binding.rvCollaneCover.visibility = View.GONE
            }
        }
    }

    /**
     * Removes from filterQuery the value behind the tapped chip; single throws if that value is
     * missing or appears more than once.
     */
    override fun onChipClick(filterType: FilterType) {
        when (filterType.type) {
            "characters" -> {
                val toRemove = filterQuery.characters.single { it == filterType.id }
                filterQuery.characters.remove(toRemove)
                // The chip must also be deselected, otherwise the next searchData would add the
                // character back from chipsPersonaggio.
                for (personaggio in chipsPersonaggio) if (personaggio.id.toString() == filterType.id) personaggio.selected = false
            }

            "years" -> {
                val toRemove = filterQuery.years.single { it == filterType.filter }
                filterQuery.years.remove(toRemove)
            }

            "tags" -> {
                val toRemove = filterQuery.tags.single { it == filterType.filter }
                filterQuery.tags.remove(toRemove)
            }

            "newspaper" -> filterQuery.newspaper = null
        }

        // If any filter remains, the search starts again from page 0; if not, the browse view
        // returns. The chip row is rebuilt last so it shows the removal either way.
        if (!filterQuery.isEmpty()) {
            searchedIssues?.clear()
            filterQuery.start = "0"
            filterQuery.rows = "75"
            if (binding.rvCollaneCover.adapter != null) (binding.rvCollaneCover.adapter as IssueAdapter).notifyDataSetChanged()
            searchData()
        } else {
            showResults(false)
            view?.clearFocus()
        }
        buildFilterChips()
    }

    /**
     * Only calls super; filterQuery and loaded results are not written to the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Shows the activity's filter and sort buttons again when the screen comes back, and clears
     * focus from the search field.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as HomeActivity).binding.btnFilter.visibility = View.VISIBLE
        (requireActivity() as HomeActivity).binding.btnSort?.visibility = View.VISIBLE

        view?.clearFocus()
    }
}
