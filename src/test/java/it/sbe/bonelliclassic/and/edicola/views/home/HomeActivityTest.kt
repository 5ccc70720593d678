/*
 * Robolectric tests of the home activity under the SignedOutServer rule check the server sections
 * and the carousel, the signed-out menu and where its entries lead, resuming with an empty
 * section, the carousel indicator with no items, menu row reuse, tabs and back presses, and the
 * offline fallback. HomeActivity.newstand is a shared static cleared before each test, and Params
 * is set up again afterwards because the offline test replaces the resources it reads. The home
 * helper waits until the menu adapter is set and the main fragment has a view.
 */
package it.sbe.bonelliclassic.and.edicola.views.home

import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.db.ConfigurationDB
import it.libero.rest.Params
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.edicola.NewsstandItem
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.SignedOutServer
import it.sbe.bonelliclassic.and.edicola.adapters.HeaderNewsAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.MenuItemAdapter
import it.sbe.bonelliclassic.and.edicola.listeners.OnMenuLeftItemClick
import it.sbe.bonelliclassic.and.edicola.models.MenuLeftItem
import it.sbe.bonelliclassic.and.edicola.views.ContattiActivity
import it.sbe.bonelliclassic.and.edicola.views.RaccolteFragment
import org.junit.After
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val server = SignedOutServer()

    @Before
    fun setUp() {
        HomeActivity.newstand = null
    }

    @After
    fun tearDown() {
        Params.init(app, 1)
    }

    /**
     * Passing in a controller lets the resume test keep it and drive the lifecycle itself.
     */
    private fun home(controller: ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java).setup()): HomeActivity {
        val home = controller.get()
        AppHost.settle("sections and menu") {
            home.binding.menuItems.adapter != null &&
                    (home.supportFragmentManager.findFragmentById(R.id.content) as? MainFragment)?.view != null
        }
        return home
    }

    @Test
    fun homeShowsTheServerSectionsUnderTheCarouselAndTheMenu() {
        val home = home()
        val main = home.supportFragmentManager.findFragmentById(R.id.content) as MainFragment

        assertEquals(listOf("Novità in edicola", "Il grande west"), home.headerNews!!.data!!.map { it.title })
        assertEquals(2, main.binding.rvHeader.adapter!!.itemCount)
        assertEquals(listOf("Ultime uscite", "I più letti", "Prime uscite", "Gli anni Sessanta", "Brividi"),
            HomeActivity.newstand!!.data!!.map { it.name })
        assertEquals(5, main.binding.rvCollection.adapter!!.itemCount)
        // The collections are the last three of the five sections.
        assertEquals(listOf("Prime uscite", "Gli anni Sessanta", "Brividi"), HomeActivity.raccolte!!.data!!.map { it.name })
        // Logged out: "Accedi" comes first and the LOGGED entries are left out.
        val menu = (home.binding.menuItems.adapter as MenuItemAdapter).items.map { it.title }
        // Eight entries, with Accedi in first place.
        assertEquals(listOf("Accedi", "Abbonati", "Ripristina acquisti", "News", "Prime uscite", "Contatti", "Scrivici", "Privacy"), menu)
        assertEquals(2, home.binding.menuSocial.adapter!!.itemCount)
    }

    @Test
    fun menuEntriesOpenTheirScreens() {
        val home = home()
        val adapter = home.binding.menuItems.adapter as MenuItemAdapter
        fun open(title: String): Intent {
            // The listener is called directly, and each call takes the next intent that was
            // started.
            adapter.menuItemClickListener.onClick(adapter.items.single { it.title == title })
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(ContattiActivity::class.java.name, open("Contatti").component!!.className)
        assertEquals("prime_uscite", open("Prime uscite").getStringExtra("collection_code"))
        assertEquals("login", open("Accedi").getStringExtra("action"))
        assertEquals("http://127.0.0.1:8642/web/page/privacy", open("Privacy").getStringExtra("url"))
    }

    @Test
    fun resumingWithNoIssuesDropsTheContinueReadingSectionFromTheShownList() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val main = home(controller).supportFragmentManager.findFragmentById(R.id.content) as MainFragment
        (HomeActivity.newstand!!.data as ArrayList<NewsstandItem>).add(0, NewsstandItem().apply { typeName = "CONTINUA_A_LEGGERE" })
        val adapter = main.binding.rvCollection.adapter!!
        adapter.notifyDataSetChanged()
        var changed = false
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { changed = true } })

        controller.pause().resume()

        // After resume the empty section is gone again, leaving five, and the adapter reported a
        // full change.
        assertEquals(5, adapter.itemCount)
        assertTrue(changed)
    }

    @Test
    fun anEmptyCarouselDrawsWithoutItsIndicator() {
        val carousel = RecyclerView(app)
        carousel.layoutManager = LinearLayoutManager(app, RecyclerView.HORIZONTAL, false)
        carousel.adapter = HeaderNewsAdapter(ArrayList())
        carousel.addItemDecoration(LinePagerIndicator())
        carousel.layout(0, 0, 1080, 400)
        // Passes as long as drawing the indicator over an empty adapter does not throw.
        carousel.draw(Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun aMenuRowReusedAfterASocialOneShowsItsTitle() {
        // A social row and then a menu row bound to the same holder; the title hidden for the
        // social row must show again.
        val adapter = MenuItemAdapter(arrayListOf(MenuLeftItem("Instagram", "ic_home", "https://instagram.com", "social"),
            MenuLeftItem("Contatti", "ic_home", "open.contatti", "leftMenu")), object : OnMenuLeftItemClick { override fun onClick(item: MenuLeftItem) {} })
        val row = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        assertEquals(View.VISIBLE, row.binding.txtMenuItem.visibility)
    }

    @Test
    fun tabsSwapTheContentAndBackGoesHomeThenExitsOnTheSecondPress() {
        val home = home()
        home.navigation!!.selectedItemId = R.id.raccolte
        AppHost.settle("collections tab") { home.supportFragmentManager.findFragmentById(R.id.content) is RaccolteFragment }
        val raccolte = home.supportFragmentManager.findFragmentById(R.id.content) as RaccolteFragment
        assertEquals(3, raccolte.binding.rvRaccolte.adapter!!.itemCount)

        // The first back returns to the home tab, the second only warns, and the third finishes.
        home.onBackPressed()
        assertEquals(R.id.home, home.navigation!!.selectedItemId)
        home.onBackPressed()
        assertEquals("Premere ancora per uscire dall'applicazione", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun withoutConnectionHomeOffersTheDownloadedIssues() {
        // A downloaded issue is stored first so the offline home has something to offer.
        ConfigurationDB(app).insertDownloadedIssue(Issue().apply {
            newspaper = Newspaper(null).apply { code = "nebbia"; description = "Indagini nella Nebbia" }
            edition = EditionItem().apply { code = "COL"; description = "Colori" }
            issue = "19861001"
            issueDescription = "Indagini nella Nebbia #1"
        })
        // A REST base nobody listens on.
        val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            override fun getString(id: Int): String =
                if (id == it.taldalor.sso.R.string.prod_url_endpoint) "http://127.0.0.1:9/api/" else app.resources.getString(id)
        }
        // Params reads the endpoint through this wrapper's resources.
        Params.init(object : ContextWrapper(app) { override fun getResources() = res }, 1)

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        AppHost.settle("offline home") {
            home.binding.cntNoConnection!!.visibility == View.VISIBLE && home.binding.mainProgress.visibility == View.GONE &&
                    home.supportFragmentManager.findFragmentById(R.id.content) is MainFragment
        }
        assertEquals("Connessione non disponibile", home.binding.txtError!!.text.toString())
        // Offline, the sections are built locally: one CONTINUA_A_LEGGERE section holding the
        // downloaded issue.
        val section = HomeActivity.newstand!!.data!!.single()
        assertEquals("CONTINUA_A_LEGGERE", section.typeName)
        assertEquals(listOf("Indagini nella Nebbia #1"), section.issues!!.map { it.issueDescription })
    }
}
