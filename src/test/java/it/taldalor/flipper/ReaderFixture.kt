package it.taldalor.flipper

import android.app.Activity
import android.content.Intent
import android.os.Looper
import it.libero.cache.AppSettings
import it.libero.rest.Params
import it.libero.rest.model.timone.Timone
import it.taldalor.flipper.download.Downloader
import it.taldalor.utility.PrefUtil
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 101 of the backend replacement: series "tramonto", 5 pages, pages 2-3 a double-page spread, editions COL and BN. */
object ReaderFixture {
    const val NEWSPAPER = "tramonto"
    const val ISSUE = "19580915"
    val app get() = RuntimeEnvironment.getApplication()

    fun setUp() {
        // Test runs of other worktrees on this machine may hold the port for a while: wait to serve it from this JVM
        // (a sandbox of another Robolectric configuration may be the one serving it).
        val end = System.currentTimeMillis() + 600_000
        while (!serving() && System.currentTimeMillis() < end) Thread.sleep(500)
        PrefUtil.init(app)
        Params.init(app, 1)
        AppSettings.setFirstTime(app, false)
    }

    fun tearDown() = Starter.closeInterrupted()

    private fun serving(): Boolean {
        if (LocalServer.start() != null) System.setProperty("reader.tests.server", "up")
        return System.getProperty("reader.tests.server") != null
    }

    fun issueExtras(edition: String = "COL") = Intent().putExtra(Starter.NEWSPAPER, NEWSPAPER).putExtra(Starter.EDITION, edition)
        .putExtra(Starter.ISSUE, ISSUE).putExtra(Starter.PAGINA, 1).putExtra(Starter.PREVIEW, false)

    /** Starts Starter as Flipper starts it. */
    fun startStarter(edition: String = "COL"): Starter =
        Robolectric.buildActivity(Starter::class.java, issueExtras(edition).setClass(app, Starter::class.java)).setup().get()

    /** Runs Starter as Flipper starts it and returns the issue it hands over once the first pages are ready. */
    fun openWithStarter(edition: String = "COL"): Timone {
        val starter = startStarter(edition)
        waitUntil { starter.isFinishing }
        assertTrue(shadowOf(starter).resultCode == Activity.RESULT_OK)
        return Flipper.downloaedtimone
    }

    /** Waits for the whole download, renders included. */
    fun waitForDownload(): Downloader {
        val d = Downloader.getInstance(app, null)
        waitUntil { d.progress == d.maxProgress && d.maxProgress > 0 && !d.isAlive }
        return d
    }

    fun waitUntil(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            serving() // takes the port over when a server of another test run on this machine has gone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
