/*
 * Checks Params, AppSettings, CallAPI's refresh and failure paths and two model classes without
 * the shared local server. Tests that need HTTP start a JDK HttpServer on a free port, and
 * Params.init is given a context whose Resources return that server's URLs for the REST and
 * cognito endpoints. Answers reach the main thread, so failure and loadMenu keep idling
 * Robolectric's main looper while they wait on a latch. tearDown stops the server and re-inits
 * Params on the plain application, so later tests see the default endpoints again.
 */
package it.libero.rest

import android.app.Application
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Looper
import android.os.Parcel
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import it.libero.cache.AppSettings
import it.libero.rest.model.auth.PaywallContainer
import it.libero.rest.model.edicola.Newsstand
import it.libero.rest.model.menu.MenuResponse
import it.libero.rest.model.timone.Page
import it.libero.rest.response.ApiResponse
import it.taldalor.sso.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import okhttp3.logging.HttpLoggingInterceptor
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until startServer runs, and tearDown's safe call then skips the stop.
     */
    private var server: HttpServer? = null

    @After
    fun tearDown() {
        server?.stop(0)
        Params.init(app, 1)
    }

    @Test
    fun defaultParamsComeFromParams() {
        Params.init(app, 1)
        val params = ApiEndPointHandler.getDefaultParams(app)

        assertEquals("http://127.0.0.1:8642/api/", Params.getInstance().endpoint)
        assertEquals(app.packageName, params["appid"])
        assertEquals("1", params["environment"])
        assertEquals(Params.instance.deviceType, params["devicetype"])
        assertEquals(Params.instance.deviceId, params["deviceid"])
        // The default params carry Params' device type and id, and the id always starts with
        // "android-".
        assertTrue(params["deviceid"]!!.startsWith("android-"))
        assertEquals("google", params["marketplace"])
        assertEquals("android", params["deviceplatform"])
    }

    @Test
    fun appSettingsKeepsTheTokenOnDiskAndClearsIt() {
        AppSettings.setToken(app, "abc")
        // Clearing AppSettings' cache forces getToken to read the value back from storage.
        it.libero.cache.CacheHandler.clearCache(AppSettings::class.java)
        assertEquals("abc", AppSettings.getToken(app))
        assertTrue(AppSettings.isLogged(app))

        AppSettings.setToken(app, null)
        // A null token is what makes isLogged false.
        assertFalse(AppSettings.isLogged(app))
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        // The menu is served only to "Bearer fresh". Success therefore means the call with "stale"
        // got a 401, the token was refreshed with r1, and the call was retried.
        startServer(refreshAnswer = """{"access_token":"fresh"}""")
        AppSettings.setToken(app, "stale")
        AppSettings.setRefreshToken(app, "r1")

        val menu = loadMenu()

        assertEquals("social", menu!!.menu!!.single().name)
        assertEquals("fresh", AppSettings.getToken(app))
        // The refresh answer had no refresh_token, so the stored one is kept.
        assertEquals("r1", AppSettings.getRefreshToken(app))
    }

    @Test
    fun failedRefreshLogsOut() {
        startServer(refreshAnswer = """{"error":"invalid_grant"}""")
        AppSettings.setToken(app, "stale")
        AppSettings.setRefreshToken(app, "r1")
        AppSettings.setUsername(app, "kit")

        // loadMenu returns null on failure. An error answer to the refresh signs the user out,
        // clearing token, refresh token and username.
        assertNull(loadMenu())
        assertNull(AppSettings.getToken(app))
        assertNull(AppSettings.getRefreshToken(app))
        assertNull(AppSettings.getUsername(app))
    }

    @Test
    fun aReleaseBuildLogsNoBodies() {
        // The client built for the app has exactly one logging interceptor, set to NONE in this
        // build.
        val logging = ApiEndPointHandler.getOkHttpClient(app).interceptors.filterIsInstance<HttpLoggingInterceptor>().single()
        assertEquals(HttpLoggingInterceptor.Level.NONE, logging.level)
    }

    @Test
    fun aNonJsonErrorPageReachesTheFailureCallback() {
        startServer(refreshAnswer = "{}") // paths it does not serve get the HTTP server's HTML 404 page
        val api = CallAPI.getInstance()
        // All four call styles hand the HTML page's "Not Found" to onResponseFailed rather than a
        // parse error.
        assertEquals("Not Found", failure<Newsstand> { api.getNewsstand(app, it) })
        assertEquals("Not Found", failure<ApiResponse<Any>> { api.getDeviceBind(app, it) })
        assertEquals("Not Found", failure<String> { api.getServiceUrl(app, "nessuno", it) })
        assertEquals("Not Found", failure<ApiResponse<Any>> { api.getAuthIssue(app, "tramonto", "COL", "19580915", it) })
    }

    @Test
    fun aServiceUrlAnswerWithoutUrlsIsAFailure() {
        startServer(refreshAnswer = "{}")
        answer("/api/conf/service/vuoto", 200, """{"status":"OK","result":{"code":"OK","msg":"Nessun servizio","data":[]}}""")
        answer("/api/conf/service/muto", 200, """{"status":"OK"}""")
        // An empty data list fails with the answer's own msg. An answer with no result at all
        // fails with an empty message.
        assertEquals("Nessun servizio", failure<String> { CallAPI.getInstance().getServiceUrl(app, "vuoto", it) })
        assertEquals("", failure<String> { CallAPI.getInstance().getServiceUrl(app, "muto", it) })
    }

    @Test
    fun aPushSubscribeFailureWithoutMessageReachesTheFailureCallback() {
        startServer(refreshAnswer = "{}")
        // a gzip answer cut before its header fails with an EOFException that has no message
        server!!.createContext("/api/push/subscribe") { ex ->
            ex.responseHeaders.add("Content-Encoding", "gzip")
            // A length of -1 sends no body, and closing ends the exchange, so the gzip reader hits
            // end of stream at once.
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        // The message-less exception reaches the callback as "" rather than null.
        assertEquals("", failure<String> { CallAPI.getInstance().postPushSubscribeToken(app, "push-1", it) })
    }

    @Test
    fun aPaywallWithObjectsSerializes() {
        val container = Gson().fromJson("""{"paywall_object":[{"local_edition":{"local_edition_name":"Tramonto"}}]}""",
            PaywallContainer::class.java)
        // Writing to a null stream only checks that the container and its nested objects serialise
        // without throwing.
        ObjectOutputStream(OutputStream.nullOutputStream()).writeObject(container)
    }

    @Test
    fun aPageWithoutSizesSurvivesAParcel() {
        // The JSON has no width or height.
        val page = Gson().fromJson("""{"page":3,"pdf":"p3.pdf","thumb":"t3.jpg"}""", Page::class.java)
        val parcel = Parcel.obtain()
        page.writeToParcel(parcel, 0)
        // The parcel is rewound before reading, or createFromParcel would start at the end of the
        // data.
        parcel.setDataPosition(0)
        val restored = Page.CREATOR.createFromParcel(parcel)
        assertEquals(3, restored.page)
        // The missing width comes back as null, not as 0.
        assertNull(restored.width)
        assertEquals("p3.pdf", restored.pdf)
    }

    /**
     * Registers a fixed answer for a path, with Content-Length taken from the byte count.
     */
    private fun answer(path: String, code: Int, body: String) = server!!.createContext(path) { ex ->
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The message the call hands to onResponseFailed; fails if the call answers otherwise or not at all. */
    private fun <T> failure(call: (ResponseInterface<T>) -> Unit): String? {
        var failed: String? = null
        var loaded = false
        val done = CountDownLatch(1)
        call(object : ResponseInterface<T> {
            override fun onResponseLoaded(t: T?) { loaded = true; done.countDown() }
            override fun onResponseFailed(message: String?) { failed = message; done.countDown() }
        })
        // Up to 1000 waits of 20 ms, about 20 seconds, idling the main looper after each wait that
        // times out.
        repeat(1000) { if (!done.await(20, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(0L, done.count)
        // The call must have answered through onResponseFailed, never through onResponseLoaded.
        assertFalse(loaded)
        return failed
    }

    /** Serves menu only to "Bearer fresh" (401 otherwise) and the token endpoint for refresh token r1. */
    private fun startServer(refreshAnswer: String) {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/api/menu") { ex ->
            val ok = ex.requestHeaders.getFirst("Authorization") == "Bearer fresh"
            val body = (if (ok) """{"menu":[{"name":"social","items":[]}]}"""
                else """{"status":"KO","result":{"code":"TOKEN_EXPIRED","msg":"expired"}}""").toByteArray()
            ex.sendResponseHeaders(if (ok) 200 else 401, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        s.createContext("/cognito/oauth2/token") { ex ->
            val form = ex.requestBody.readBytes().decodeToString()
            // Only a POST form with the refresh grant, client id "local-client-id" and refresh
            // token r1 gets refreshAnswer. Anything else gets 400 with "{}".
            val ok = ex.requestMethod == "POST" && "grant_type=refresh_token" in form &&
                    "client_id=local-client-id" in form && "refresh_token=r1" in form
            val body = (if (ok) refreshAnswer else "{}").toByteArray()
            ex.sendResponseHeaders(if (ok) 200 else 400, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        s.start()
        server = s
        // The base URL uses the port actually bound.
        val base = "http://127.0.0.1:${s.address.port}/"
        // Params reads its endpoints from resources: point the REST and cognito ones at this server.
        val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            // Every other string id falls back to the application's own resources.
            override fun getString(id: Int): String = when (id) {
                R.string.prod_url_endpoint -> base + "api/"
                R.string.prod_endpoint_cognito -> base + "cognito/"
                else -> app.resources.getString(id)
            }
        }
        // The wrapper hands Params the patched resources, and environment 1 matches the one
        // tearDown restores.
        Params.init(object : ContextWrapper(app) {
            override fun getResources() = res
        }, 1)
    }

    private fun loadMenu(): MenuResponse? {
        var result: MenuResponse? = null
        val done = CountDownLatch(1)
        CallAPI.getInstance().getMenu(app, object : ResponseInterface<MenuResponse> {
            override fun onResponseLoaded(t: MenuResponse?) {
                result = t
                done.countDown()
            }

            override fun onResponseFailed(message: String?) {
                done.countDown()
            }
        })
        // As on a device, the answer reaches the main thread: run its looper while waiting.
        repeat(1000) { if (!done.await(20, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle() }
        // Fails the test if neither callback ran. A failure leaves result null.
        assertEquals(0L, done.count)
        return result
    }
}
