/*
 * Drives the app's client code against a local server started by LocalServer.start before each
 * test, reached through the endpoint that Params.init sets up. The callback-style CallAPI methods
 * are turned into plain values by await, which blocks until one of the two callbacks has fired and
 * returns what it got. Signed-in tests register a fresh user on the server's web page: webRegister
 * posts the form and lifts the JSON the page passes to Android.trigger, and signIn stores that
 * JSON's tokens in AppSettings. setUp clears both tokens, so each test starts signed out.
 */
package it.libero.rest

import android.app.Application
import com.google.gson.Gson
import it.libero.cache.AppSettings
import it.libero.rest.model.arretrati.ArretratiPremiumResponse
import it.libero.rest.model.arricchimenti.Enrichment
import it.libero.rest.model.arricchimenti.EnrichmentsResponse
import it.libero.rest.model.articles.ArticlesResponse
import it.libero.rest.model.device_status.DataDeviceStatus
import it.libero.rest.model.edicola.CharactersResponse
import it.libero.rest.model.edicola.Newsstand
import it.libero.rest.model.edicola.NewsstandCollection
import it.libero.rest.model.edicola.RelatedResponse
import it.libero.rest.model.menu.MenuResponse
import it.libero.rest.model.ricerca.FilterQuery
import it.libero.rest.model.ricerca.RicercaResponse
import it.libero.rest.model.timone.Timone
import it.libero.rest.response.ApiResponse
import it.sbe.bonelliclassic.and.SignInFixture
import it.sbe.bonelliclassic.and.edicola.models.Device
import it.sbe.bonelliclassic.and.edicola.models.LoginPayload
import it.sbe.bonelliclassic.and.edicola.views.login.LoginCallback
import it.sbe.bonelliclassic.and.edicola.views.login.LoginWebInterface
import it.sbe.bonelliclassic.and.services.DeviceService
import it.sbe.bonelliclassic.and.services.NetworkResult
import it.sbe.bonelliclassic.and.services.getData
import it.taldalor.utility.FileUtility
import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import it.taldalor.utility.network.NetworkUtility
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.CountDownLatch

