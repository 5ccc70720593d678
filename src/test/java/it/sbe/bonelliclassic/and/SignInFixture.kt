package it.sbe.bonelliclassic.and

import it.libero.cache.AppSettings
import it.sbe.bonelliclassic.and.edicola.adapters.MenuItemAdapter
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.taldalor.utility.UUIDHandler
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/**
 * Test helpers for the sign-in, device and purchase tests: what the WebView and the other devices of an account do
 * against the backend replacement (form posts, the page's Android.trigger payload, device calls), and waiting for
 * the app's server answers.
 */
object SignInFixture {
    const val BASE = "http://127.0.0.1:8642/"
    val app get() = RuntimeEnvironment.getApplication()
    val thisDevice get() = UUIDHandler.getDeviceId(app)

    fun signedOut() {
        AppSettings.setToken(app, null)
        AppSettings.setRefreshToken(app, null)
        AppSettings.setUsername(app, null)
    }

    fun waitUntil(what: String, condition: () -> Boolean) = AppHost.settle(what, 15000, condition)

    /**
     * Registers a new account on the served page, so that each test has its own devices and purchases whichever
     * server run (this test's or an earlier test class's) answers; returns the page's "login" payload.
     */
    fun newAccount(): String = signInPayload("lettore" + System.nanoTime(), "segreto1", "register")

    /** A signed-in app on this device, as after the login page; returns the access token. */
    fun signedIn(): String {
        val token = accessToken(newAccount())
        AppSettings.setToken(app, token)
        bindOther(token, thisDevice, "MOBILE")
        return token
    }

    fun menuTitles(home: HomeActivity): List<String> =
        (home.binding.menuItems.adapter as? MenuItemAdapter)?.items?.map { it.title } ?: emptyList()

    /** Taps the side-menu entry with that title, once the server's menu is in. */
    fun clickMenu(home: HomeActivity, title: String) {
        waitUntil("menu") { menuTitles(home).contains(title) }
        val adapter = home.binding.menuItems.adapter as MenuItemAdapter
        val holder = adapter.onCreateViewHolder(home.binding.menuItems, 0)
        adapter.onBindViewHolder(holder, menuTitles(home).indexOf(title))
        holder.binding.menuItemContainer.performClick()
    }

    /** Sends a request to the backend replacement; returns the status and the body. */
    fun http(method: String, url: String, form: String? = null, token: String? = null): Pair<Int, String> {
        val conn = URL(if (url.startsWith("http")) url else BASE + url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
        if (form != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(form.toByteArray()) }
        }
        val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
        return conn.responseCode to stream.use { it.readBytes().decodeToString() }
    }

    /** The JSON the served page hands to Android.trigger (its script's object literal, keys quoted), or null. */
    fun triggerJson(page: String): String? =
        Regex("""Android\.trigger\(JSON\.stringify\((\{.*?\})\)\)""").find(page)?.groupValues?.get(1)
            ?.replace(Regex("""([{,])(\w+):"""), "$1\"$2\":")

    /** Submits the served sign-in form as the user would; returns the "login" payload of the answer. */
    fun signInPayload(user: String, password: String, page: String = "login"): String =
        triggerJson(http("POST", "web/$page?inApp=true&os=android", "user=$user&password=$password&email=$user@example.com").second)!!

    fun accessToken(payload: String) = Regex(""""accessToken":"([^"]+)"""").find(payload)!!.groupValues[1]

    /** Binds another device of the account, as that device's app would. */
    fun bindOther(token: String, deviceId: String, type: String) =
        http("POST", "api/devices/bind", "deviceid=$deviceId&devicetype=$type", token).first

    /** The device ids the server holds for the account. */
    fun boundDevices(token: String): List<String> =
        Regex(""""deviceid":"([^"]+)"""").findAll(http("GET", "api/userdevices", token = token).second).map { it.groupValues[1] }.toList()
}

