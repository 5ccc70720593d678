/*
 * Hosts a single saved article: it wraps the layout's web view in an ArticleWebview bound to
 * favorite, builds a SettingsView, and registers itself to receive events from both. Load
 * completion, settings requests and share actions arrive as callbacks here and are passed on to
 * the web view or the settings panel. Lifecycle calls are forwarded to both helpers. The share
 * actions use a Handler created in onCreate, so they work only after onCreate has run.
 */
package it.taldalor.flipper.article

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebView
import it.taldalor.sfogliatore.R
import it.taldalor.sfogliatore.databinding.ActivityArticleBinding
import it.libero.rest.Params

class ActivityArticle : AbsActivityArticle(), ArticleWebviewEvents, SettingsView.SettingsViewEvents {

    private lateinit var binding: ActivityArticleBinding

    private lateinit var articleWebview: ArticleWebview
    private lateinit var settingsView: SettingsView
    private lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityArticleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        articleWebview = ArticleWebview(findViewById<WebView>(R.id.webview), favorite)
        articleWebview.setEvents(this)
        // Starts the web view with the current speech state, so it matches text-to-speech that is
        // already running.
        articleWebview.setSpeaking(textToSpeech.isSpeaking)

        settingsView = SettingsView()
        settingsView.onCreate(this@ActivityArticle)
        settingsView.setOnSettingsViewEvents(this@ActivityArticle)

        handler = Handler()

        binding.asoButtonClose.setOnClickListener { finish() }

        overridePendingTransition(R.anim.move_in_bottom, R.anim.move_in_bottom)
    }

    override fun onPause() {
        articleWebview.onPause()
        // Text-to-speech is torn down on every pause, before super.onPause runs.
        destroyTextToSpeech()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        articleWebview.onResume()
        // Clears the email flag that shareEmail raises, each time the activity returns to the
        // foreground.
        articleWebview.setEmail(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        settingsView.onDestroy()
        articleWebview.onDestroy()

        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun startLoading() {
    }

    override fun completedLoading() {
        binding.background.visibility = View.GONE

        if (isFavorite) {
            articleWebview.setFavorite()
        }

        // The font size must be loaded before currentFontSize is read on the next line.
        settingsView.loadFontSize()

        articleWebview.setDefaultFontSize(settingsView.currentFontSize)
    }

    override fun fullscreen() {
    }

    override fun openSettings(offsetY: Int) {
        // Subtracts the current scroll from the page offset. For example, an offset of 900 with a
        // scroll of 600 shows the panel at 300.
        settingsView.show(offsetY - articleWebview.currentScrollY)
    }

    override fun close() {
    }

    override fun shareURL() {
        // The issue string needs at least eight characters: four for the year, then two for the
        // month and two for the day.
        val year = favorite.issue.substring(0, 4)
        val month = favorite.issue.substring(4, 6)
        val day = favorite.issue.substring(6, 8)
        val issue_date = "$year-$month-$day"

        val url = (Params.getInstance()?.urlShare + "newspaper=" + favorite.newspaper
                + "&issue=" + favorite.issue
                + "&edition=" + favorite.edition
                + "&issue_date=" +
                issue_date
                + "&startpage=" + favorite.page_number
                + "&displaypages=2&articleId=" + favorite.article_id)

        // Deferred by 50 ms on the handler, so the share runs after the current callback returns.
        handler.postDelayed({ ArticleWebview.shareURL(url, this@ActivityArticle) }, 50)
    }

    override fun shareEmail() {
        articleWebview.setEmail(true)

        handler.postDelayed({ ArticleWebview.shareEmail(favorite, this@ActivityArticle) }, 50)
    }

    override fun delete() {
    }

    override fun setSpeaking(speaking: Boolean) {
        articleWebview.setSpeaking(speaking)
    }

    override fun textSizeChanged(fontSize: Int) {
        articleWebview.setFontSize(fontSize)
    }

    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.move_out_bottom, R.anim.move_out_bottom)
    }

    companion object {

        private const val TAG = "ActivityArticle"
    }
}
