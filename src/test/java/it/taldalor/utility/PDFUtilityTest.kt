/*
 * Checks PDFUtility.saveImage. A 200 × 300 point PDF whose left half is filled red must become a
 * JPEG four times its size, and the temporary file must be gone afterwards.
 */
package it.taldalor.utility

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import it.libero.rest.model.timone.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Native graphics: pdfbox-android draws through Android's Canvas, which only the native mode really paints. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PDFUtilityTest {

    @Test
    fun rendersThePdfPageToTheLowJpeg() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        val pdf = File(dir, "p.pdf")
        PDDocument().use { d ->
            val page = PDPage(PDRectangle(200f, 300f))
            d.addPage(page)
            // The red fill covers x 0–100 of 200 at every height, so the PDF's bottom-up y axis
            // against the bitmap's top-down one does not matter.
            PDPageContentStream(d, page).use { c -> c.setNonStrokingColor(1f, 0f, 0f); c.addRect(0f, 0f, 100f, 300f); c.fill() }
            d.save(pdf)
        }
        val tmp = File(dir, "tmp/1_temp_p_low.jpg")
        val jpg = File(dir, "p_low.jpg")

        assertTrue(PDFUtility().saveImage(tmp.path, Page(), pdf.path, jpg.path))

        assertFalse(tmp.exists())
        val bmp = BitmapFactory.decodeFile(jpg.path)
        // 4 × 300 = 1200 high and 4 × 200 = 800 wide.
        assertEquals(1200, bmp.height)
        assertEquals(800, bmp.width)
        // The red edge lands at 4 × 100 = 400 px, so x = 200 sits in the fill and x = 600 in the
        // unpainted half. The high green there shows that half was rendered light rather than
        // black.
        assertTrue(Color.red(bmp.getPixel(200, 600)) > 200 && Color.green(bmp.getPixel(200, 600)) < 50)
        assertTrue(Color.green(bmp.getPixel(600, 600)) > 200)
    }
}
