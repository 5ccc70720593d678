/*
 * Tests the collection tab of HomeActivity against the local server. The first test seeds
 * ConfigurationDB with two downloaded issues and a folder of files for each, and registers a
 * purchase of one of them for this device through api/device/buy. It then opens Home, switches the
 * bottom navigation to the collection tab, waits for the list and deletes through the long-press
 * commands. The second test leaves the tab before any answer can arrive and checks the fragment is
 * detached without a crash.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.view.View
import it.db.ConfigurationDB
import it.libero.rest.Params
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.SignInFixture
import it.sbe.bonelliclassic.and.SignedOutServer
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.edicola.views.home.MainFragment
import it.taldalor.utility.UUIDHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CollezioneFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = SignedOutServer()

    @Before
    fun setUp() {
        // These companion fields are reset before each test, so every test starts with no
        // newsstand and an empty premium list, not with what an earlier test left.
        HomeActivity.newstand = null
        HomeActivity.premiumIssues = ArrayList()
    }

    @Test
    fun collectionTabDeletesADownloadedIssueWithItsFiles() {
        // loadIssuesFromDb at the end reads back from this same database what is inserted here.
        val db = ConfigurationDB(app)
        // #1 is free; #2 is bought by this device, so it is listed under "I miei acquisti" instead
        val (folder, bought) = listOf("19861001", "19861101").map { code ->
            db.insertDownloadedIssue(Issue().apply {
                // The newspaper and edition codes set here also make up the folder path
                // issues/nebbia/<issue>/COL below.
                newspaper = Newspaper(null).apply { this.code = "nebbia"; description = "Indagini nella Nebbia" }
                edition = EditionItem().apply { this.code = "COL"; description = "Colori" }
                issue = code
                issueDescription = "Indagini nella Nebbia"
                coverLow = "/covers/low.jpg"
            })
            // Each issue gets a folder holding one page file; the pair destructures as folder for
            // 19861001 and bought for 19861101, and only the first should disappear.
            File(app.filesDir, "issues/nebbia/$code/COL").apply { mkdirs(); File(this, "page1.pdf").writeText("pdf") }
        }
        val product = "it.sbe.bonelliclassic.and.issue.202"
        val device = UUIDHandler.getDeviceId(app)
        // The hash is built from the same device id, product and cntrlcd value "1" that the form
        // sends, plus the store key, so the server can check the request against them.
        SignInFixture.http("POST", "api/device/buy", "deviceid=$device&marketplace_code=$product&cntrlcd=1&hash=" +
            UUIDHandler.getHash(device, product, "1", Params.instance.storeKey))

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The tab is switched only once MainFragment's view exists, so the navigation change is
        // not raced by Home's first fragment transaction.
        AppHost.settle("home") { (home.supportFragmentManager.findFragmentById(R.id.content) as? MainFragment)?.view != null }
        home.navigation!!.selectedItemId = R.id.collezione
        // The progress indicator going GONE marks the moment the tab has loaded what it lists.
        AppHost.settle("collection tab") {
            (home.supportFragmentManager.findFragmentById(R.id.content) as? CollezioneFragment)?.binding?.progress?.visibility == View.GONE
        }
        val collezione = home.supportFragmentManager.findFragmentById(R.id.content) as CollezioneFragment
        // The long press below needs a bound first row, so the test waits for its view holder.
        AppHost.settle("cover") { collezione.binding.rvCollezione.findViewHolderForAdapterPosition(0) != null }

        // single() also fails when the list holds more than one issue; the bought issue is
        // expected to be listed elsewhere, not here.
        assertTrue(HomeActivity.premiumIssues!!.single().downloaded)

        // Long press selects the cover and opens the commands; "Tutti" marks what the tab lists; "Elimina" deletes it.
        collezione.binding.rvCollezione.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgCover).performLongClick()
        assertEquals(View.VISIBLE, collezione.binding.cmdCollezione.llComandi.visibility)
        collezione.binding.cmdCollezione.rbSelezionaTutto.performClick()
        collezione.binding.cmdCollezione.llElimina.performClick()

        // Only the bought issue is left in the database, and its folder is untouched while the
        // deleted issue's folder is gone.
        assertEquals(listOf("19861101"), collezione.loadIssuesFromDb().map { it.issue })
        assertFalse(folder.exists())
        assertTrue(bought.exists())
        assertEquals(View.GONE, collezione.binding.rvCollezione.visibility)
    }

    @Test
    fun leavingTheCollectionTabBeforeThePurchasesArriveIsNoCrash() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        AppHost.settle("home") { (home.supportFragmentManager.findFragmentById(R.id.content) as? MainFragment)?.view != null }
        home.navigation!!.selectedItemId = R.id.collezione
        // executePendingTransactions applies the tab switch at once, so the fragment can be taken
        // and replaced before any server answer is processed.
        home.supportFragmentManager.executePendingTransactions()
        val collezione = home.supportFragmentManager.findFragmentById(R.id.content) as CollezioneFragment
        home.navigation!!.selectedItemId = R.id.cerca
        home.supportFragmentManager.executePendingTransactions()
        // Settling after the switch lets the late answers run while the collection fragment is no
        // longer attached.
        AppHost.settle()
        assertFalse(collezione.isAdded)
    }
}
