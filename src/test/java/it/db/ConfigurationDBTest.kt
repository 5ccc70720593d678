/*
 * Exercises ConfigurationDB on the Robolectric application context: each test stores rows through
 * an insert method, reads them back through lookups keyed by newspaper, issue and edition, then
 * deletes them and expects null or false. The issue helper varies only the issue and edition
 * codes, so tests keep their rows apart by using distinct issue codes. The favourite test first
 * builds its row from a Gson-parsed Timone and an Article through Favorite.parseFavorite, then
 * runs it through the same insert, lookup and delete cycle.
 */
package it.db

import android.app.Application
import com.google.gson.Gson
import it.db.models.Article
import it.db.models.Bookmark
import it.db.models.Favorite
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.timone.Newspaper
import it.libero.rest.model.timone.Timone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigurationDBTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = ConfigurationDB(context)

    /**
     * Every field except the issue and edition codes is fixed (newspaper "tex", description "Tex
     * #1", version "1", low cover path), and the assertions below compare against these literals.
     */
    private fun issue(code: String, edition: String) = Issue().apply {
        newspaper = Newspaper(null).apply { this.code = "tex"; description = "Tex" }
        this.edition = EditionItem().apply { this.code = edition; description = "Colori" }
        issue = code
        issueDescription = "Tex #1"
        version = "1"
        coverLow = "/covers/low.jpg"
    }

    @Test
    fun downloadedIssueIsStoredListedAndDeletedWithItsBookmark() {
        db.insertDownloadedIssue(issue("20240101", "COL"))
        // The bookmark shares the issue's newspaper, issue and edition, which sets up the deletion
        // check at the end of the test.
        db.insertBookmark(Bookmark().apply { newspaper = "tex"; edition = "COL"; issue = "20240101"; page = "7" })

        val stored = db.getDownloadedIssue("tex", "20240101", "COL")
        assertEquals("Tex #1", stored.issueDescription)
        assertEquals("/covers/low.jpg", stored.coverLow)
        assertTrue(stored.downloaded)
        // The same newspaper and issue under edition "BN" is not found, so the edition is part of
        // the lookup key.
        assertNull(db.getDownloadedIssue("tex", "20240101", "BN"))

        // The archive nests issues under edition under newspaper, and the newspaper is named by
        // its description "Tex", not its code.
        val archive = db.getArchivedIssues()
        assertEquals("Tex", archive.single().name)
        assertEquals("20240101", archive.single().editions!!.single().issues!!.single().issue)
        assertEquals("Colori", archive.single().editions!!.single().editionDescription)

        db.deleteDownloadedIssue(stored)
        assertNull(db.getDownloadedIssue("tex", "20240101", "COL"))
        // Deleting the downloaded issue also removed the bookmark with the same newspaper, issue
        // and edition.
        assertNull(db.loadBookmark("tex", "20240101", "COL"))
    }

    @Test
    fun bookmarkIsStoredAndLoadedByNewspaperIssueEdition() {
        val bookmark = Bookmark().apply { newspaper = "tex"; edition = "BN"; issue = "20240202"; page = "12" }
        db.insertBookmark(bookmark)
        // insertBookmark writes the generated row id back into the object passed in.
        assertTrue(bookmark.getID() > 0)

        val loaded = db.loadBookmark("tex", "20240202", "BN")
        assertEquals("12", loaded.page)
        assertEquals(bookmark.getID(), loaded.getID())
        // loadBookmark takes the issue before the edition, so swapping them finds nothing.
        assertNull(db.loadBookmark("tex", "BN", "20240202"))

        db.deleteBookmark(loaded)
        assertNull(db.loadBookmark("tex", "20240202", "BN"))
    }

    @Test
    fun paidIssuesAreMarkedUntilCleared() {
        db.insertPayedSingleIssue(issue("20240303", "BN"))
        assertTrue(db.isPayededIssue("tex", "20240303"))
        // The paid mark is kept per newspaper and issue code, so another issue of the same
        // newspaper stays unpaid.
        assertFalse(db.isPayededIssue("tex", "20240404"))

        db.insertDownloadedIssue(issue("20240303", "COL"))
        // The payment was stored with edition "BN", yet the "COL" download of the same issue reads
        // as payed, so the mark ignores the edition.
        assertTrue(db.getDownloadedIssue("tex", "20240303", "COL").payed)

        db.clearPayedSingleIssue()
        assertFalse(db.isPayededIssue("tex", "20240303"))
    }

    @Test
    fun favoriteArticleIsBuiltFromTimoneAndStored() {
        val timone = Gson().fromJson(
            """{"newspaper":{"code":"tex","description":"Tex"},"edition":{"id":12,"code":"COL","description":"Colori"},
               "issue":{"code":"20240101","description":"Tex #1"},"version":"2",
               "pages":[{"page":3,"section_description":"Storia","pdf":"p3.pdf","thumb":"t3.jpg"}]}""",
            Timone::class.java)
        // The edition id arrives as the JSON number 12 and is read back as the string "12".
        assertEquals("12", timone.edition!!.id)
        val article = Article().apply {
            id = 5
            signature = "G.L. Bonelli"
            elements.put(Favorite.TEXT, "text")
            elements.put(Favorite.HEADLINE, "headline")
            elements.put(Favorite.SUBHEADING, "subheading")
            elements.put(Favorite.SUBHEAD, "subhead")
        }

        // The favourite takes newspaper, edition and issue from the timone, the page number 3 from
        // its first page, and the texts from the article's elements map.
        val favorite = Favorite.parseFavorite(context, timone, timone.getPage(0), article)
        assertEquals("headline", favorite.headline)
        assertEquals("subhead", favorite.subhead)
        assertEquals(3, favorite.page_number)
        assertFalse(db.isFavoriteInArchive(favorite))

        db.insertFavorite(favorite)
        assertTrue(db.isFavoriteInArchive(favorite))
        // loadFavorites takes the edition before the issue, the reverse of loadBookmark.
        assertEquals("text", db.loadFavorites("tex", "COL", "20240101").single().text)

        db.deleteFavorite(favorite)
        assertFalse(db.isFavoriteInArchive(favorite))
    }
}
