/*
 * Robolectric tests of registration, sign-in, device binding and sign-out against the
 * SignedOutServer rule, using SignInFixture helpers for accounts, tokens, menus and the server's
 * list of bound devices. A test drives LoginFragment, which is built as an activity, by calling
 * the page's JavaScript interface or its WebViewClient directly. It then checks the tokens in
 * AppSettings, the activities that were started, dialogs and toasts. started() follows the last
 * launched intent into a real activity, so a test can carry on in the screen that was opened.
 */
package it.sbe.bonelliclassic.and.edicola.views.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import it.db.ConfigurationDB
import it.libero.cache.AppSettings
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.SignInFixture.BASE
import it.sbe.bonelliclassic.and.SignInFixture.accessToken
import it.sbe.bonelliclassic.and.SignInFixture.app
import it.sbe.bonelliclassic.and.SignInFixture.bindOther
import it.sbe.bonelliclassic.and.SignInFixture.boundDevices
import it.sbe.bonelliclassic.and.SignInFixture.clickMenu
import it.sbe.bonelliclassic.and.SignInFixture.http
import it.sbe.bonelliclassic.and.SignInFixture.menuTitles
import it.sbe.bonelliclassic.and.SignInFixture.newAccount
import it.sbe.bonelliclassic.and.SignInFixture.signInPayload
import it.sbe.bonelliclassic.and.SignInFixture.signedIn
import it.sbe.bonelliclassic.and.SignInFixture.thisDevice
import it.sbe.bonelliclassic.and.SignInFixture.waitUntil
import it.sbe.bonelliclassic.and.SignedOutServer
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    // This test's server, or an earlier test class's still running: each test signs in a new account.
    @get:Rule
    val server = SignedOutServer()

    /**
     * Clears the token lifetime property even when a test fails before clearing it itself.
     */
    @After
    fun tearDown() {
        System.clearProperty("localserver.token.ttl.ms")
    }

    /**
     * Consumes the next started intent, checks that it targets the expected class, and builds that
     * activity from the same intent with its extras.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The action extra picks the page that is loaded: "login" opens sign-in, while null loads the
     * profile page, as the logout test checks.
     */
    private fun login(action: String?) = Robolectric.buildActivity(LoginFragment::class.java,
        Intent(app, LoginFragment::class.java).putExtra("action", action)).setup().get()

    /**
     * The URL the shadow WebView last recorded as loaded.
     */
    private fun LoginFragment.loadedUrl() = shadowOf(loginWebview).lastLoadedUrl

    /** The page's script call: the served page runs Android.trigger(json) in the WebView. */
    private fun LoginFragment.trigger(json: String) =
        (shadowOf(loginWebview).getJavascriptInterface("Android") as LoginWebInterface).trigger(json)

    /**
     * peek leaves the intent in place, so it can be polled inside waitUntil and still be taken
     * later by started().
     */
    private fun homeStarted(login: LoginFragment) =
        shadowOf(login).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name

    @Test
    fun registeringOnTheServedPageSignsInBindsTheDeviceAndHomeShowsTheSignedInMenu() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        landing.binding.btnRegistrati.performClick()
        // The registration button opens LoginFragment, and the test carries on inside it.
        val register = started(landing, LoginFragment::class.java)
        assertEquals(BASE + "web/register?inApp=true&os=android", register.loadedUrl())
        // The register URL is also fetched over HTTP to check that the server serves a form there.
        assertTrue(http("GET", register.loadedUrl()).second.contains("<form"))

        // The user submits the served form; the answer's script hands the tokens to the app.
        val payload = newAccount()
        register.trigger(payload)

        // The tokens are handled asynchronously, so the test waits for the home start before
        // checking them.
        waitUntil("home") { homeStarted(register) }
        assertTrue(register.isFinishing)
        val token = AppSettings.getToken(app)!!
        assertEquals(accessToken(payload), token)
        // After registration the new token has exactly one device bound: this one.
        assertEquals(listOf(thisDevice), boundDevices(token))

        val home = started(register, HomeActivity::class.java)
        waitUntil("menu") { menuTitles(home).isNotEmpty() }
        // The signed-in menu has the account, devices and exit entries and no sign-in entry.
        assertTrue(menuTitles(home).containsAll(listOf("Il mio account", "I miei dispositivi", "Esci")))
        assertFalse(menuTitles(home).contains("Accedi"))
    }

    @Test
    fun signingInPastTheDeviceLimitShowsTheAlertAndDropsTheTokens() {
        // abbonato (catalogue user) may bind 2 devices: two others already are.
        val payload = signInPayload("abbonato", "abbonato1")
        // Two other devices are bound under the same token, so this device's bind would exceed the
        // account's limit.
        bindOther(accessToken(payload), "ios-1", "MOBILE")
        bindOther(accessToken(payload), "android-tablet", "TABLET")
        val login = login("login")

        login.trigger(payload)

        // The alert is shown asynchronously once the bind has been refused.
        waitUntil("alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("E' stato raggiunto il numero massimo di dispositivi associati.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // Both tokens are dropped, home is not opened, and the server never bound this device.
        assertNull(AppSettings.getToken(app))
        assertNull(AppSettings.getRefreshToken(app))
        assertFalse(homeStarted(login))
        assertFalse(boundDevices(accessToken(payload)).contains(thisDevice))
    }

    @Test
    fun anExpiredTokenIsRenewedWithTheRefreshTokenAndTheDeviceBound() {
        // The property is set only while the account is created, so this account's access token is
        // short-lived; the 400 ms sleep outlasts the 300 it is given.
        System.setProperty("localserver.token.ttl.ms", "300")
        val payload = newAccount()
        System.clearProperty("localserver.token.ttl.ms")
        Thread.sleep(400)
        val login = login("login")

        login.trigger(payload)

        waitUntil("home") { homeStarted(login) }
        val renewed = AppSettings.getToken(app)!!
        // The stored token differs from the expired one, and the device is bound under the renewed
        // token.
        assertNotEquals(accessToken(payload), renewed)
        assertEquals(listOf(thisDevice), boundDevices(renewed))
    }

    @Test
    fun theProfilePageLogoutUnbindsTheDeviceAndClearsTheTokens() {
        val token = signedIn()
        val profile = login(null)
        // A null action loads the profile page.
        assertEquals(BASE + "web/profile?inApp=true&os=android", profile.loadedUrl())

        // Calling shouldOverrideUrlLoading with the logout URL stands for the page navigating
        // there.
        shadowOf(profile.loginWebview).webViewClient.shouldOverrideUrlLoading(profile.loginWebview!!, BASE + "web/logout?inApp=true&os=android")

        waitUntil("logout") { AppSettings.getToken(app) == null }
        // The logout ends with a success toast, closes the screen, and leaves no devices bound
        // under the old token.
        assertEquals("Logout effettuato correttamente", ShadowToast.getTextOfLatestToast())
        assertTrue(profile.isFinishing)
        assertEquals(emptyList<String>(), boundDevices(token))
    }

    @Test
    fun aPageThatLoadsAfterAFailedOneIsShown() {
        val login = login("login")
        val web = login.loginWebview!!
        val client = shadowOf(web).webViewClient
        // An error followed by the page finishing keeps the WebView hidden.
        @Suppress("DEPRECATION")
        client.onReceivedError(web, -2, "host lookup", login.loadedUrl())
        client.onPageFinished(web, login.loadedUrl())
        assertEquals(View.INVISIBLE, web.visibility)

        // A new start followed by a finish shows it again, so an error hides only the load it
        // happened in.
        client.onPageStarted(web, login.loadedUrl(), null)
        client.onPageFinished(web, login.loadedUrl())
        assertEquals(View.VISIBLE, web.visibility)
    }

    @Test
    fun esciSignsOutAlsoWhenTheServerRefusesTheUnbind() {
        // A session the server no longer knows: it refuses the unbind.
        AppSettings.setToken(app, "token")
        // The home activity is built signed in with a token the server does not know.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        clickMenu(home, "Esci")

        // The token is still cleared after the unbind fails.
        waitUntil("sign-out") { AppSettings.getToken(app) == null }
    }

    @Test
    fun esciInTheHomeMenuSignsOutClearsTheCollectionAndOpensLanding() {
        val token = signedIn()
        val db = ConfigurationDB(app)
        // A paid issue is stored so the test can show that Esci removes it.
        db.insertPayedSingleIssue(Issue().apply {
            newspaper = Newspaper(null).apply { code = "tramonto" }
            edition = EditionItem().apply { code = "COL" }
            issue = "19581015"
        })
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        clickMenu(home, "Esci")

        // Esci starts LandingActivity and finishes home straight away, and the paid issue is gone
        // before the unbind finishes.
        assertEquals(LandingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
        assertFalse(db.isPayededIssue("tramonto", "19581015"))
        waitUntil("unbind") { AppSettings.getToken(app) == null }
        // Once the token is cleared, the server has no device bound to it.
        assertEquals(emptyList<String>(), boundDevices(token))
    }
}
