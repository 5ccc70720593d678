package it.taldalor.flipper

import android.app.Application
import it.db.ConfigurationDB
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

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
        println("FILES " + version.list()!!.sorted() + " progress " + d.progress + "/" + d.maxProgress)
        assertEquals(5 * 3 + 2 + 3, d.maxProgress)
        assertTrue(File(timone.getPathSQLite(app)).exists())
        for (p in timone.pages!!) {
            assertTrue(File(p.getPathPDF(version.path + "/")).exists())
            assertTrue(File(p.getPathThumbnail(version.path + "/")).exists())
            assertTrue(File(p.getPathLow(version.path + "/")).exists())
        }
        assertEquals(timone.version, ConfigurationDB(app).getDownloadedIssue("tramonto", "19580915", "COL").version)
    }
}
