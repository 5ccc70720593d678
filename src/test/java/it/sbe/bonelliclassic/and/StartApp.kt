package it.sbe.bonelliclassic.and

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import it.sbe.bonelliclassic.and.edicola.views.login.LoginWebInterface
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The start (README "Start"): Robolectric as the host. Starts the backend replacement when none listens,
 * launches SplashScreenActivity, lets its 1 s delay pass, follows each started activity, then prints the
 * texts the screen shows (also into target/start.txt) and writes a screenshot under target/. With -Dstart.user (and -Dstart.password) it then
 * signs in from the landing screen and shows the screen that follows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        localserver.LocalServer.start()
        File("target/start.txt").delete()
        // The user's answer to the notification prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val landing = follow(splash)
        show(landing)
        val user = System.getProperty("start.user") ?: return
        // Sign-in: "Accedi" opens the login page, where the user enters the credentials.
        landing.findViewById<View>(R.id.txtAccedi).performClick()
        val login = follow(landing)
        signIn(login.findViewById(R.id.login_webview), user, System.getProperty("start.password", ""))
        settle()
        show(follow(login))
    }

    /** Creates each activity the previous one started, up to the last. */
    private fun follow(from: Activity): Activity {
        var activity = from
        var next = shadowOf(activity).nextStartedActivity
        while (next != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            settle()
            next = shadowOf(activity).nextStartedActivity
        }
        return activity
    }

    /**
     * The WebView's part, which Robolectric's WebView doesn't do: submits the sign-in form of the loaded page
     * and runs the answer's script, a call of the page's Android.trigger bridge with the tokens.
     */
    private fun signIn(web: WebView, user: String, password: String) {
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

    /** Runs the main looper while the screen's server answers arrive. */
    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-" + activity.javaClass.simpleName + ".png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val report = (listOf("== " + activity.javaClass.simpleName) + texts(root).map { "  $it" } +
                ("  screenshot: " + png.path)).joinToString("\n", postfix = "\n")
        print(report)
        File("target/start.txt").appendText(report)
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString().replace("\n", " "))
        else -> emptyList()
    }
}
