package it.sbe.bonelliclassic.and.edicola.views

import android.view.View
import it.db.ConfigurationDB
import it.libero.cache.AppSettings
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.edicola.views.home.MainFragment
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CollezioneFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private var server: LocalServer? = null

    @Before
    fun setUp() {
        server = LocalServer.start()
        AppSettings.setToken(app, null)
        HomeActivity.newstand = null
        HomeActivity.premiumIssues = ArrayList()
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun collectionTabDeletesADownloadedIssueWithItsFiles() {
        val db = ConfigurationDB(app)
        db.insertDownloadedIssue(Issue().apply {
            newspaper = Newspaper(null).apply { code = "nebbia"; description = "Indagini nella Nebbia" }
            edition = EditionItem().apply { code = "COL"; description = "Colori" }
            issue = "19861001"
            issueDescription = "Indagini nella Nebbia #1"
        })
        val folder = File(app.filesDir, "issues/nebbia/19861001/COL")
        folder.mkdirs()
        File(folder, "page1.pdf").writeText("pdf")

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        AppHost.settle("home") { (home.supportFragmentManager.findFragmentById(R.id.content) as? MainFragment)?.view != null }
        home.navigation!!.selectedItemId = R.id.collezione
        AppHost.settle("collection tab") {
            (home.supportFragmentManager.findFragmentById(R.id.content) as? CollezioneFragment)?.binding?.progress?.visibility == View.GONE
        }
        val collezione = home.supportFragmentManager.findFragmentById(R.id.content) as CollezioneFragment
        AppHost.settle("cover") { collezione.binding.rvCollezione.findViewHolderForAdapterPosition(0) != null }

        // Long press selects the cover and opens the commands; "Elimina" deletes it.
        collezione.binding.rvCollezione.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgCover).performLongClick()
        assertEquals(View.VISIBLE, collezione.binding.cmdCollezione.llComandi.visibility)
        collezione.binding.cmdCollezione.llElimina.performClick()

        assertTrue(db.archivedIssues.isEmpty())
        assertFalse(folder.exists())
        assertEquals(View.GONE, collezione.binding.rvCollezione.visibility)
    }
}
