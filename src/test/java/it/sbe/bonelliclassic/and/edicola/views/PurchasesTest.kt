/*
 * Robolectric tests drive the subscription screen and the home menu's restore entry through their
 * billing manager, and check the toasts and the device status the server reports. Each restore
 * test signs in through the shared fixture and keeps its token for the status helper. No store
 * answers, so a restore first fails, and the test then hands the manager a purchase it built
 * itself through onPurchasesUpdated. A third test pins the purchase hash to a fixed expected
 * string.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import it.db.ConfigurationDB
import it.libero.rest.Params
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.SignInFixture.app
import it.sbe.bonelliclassic.and.SignInFixture.clickMenu
import it.sbe.bonelliclassic.and.SignInFixture.http
import it.sbe.bonelliclassic.and.SignInFixture.signedIn
import it.sbe.bonelliclassic.and.SignInFixture.thisDevice
import it.sbe.bonelliclassic.and.SignInFixture.waitUntil
import it.sbe.bonelliclassic.and.SignedOutServer
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.taldalor.utility.UUIDHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {

    @get:Rule
    val server = SignedOutServer()

    /** Paid, set by the test alone: what the store would hand over for the product. */
    private fun paid(product: String) = Purchase("""{"orderId":"GPA.1","packageName":"it.sbe.bonelliclassic.and",
        "productId":"$product","purchaseTime":1,"purchaseState":0,"purchaseToken":"t-$product"}""", "signature")

    /**
     * One OK result serves every callback the tests feed in, so no failing response code is ever
     * exercised here.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    /**
     * Keeps only the second part of the pair that http returns, which the tests then search as
     * text.
     */
    private fun status(token: String) = http("GET", "api/device/status?deviceid=$thisDevice", token = token).second

    @Test
    fun theSubscriptionScreenWithoutAStoreIsInactiveAndARestoredPlanReachesTheServer() {
        val token = signedIn()
        val activity = Robolectric.buildActivity(AbbonamentoActivity::class.java).setup().get()
        // Without a store the status text settles on DISATTIVO, and the subscription details
        // container stays hidden.
        waitUntil("store answer") { activity.binding.txtStatoAbbonamento.text == "DISATTIVO" }
        assertEquals(View.GONE, activity.binding.cnStatoAbbonamento.visibility)

        activity.binding.btnRipristinaAcquisti.performClick()
        // With no purchases to restore, the restore ends in the failure toast and the server still
        // reports the device as not subscribed.
        waitUntil("restore answer") { ShadowToast.getTextOfLatestToast() == "Impossibile effettuare il ripristino" }
        assertTrue(status(token).contains("\"subscribed\":false"))

        // The purchase goes straight into the billing listener, as a store callback would, and the
        // server's answer flips subscribed to true.
        activity.inAppBillingManager.onPurchasesUpdated(ok, listOf(paid("it.sbe.bonelliclassic.and.sub.monthly")))
        waitUntil("server answer") { ShadowToast.getTextOfLatestToast().endsWith("ripristinato") }
        assertTrue(status(token).contains("\"subscribed\":true"))
    }

    @Test
    fun aRestoredIssueFromTheHomeMenuShowsInMyPurchasesAndThePaidTableFollowsTheServer() {
        signedIn()
        val db = ConfigurationDB(app)
        // A paid issue stored before the home opens lets the last checks show that the local paid
        // table is replaced by the server's list rather than added to.
        db.insertPayedSingleIssue(Issue().apply {
            newspaper = Newspaper(null).apply { code = "nebbia" }
            edition = EditionItem().apply { code = "COL" }
            issue = "19861101"
        })
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        clickMenu(home, "Ripristina acquisti")
        waitUntil("restore answer") { ShadowToast.getTextOfLatestToast() == "Impossibile effettuare il ripristino" }
        // The server ties this issue product to tramonto 19581015, which is what the collection
        // and the paid table show afterwards.
        home.inAppBillingManager.onPurchasesUpdated(ok, listOf(paid("it.sbe.bonelliclassic.and.issue.102")))
        waitUntil("server answer") { ShadowToast.getTextOfLatestToast().endsWith("ripristinato") }

        home.navigation!!.selectedItemId = R.id.collezione
        // The collection fragment must have replaced the content and hidden its progress before
        // its purchases list can be read.
        waitUntil("my purchases") {
            (home.supportFragmentManager.findFragmentById(R.id.content) as? CollezioneFragment)
                ?.binding?.progress?.visibility == View.GONE
        }
        val collection = home.supportFragmentManager.findFragmentById(R.id.content) as CollezioneFragment
        assertEquals("I miei acquisti", collection.binding.cmdPremium.title.text.toString())
        assertEquals(View.VISIBLE, collection.binding.rvAcquisti.visibility)
        val bought = HomeActivity.premiumIssues!!.single()
        assertEquals("tramonto" to "19581015", bought.newspaper!!.code to bought.issue)
        assertFalse(bought.downloaded)
        assertTrue(db.isPayededIssue("tramonto", "19581015"))
        assertFalse(db.isPayededIssue("nebbia", "19861101"))
    }

    @Test
    fun thePurchaseHashIsTheHexMd5OfDeviceProductControlCodeAndStoreKey() {
        // Argument order matters: device, product, control code and store key feed the hash in
        // that sequence, so any reordering changes the expected digest.
        assertEquals("83410fccccb2d60a12ea1bd57a5fc7f2", UUIDHandler.getHash("android-s-1",
            "it.sbe.bonelliclassic.and.issue.102", "20240101120000-1234", Params.instance.storeKey))
    }
}
