/*
 * Robolectric tests cover the screens outside the home shell: the news feed, the web page screen,
 * three titled screens, the recover and registration pagers, the privacy dialog and the push
 * service. LocalServer is started before each test, and the expected values are read from what it
 * serves where they can be. assertBrowser takes the next started intent, step finds the single
 * fragment of a type, walk drives a three-page pager, and waitUntil wraps AppHost.settle with a 15
 * second limit.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.firebase.messaging.RemoteMessage
import it.libero.rest.CallAPI
import it.libero.rest.ResponseInterface
import it.libero.rest.model.device_status.DataDeviceStatus
import it.sbe.bonelliclassic.and.AppHost
import it.sbe.bonelliclassic.and.FirebaseMessagingService
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.edicola.views.home.PrivacyAndTermsDialog
import it.sbe.bonelliclassic.and.edicola.views.login.recover.RecoverActivity
import it.sbe.bonelliclassic.and.edicola.views.login.recover.RecoverStepDueFragment
import it.sbe.bonelliclassic.and.edicola.views.login.recover.RecoverStepTreFragment
import it.sbe.bonelliclassic.and.edicola.views.login.recover.RecoverStepUnoFragment
import it.sbe.bonelliclassic.and.edicola.views.login.registrati.RegistratiActivity
import it.sbe.bonelliclassic.and.edicola.views.login.registrati.RegistrazioneStepTreFragment
import it.sbe.bonelliclassic.and.edicola.views.login.registrati.RegistrazioneStepUnoFragment
import it.sbe.bonelliclassic.and.edicola.views.login.registrati.RegistrazionetStepDueFragment
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The screens of issue 9 outside the home shell, on the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LocalServer.start()
    }

    @Test
    fun newsShowsTheBackendFeedWithHeaderAndOpensLinks() {
        // The feed is fetched here as well, so the assertions follow whatever items the local
        // server returns.
        val feed = URL(app.getString(R.string.news_feed_url)).readText()
        // Groups per item: [1] title, [2] link, [3] category up to the first comma; title, link
        // and category must come in that order with nothing in between.
        val titles = Regex("<item><title>(.*?)</title><link>(.*?)</link><category>(.*?),").findAll(feed).map { it.groupValues }.toList()
        val news = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        waitUntil { news.binding.rvNews.adapter != null }

        val first = titles[0]
        // The first item becomes the header, with its category as the title and its own title as
        // the subtitle.
        assertEquals(first[3], news.binding.title.text.toString())
        assertEquals(first[1], news.binding.subtitle.text.toString())
        news.binding.headerImage.performClick()
        // The feed escapes & as &amp; in links, while the opened intent carries the unescaped
        // address.
        assertBrowser(news, first[2].replace("&amp;", "&"))

        val adapter = news.binding.rvNews.adapter as it.sbe.bonelliclassic.and.edicola.adapters.NewsAdapter
        // The list holds every item except the header, so list row 0 is the feed's second item.
        assertEquals(titles.size - 1, adapter.itemCount)
        val row = adapter.createViewHolder(news.binding.rvNews, 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals(titles[1][1], row.binding.txtTitle.text.toString())
        row.binding.cnNews.performClick()
        assertBrowser(news, titles[1][2].replace("&amp;", "&"))
    }

    @Test
    fun newsWithoutTheFeedHostStaysEmpty() {
        // Stopping the server leaves the feed host unreachable, and the inline executor makes the
        // failed load finish before the assertion runs.
        LocalServer.start()?.stop()
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val news = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        assertNull(news.binding.rvNews.adapter)
    }

    @Test
    fun newsLeftBeforeTheFeedArrivesStartsNoImageLoad() {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // The activity is destroyed straight after create, before the feed arrives; idling the
        // main looper runs whatever was posted, and no adapter is set.
        val news = Robolectric.buildActivity(NewsActivity::class.java).create().destroy().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(news.binding.rvNews.adapter)
    }

    private fun assertBrowser(activity: Activity, link: String) {
        // Each call consumes one started intent, so every check reads the activity opened most
        // recently after the previous check.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(link, started.dataString)
    }

    @Test
    fun webPageFromUrlKeepsBackForwardAndReloadInStep() {
        val url = "http://127.0.0.1:8642/web/page/blog"
        val page = Robolectric.buildActivity(WebFragment::class.java, Intent(app, WebFragment::class.java).putExtra("url", url)).setup().get()
        val web = page.findViewById<WebView>(R.id.webchild)
        val prev = page.findViewById<View>(R.id.btn_prev)
        val forw = page.findViewById<View>(R.id.btn_forw)
        val progress = page.findViewById<ProgressBar>(R.id.progress_webchild)
        val shadow = shadowOf(web)
        assertEquals(url, shadow.lastLoadedUrl)
        // Alpha tracks navigation: 0.5 when there is no history in that direction, 1.0 when there
        // is.
        assertEquals(0.5f, prev.alpha, 0f)
        assertEquals(0.5f, forw.alpha, 0f)

        // The user follows a link: the page starts, then finishes with a page behind it.
        shadow.pushEntryToHistory(url)
        shadow.pushEntryToHistory("http://127.0.0.1:8642/web/page/video")
        val client = shadow.webViewClient
        client.onPageStarted(web, "http://127.0.0.1:8642/web/page/video", null)
        assertEquals(View.VISIBLE, progress.visibility)
        client.onPageFinished(web, "http://127.0.0.1:8642/web/page/video")
        assertEquals(View.INVISIBLE, progress.visibility)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(1.0f, prev.alpha, 0f)
        assertEquals(0.5f, forw.alpha, 0f)

        prev.performClick()
        assertEquals(1, shadow.goBackInvocations)
        client.onPageFinished(web, url)
        assertEquals(0.5f, prev.alpha, 0f)
        assertEquals(1.0f, forw.alpha, 0f)
        prev.performClick()
        // After one step back the first page has nothing behind it, so a second tap does not call
        // goBack again.
        assertEquals(1, shadow.goBackInvocations)
        forw.performClick()
        assertEquals(1, shadow.goForwardInvocations)
        page.findViewById<View>(R.id.btn_reload).performClick()
        assertEquals(1, shadow.reloadInvocations)

        // A failed load hides the page and says so.
        @Suppress("DEPRECATION")
        client.onReceivedError(web, -2, "host lookup", url)
        // A page finished right after an error stays hidden; only a new onPageStarted followed by
        // a finish shows it again, as the next steps check.
        client.onPageFinished(web, url)
        assertEquals(View.INVISIBLE, web.visibility)
        assertEquals("Error, try again", ShadowToast.getTextOfLatestToast())
        // The reload that follows succeeds and shows the page.
        client.onPageStarted(web, url, null)
        client.onPageFinished(web, url)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)

        page.findViewById<View>(R.id.back_to_edicola).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun webPageFromActionIsResolvedByTheBackendAndFromData() {
        // Only created: the action name is resolved through the backend, so the URL shows up later
        // and the wait allows up to 15 seconds.
        val byAction = Robolectric.buildActivity(WebFragment::class.java,
            Intent(app, WebFragment::class.java).putExtra("action", "open.web.privacy")).create().get()
        val web = byAction.findViewById<WebView>(R.id.webchild)
        AppHost.settle("the page's URL", 15000) { shadowOf(web).lastLoadedUrl != null }
        assertEquals("http://127.0.0.1:8642/web/page/privacy", shadowOf(web).lastLoadedUrl)

        val html = "<html><body><h1>Informativa</h1></body></html>"
        val byData = Robolectric.buildActivity(WebFragment::class.java,
            Intent(app, WebFragment::class.java).putExtra("data", html)).setup().get()
        // Inline HTML is loaded as data with the text/html type rather than as a URL.
        val loaded = shadowOf(byData.findViewById<WebView>(R.id.webchild)).lastLoadData
        assertEquals(html, loaded.data)
        assertEquals("text/html", loaded.mimeType)
    }

    @Test
    fun contactsAccountAndPremiumShowTheirTitlesAndGoBack() {
        // The three screens share the same navigation bar, holding a title and a back button.
        for ((type, title) in listOf(ContattiActivity::class.java to "Contatti", AccountActivity::class.java to "Account",
                EdicolaPremiumActivity::class.java to "Edicola Premium")) {
            val screen: AppCompatActivity = Robolectric.buildActivity(type).setup().get()
            val bar = screen.findViewById<View>(R.id.navigation)
            assertEquals(title, bar.findViewById<TextView>(R.id.txtTitle).text.toString())
            bar.findViewById<View>(R.id.btnBack).performClick()
            assertTrue(type.simpleName, screen.isFinishing)
        }
    }

    @Test
    fun recoverPagerStepsForwardAndBackAndItsLastStepEndsTheFlow() {
        val recover = Robolectric.buildActivity(RecoverActivity::class.java).setup().get()
        walk(recover, recover.binding.vpRecover, recover.binding.txtTitle, listOf(
            { step<RecoverStepUnoFragment>(recover).binding.btnAccettaContinua },
            { step<RecoverStepDueFragment>(recover).binding.btnOk },
            { step<RecoverStepTreFragment>(recover).binding.btnAccettaContinua }))
    }

    @Test
    fun registrationPagerStepsForwardAndBackShowsCancelLastAndItsLastStepEndsTheFlow() {
        val reg = Robolectric.buildActivity(RegistratiActivity::class.java).setup().get()
        val annulla = reg.binding.txtAnnulla
        walk(reg, reg.binding.vpRegistrati, reg.binding.txtTitle, listOf(
            { assertEquals(View.GONE, annulla.visibility); step<RegistrazioneStepUnoFragment>(reg).binding.btnAccettaContinua },
            { assertEquals(View.GONE, annulla.visibility); step<RegistrazionetStepDueFragment>(reg).binding.btnRegistrati },
            { assertEquals(View.VISIBLE, annulla.visibility); step<RegistrazioneStepTreFragment>(reg).binding.btnAccettaContinua }))
    }

    /**
     * single fails unless the activity holds exactly one fragment of that type.
     */
    private inline fun <reified T : Fragment> step(host: FragmentActivity): T =
        host.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /** Forward through the pages by their buttons, back one step, on again, then the last button. */
    private fun walk(host: FragmentActivity, pager: ViewPager, title: TextView, buttons: List<() -> View>) {
        // Idling first lets the pager's posted page change and title update run; the title is
        // 1-based, so page 1 reads PASSAGGIO 2 DI 3.
        fun at(page: Int) {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, pager.currentItem)
            assertEquals("PASSAGGIO ${page + 1} DI 3", title.text.toString())
        }
        at(0)
        buttons[0]().performClick(); at(1)
        buttons[1]().performClick(); at(2)
        // Back from the third page steps the pager back instead of leaving.
        host.onBackPressed(); at(1)
        buttons[1]().performClick(); at(2)
        buttons[2]().performClick()
        assertTrue(host.isFinishing)
        // Back on the first page leaves the screen.
        val again = Robolectric.buildActivity(host.javaClass).setup().get()
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun privacyDialogNeedsBothBoxesStoresConsentOrIsRefused() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        var continued = 0
        // Each call shows a new dialog and counts how often continue is reported.
        fun show() = PrivacyAndTermsDialog().apply {
            setOnDialogClick(object : PrivacyAndTermsDialog.OnClickDialog {
                override fun onContinueClicked() { continued++ }
            })
            show(host.supportFragmentManager, "privacy")
            shadowOf(Looper.getMainLooper()).idle()
        }

        val refused = show()
        // Refusing closes the dialog without reporting continue.
        refused.requireView().findViewById<View>(R.id.btnRefuse).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(refused.isAdded)
        assertEquals(0, continued)

        val dialog = show()
        val view = dialog.requireView()
        // With only the privacy box ticked, confirm shows the warning toast, stores nothing and
        // leaves the dialog open.
        view.findViewById<CheckBox>(R.id.cbPrivacy).isChecked = true
        view.findViewById<View>(R.id.btnConfirm).performClick()
        assertEquals(app.getString(R.string.privacy_dialog_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.contains("PRIVACY_CONSENT"))
        assertTrue(dialog.isAdded)

        view.findViewById<CheckBox>(R.id.cbTerms).isChecked = true
        view.findViewById<View>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Consent is stored under PRIVACY_CONSENT in the preferences named after the package, and
        // continue is reported once.
        assertTrue(prefs.getBoolean("PRIVACY_CONSENT", false))
        assertEquals(1, continued)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun pushMessageIsHandledAndANewTokenReachesTheBackend() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").addData("issue", "19581015").build())
        // Only DEBUG entries under the service's tag are checked.
        val logged = ShadowLog.getLogsForTag("FirebaseMessagingService").filter { it.type == Log.DEBUG }.map { it.msg }
        assertTrue(logged.toString(), logged.any { it.contains("Message data payload") && it.contains("issue=19581015") })
        assertTrue(logged.contains("Short lived task is done."))

        // The nano time makes the token unique, so a match cannot come from a value stored
        // earlier.
        val pushed = "push-" + System.nanoTime()
        service.onNewToken(pushed)
        var token: String? = null
        // Each attempt asks for the status again and idles the main looper in ten 20 ms steps so
        // the callback can run; it ends once the server returns the pushed token.
        waitUntil {
            CallAPI.getInstance().getDeviceStatus(app, object : ResponseInterface<DataDeviceStatus> {
                override fun onResponseLoaded(t: DataDeviceStatus?) { token = t?.token }
                override fun onResponseFailed(message: String?) {}
            })
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            token == pushed
        }
    }

    private fun waitUntil(condition: () -> Boolean) = AppHost.settle("the condition", 15000, condition)
}
