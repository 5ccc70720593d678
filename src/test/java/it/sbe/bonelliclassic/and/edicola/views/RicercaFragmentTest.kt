/*
 * A single Robolectric test walks the search tab through four steps that share one fragment:
 * filtering by a character, dropping that filter with its chip, a text search, and a second filter
 * made while the scroll view is already at its end. The results helper waits for the search
 * progress to hide and for a non-empty result list, then returns the issue titles in the order
 * shown.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.SignedOutServer
import it.sbe.bonelliclassic.and.edicola.adapters.FilterChipAdapter
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RicercaFragmentTest {

    @get:Rule
    val server = SignedOutServer()

    @Test
    fun searchSendsTheFiltersAndShowsTheMatchingIssues() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The filter sheet can only list characters as chips once they have been loaded.
        AppHost.settle("characters") { !home.characters.isNullOrEmpty() }
        home.navigation!!.selectedItemId = R.id.cerca
        AppHost.settle("search tab") { home.supportFragmentManager.findFragmentById(R.id.content) is RicercaFragment }
        val ricerca = home.supportFragmentManager.findFragmentById(R.id.content) as RicercaFragment
        fun results(what: String): List<String?> {
            // Both conditions must hold together: a hidden progress bar and at least one issue in
            // the search results.
            AppHost.settle(what) { ricerca.binding.searchProgress.visibility == View.GONE && !ricerca.searchedIssues.isNullOrEmpty() }
            return ricerca.searchedIssues!!.map { it.issueDescription }
        }

        // Filter sheet: pick a character, then "Filtra".
        home.binding.btnFilter.performClick()
        // Lets the sheet lay out its chip list; children only covers rows that are already laid
        // out.
        AppHost.settle()
        val sheet = ricerca.filtraBottomSheet
        val chips = sheet.findViewById<RecyclerView>(R.id.rvPersonaggiChip)!!
        // single fails if the character's chip appears more than once or not at all.
        chips.children.map { it.findViewById<Chip>(R.id.txtTag) }.single { it.text == "Ispettore Morvan" }.performClick()
        sheet.findViewById<View>(R.id.btnFiltra)!!.performClick()
        // Results arrive newest first, #3 down to #1.
        assertEquals(listOf("Indagini nella Nebbia #3", "Indagini nella Nebbia #2", "Indagini nella Nebbia #1"), results("character results"))
        val filterChips = ricerca.binding.rvSearchFilters.adapter as FilterChipAdapter
        assertEquals(listOf("Ispettore Morvan"), filterChips.filterType.map { it.filter })

        // Tapping the filter chip drops the filter and brings back the browse lists.
        filterChips.listener.onChipClick(filterChips.filterType.single())
        assertEquals(View.VISIBLE, ricerca.binding.cnPersonaggi.visibility)
        assertEquals(View.GONE, ricerca.binding.rvCollaneCover.visibility)

        // Text search: the list is told of the issues that arrived.
        var inserted = 0
        // Counts rows announced through range inserts; the three text results must add up to
        // exactly three.
        ricerca.binding.rvCollaneCover.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += itemCount }
        })
        ricerca.binding.txtSearch.setQuery("stellare", true)
        val stellare = listOf("Pattuglia Stellare #3", "Pattuglia Stellare #2", "Pattuglia Stellare #1")
        assertEquals(stellare, results("text results"))
        assertEquals(3, inserted)

        // Filtered again, with the end of the list reached before the answer: no further page is asked for.
        home.binding.btnFilter.performClick()
        ricerca.filtraBottomSheet.findViewById<View>(R.id.btnFiltra)!!.performClick()
        // onScrollChanged is protected on View, so it is reached by reflection; a top of 1 against
        // an old top of 0 reports a scroll on the search scroll view.
        View::class.java.getDeclaredMethod("onScrollChanged", Int::class.java, Int::class.java, Int::class.java, Int::class.java)
            .apply { isAccessible = true }.invoke(ricerca.binding.cnScroll, 0, 1, 0, 0)
        assertEquals(stellare, results("filtered again"))
        // start still at "0" shows that the filtered search asked for no further page.
        assertEquals("0", ricerca.filterQuery.start)
    }
}
