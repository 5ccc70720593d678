/*
 * Tests the section, series and character detail activities, each built from intent extras that
 * decide what it loads from the local server. The titles helper waits until a list's adapter holds
 * exactly the expected count and its last row is bound, then reads every row's txtTitle in order.
 * The series test also registers an AdapterDataObserver and records in one string which
 * notifications the adapter receives when a decade filter is saved, when the end of the list asks
 * for another page and when the order changes. The character test checks the chips built from the
 * tags and that tapping a series cover starts the series screen with that Series.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.libero.rest.model.edicola.Character
import it.libero.rest.model.edicola.Series
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.SignedOutServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The section, series and character screens the home opens. */
@RunWith(RobolectricTestRunner::class)
class DetailScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = SignedOutServer()

    /**
     * Callers pass a count of at least one, since a count of zero would make the helper look up
     * position -1.
     */
    private fun titles(list: RecyclerView, what: String, count: Int): List<String> {
        // Both conditions are needed: the item count can be reached before the rows are laid out,
        // and findViewHolderForAdapterPosition returns null for a row not yet bound.
        AppHost.settle(what) { list.adapter?.itemCount == count && list.findViewHolderForAdapterPosition(count - 1) != null }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtTitle).text.toString() }
    }

    @Test
    fun sectionDetailShowsTheSectionIssues() {
        // The collection_code extra alone selects the section; "prime_uscite" is expected to load
        // four issues titled "Prime uscite".
        val intent = Intent(app, DettaglioRaccoltaActivity::class.java).putExtra("collection_code", "prime_uscite")
        val activity = Robolectric.buildActivity(DettaglioRaccoltaActivity::class.java, intent).setup().get()
        assertEquals(4, titles(activity.binding.rvRaccolta, "section issues", 4).size)
        assertEquals("Prime uscite", activity.binding.txtTitle.text.toString())
    }

    @Test
    fun seriesDetailListsTheSeriesAndFiltersByDecade() {
        // The series travels as an extra; only its newspaper code and description are set here.
        val intent = Intent(app, CollanePersonaggioActivity::class.java)
            .putExtra("selectedCollana", Series(newspaper = "nebbia", description = "Indagini nella Nebbia"))
        val activity = Robolectric.buildActivity(CollanePersonaggioActivity::class.java, intent).setup().get()
        assertEquals("Indagini nella Nebbia", activity.binding.txtNomeCollana.text.toString())
        assertEquals(listOf("Indagini nella Nebbia\n#1", "Indagini nella Nebbia\n#2", "Indagini nella Nebbia\n#3"),
            titles(activity.binding.rvCollane, "series issues", 3))

        // the list a decade empties and the page past its end are told to the adapter as they are
        var told = ""
        // onChanged adds "changed " and onItemRangeInserted adds the inserted count, so the final
        // string shows both the kind and the order of notifications.
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told += "changed " }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += "inserted $itemCount" }
        }
        // Registered only after the first load has been read, so the initial fill is not recorded.
        activity.binding.rvCollane.adapter!!.registerAdapterDataObserver(observer)
        activity.binding.btnCalendario.performClick()
        val picker = activity.filtraBottomSheet.findViewById<NumberPicker>(R.id.npAnno)!!
        // The picker's value is an index into displayedValues, so the decade is chosen by its
        // label instead of by a fixed position.
        picker.value = picker.displayedValues.indexOf("anni 80")
        activity.filtraBottomSheet.findViewById<View>(R.id.btnSalvaFiltro)!!.performClick()
        // Saving the filter is notified as one whole-list change, and the years become the ten
        // strings "1980" to "1989".
        assertEquals("changed ", told)
        assertEquals((1980..1989).map { it.toString() }, activity.filterQuery.years)
        assertEquals(listOf("Indagini nella Nebbia\n#1", "Indagini nella Nebbia\n#2"), titles(activity.binding.rvCollane, "decade issues", 2))
        // Registered again on whatever adapter the list now holds; RecyclerView's observable
        // rejects an observer already registered on the same adapter.
        activity.binding.rvCollane.adapter!!.registerAdapterDataObserver(observer)

        // the end of the list reached: the next page (offset 75) is asked for; a new order starts again from the first
        View::class.java.getDeclaredMethod("onScrollChanged", Int::class.java, Int::class.java, Int::class.java, Int::class.java)
            .apply { isAccessible = true }.invoke(activity.binding.rvCollane, 0, 1, 0, 0)
        // The view's onScrollChanged is protected, so it is called by reflection with a new
        // vertical offset of 1 to act as reaching the end of the list.
        AppHost.settle("next page") { activity.binding.searchProgress.visibility == View.GONE }
        assertEquals("75", activity.filterQuery.start)
        // The page past the end is notified as an insertion of 0 items after the earlier "changed
        // ", giving "changed inserted 0".
        assertEquals("changed inserted 0", told)
        activity.binding.btnSort.performClick()
        activity.ordinaBottomSheet.findViewById<View>(R.id.txtRecente)!!.performClick()
        AppHost.settle("newest first") { activity.binding.searchProgress.visibility == View.GONE }
        // Sorting newest first starts again from the first page; still two rows, so the decade
        // filter stays while the order changes.
        assertEquals(listOf("Indagini nella Nebbia\n#2", "Indagini nella Nebbia\n#1"), titles(activity.binding.rvCollane, "newest first", 2))
    }

    @Test
    fun characterDetailShowsTheCharacterAndOpensItsSeries() {
        val series = Series(newspaper = "nebbia", description = "Indagini nella Nebbia", count = 3)
        // Two tags are given, and the chip list at 463 is expected to show exactly those two.
        val character = Character(3, "Ispettore Morvan", "Scotland Yard", "Indaga a Londra.", tags = listOf("horror", "giallo"),
            series = arrayListOf(series))
        val intent = Intent(app, PersonaggioActivity::class.java).putExtra("selectedPersonaggio", character)
        val activity = Robolectric.buildActivity(PersonaggioActivity::class.java, intent).setup().get()
        assertEquals("Ispettore Morvan", activity.binding.txtNomePersonaggio.text.toString())
        assertEquals("Scotland Yard", activity.binding.txtPersonaggioSottotitolo.text.toString())
        assertEquals(2, activity.binding.rvPersonaggiChip.adapter!!.itemCount)

        AppHost.settle("series cover") { activity.binding.rvCollane.findViewHolderForAdapterPosition(0) != null }
        activity.binding.rvCollane.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgCover).performClick()
        // Tapping the first series cover passes the very Series given in the character's list on
        // to the next activity.
        assertEquals(series, shadowOf(activity).nextStartedActivity.getSerializableExtra("selectedCollana"))
    }
}
