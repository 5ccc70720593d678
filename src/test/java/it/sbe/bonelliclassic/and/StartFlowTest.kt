/*
 * Drives the app's entry path under Robolectric against the local server, with SignedOutServer
 * starting it and clearing the stored token, refresh token and username around each test. The
 * splash test builds SplashScreenActivity twice, once with no token and once after one is stored,
 * and reads which activity it started once its delay has passed. The landing test clicks the three
 * landing buttons in turn and checks each intent as it is started. The last test loads the login
 * WebView, signs in through AppHost and waits for the page to finish the activity before checking
 * Home and the stored token.
 */
package it.sbe.bonelliclassic.and

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import it.libero.cache.AppSettings
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.edicola.views.login.LandingActivity
import it.sbe.bonelliclassic.and.edicola.views.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Start and route, landing and web sign-in. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    /**
     * Token settings are written on this application, the same one the activities under test run
     * in, so a token stored here is what the splash reads.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The rule signs the app out before each test, so the first splashRoute call always runs
     * without a token.
     */
    @get:Rule
    val server = SignedOutServer()

    @Test
    fun splashRoutesToLandingWithoutATokenAndToHomeWithOne() {
        assertEquals(LandingActivity::class.java.name, splashRoute())
        // Any non-empty value is enough here; the second route is expected to be Home without the
        // server being asked about this token.
        AppSettings.setToken(app, "token")
        assertEquals(HomeActivity::class.java.name, splashRoute())
    }

    private fun splashRoute(): String? {
        // The notification prompt is answered in advance, as StartApp does, so only the routing
        // decision is left to the splash.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Advancing the main looper by 1000 ms lets the splash's delayed step run; without it no
        // activity is started yet and the !! below throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(splash.isFinishing)
        // nextStartedActivity removes the intent from Robolectric's queue, so each call reads only
        // the activity started by its own splash.
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun landingOpensRegistrationSignInAndHome() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        landing.binding.btnRegistrati.performClick()
        // Each click is checked right after it, because reading nextStartedActivity consumes that
        // intent and leaves the next click's intent for the next read.
        assertEquals("signup", shadowOf(landing).nextStartedActivity.getStringExtra("action"))
        landing.binding.txtAccedi.performClick()
        val login = shadowOf(landing).nextStartedActivity
        assertEquals(LoginFragment::class.java.name, login.component!!.className)
        assertEquals("login", login.getStringExtra("action"))
        // Skipping sign-in goes straight to Home and also finishes the landing screen.
        landing.binding.txtSkip.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(landing).nextStartedActivity.component!!.className)
        assertTrue(landing.isFinishing)
    }

    @Test
    fun signingInOnTheLoginPageBindsTheDeviceAndOpensHome() {
        val intent = Intent(app, LoginFragment::class.java).putExtra("action", "login")
        val login = Robolectric.buildActivity(LoginFragment::class.java, intent).setup().get()
        val web = login.findViewById<WebView>(R.id.login_webview)
        // The login page is the local server's web/login with the inApp and os parameters, the
        // same endpoint SignInFixture posts its forms to.
        assertEquals("http://127.0.0.1:8642/web/login?inApp=true&os=android", shadowOf(web).lastLoadedUrl)

        AppHost.signIn(web, "lettore", "lettore1")
        // The sign-in answer arrives asynchronously, so the checks below wait until the page's
        // trigger has finished the login activity.
        AppHost.settle("home") { login.isFinishing }

        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(AppSettings.getToken(app)!!.isNotEmpty())
    }
}
