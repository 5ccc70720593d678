/*
 * Robolectric tests that open an issue through Starter the way the reader does, using
 * ReaderFixture to start the activity, idle the main looper until Starter finishes and collect the
 * Timone it leaves in Flipper.downloaedtimone. They then check the files and the database row the
 * download leaves behind, the preview path, which copy of the timone is reused or replaced, and
 * the alerts shown when the endpoint cannot be reached or answers KO. ReaderFixture.setUp runs
 * before each test and tearDown after it, and some tests also call tearDown between two openings
 * inside the same test. Some tests reassign URL_ENDPOINT, so every call made later in that test
 * goes to the new address.
 */
package it.taldalor.flipper

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import com.sun.net.httpserver.HttpServer
import it.db.ConfigurationDB
import it.libero.rest.URL_ENDPOINT
import it.taldalor.flipper.download.Downloader
import it.taldalor.flipper.download.ProgressDownload
import it.taldalor.flipper.download.RendererThread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StarterTest {
    private val app get() = ReaderFixture.app

    @Before fun setUp() = ReaderFixture.setUp()
    @After fun tearDown() = ReaderFixture.tearDown()

    @Test
    fun downloadsAnIssue() {
        val timone = ReaderFixture.openWithStarter()
        val d = ReaderFixture.waitForDownload()
        val version = File(timone.getPathFolderVersion(app))
        // Worked: 5 * 3 + 2 + 3 = 20. The 5 * 3 term matches the three files checked below for
        // each of the fixture's five pages.
        assertEquals(5 * 3 + 2 + 3, d.maxProgress)
        assertTrue(File(timone.getPathSQLite(app)).exists())
        // Page paths are built from the version folder with a trailing slash, so each file checked
        // here must lie directly under that folder.
        for (p in timone.pages!!) {
            assertTrue(File(p.getPathPDF(version.path + "/")).exists())
            assertTrue(File(p.getPathThumbnail(version.path + "/")).exists())
            assertTrue(File(p.getPathLow(version.path + "/")).exists())
        }
        // The download must record the opened timone's version for tramonto / 19580915 / COL. The
        // version test further down rewrites that same row.
        assertEquals(timone.version, ConfigurationDB(app).getDownloadedIssue("tramonto", "19580915", "COL").version)
    }

    @Test
    fun aRenderThatKeepsFailingEndsWhenItsPoolStops() {
        val timone = ReaderFixture.openWithStarter()
        val page = timone.pages!![0]
        val version = File(timone.getPathFolderVersion(app)).path + "/"
        val tmp = File(app.cacheDir, "render.jpg")
        // the image's folder is missing, so each attempt renders the page and cannot move it there
        val worker = Thread(RendererThread(tmp.path, page, page.getPathPDF(version), File(app.cacheDir, "none/p.jpg").path))
        // Daemon, so a thread that never ends cannot keep the test JVM alive.
        worker.isDaemon = true
        worker.start()
        // tmp existing proves at least one render attempt ran before the interrupt.
        ReaderFixture.waitUntil { tmp.exists() }
        worker.interrupt()
        // join is bounded to 10 s. isAlive being false afterwards shows that the interrupt ended
        // the retries.
        worker.join(10_000)
        assertFalse(worker.isAlive)
    }

    @Test
    fun progressShownAfterTheReaderClosedIsDropped() {
        ReaderFixture.openWithStarter()
        val reader = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The progress view is bound to a plain activity and to the shared Downloader instance.
        val progress = ProgressDownload.start(reader, Downloader.getInstance(app, null))
        progress.destroy() // the reader's onDestroy
        // There is no assertion: the test passes as long as this late call after destroy does not
        // throw.
        progress.mostraMaschera(3, 20) // what the download's started callback had queued
    }

    @Test
    fun previewOfAnIssueNotOwnedOpensOnItsFirstPages() {
        // Preview of another series, one that this fixture never downloads.
        val intent = Intent(app, Starter::class.java).putExtra(Starter.NEWSPAPER, "stellare").putExtra(Starter.EDITION, "COL")
            .putExtra(Starter.ISSUE, "19940115").putExtra(Starter.PAGINA, 1).putExtra(Starter.PREVIEW, true)
        val starter = Robolectric.buildActivity(Starter::class.java, intent).setup().get()
        ReaderFixture.waitUntil { starter.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(starter).resultCode)
        // A preview hands over only pages 1, 2 and 3 of the issue.
        assertEquals(listOf(1, 2, 3), Flipper.downloaedtimone.pages!!.map { it.page })
    }

    @Test
    fun sameVersionIsReadFromDiskNewVersionReplacesTheOld() {
        val first = ReaderFixture.openWithStarter()
        ReaderFixture.waitForDownload()
        ReaderFixture.tearDown()
        val cached = File(first.getPathFolderTimone(app) + "timone.json")
        // The cached timone.json is edited so that its description reads "DA DISCO". Getting that
        // text back on the next opening proves the copy on disk was used while the version was
        // unchanged.
        cached.writeText(cached.readText().replace(first.issue!!.description!!, "DA DISCO"))

        assertEquals("DA DISCO", ReaderFixture.openWithStarter().issue!!.description)
        ReaderFixture.tearDown()

        // With the stored version set to 'vecchia', the next opening sees a different version. It
        // must then drop the old folder and rewrite timone.json with the original description.
        ConfigurationDB(app).writableDatabase.execSQL("UPDATE downloaded_issues SET version = 'vecchia'")
        val old = File(first.getPathFolderTimone(app) + "vecchia/")
        old.mkdirs()
        assertEquals(first.issue!!.description, ReaderFixture.openWithStarter().issue!!.description)
        assertFalse(old.exists())
        assertFalse(cached.readText().contains("DA DISCO"))
    }

    @Test
    fun withNoNetworkAndNoCopyOnDiskAnAlertClosesTheReader() {
        // Port 1 on loopback, so every request fails to connect.
        URL_ENDPOINT = "http://127.0.0.1:1/" // nothing listens there
        val starter = ReaderFixture.startStarter()
        ReaderFixture.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ReaderFixture.waitUntil { starter.isFinishing }
        // Closing the alert must finish Starter with close_flipper set to true in its result.
        assertTrue(shadowOf(starter).resultIntent.getBooleanExtra("close_flipper", false))
    }

    @Test
    fun aKoAnswerShowsItsMessage() {
        // Port 0 lets the system pick a free port, which is then read back into URL_ENDPOINT.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { x ->
            val body = """{"status":"KO","result":{"code":"TIMONE_KO_NO_PREVIOUS_PAGES","msg":"TIMONE_KO_NO_PREVIOUS_PAGES"}}""".toByteArray()
            x.sendResponseHeaders(200, body.size.toLong())
            x.responseBody.use { it.write(body) }
        }
        server.start()
        URL_ENDPOINT = "http://127.0.0.1:${server.address.port}/"
        try {
            ReaderFixture.startStarter()
            ReaderFixture.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            // That code must be shown as the message "Numero non più disponibile".
            assertEquals("Numero non più disponibile", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        } finally {
            // Runs even when the assertion fails, so the server's port is always released.
            server.stop(0)
        }
    }
}
