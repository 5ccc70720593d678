/*
 * Tests the issue detail screen against the local server, which setUp starts before each test
 * without signing out or stopping it. openIssue builds DettaglioAlboActivity from an Issue
 * carrying codes only and waits until both the issue's details and the subscription button show,
 * so the detail answer and the auth answer are both in. readerIntent checks that the reader was
 * started for a result with REQUEST_FLIPPER and returns its intent. The tests cover what an
 * unbought issue shows, the one-time disclaimer before reading, reopening the reader on the
 * edition and page it returns, buying while billing is unavailable and a purchase handed straight
 * to the billing listener.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import it.libero.rest.Params
import it.libero.rest.model.edicola.EditionItem
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.timone.Newspaper
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.SignInFixture.waitUntil
import it.taldalor.flipper.Flipper
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DettaglioAlboActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // There is no SignedOutServer rule in this class, so whatever sign-in state is stored
        // stays as it is; per SignedOutServer's note, an earlier class's server may still hold the
        // port.
        LocalServer.start()
    }

    /**
     * A paid issue of the catalogue as the collection keeps it: codes only, no info. Purchases stay
     * on the server for this device, so the purchase test buys another issue than the others open.
     */
    private fun openIssue(series: String = "tramonto", date: String = "19581015"): DettaglioAlboActivity {
        val issue = Issue().apply {
            newspaper = Newspaper(null).apply { code = series }
            edition = EditionItem().apply { code = "COL" }
            issue = date
            issueDescription = "Tramonto #2"
        }
        val intent = Intent(app, DettaglioAlboActivity::class.java)
            .putExtra("selected_issue", issue)
            .putExtra("home_button", true)
        val activity = Robolectric.buildActivity(DettaglioAlboActivity::class.java, intent).setup().get()
        // Waiting on txtSceneggiatura alone could pass before the auth answer, and the button
        // alone before the details, so both are required.
        waitUntil("issue detail and auth") {
            activity.binding.txtSceneggiatura.text.isNotEmpty() && activity.binding.btnAbbonati.visibility == View.VISIBLE
        }
        return activity
    }

    private fun readerIntent(activity: Activity): Intent {
        // nextStartedActivityForResult consumes the entry and is null when nothing was started,
        // which the disclaimer test relies on.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Flipper::class.java.name, started.intent.component!!.className)
        assertEquals(DettaglioAlboActivity.REQUEST_FLIPPER, started.requestCode)
        return started.intent
    }

    @Test
    fun showsTheIssueWithDetailRelatedAndPaywall() {
        val activity = openIssue()
        val b = activity.binding

        assertEquals("Fuoco a Red Rock", b.txtTitle.text.toString())
        // The expected date is the issue code 19581015 read as year, month and day and shown as
        // day/month/year.
        assertEquals("15/10/1958", b.txtDate.text.toString())
        assertEquals("G. Rossi", b.txtSceneggiatura.text.toString())
        assertEquals("A. Bianchi", b.txtDisegni.text.toString())
        assertTrue(b.rvPersonaggiChip.adapter!!.itemCount > 0)
        // Related issues load apart from the details, so they are waited for separately.
        waitUntil("related issues") { (b.rvCollane.adapter?.itemCount ?: 0) > 0 }
        // not bought: preview, single copy and plans on sale
        assertEquals("Leggi l'anteprima", b.lblTastoLeggi.text.toString())
        assertEquals(View.VISIBLE, b.btnCopiaSingola.visibility)
        assertEquals(View.VISIBLE, b.txtSoloInAbbonamento.visibility)
        assertEquals(View.VISIBLE, b.btnHome!!.visibility)
        assertEquals(3, activity.paywallPlans.size)
    }

    @Test
    fun leggiShowsTheDisclaimerOnceThenStartsTheReaderWithItsExtras() {
        val activity = openIssue()
        // With the flag on, the first Leggi click only shows the disclaimer dialog and starts
        // nothing.
        Params.instance.displayDisclaimer = true

        activity.binding.btnLeggi.performClick()
        assertTrue(shadowOf(activity).nextStartedActivityForResult == null)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()

        val extras = readerIntent(activity).extras!!
        assertEquals("tramonto", extras.getString("newspaper"))
        assertEquals("COL", extras.getString("edition"))
        assertEquals("19581015", extras.getString("issue"))
        // Page 1 and preview set to true are what an unbought issue opens with.
        assertEquals(1, extras.getInt("pagina"))
        assertTrue(extras.getBoolean("preview"))
        // Confirming the dialog clears the flag, which is why the disclaimer shows only once.
        assertFalse(Params.instance.displayDisclaimer)
        assertEquals("Tramonto #2", Flipper.issueDescription)
    }

    @Test
    fun theReaderSwitchingEditionIsOpenedAgainOnThatEditionAndPage() {
        val activity = openIssue()
        // The flag is turned off so the click starts the reader at once.
        Params.instance.displayDisclaimer = false
        activity.binding.btnLeggi.performClick()
        val first = readerIntent(activity)

        // The result is delivered for the started intent's request code; the reader answers with
        // "page" while the detail screen reopens it with "pagina".
        shadowOf(activity).receiveResult(first, Activity.RESULT_OK,
            Intent().putExtra("edition", "BN").putExtra("page", 3))

        val extras = readerIntent(activity).extras!!
        assertEquals("BN", extras.getString("edition"))
        assertEquals(3, extras.getInt("pagina"))
    }

    @Test
    fun buyingWithoutBillingStaysUnpaidAndSaysSo() {
        val activity = openIssue()

        // No billing service answers under Robolectric, so the test waits for the dialog that
        // reports it.
        activity.binding.btnCopiaSingola.performClick()
        waitUntil("billing answer") { ShadowDialog.getLatestDialog()?.isShowing == true }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtMessage).text.toString()
        // The message is also the assertion's text, so a failure prints what the dialog said.
        assertTrue(message, message.startsWith("Acquisto non disponibile"))
        assertFalse(activity.isAllowed())
        assertEquals(View.VISIBLE, activity.binding.btnCopiaSingola.visibility)
    }

    @Test
    fun aPaidPurchaseIsConfirmedToTheServerAndUnlocksReading() {
        val activity = openIssue("nebbia", "19861101")
        // The paywall's sku ties the purchase below to this issue's single-copy product.
        val sku = activity.paywall!!.sku!!
        activity.initInAppBillingManager(sku, DettaglioAlboActivity.BUY_TYPE_SINGLE_COPY)
        // Idling the main looper lets the billing manager's setup run before a purchase is handed
        // to it.
        shadowOf(Looper.getMainLooper()).idle()

        // Paid, set by the test alone: the store's answer handed to the billing listener.
        val purchase = Purchase("""{"orderId":"GPA.0001","packageName":"it.sbe.bonelliclassic.and",
            "productId":"$sku","purchaseTime":1,"purchaseState":0,"purchaseToken":"token-1"}""", "signature")
        // The store's answer goes straight to the listener with an OK response, with no billing
        // flow in between.
        activity.inAppBillingManager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))

        // The server accepts device/buy only with the right hash; then the auth answer allows the issue.
        waitUntil("purchase confirmed") { activity.binding.btnCopiaSingola.visibility == View.GONE }
        // Only after the server confirms the purchase and the auth answer allows the issue does
        // the single-copy button go and reading unlock.
        assertTrue(activity.isAllowed())
        assertEquals("Leggi", activity.binding.lblTastoLeggi.text.toString())
        Params.instance.displayDisclaimer = false
        activity.binding.btnLeggi.performClick()
        // The reader now opens the full issue instead of the preview.
        assertFalse(readerIntent(activity).extras!!.getBoolean("preview"))
    }
}
