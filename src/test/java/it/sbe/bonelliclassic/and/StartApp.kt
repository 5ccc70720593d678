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
        AppHost.signIn(login.findViewById(R.id.login_webview), user, System.getProperty("start.password", ""))
        AppHost.settle()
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
            AppHost.settle()
            next = shadowOf(activity).nextStartedActivity
        }
        return activity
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
