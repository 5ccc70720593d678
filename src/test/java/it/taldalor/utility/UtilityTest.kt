/*
 * Robolectric tests of the utility helpers. They cover FileUtility.unZipWithPwd on a zip4j archive
 * encrypted with the salted MD5 password, UUIDHandler.getHash pinned to a fixed digest, and the
 * folder cleanup that has to spare the cover folder.
 */
package it.taldalor.utility

import android.app.Activity
import android.app.Application
import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.util.Zip4jConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun passwordZipIsUnpackedOnlyWithItsPassword() {
        // the enrichment zip password: lowercase md5 hex of "<zip name>_ZIP_PASSWORD_SALT"
        assertEquals("661cc94722dc7e6b5e337192b2ec04bd", Utility.MD5("site_ZIP_PASSWORD_SALT"))
        // Ends in a slash because the zip path and the extracted file path below are built by
        // plain concatenation.
        val folder = app.filesDir.absolutePath + "/"
        val page = File(folder, "index.html").apply { writeText("<html>site</html>") }
        ZipFile(folder + "site.zip").addFile(page, ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = Zip4jConstants.ENC_METHOD_STANDARD
            setPassword(Utility.MD5("site_ZIP_PASSWORD_SALT"))
        })

        // Both the folder name and the password are wrong here. The next call, given "site",
        // unpacks into folder + "site", as the read of site/index.html shows.
        assertFalse(FileUtility.unZipWithPwd("site.zip", folder, "wrong", "not-it"))
        assertTrue(FileUtility.unZipWithPwd("site.zip", folder, "site", Utility.MD5("site_ZIP_PASSWORD_SALT")))
        assertEquals("<html>site</html>", File(folder + "site/index.html").readText())
    }

    @Test
    fun purchaseHashIsMd5HexOfTheJoinedFields() {
        // Pins the digest for fixed inputs, so any change in field order, separator or hex case
        // fails.
        assertEquals("6a651b9b2c4f17cda9908d4b47d26bb8", UUIDHandler.getHash("dev", "sku", "20240101120000-7", "key"))
    }

    @Test
    fun cleanupOfTheAppFolderKeepsTheCoverFolder() {
        // The activity is only constructed, not set up, and that is enough for getFolderCover
        // here.
        val cover = File(FileUtility.getFolderCover(Robolectric.buildActivity(Activity::class.java).get()), "c.jpg").apply { writeText("c") }
        val other = File(app.filesDir, "other.txt").apply { writeText("o") }
        assertTrue(FileUtility.deleteFileOrFolderExludeCover(app.filesDir))
        assertTrue(cover.exists())
        assertFalse(other.exists())
    }
}
