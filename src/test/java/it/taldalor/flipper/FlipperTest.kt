/*
 * Robolectric tests of the Flipper reader, using an issue that ReaderFixture downloads in setUp.
 * openFlipper() replays the real launch: a plain host activity calls Flipper.startActivity, the
 * Flipper built from that intent asks Starter for a result, and the test answers RESULT_OK. It
 * then waits for the first page bitmap. Tests flip pages, tap surfaces, press toolbar buttons and
 * feed activity results back through the shadows. The callback passed to startActivity records
 * each mode change in modes.
 */
package it.taldalor.flipper

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import it.db.ConfigurationDB
import it.db.models.Favorite
import it.libero.rest.model.arricchimenti.Enrichment
import it.libero.rest.model.geometry.GeometryElement
import it.taldalor.flipper.article.AbsActivityArticle
import it.taldalor.flipper.article.ActivityArticle
import it.taldalor.flipper.pager.FlipperAdapter
import it.taldalor.flipper.pager.FlipperPager
import it.taldalor.flipper.pager.FlipperSurface
import it.taldalor.flipper.thumbnail.Thumbnails
import it.taldalor.sfogliatore.R
import it.libero.cache.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlipperTest {
    /**
     * The mode strings the reader reports through the startActivity callback, in the order they
     * were reported.
     */
    private val modes = mutableListOf<String?>()

    /**
     * Opens the issue through Starter, waits for its download, and then tears the fixture down;
     * tearDown runs it again after each test.
     */
    @Before fun setUp() {
        ReaderFixture.setUp()
        ReaderFixture.openWithStarter()
        ReaderFixture.waitForDownload()
        ReaderFixture.tearDown()
    }

    @After fun tearDown() = ReaderFixture.tearDown()

    /** Opens the reader as the issue screen does; Starter's result hands over the issue it loaded. */
    private fun openFlipper(): Flipper {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The final lambda is the mode callback, so every mode change the reader reports lands in
        // modes.
        Flipper.startActivity(host, ReaderFixture.NEWSPAPER, "COL", ReaderFixture.ISSUE, "Tramonto", 1, false, 7) { _, mode -> modes.add(mode) }
        val flipper = Robolectric.buildActivity(Flipper::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The Flipper must ask Starter for a result before it shows anything; answering RESULT_OK
        // lets it go on.
        val starter = shadowOf(flipper).nextStartedActivityForResult
        assertEquals(Starter::class.java.name, starter.intent.component!!.className)
        shadowOf(flipper).receiveResult(starter.intent, Activity.RESULT_OK, Intent())
        // The page image loads asynchronously, so the reader counts as open only once the current
        // surface has its first bitmap.
        ReaderFixture.waitUntil { surface(flipper)?.page_bitmap1 != null }
        return flipper
    }

    private fun pager(f: Flipper) = f.findViewById<FlipperPager>(R.id.pager_flipper)
    /**
     * Null until the pager has an adapter, which is why the surface is read with a safe call.
     */
    private fun surface(f: Flipper): FlipperSurface? = (pager(f).adapter as FlipperAdapter?)?.current_surface
    private fun label(f: Flipper) = f.findViewById<TextView>(R.id.text_flipper).text.toString()

    private fun flipTo(f: Flipper, item: Int) {
        pager(f).currentItem = item
        // Setting currentItem is not enough: the wait lasts until the current surface reports this
        // position and its bitmap has loaded.
        ReaderFixture.waitUntil { surface(f)!!.position == item && surface(f)!!.page_bitmap1 != null }
    }

    @Test
    fun flipsPagesAndShowsTheSpreadAsOne() {
        val f = openFlipper()
        assertEquals("01", label(f))
        // The index reads page 1 of 5.
        assertEquals("01/5", f.findViewById<TextView>(R.id.txt_page_index).text.toString())

        flipTo(f, 1)
        // In portrait, position 1 is the 02-03 spread, shown as one page that starts at page 2.
        assertEquals("02-03", label(f))
        assertEquals(2, surface(f)!!.page1.page)
        // portrait shows the spread's own image, wider than tall
        assertTrue(surface(f)!!.page_bitmap1.width > surface(f)!!.page_bitmap1.height)
        flipTo(f, 2)
        // Position 2 comes after the spread, so it holds page 04.
        assertEquals("04", label(f))
        flipTo(f, 0)
        assertEquals("01", label(f))
    }

    @Test
    fun thumbnailsOpenOnTheCurrentPageAndJumpToTheTappedOne() {
        val f = openFlipper()
        flipTo(f, 2)
        f.findViewById<View>(R.id.btn_bookmark).performClick()
        // page 04, after the 02-03 spread: thumbnail "4" (index 3) is current and bookmarked
        f.findViewById<View>(R.id.btn_thumbnail).performClick()
        // current_page 3 is the zero-based index of page 04.
        val request = shadowOf(f).nextStartedActivityForResult
        assertEquals(3, request.intent.getIntExtra("current_page", -1))

        val thumbs = Robolectric.buildActivity(Thumbnails::class.java, request.intent).setup().get()
        val strip = thumbs.findViewById<RecyclerView>(R.id.thumbnail_container)
        // Both holders must be laid out before their bookmark icons can be read.
        ReaderFixture.waitUntil { strip.findViewHolderForAdapterPosition(2) != null && strip.findViewHolderForAdapterPosition(3) != null }
        // Only page 04's thumbnail, at index 3, shows the bookmark.
        assertEquals(listOf(View.GONE, View.VISIBLE),
            (2..3).map { strip.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.image_bookmark).visibility })
        strip.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Tapping the thumbnail at index 1 returns selected_page 2, a page number counted from
        // one.
        assertEquals(2, shadowOf(thumbs).resultIntent.getIntExtra("selected_page", -1))

        shadowOf(f).receiveResult(request.intent, shadowOf(thumbs).resultCode, shadowOf(thumbs).resultIntent)
        // Page 2 lies in the 02-03 spread, so the pager moves to position 1.
        ReaderFixture.waitUntil { surface(f)!!.position == 1 }
        assertEquals("02-03", label(f))
    }

    @Test
    fun aTapOnTheArticleOpensItsTextAndOnAPlainPanelTogglesTheMenu() {
        val f = openFlipper()
        flipTo(f, 1)
        // Clearing the started activities means each tap's return value reflects only that tap.
        shadowOf(f).clearNextStartedActivities()
        val s = surface(f)!!
        val menu = f.findViewById<View>(R.id.menu_flipper)
        val shown = menu.visibility
        val panel = s.geometries1.first { it.page == 2 }
        // A tap just inside a page-2 panel opens nothing and only toggles the menu's visibility.
        assertEquals(null, ExtrasFixture.tap(f, s, panel.left + 5f, panel.top + 5f))
        assertNotEquals(shown, menu.visibility)

        // The single GeometryElement is the article area; a tap at its centre starts the article
        // screen.
        val area = s.geometries1.single { it is GeometryElement }
        val opened = ExtrasFixture.tap(f, s, area.left + area.real_width / 2f, area.top + area.real_height / 2f)
        val article = Robolectric.buildActivity(ActivityArticle::class.java, opened).setup().get()
        // The article's favorite is private, so it is read by reflection to check the headline.
        val favorite = AbsActivityArticle::class.java.getDeclaredField("favorite").apply { isAccessible = true }.get(article) as Favorite
        assertEquals("Nasce una serie", favorite.headline)
    }

    @Test
    fun bookmarkIsStoredAndReopensTheIssueOnItsPage() {
        val f = openFlipper()
        flipTo(f, 2)
        f.findViewById<View>(R.id.btn_bookmark).performClick()
        // On page 04 the stored page is "3", the same zero-based index that current_page carried.
        assertEquals("3", ConfigurationDB(ReaderFixture.app).loadBookmark(ReaderFixture.NEWSPAPER, ReaderFixture.ISSUE, "COL").page)
        assertTrue(surface(f)!!.isHasBookmark)

        val again = openFlipper()
        // Reopening the issue jumps to the bookmarked position.
        assertEquals(2, pager(again).currentItem)
        assertEquals("04", label(again))
        assertTrue(surface(again)!!.isHasBookmark)
        again.findViewById<View>(R.id.btn_bookmark).performClick()
        // A second click on the bookmark removes it from the database.
        assertEquals(null, ConfigurationDB(ReaderFixture.app).loadBookmark(ReaderFixture.NEWSPAPER, ReaderFixture.ISSUE, "COL"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun doubleTapZoomsWithAHighResolutionPatchAndResets() {
        val s = surface(openFlipper())!!
        // Robolectric lays views out but draws no frames: the test draws them, as the screen would.
        val frame = Canvas(Bitmap.createBitmap(s.width, s.height, Bitmap.Config.ARGB_8888))
        doubleTap(s)
        // Each poll draws a frame, so the surface can render the high-resolution patch that the
        // zoom requests.
        ReaderFixture.waitUntil { s.draw(frame); s.scale == 2f && s.patch_bitmap1 != null }
        // At twice the scale, the visible part of the page is narrower than the page.
        assertTrue(s.visible_rect1.width() < s.page_rect1.width())
        doubleTap(s)
        // The second double tap restores scale 1 and drops the patch.
        assertEquals(1f, s.scale)
        assertEquals(null, s.patch_bitmap1)
    }

    private fun doubleTap(s: FlipperSurface) {
        val t = SystemClock.uptimeMillis()
        val x = s.width / 2f
        val y = s.height / 2f
        // Two down and up pairs at the centre, at 0, 50, 150 and 200 ms, passed through
        // dispatchTouchEvent so the surface's gesture handling treats them as a double tap.
        for ((dt, action) in listOf(0 to MotionEvent.ACTION_DOWN, 50 to MotionEvent.ACTION_UP, 150 to MotionEvent.ACTION_DOWN, 200 to MotionEvent.ACTION_UP)) {
            s.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, y, 0))
        }
    }

    @Test
    fun panelAndStripModesStepThroughThePage() {
        val f = openFlipper()
        f.findViewById<View>(R.id.btn_modalita_vignetta).performClick()
        assertTrue(Flipper.isVignettaMode)
        f.findViewById<View>(R.id.btnNext).performClick()
        // In panel mode, btnNext moves currentVignetta from 0 to 1.
        assertEquals(1, surface(f)!!.currentVignetta)

        f.findViewById<View>(R.id.btn_modalita_fasce).performClick()
        assertTrue(Flipper.isFasciaMode)
        // Strip mode also forces landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, f.requestedOrientation)
        // The step is reset to 0 so the next click can be checked as a step from 0 to 1.
        surface(f)!!.currentVignetta = 0
        f.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(1, surface(f)!!.currentVignetta)
        // One callback fired for each mode button, in click order.
        assertEquals(listOf("vignetta", "fasce"), modes)
    }

    @Test
    fun colourEditionSwitchHandsBackTheOtherEdition() {
        val f = openFlipper()
        val button = f.findViewById<View>(R.id.edizione_a_colori)
        // The switch appears only after the issue has loaded.
        ReaderFixture.waitUntil { button.visibility == View.VISIBLE }
        button.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(f).resultCode)
        // The reader finishes with the other edition, "BN", and page 1 as its result.
        assertEquals("BN", shadowOf(f).resultIntent.getStringExtra("edition"))
        assertEquals(1, shadowOf(f).resultIntent.getIntExtra("page", -1))
        assertTrue(f.isFinishing)
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    fun tabletLandscapeShowsTheCoverAloneThenPairsOfPages() {
        val f = openFlipper()
        // On a tablet in landscape the 5 pages fill 3 pager items: the cover alone, then pages 2
        // and 3, then pages 4 and 5.
        assertEquals(3, pager(f).adapter!!.count)
        assertTrue(surface(f)!!.isSinglePage)
        flipTo(f, 1)
        // The second page's bitmap arrives after the first, so the test waits for it too.
        ReaderFixture.waitUntil { surface(f)!!.page_bitmap2 != null }
        assertEquals(listOf(2, 3), listOf(surface(f)!!.page1.page, surface(f)!!.page2.page))
        flipTo(f, 2)
        assertEquals(listOf(4, 5), listOf(surface(f)!!.page1.page, surface(f)!!.page2.page))
    }

    @Test
    fun firstRunTutorialChainsItsBalloons() {
        AppSettings.setFirstTime(ReaderFixture.app, true)
        // Opening the reader clears the first-time flag and shows the tutorial's first balloon.
        openFlipper()
        assertFalse(AppSettings.getFirstTime(ReaderFixture.app))
        val first = shadowOf(ReaderFixture.app).latestPopupWindow
        assertTrue(first.isShowing)
        first.dismiss()
        val second = shadowOf(ReaderFixture.app).latestPopupWindow
        // Dismissing the first balloon shows a second one, a different popup.
        assertTrue(second !== first && second.isShowing)
    }

    @Test
    @Config(qualifiers = "land")
    fun phoneTurnedToPortraitKeepsThePageAndBack() {
        val f = openFlipper()
        flipTo(f, 3)
        assertEquals(4, surface(f)!!.page1.page) // phones list every page in landscape
        RuntimeEnvironment.setQualifiers("+port")
        val state = Bundle().apply { putInt("orientation", Configuration.ORIENTATION_LANDSCAPE); putInt("current_position", 3) }
        // Landscape position 3 is page 04, and rebuilt in portrait it still shows 04.
        assertEquals("04", label(Robolectric.buildActivity(Flipper::class.java, f.intent).setup(state).get()))
        RuntimeEnvironment.setQualifiers("+land")
        state.putInt("orientation", Configuration.ORIENTATION_PORTRAIT)
        state.putInt("current_position", 2)
        // Portrait position 2 holds page 04; back in landscape that is position 3, since every
        // page is its own item there.
        assertEquals(3, pager(Robolectric.buildActivity(Flipper::class.java, f.intent).setup(state).get()).currentItem)
    }

    @Test
    @Config(qualifiers = "land")
    fun phoneLandscapeThumbnailOpensTheTappedPage() {
        val f = openFlipper()
        f.findViewById<View>(R.id.btn_thumbnail).performClick()
        val request = shadowOf(f).nextStartedActivityForResult
        shadowOf(f).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("selected_page", 4))
        // In phone landscape, selected_page 4 maps to item 3, because every page has its own item.
        assertEquals(3, pager(f).currentItem)
    }

    @Test
    fun restoredInANewProcessLoadsTheIssueAgain() {
        // The static issue is cleared by reflection, the way a new process would start without it.
        Flipper::class.java.getDeclaredField("downloaedtimone").set(null, null) // a new process has no issue yet
        val intent = ReaderFixture.issueExtras().setClass(ReaderFixture.app, Flipper::class.java)
        // A non-null saved state makes the activity start as restored, and with no issue loaded it
        // asks Starter again.
        val restored = Robolectric.buildActivity(Flipper::class.java, intent).setup(Bundle()).get()
        assertEquals(Starter::class.java.name, shadowOf(restored).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun stripModeBackFromTheFirstStripLandsOnTheLastStripOfThePreviousPage() {
        val f = openFlipper()
        flipTo(f, 1)
        f.findViewById<View>(R.id.btn_modalita_fasce).performClick()
        // Starting at strip 0 makes btnPrevious cross back to the previous page.
        surface(f)!!.currentVignetta = 0
        f.findViewById<View>(R.id.btnPrevious).performClick()
        val s = surface(f)!!
        assertEquals(0, s.position)
        // The reader lands on position 0, on its last strip, the last index of geometriesY.
        assertEquals(s.geometriesY.size - 1, s.currentVignetta)
    }

    @Test
    fun aLocalSiteThatFailsToDownloadOpensNothing() {
        val f = openFlipper()
        shadowOf(f).clearNextStartedActivities()
        // An enrichment, parsed from JSON, whose archive is not served by the local server.
        val site = Gson().fromJson("{'type_id':9,'items':[{'url':'http://127.0.0.1:8642/deploy/mancante.zip','description':'index.html'}]}", Enrichment::class.java)
        surface(f)!!.openEnrichment(site)
        // The wait lasts until the wake lock held during the download is released, so the check
        // below runs after the failure.
        ReaderFixture.waitUntil { ShadowPowerManager.getLatestWakeLock()?.isHeld == false }
        assertEquals(null, shadowOf(f).nextStartedActivity)
    }
}
