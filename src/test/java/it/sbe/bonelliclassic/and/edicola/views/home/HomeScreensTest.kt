/*
 * Robolectric tests that drive the home activity against LocalServer. setUp builds the activity in
 * two stages: it creates it, waits for the menu adapter, newsstand and characters, and only then
 * runs it up to visible. It then waits for MainFragment and closes any rate dialog that the launch
 * count raised. Each test works through the shared controller and home fields, replaying pause and
 * resume where the screen has to rebuild, and polling with waitUntil wherever results arrive
 * asynchronously.
 */
package it.sbe.bonelliclassic.and.edicola.views.home

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import it.db.ConfigurationDB
import it.libero.cache.AppSettings
import it.libero.rest.Params
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.menu.Menu
import it.libero.rest.model.menu.MenuItem
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.edicola.adapters.FilterChipAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.MenuItemAdapter
import it.sbe.bonelliclassic.and.edicola.views.AsoDialogFragment
import it.sbe.bonelliclassic.and.edicola.views.CollezioneFragment
import it.sbe.bonelliclassic.and.edicola.views.ContattiActivity
import it.sbe.bonelliclassic.and.edicola.views.NewsActivity
import it.sbe.bonelliclassic.and.edicola.views.RicercaFragment
import it.sbe.bonelliclassic.and.edicola.views.WebFragment
import it.sbe.bonelliclassic.and.viewModels.AsoViewModel
import it.sbe.bonelliclassic.and.viewModels.AsoViewModelFactory
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Home-shell jobs of issue 9: the menu's screens, the rate-the-app dialog, search chips, collection deletes. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {

    /**
     * The Robolectric application, shared by the settings, the database, the view models and the
     * string lookups below.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept so that tests can replay lifecycle steps such as pause followed by resume on the same
     * activity.
     */
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        // Started before the activity is built, since the wait in setUp needs the menu, newsstand
        // and characters to be filled in after creation.
        LocalServer.start()
        // Signed out: the preferences outlive a test (PrefUtil keeps the first one's).
        AppSettings.setToken(app, null)
        // newstand is static, so it is reset here; otherwise the wait below could pass on a value
        // left by an earlier test.
        HomeActivity.newstand = null
        // Only create runs here; start, resume and visible wait until the loaded answers have been
        // applied.
        controller = Robolectric.buildActivity(HomeActivity::class.java).create()
        home = controller.get()
        // Before the window is attached, the answers' view changes meet no thread check.
        waitUntil { home.binding.menuItems.adapter != null && HomeActivity.newstand != null && home.characters!!.isNotEmpty() }
        // Runs the rest of the lifecycle once the data is in, so that MainFragment can be placed
        // in R.id.content.
        controller.start().postCreate(null).resume().visible()
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.content) is MainFragment }
        // The launch count can put the rate dialog up at any start, so it is cleared before the
        // tests look up fragments or click views.
        dismissAso()
    }

    /**
     * Waits for a launch count first, because the dialog is decided from it;
     * executePendingTransactions then commits a pending show so the tag lookup can find it, and
     * the safe call does nothing when no dialog was shown.
     */
    private fun dismissAso() {
        waitUntil { aso().countLiveData.value != null }
        home.supportFragmentManager.executePendingTransactions()
        (home.supportFragmentManager.findFragmentByTag("asoDialog") as AsoDialogFragment?)?.dismiss()
    }

    /**
     * ViewModelProvider returns the instance already held for the activity, so values set on it
     * reach the observer the activity registered; the factory is only used if none exists yet.
     */
    private fun aso() = ViewModelProvider(home, AsoViewModelFactory(app))[AsoViewModel::class.java]

    @Test
    fun menuAddsSignInOnceWhateverTheNumberOfGroups() {
        // Adds a second menu group holding one item to the loaded menu, so the sign-in entry has
        // to come out once even with several groups.
        home._menu = home._menu!! + Menu().apply {
            name = "Altro"
            items = listOf(MenuItem().apply { name = "Serie"; icon = "menu-info"; action = "http://127.0.0.1:8642/web/page/serie"; visibilityName = "ALL" })
        }
        // The assertions rely on resume rebuilding the adapter from _menu.
        controller.pause().resume()
        val menu = home.binding.menuItems.adapter as MenuItemAdapter
        // Keeping only the open.accedi actions makes the list equal to exactly one; a missing
        // entry or a duplicate fails.
        assertEquals(listOf("open.accedi"), menu.items.map { it.action }.filter { it == "open.accedi" })
        // The single sign-in entry must also be the first item.
        assertEquals("open.accedi", menu.items[0].action)
    }

    @Test
    fun launchesAreCountedAndTheRateDialogShowsAtTheCodesCounts() {
        val first = AsoViewModel(app)
        waitUntil { first.countLiveData.value != null }
        val second = AsoViewModel(app)
        waitUntil { second.countLiveData.value != null }
        // Each new AsoViewModel counts one launch, so the second one reads the first one's count
        // plus one.
        assertEquals(first.countLiveData.value!! + 1, second.countLiveData.value)

        val vm = aso()
        // The current app version; a stored version equal to it marks the version as already
        // handled.
        val version = Params.getInstance().appVersion
        // Rows are (count, stored version, dialog expected). Count 8 with nothing stored shows the
        // dialog, but with the current version stored it does not. Count 3 shows it even with the
        // current version stored, count 4 with nothing stored shows nothing, and count 13 with
        // nothing stored shows it.
        for ((count, stored, shown) in listOf(Triple(3, version, true), Triple(4, "", false), Triple(8, "", true),
                Triple(8, version, false), Triple(13, "", true))) {
            // The stored version is set before the count changes, so the observer reads this row's
            // version.
            vm.versionDataStore = stored
            (vm.countLiveData as MutableLiveData<Int?>).value = count
            // Idling the main looper runs the LiveData observer and commits the dialog fragment
            // before the lookup.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = home.supportFragmentManager.findFragmentByTag("asoDialog") as AsoDialogFragment?
            assertEquals("count $count, stored version '$stored'", shown, dialog != null)
            // Dismissing it here keeps this row's dialog from being found by the next row's
            // lookup.
            dialog?.dismiss()
        }
    }

    @Test
    fun rateDialogButtonsOpenTheStoreSendFeedbackOrClose() {
        // Count 3 shows the dialog, as the table above proves; the non-null cast fails if it does
        // not appear.
        fun show(): AsoDialogFragment {
            (aso().countLiveData as MutableLiveData<Int?>).value = 3
            shadowOf(Looper.getMainLooper()).idle()
            return home.supportFragmentManager.findFragmentByTag("asoDialog") as AsoDialogFragment
        }
        val rate = show()
        assertEquals(app.getString(R.string.aso_message), rate.binding.customDialogMessage.text.toString())
        // The positive button must start an intent whose data is the store page for the app's
        // package.
        rate.binding.customDialogBtnPositive.performClick()
        // nextStartedActivity consumes the intent, so later checks only see activities started
        // after this one.
        assertEquals("market://details?id=it.sbe.bonelliclassic.and", shadowOf(home).nextStartedActivity.dataString)
        // The store button stores this version, which the next launches read.
        waitUntil { AsoViewModel(app).let { vm -> Thread.sleep(200); vm.versionDataStore == Params.getInstance().appVersion } }

        // The negative button sends feedback by mail through a chooser, not directly.
        show().binding.customDialogBtnNegative.performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // A SENDTO intent with a mailto URI whose subject is percent-encoded, with spaces written
        // as %20.
        assertEquals("mailto:feedback@example.org?subject=Suggerimenti%20app%20Bonelli%20Digital%20Classic", mail.dataString)

        val neutral = show()
        // The neutral button only closes the dialog.
        neutral.binding.customDialogBtnNeutral.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the looper has run, the fragment is no longer added, and since every earlier start
        // was consumed, a null next start proves the button opened nothing.
        assertFalse(neutral.isAdded)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun aNewspaperChipCanBeRemoved() {
        // Selecting the search tab replaces the content fragment; the looper is idled so the
        // transaction has committed before the lookup.
        home.navigation!!.selectedItemId = R.id.cerca
        shadowOf(Looper.getMainLooper()).idle()
        val search = home.supportFragmentManager.findFragmentById(R.id.content) as RicercaFragment
        // The query is set directly and then applied through the filter dialog's button, which
        // builds the chips.
        search.filterQuery.newspaper = "tramonto"
        search.filterQuery.word = "Tramonto"
        home.binding.btnFilter.performClick()
        // The latest dialog is the filter dialog that btnFilter just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnFiltra).performClick()
        val chips = search.binding.rvSearchFilters.adapter as FilterChipAdapter
        // single fails if the newspaper has no chip or has more than one.
        val chip = chips.filterType.single { it.filter == "tramonto" }

        // A holder is created and bound by hand, with view type 0, so the click does not depend on
        // the RecyclerView laying out its children.
        val holder = chips.createViewHolder(search.binding.rvSearchFilters, 0)
        chips.bindViewHolder(holder, chips.filterType.indexOf(chip))
        // Clicking the chip's text must clear the newspaper from the query object, drop the
        // "newspapers" key from the built query, and remove the chip.
        holder.binding.txtTag.performClick()
        assertNull(search.filterQuery.newspaper)
        assertFalse(search.filterQuery.getQuery().containsKey("newspapers"))
        // The adapter is fetched again, because removing a chip may install a new adapter.
        assertTrue((search.binding.rvSearchFilters.adapter as FilterChipAdapter).filterType.none { it.filter == "tramonto" })
    }

    @Test
    fun collectionMarksTheMatchingPurchaseAndDeletesWithoutTouchingTheFirstSection() {
        // The first newsstand section and its issue codes are captured so the end of the test can
        // show that the delete left them untouched.
        val firstSection = HomeActivity.newstand!!.data!![0]
        val sectionIssues = firstSection.issues!!.map { it.issue }
        val db = ConfigurationDB(app)
        // A downloaded row with this code is later matched against the purchase with the same
        // code.
        db.insertDownloadedIssue(issue("19610815"))
        home.navigation!!.selectedItemId = R.id.collezione
        // Adding the tab's view leaves a layout pending until the purchases' answer is in.
        home.supportFragmentManager.executePendingTransactions()
        val collection = home.supportFragmentManager.findFragmentById(R.id.content) as CollezioneFragment
        // The fragment's issues stay null until the purchases answer has been applied.
        waitUntil { collection.issues != null }

        // Two more purchases after the backend's, the second of them stored on the device.
        val purchases = HomeActivity.premiumIssues!!
        // Both purchases share newspaper and edition, so only their issue codes tell them apart;
        // only the second matches the stored row.
        purchases.addAll(listOf(issue("19610715"), issue("19610815")))
        val stored = purchases.lastIndex
        val changed = ArrayList<Int>()
        // Both overloads record the start position, because the adapter may notify with or without
        // a payload.
        collection.binding.rvAcquisti.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { changed.add(positionStart) }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changed.add(positionStart) }
        })
        // Resuming makes the collection compare purchases with downloaded issues again.
        controller.pause().resume()
        // Only the matching purchase is notified; the earlier one, whose code has no stored row,
        // stays unchanged and not downloaded.
        assertEquals(listOf(stored), changed)
        assertTrue(purchases[stored].downloaded)
        assertFalse(purchases[stored - 1].downloaded)

        // The filtered list holds one entry, carrying the stored code.
        assertEquals(listOf("19610815"), collection.filterdIssues.map { it.issue })
        // Opens the action bar, selects every entry and then deletes, in that order.
        collection.binding.cmdCollezione.btnShowActions.performClick()
        collection.binding.cmdCollezione.rbSelezionaTutto.performClick()
        collection.binding.cmdCollezione.llElimina.performClick()
        assertTrue(collection.filterdIssues.isEmpty())
        // The delete also empties the archived issues in the database.
        assertTrue(db.archivedIssues.isNullOrEmpty())
        // The delete must leave the first section's issues as they were, and the same section
        // object must still be in the newsstand data.
        assertEquals(sectionIssues, firstSection.issues!!.map { it.issue })
        assertNotNull(HomeActivity.newstand!!.data!!.firstOrNull { it === firstSection })
    }

    /**
     * Every issue built here has the same newspaper, edition, description, cover and version, so
     * only the code varies between them.
     */
    private fun issue(code: String) = Issue().apply {
        newspaper = Newspaper(null).apply { this.code = "foresta"; description = "Il Re della Foresta" }
        edition = EditionItem().apply { this.code = "COL"; description = "A colori" }
        issue = code
        issueDescription = "Il Re della Foresta"
        coverLow = "/covers/low.jpg"
        version = "1"
    }

    /**
     * Polls the condition through AppHost.settle, labelled and bounded by 20000.
     */
    private fun waitUntil(condition: () -> Boolean) = AppHost.settle("the condition", 20000, condition)
}
