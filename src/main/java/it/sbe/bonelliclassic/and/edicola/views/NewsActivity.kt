/*
 * Shows a news feed. onCreate reads the feed URL from string resources and starts RssFeedFetcher,
 * which downloads the feed on a background thread and hands the stream to RssParser. The parsed
 * items come back on the main thread. If there are any and the activity is still alive, updateNews
 * shows the first as a clickable header and the rest in a one-column grid. The fetcher holds the
 * activity only through a weak reference, so a pending task does not keep a closed screen alive.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import it.sbe.bonelliclassic.and.databinding.ActivityNewsBinding
import it.sbe.bonelliclassic.and.edicola.adapters.NewsAdapter
import it.sbe.bonelliclassic.and.edicola.models.News
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class NewsActivity : AppCompatActivity() {
    lateinit var binding: ActivityNewsBinding
    /**
     * Set by updateNews; the header click listener reads it at click time to open that item's link
     * in a browser.
     */
    var headerNews: News? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The grid is configured after the task starts, which works because onPostExecute runs on
        // the main thread only after onCreate returns.
        val feedUrl = URL(getString(it.sbe.bonelliclassic.and.R.string.news_feed_url))
        RssFeedFetcher(this).execute(feedUrl)
        binding.rvNews.layoutManager = GridLayoutManager(binding.root.context, 1)
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    companion object {
        class RssFeedFetcher(context: NewsActivity) : AsyncTask<URL, Void, ArrayList<News>>() {

            private var stream: InputStream? = null
            val reference: WeakReference<NewsActivity> = WeakReference(context)

            /**
             * A non-200 status or an IOException while connecting or parsing yields null, and the
             * screen is left unchanged.
             */
            override fun doInBackground(vararg params: URL?): ArrayList<News>? {
                val url = params[0]
                val connection = url?.openConnection() as HttpURLConnection
                try {
                    connection.connect()
                    val responseCode = connection.responseCode
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        stream = connection.inputStream
                        // use closes the stream once parsing ends, and the finally block still
                        // disconnects after this return.
                        return stream!!.use { RssParser().parse(it) }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    connection.disconnect()
                }
                return null
            }

            override fun onPostExecute(result: ArrayList<News>?) {
                super.onPostExecute(result)
                // A failed download yields null; a screen already left gets nothing.
                if (!result.isNullOrEmpty()) {
                    reference.get()?.takeUnless { it.isDestroyed }?.updateNews(result)
                }
            }
        }
    }

    /**
     * Expects a non-empty list, which onPostExecute guarantees. The list is changed in place: its
     * first item becomes the header and is then removed, so a feed of 10 items leaves 9 for the
     * adapter.
     */
    fun updateNews(result: ArrayList<News>){
        Glide.with(binding.root.context).load(GlideUrl(result[0].image.toString())).diskCacheStrategy(
            DiskCacheStrategy.NONE
        ).into(binding.headerImage)
        binding.headerImage.setOnClickListener{
            val browse = Intent(
                Intent.ACTION_VIEW, Uri
                    .parse(headerNews?.link)
            )
            binding.root.context.startActivity(browse)
        }

        headerNews = result[0]

        binding.title.text = headerNews?.description
        binding.subtitle.text = headerNews?.title


        result.removeAt(0)
        binding.rvNews.adapter = NewsAdapter(result)
    }

    /**
     * Collects items across one parse call in its fields, so each parse needs a fresh instance, as
     * doInBackground creates.
     */
    private class RssParser {
        private val rssItems = ArrayList<News>()
        private var rssItem: News? = null
        /**
         * Holds the most recent text event, which the next closing tag copies into the matching
         * field of the current item.
         */
        private var text: String? = null

        fun parse(inputStream: InputStream): ArrayList<News> {
            try {
                val factory = XmlPullParserFactory.newInstance()
                factory.isNamespaceAware = true
                val parser = factory.newPullParser()
                parser.setInput(inputStream, null)

                var insideItem = false
                var eventType = parser.eventType

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Null for events without a tag, such as text
                    val tagname: String? = parser.name

                    when (eventType) {
                        // Each opening item tag starts a fresh News, and closing tags outside an
                        // item are ignored because insideItem is false.
                        XmlPullParser.START_TAG -> if (tagname.equals("item", ignoreCase = true)) {
                            insideItem = true
                            rssItem = News()
                        }
                        XmlPullParser.TEXT -> text = parser.text
                        XmlPullParser.END_TAG -> when {
                            tagname.equals("item", ignoreCase = true) -> {
                                rssItem?.let { rssItems.add(it) }
                                insideItem = false
                            }
                            insideItem -> {
                                if (tagname.equals("title", ignoreCase = true)) {
                                    rssItem!!.title = text.toString()
                                } else if (tagname.equals("link", ignoreCase = true)) {
                                    rssItem!!.link = text.toString()
                                } else if (tagname.equals("category", ignoreCase = true)) {
                                    // Only the text before the first comma becomes the
                                    // description: a category of "Tex, Western" gives "Tex", while
                                    // text with no comma is kept whole.
                                    if (text!!.indexOf(",") != -1) {
                                        rssItem!!.description = text!!.subSequence(0, text!!.indexOf(",")).toString()
                                    } else {
                                        rssItem!!.description = text as String
                                    }
                                } else if (tagname.equals("thumbnail", ignoreCase = true)) {
                                    rssItem!!.image = parser.getAttributeValue("", "url").toString().replace("150/-1", "300/200")
                                }
                            }
                        }
                    }
                    eventType = parser.next()
                }
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return rssItems
        }
    }

}
