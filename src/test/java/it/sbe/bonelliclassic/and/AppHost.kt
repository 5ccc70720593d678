package it.sbe.bonelliclassic.and

import android.os.Looper
import android.webkit.WebView
import it.sbe.bonelliclassic.and.edicola.views.login.LoginWebInterface
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** What the host does beside Robolectric, shared by the start and the tests. */
object AppHost {

    /** Runs the main looper until [done] holds, while the server's answers arrive. */
    fun settle(what: String = "", millis: Long = 10000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + (if (what.isEmpty()) 3000 else millis)
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        if (what.isNotEmpty()) fail("timed out waiting for $what")
    }

    /**
     * The WebView's part, which Robolectric's WebView doesn't play: submits the sign-in form of the loaded
     * page and runs the answer's script, a call of the page's Android.trigger bridge with the tokens.
     */
    fun signIn(web: WebView, user: String, password: String) {
        val conn = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use {
            it.write(("user=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).toByteArray())
        }
        val page = conn.inputStream.readBytes().decodeToString()
        val literal = Regex("""Android\.trigger\(JSON\.stringify\((\{.*?\})\)\)""").find(page)?.groupValues?.get(1)
            ?: error("sign-in refused for $user")
        val json = literal.replace(Regex("""([{,])(\w+):"""), "$1\"$2\":")
        (shadowOf(web).getJavascriptInterface("Android") as LoginWebInterface).trigger(json)
    }
}
