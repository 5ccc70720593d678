package it.sbe.bonelliclassic.and.edicola.views

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.libero.cache.AppSettings
import it.libero.rest.model.edicola.Character
import it.libero.rest.model.edicola.Series
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.edicola.views.login.LoginFragment
import it.sbe.bonelliclassic.and.edicola.views.login.registrati.RegistratiActivity
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The screens the home and its menu open. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    private var server: LocalServer? = null

    @Before
    fun setUp() {
        server = LocalServer.start()
        AppSettings.setToken(app, null)
    }

    @After
    fun tearDown() {
        server?.stop()
        AppSettings.setToken(app, null)
        AppSettings.setRefreshToken(app, null)
    }

    private fun titles(list: RecyclerView, what: String, count: Int): List<String> {
        AppHost.settle(what) { list.adapter?.itemCount == count && list.findViewHolderForAdapterPosition(count - 1) != null }
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtTitle).text.toString() }
    }

    @Test
    fun sectionDetailShowsTheSectionIssues() {
        val intent = Intent(app, DettaglioRaccoltaActivity::class.java).putExtra("collection_code", "prime_uscite")
        val activity = Robolectric.buildActivity(DettaglioRaccoltaActivity::class.java, intent).setup().get()
        assertEquals(4, titles(activity.binding.rvRaccolta, "section issues", 4).size)
        assertEquals("Prime uscite", activity.binding.txtTitle.text.toString())
    }

    @Test
    fun seriesDetailListsTheSeriesAndFiltersByDecade() {
        val intent = Intent(app, CollanePersonaggioActivity::class.java)
            .putExtra("selectedCollana", Series(newspaper = "nebbia", description = "Indagini nella Nebbia"))
        val activity = Robolectric.buildActivity(CollanePersonaggioActivity::class.java, intent).setup().get()
        assertEquals("Indagini nella Nebbia", activity.binding.txtNomeCollana.text.toString())
        assertEquals(listOf("Indagini nella Nebbia\n#1", "Indagini nella Nebbia\n#2", "Indagini nella Nebbia\n#3"),
            titles(activity.binding.rvCollane, "series issues", 3))

        activity.binding.btnCalendario.performClick()
        val picker = activity.filtraBottomSheet.findViewById<NumberPicker>(R.id.npAnno)!!
        picker.value = picker.displayedValues.indexOf("anni 80")
        activity.filtraBottomSheet.findViewById<View>(R.id.btnSalvaFiltro)!!.performClick()
        assertEquals((1980..1989).map { it.toString() }, activity.filterQuery.years)
        assertEquals(listOf("Indagini nella Nebbia\n#1", "Indagini nella Nebbia\n#2"), titles(activity.binding.rvCollane, "decade issues", 2))
    }

    @Test
    fun characterDetailShowsTheCharacterAndOpensItsSeries() {
        val series = Series(newspaper = "nebbia", description = "Indagini nella Nebbia", count = 3)
        val character = Character(3, "Ispettore Morvan", "Scotland Yard", "Indaga a Londra.", tags = listOf("horror", "giallo"),
            series = arrayListOf(series))
        val intent = Intent(app, PersonaggioActivity::class.java).putExtra("selectedPersonaggio", character)
        val activity = Robolectric.buildActivity(PersonaggioActivity::class.java, intent).setup().get()
        assertEquals("Ispettore Morvan", activity.binding.txtNomePersonaggio.text.toString())
        assertEquals("Scotland Yard", activity.binding.txtPersonaggioSottotitolo.text.toString())
        assertEquals(2, activity.binding.rvPersonaggiChip.adapter!!.itemCount)

        AppHost.settle("series cover") { activity.binding.rvCollane.findViewHolderForAdapterPosition(0) != null }
        activity.binding.rvCollane.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgCover).performClick()
        assertEquals(series, shadowOf(activity).nextStartedActivity.getSerializableExtra("selectedCollana"))
    }

    @Test
    fun newsShowsTheFeedWithItsFirstItemOnTop() {
        val activity = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        AppHost.settle("news") { activity.binding.rvNews.adapter != null }
        assertEquals("Pattuglia Stellare", activity.binding.title.text.toString())
        assertTrue(activity.binding.subtitle.text.startsWith("Pattuglia Stellare #3"))
        assertEquals(7, activity.binding.rvNews.adapter!!.itemCount)
    }

    @Test
    fun webPageLoadsItsUrlAndClosesWithItsButton() {
        val url = "http://127.0.0.1:8642/web/page/privacy"
        val intent = Intent(app, WebFragment::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(WebFragment::class.java, intent).setup().get()
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webchild)).lastLoadedUrl)
        activity.back_to_edicola.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun restoringPurchasesWithoutBillingSaysItCannot() {
        val activity = Robolectric.buildActivity(AbbonamentoActivity::class.java).setup().get()
        assertEquals("Abbonamento", activity.binding.navigation.txtTitle.text.toString())
        activity.binding.btnRipristinaAcquisti.performClick()
        AppHost.settle("billing answer") { ShadowToast.getTextOfLatestToast() == "Impossibile effettuare il ripristino" }
    }

    @Test
    fun devicesListsTheBoundDeviceAndRemovesIt() {
        val login = Robolectric.buildActivity(LoginFragment::class.java, Intent(app, LoginFragment::class.java)).setup().get()
        AppHost.signIn(login.findViewById(R.id.login_webview), "lettore", "lettore1")
        AppHost.settle("sign-in") { login.isFinishing }

        val activity = Robolectric.buildActivity(DeviceActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.max_device_recyclerview)
        AppHost.settle("devices") { list.adapter!!.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Mobile Android", row.findViewById<TextView>(R.id.row_device_headline).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.row_device_use).visibility)

        row.findViewById<View>(R.id.row_device_mask).performClick()
        AppHost.settle("selection") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RadioButton>(R.id.row_device_radio_button)?.isChecked == true }
        activity.findViewById<View>(R.id.btn_remove_device).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.custom_dialog_btn_positive)!!.performClick()
        AppHost.settle("removal") { list.adapter!!.itemCount == 0 }
    }

    @Test
    fun registrationPagerTitlesTheStepAndBackStepsBack() {
        val activity = Robolectric.buildActivity(RegistratiActivity::class.java).setup().get()
        activity.binding.vpRegistrati.currentItem = 2
        assertEquals("PASSAGGIO 3 DI 3", activity.binding.txtTitle.text.toString())
        assertEquals(View.VISIBLE, activity.binding.txtAnnulla.visibility)
        activity.onBackPressed()
        assertEquals(1, activity.binding.vpRegistrati.currentItem)
        assertEquals(View.GONE, activity.binding.txtAnnulla.visibility)
    }
}