/** The app's client code (CallAPI, DeviceService, LoginWebInterface, NetworkUtility) against the backend replacement in stubs/server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so CallAPI.getInstance is asked on every use rather than held.
     */
    private val api get() = CallAPI.getInstance()

    /**
     * Carries whichever callback answered: the loaded value or the failure message, with the other
     * left null.
     */
    private class Outcome<T>(val loaded: T?, val failed: String?)

    /**
     * Each callback records its argument and then counts the latch down. SignInFixture.waitUntil
     * is then polled until the count reaches zero, so the answer is returned only after the
     * callback has run.
     */
    private fun <T> await(call: (ResponseInterface<T>) -> Unit): Outcome<T> {
        var loaded: T? = null
        var failed: String? = null
        val done = CountDownLatch(1)
        call(object : ResponseInterface<T> {
            override fun onResponseLoaded(t: T?) { loaded = t; done.countDown() }
            override fun onResponseFailed(message: String?) { failed = message; done.countDown() }
        })
        SignInFixture.waitUntil("the answer") { done.count == 0L }
        return Outcome(loaded, failed)
    }

    /** Registers a new user on the web page, as its form does, and returns the JSON the page hands to Android.trigger. */
    private fun webRegister(): String {
        val c = URL("http://127.0.0.1:8642/web/register?inApp=true&os=android").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // A random user name per call lets every test register its own user. The "@" in the e-mail
        // is written as %40, as a form-encoded body needs.
        c.outputStream.use { it.write("user=u-${UUID.randomUUID()}&password=segreto1&email=u%40example.com".toByteArray()) }
        val page = c.inputStream.use { it.readBytes().decodeToString() }
        // The page carries a JavaScript object literal between "Android.trigger(JSON.stringify("
        // and "));", and this cuts out just that literal.
        val literal = page.substringAfter("Android.trigger(JSON.stringify(").substringBefore("));")
        // Bare keys after "{" or "," get quoted, for example {status:"OK",data:{a:1}} becomes
        // {"status":"OK","data":{"a":1}}.
        return literal.replace(Regex("([{,])(\\w+):"), "$1\"$2\":") // what JSON.stringify makes of the literal
    }

    private fun signIn(): String {
        val payload = Gson().fromJson(webRegister(), LoginPayload::class.java)
        AppSettings.setToken(app, payload.data!!.accessToken)
        AppSettings.setRefreshToken(app, payload.data!!.refreshToken)
        return payload.data!!.accessToken!!
    }

    /**
     * Unwraps the result and throws if the search failed, since loaded is then null.
     */
    private fun search(q: FilterQuery) = await<RicercaResponse> { api.search(app, q.getQuery(), it) }.loaded!!.result!!

    @Before
    fun setUp() {
        LocalServer.start()
        Params.init(app, 1)
        AppSettings.setToken(app, null)
        AppSettings.setRefreshToken(app, null)
    }

    @Test
    fun catalogueCallsReadSectionsMenuCharactersAndRelatedIssues() {
        val sections = await<Newsstand> { api.getNewsstand(app, it) }.loaded!!.data!!
        assertTrue(sections.map { it.typeName }.containsAll(listOf("CAROUSEL_ISSUE", "MAIN_ISSUE", "RANK_ISSUE")))
        // single also fails the test if the "prime_uscite" section is missing or appears twice.
        val firsts = sections.single { it.codeName == "prime_uscite" }
        assertTrue(firsts.inRaccolta)
        val detail = await<NewsstandCollection> { api.getNewsstandDetail(app, "prime_uscite", it) }.loaded!!.collection!!
        // The detail of a collection lists the same issues, in the same order, as its section on
        // the newsstand.
        assertEquals(firsts.issues!!.map { it.issue }, detail.issues!!.map { it.issue })
        assertTrue(detail.issues!!.all { it.issueDescription!!.endsWith("#1") && it.edition!!.code == "COL" })
        // An unknown collection code comes back through onResponseFailed with the server's
        // message.
        assertEquals("Raccolta non trovata", await<NewsstandCollection> { api.getNewsstandDetail(app, "nessuna", it) }.failed)

        val menu = await<MenuResponse> { api.getMenu(app, it) }.loaded!!.menu!!
        assertTrue(menu.any { it.name == "social" })
        // The exit action in the menu is visible only to logged-in users.
        assertEquals("LOGGED", menu.flatMap { it.items!! }.single { it.action == "open.esci" }.visibilityName)

        val edna = await<CharactersResponse> { api.getCharacters(app, it) }.loaded!!.data!!.single { it.name == "Edna Blake" }
        assertEquals(mapOf("nebbia" to 2L, "stellare" to 1L), edna.series!!.associate { it.newspaper to it.count })

        val related = await<RelatedResponse> { api.getIssueRelated(app, "nebbia", "COL", "19861101", it) }.loaded!!.data!!
        // The related call yields exactly one earlier and one later issue around 19861101.
        assertEquals(listOf("19861001"), related.prevItems!!.map { it.issue })
        assertEquals(listOf("19900601"), related.nextItems!!.map { it.issue })
    }

    @Test
    fun searchFiltersByWordYearsAndCharactersAndPages() {
        // With one row per page, start works as an offset: 0 gives the first match, 1 the second
        // and 2, past the end, an empty list.
        val q = FilterQuery(word = "nebbia", start = "0", rows = "1", order = "ASC").apply { years.add("1986") }
        val first = search(q)
        // total_articles counts all matches (2) even though only one row is returned.
        assertEquals(2L, first.total_articles)
        assertEquals(listOf("19861001"), first.data!!.map { it.issue })
        q.start = "1"
        assertEquals(listOf("19861101"), search(q).data!!.map { it.issue })
        q.start = "2"
        assertTrue(search(q).data!!.isEmpty())

        val edna = search(FilterQuery(start = "-5", rows = "1000", order = "DESC").apply { characters.add("4") })
        assertEquals(listOf("19900601", "19820301", "19861001"), edna.data!!.map { it.issue })
        // Out-of-range paging is clamped by the server: start -5 comes back as 0 and rows 1000 as
        // 100.
        assertEquals(0L, edna.start)
        assertEquals(100L, edna.rows)
        // Adding the newspaper filter cuts the same character's three matches down to one.
        assertEquals(1L, search(FilterQuery(newspaper = "stellare", start = "0", rows = "75").apply { characters.add("4") }).total_articles)
    }

    @Test
    fun webSignInBindsTheDeviceWithinTheUsersLimit() {
        // The raw payload is kept so it can be replayed later through LoginWebInterface.trigger.
        val payload = webRegister()
        val token = Gson().fromJson(payload, LoginPayload::class.java).data!!.accessToken!!
        for (other in 1..3) { // the user's other phones fill the limit of 3
            // These binds go straight over HTTP with the bearer token, not through the client, to
            // fill the user's slots.
            val c = URL("http://127.0.0.1:8642/api/devices/bind").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.setRequestProperty("Authorization", "Bearer $token")
            c.doOutput = true
            c.outputStream.use { it.write("deviceid=other-$other&devicetype=TABLET".toByteArray()) }
            assertEquals(200, c.responseCode)
        }
        AppSettings.setToken(app, token)
        // With three devices already bound, the client's own bind is refused with the server's
        // limit message.
        assertEquals("DEVICE_BIND_KO_MAX_DEVICES", await<ApiResponse<Any>> { api.getDeviceBind(app, it) }.failed)

        val service = DeviceService()
        val params = hashMapOf("deviceid" to UUIDHandler.getDeviceId(app))
        // DeviceService methods suspend, so each runs under runBlocking. getData unwraps the
        // result as a list of Device.
        val devices = runBlocking { service.getDevices(token, params) }.getData<Device>()
        assertEquals(listOf("other-1", "other-2", "other-3"), devices.map { it.deviceid })
        // The threshold check answers "KO" while the limit is reached.
        assertEquals(NetworkResult.ResponseSuccess("KO"), runBlocking { service.getDeviceThreshold(token, params) })
        // joinToString joins with ", ". Removing the first and third device frees a slot, and the
        // answer 2 is the number deleted.
        val ids = hashMapOf("ids" to listOf(devices[0].id, devices[2].id).joinToString())
        assertEquals(NetworkResult.ResponseSuccess(2), runBlocking { service.deleteDevices(token, ids) })

        val signedIn = CountDownLatch(1)
        LoginWebInterface(app, object : LoginCallback {
            override fun onLoginDone() = signedIn.countDown()
            override fun onLogoutDone() {}
        }, SignInFixture.BASE + "web/login?inApp=true&os=android").trigger(payload)
        SignInFixture.waitUntil("the sign-in") { signedIn.count == 0L }
        assertEquals(listOf("other-2", UUIDHandler.getDeviceId(app)), runBlocking { service.getDevices(token, params) }.getData<Device>().map { it.deviceid })

        // The answer is not checked; await only makes sure the subscription finished before the
        // status is read.
        await<String> { api.postPushSubscribeToken(app, "push-42", it) }
        val status = await<DataDeviceStatus> { api.getDeviceStatus(app, it) }.loaded!!
        assertEquals("push-42", status.token)
        assertTrue(status.username!!.startsWith("u-"))
        assertEquals("OK", await<ApiResponse<Any>> { api.getDeviceUnbind(app, it) }.loaded!!.status)
        // Unbinding removes only this device and leaves the remaining phone bound.
        assertEquals(listOf("other-2"), runBlocking { service.getDevices(token, params) }.getData<Device>().map { it.deviceid })
    }

    @Test
    fun anExpiredTokenGets401AndIsRefreshedOnceThenAnUnknownRefreshLogsOut() {
        // The property is set only around signIn, so only the tokens issued there get the 300 ms
        // lifetime. finally clears it even if signIn throws.
        System.setProperty("localserver.token.ttl.ms", "300")
        val stale = try { signIn() } finally { System.clearProperty("localserver.token.ttl.ms") }
        // Sleeping 400 ms outlasts the 300 ms lifetime, so the stored access token is expired.
        Thread.sleep(400)
        assertTrue(await<ArretratiPremiumResponse> { api.getArretratiPremium(app, it) }.loaded!!.data!!.isEmpty())
        // The call still succeeded and the stored token changed, so the client refreshed after the
        // expired answer and retried.
        assertNotEquals(stale, AppSettings.getToken(app))

        System.setProperty("localserver.token.ttl.ms", "300")
        try { signIn() } finally { System.clearProperty("localserver.token.ttl.ms") }
        // A refresh token the server does not know makes the refresh fail. The call then fails
        // with "Sessione scaduta" and the stored access token is cleared.
        AppSettings.setRefreshToken(app, "rt-unknown")
        Thread.sleep(400)
        assertEquals("Sessione scaduta", await<ArretratiPremiumResponse> { api.getArretratiPremium(app, it) }.failed)
        assertNull(AppSettings.getToken(app))
    }

    @Test
    fun aPurchaseCountsOnlyWithTheStoreKeyHashAndUnlocksTheIssue() {
        signIn()
        val deviceId = UUIDHandler.getDeviceId(app)
        val sku = "it.sbe.bonelliclassic.and.issue.102"
        val cntrlcd = "20260101120000-1234"
        fun buy(key: String) = await<ApiResponse<Any>> {
            // The hash ties together the device id, sku and control code with the given key. Only
            // a hash made with the store key counts as a purchase.
            api.deviceBuy(hashMapOf("deviceid" to deviceId, "marketplace_code" to sku, "cntrlcd" to cntrlcd,
                    "hash" to UUIDHandler.getHash(deviceId, sku, cntrlcd, key), "marketplace" to "Google"), app, it)
        }
        // Before any purchase the authorisation comes back as a loaded response carrying a refusal
        // message, not as a failure.
        assertEquals("AUTH_FOR_ISSUE_KO_NO_AUTH", await<ApiResponse<Any>> { api.getAuthIssue(app, "tramonto", "COL", "19581015", it) }.loaded!!.result!!.message)
        assertEquals("Acquisto non verificato", buy("another-key").failed)
        // The rejected purchase left nothing owned.
        assertTrue(await<ArretratiPremiumResponse> { api.getArretratiPremium(app, it) }.loaded!!.data!!.isEmpty())

        assertEquals("OK", buy(Params.getInstance().storeKey).loaded!!.status)
        val owned = await<ArretratiPremiumResponse> { api.getArretratiPremium(app, it) }.loaded!!.data!!
        // The accepted purchase makes exactly that issue owned, and the authorisation for it now
        // answers OK.
        assertEquals(listOf("tramonto" to "19581015"), owned.map { it.newspaper!!.code to it.issue })
        assertEquals("OK", await<ApiResponse<Any>> { api.getAuthIssue(app, "tramonto", "COL", "19581015", it) }.loaded!!.status)
    }

    @Test
    fun anIssueDescriptionNamesFilesThatDownloadAndItsExtrasOpen() {
        // a paid issue: its first 3 pages for who is not entitled (the preview), all 4 for the subscriber
        fun paidPages() = Gson().fromJson(Gson().toJson(Gson().fromJson(api.getTimone(app, "nebbia", "BN", "19861101").toString(),
            ApiResponse::class.java).result!!.data), Timone::class.java).pages!!.size
        // getTimone returns a body whose toString is JSON. It is parsed as an ApiResponse, its
        // result data is re-serialised, and that is parsed as a Timone to count the pages.
        assertEquals(3, paidPages())
        // The subscriber's token comes from SignInFixture, so the same call now returns the full
        // page list.
        AppSettings.setToken(app, SignInFixture.accessToken(SignInFixture.signInPayload("abbonato", "abbonato1")))
        assertEquals(4, paidPages())

        // as Starter reads it
        val response = Gson().fromJson(api.getTimone(app, "tramonto", "BN", "19580915").toString(), ApiResponse::class.java)
        val timone = Gson().fromJson(Gson().toJson(response.result!!.data), Timone::class.java)
        val deploy = Params.getInstance().urlDeploy
        val dir = File(app.filesDir, "dl").apply { mkdirs() }
        // Each page contributes its thumb and pdf, and the passing-page pdf only on an even page
        // flagged as passing.
        val files = listOf(timone.sqLite!!, timone.cover!!.coverLow2x!!, timone.cover!!.coverHigh2x!!) +
                timone.pages!!.flatMap { listOfNotNull(it.thumb, it.pdf, if (it.isPassingPage && it.page!! % 2 == 0) it.pdf_passing_page else null) }
        // 14 files: the sqlite file and two covers, a thumb and a pdf for each of five pages, and
        // one passing-page pdf.
        assertEquals(2 + 1 + 5 * 2 + 1, files.size)
        for (f in files) {
            // Each file is saved under the MD5 of its relative path plus its extension. The same
            // naming finds page one's PDF below.
            val dest = File(dir, Utility.MD5(f) + Utility.getExtension(f))
            // The file path is the assertion message, so a failed download names the file.
            assertTrue(f, NetworkUtility.downloadFile(File(dir, "tmp").path, deploy + f, dest.path))
        }
        // ISO-8859-1 maps each byte to one character, so the binary PDF reads back without
        // decoding errors.
        val pdf = File(dir, Utility.MD5(timone.pages!![0].pdf!!) + ".pdf").readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.trimEnd().endsWith("%%EOF"))

        val enrichments = await<EnrichmentsResponse> { api.getEnrichments(app, "tramonto", "BN", "19580915", timone.version!!, it) }.loaded!!
        // Across all pages there must be exactly one enrichment of the local-site type.
        val site = enrichments.pageEnrichments!!.flatMap { it.enrichments!! }.single { it.typeId == Enrichment.LOCAL_SITE }
        val url = site.items!![0].url!!
        val zipName = url.substringAfterLast('/')
        val folder = dir.path + "/"
        // The zip is saved in the download folder under the last segment of its URL.
        assertTrue(NetworkUtility.downloadFile(folder + "tmp", url, folder + zipName))
        val name = FileUtility.getFileNameWithoutExtension(zipName)
        // The zip is extracted into a folder named after it, with a password computed as the MD5
        // of that name joined to the constant suffix.
        assertTrue(FileUtility.unZipWithPwd(zipName, folder, name, Utility.MD5(name + "_ZIP_PASSWORD_SALT")))
        // The item's description names a file inside the extracted folder.
        assertTrue(File(folder + name + "/" + site.items!![0].description).readText().contains("Pistole al Tramonto #1"))

        val articles = await<ArticlesResponse> { api.getArticles(app, timone.edition!!.id.toString(), it) }.loaded!!.articles!!
        // The articles are requested by the timone's edition id, and only page 3 has any.
        assertEquals(listOf("3"), articles.map { it.page })
    }
}
