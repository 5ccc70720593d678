/*
 * onCreate reads the Issue and flags from the intent, wires the buttons, and draws from local data
 * with loadView and loadButtons. It then starts the detail call (only when info is missing), the
 * related-issues call and the auth call; their answers redraw the views. The paywall fields are
 * shared state: checkAuth rewrites them, and loadButtons and isAllowed read them. A purchase goes
 * from initInAppBillingManager through billing setup and the purchase flow to onPurchasePurchased
 * and confirmDeviceBuy, and a server success calls checkAuth again. Reading goes from leggi,
 * through the optional disclaimer, to apriFlipper, and the reader's result may reopen it on
 * another edition.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.google.gson.Gson
import it.db.ConfigurationDB
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.model.auth.Paywall
import it.libero.rest.model.auth.PaywallContainer
import it.libero.rest.model.auth.PaywallData
import it.libero.rest.model.edicola.Issue
import it.libero.rest.model.edicola.IssueResponse
import it.libero.rest.model.edicola.RelatedResponse
import it.libero.rest.response.ApiResponse
import it.sbe.bonelliclassic.and.R
import it.sbe.bonelliclassic.and.databinding.ActivityDettaglioAlboBinding
import it.sbe.bonelliclassic.and.databinding.FragmentDialogDisclamerBinding
import it.sbe.bonelliclassic.and.databinding.FragmentMessageDialogBinding
import it.sbe.bonelliclassic.and.edicola.BillingManager
import it.sbe.bonelliclassic.and.edicola.PaymentsHandlerListener
import it.sbe.bonelliclassic.and.edicola.adapters.CopertinaNoPaddingAdapter
import it.sbe.bonelliclassic.and.edicola.adapters.PersonaggioChipAdapter
import it.sbe.bonelliclassic.and.edicola.models.Personaggio
import it.sbe.bonelliclassic.and.edicola.views.home.HomeActivity
import it.sbe.bonelliclassic.and.utils.FirebaseAnalyticsManager
import it.taldalor.flipper.Flipper
import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException

/**
 * Issue detail: shows the issue passed as "selected_issue", opens it in the reader, and sells it
 * (single copy) or a subscription (paywall sheet). What the user may read and buy comes from the
 * issue's auth answer, whose data object is read both as a Paywall (allowed, sku of the single
 * copy) and as a PaywallContainer (the subscription plans). Server answers are handled with
 * runOnUiThread, so the views are touched on the UI thread whichever thread delivers them.
 */
class DettaglioAlboActivity : AppCompatActivity() {

    lateinit var binding: ActivityDettaglioAlboBinding
    /**
     * issue is set once in onCreate; loadIssueDetail later writes info and referenceDttm into this
     * same object.
     */
    lateinit var issue: Issue
    /**
     * The listener callbacks read this field rather than a captured local, so they use whichever
     * manager was made last.
     */
    lateinit var inAppBillingManager: BillingManager

    /**
     * Created on first use, for example by issueOpen or buyStart.
     */
    val analyticsManager: FirebaseAnalyticsManager by lazy {
        FirebaseAnalyticsManager(this)
    }

    /**
     * Only the value "CONTINUA_A_LEGGERE" matters here, and it changes only the read button's
     * label.
     */
    var type: String? = null
    /**
     * paywall stays null and paywallPlans stays empty until checkAuth answers. They are rewritten
     * on each auth answer.
     */
    var paywall: Paywall? = null
    var paywallPlans: ArrayList<PaywallData> = ArrayList()
    var paywallString: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDettaglioAlboBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Phones are locked to portrait, while tablets may rotate.
        if (!Params.instance.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The caller must put an Issue under "selected_issue"; a missing extra fails this cast.
        issue = intent.getSerializableExtra("selected_issue") as Issue
        type = intent.getStringExtra("type")

        binding.btnBack.setOnClickListener { onBackPressed() }
        // The home button is hidden unless the caller passes "home_button" true.
        binding.btnHome?.visibility =
            if (intent.getBooleanExtra("home_button", false)) View.VISIBLE else View.GONE
        binding.btnHome?.setOnClickListener {
            val home = Intent(this, HomeActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task is brought to
            // the front, the activities above it are cleared, and this one finishes.
            home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(home)
            finish()
        }

        binding.btnLeggi.setOnClickListener { leggi() }
        binding.btnCopiaSingola.setOnClickListener {
            // This does nothing until checkAuth has supplied a sku; loadButtons keeps the button
            // hidden until then.
            paywall?.sku?.let { initInAppBillingManager(it, BUY_TYPE_SINGLE_COPY) }
        }
        binding.btnAbbonati.setOnClickListener {
            // The sheet gets the current list object. checkAuth later swaps in a new list, so a
            // sheet that is already open keeps the plans it was given.
            AbbonatiBottomDialogFragment(paywallPlans).show(supportFragmentManager, "paywall")
        }
        binding.btnCondividi.setOnClickListener { condividi() }

        // The character chips are laid out four per row.
        binding.rvPersonaggiChip.layoutManager = GridLayoutManager(this, 4)
        binding.rvCollane.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        loadView()
        // loadButtons runs once before any auth answer. With paywall null and no plans, a
        // not-allowed issue shows only "Leggi l'anteprima": the single-copy button, the subscribe
        // button and the paywall text all stay hidden.
        loadButtons()
        // Issues from the collection (database) carry no info: the detail is fetched for them.
        if (issue.info == null) loadIssueDetail()
        loadRelated()
        checkAuth()
    }

    /**
     * Fills the views from issue. A part that is missing hides its row.
     */
    private fun loadView() {
        val cover = issue.coverHigh
        if (cover != null && File(cover).exists()) {
            // Downloaded issues keep the local path of their cover.
            Glide.with(this).load(File(cover)).placeholder(R.drawable.thumb).into(binding.imgCover)
        } else {
            // Otherwise coverHigh is treated as a path under urlDeploy. DiskCacheStrategy.NONE
            // keeps no disk copy of the cover.
            Glide.with(this)
                .load(GlideUrl(Params.instance.urlDeploy + cover))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.thumb)
                .into(binding.imgCover)
        }

        val info = issue.info
        // Before the detail arrives, info is null and the title falls back to issueDescription.
        binding.txtTitle.text = info?.title ?: issue.issueDescription
        binding.txtIssueDescription.text = issue.issueDescription
        // referenceDttm takes precedence over dttm.
        binding.txtDate.text = formatDate(issue.referenceDttm ?: issue.dttm)
        binding.txtIntroduzione.text = info?.introduction
        // A null or empty text hides its view. The same rule hides the credit rows below.
        binding.txtIntroduzione.visibility = if (info?.introduction.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.txtDescription.text = info?.text
        binding.txtDescription.visibility = if (info?.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.txtSceneggiatura.text = info?.screenwriter
        binding.llSceneggiatura.visibility = if (info?.screenwriter.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.txtDisegni.text = info?.design
        binding.llDisegni.visibility = if (info?.design.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.txtCopertina.text = info?.cover
        binding.llCopertina.visibility = if (info?.cover.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Each tag becomes one chip. With no info or no tags the grid gets an empty adapter, which
        // loadView replaces when it runs again.
        val personaggi = ArrayList<Personaggio>()
        info?.tags?.forEach { personaggi.add(Personaggio(it)) }
        binding.rvPersonaggiChip.adapter = PersonaggioChipAdapter(personaggi)
    }

    /**
     * Shows what the user may do: read (or preview), buy the single copy, subscribe, with the
     * paywall's text when the issue is not allowed.
     */
    private fun loadButtons() {
        val allowed = isAllowed()
        // The when branches are checked in order, so "CONTINUA_A_LEGGERE" wins even for an issue
        // that is not allowed.
        binding.lblTastoLeggi.text = when {
            type == "CONTINUA_A_LEGGERE" -> "Continua a leggere"
            allowed -> "Leggi"
            else -> "Leggi l'anteprima"
        }
        val sku = paywall?.sku
        // For example, an issue that is not allowed, with sku "x" and no plans, shows the
        // single-copy button and hides the subscribe button.
        binding.btnCopiaSingola.visibility =
            if (!allowed && !sku.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.btnAbbonati.visibility =
            if (!allowed && paywallPlans.isNotEmpty()) View.VISIBLE else View.GONE
        binding.txtSoloInAbbonamento.text = paywallString
        binding.txtSoloInAbbonamento.visibility =
            if (!allowed && !paywallString.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The server's auth answer, or a single copy already paid (the paid-issue table).
     */
    fun isAllowed(): Boolean {
        // A server "allowed" or issue.payed returns true without querying the database.
        if (paywall?.allowed == true || issue.payed) return true
        // Missing newspaper or issue codes are passed as empty strings, as in the server calls
        // below.
        return ConfigurationDB.getInstance(applicationContext)
            .isPayededIssue(issue.newspaper?.code ?: "", issue.issue ?: "")
    }

    private fun loadIssueDetail() {
        binding.progress.visibility = View.VISIBLE
        CallAPI.instance.getIssueDetail(this, issue.newspaper?.code ?: "", issue.edition?.code ?: "",
            issue.issue ?: "", object : ResponseInterface<IssueResponse> {
                override fun onResponseLoaded(response: IssueResponse?) {
                    runOnUiThread {
                        binding.progress.visibility = View.GONE
                        response?.issue?.let {
                            // Local values (covers on disk, edition, paid/downloaded flags) stay.
                            issue.info = it.info
                            // A referenceDttm the issue already has is kept; only a missing one is
                            // filled from the answer.
                            if (issue.referenceDttm == null) issue.referenceDttm = it.referenceDttm
                            // loadView redraws everything from issue, including the cover and a
                            // new chip adapter.
                            loadView()
                        }
                    }
                }

                override fun onResponseFailed(message: String?) {
                    runOnUiThread {
                        // On failure the view keeps what onCreate drew from the info-less issue.
                        binding.progress.visibility = View.GONE
                    }
                }
            })
    }

    private fun loadRelated() {
        CallAPI.instance.getIssueRelated(this, issue.newspaper?.code ?: "", issue.edition?.code ?: "",
            issue.issue ?: "", object : ResponseInterface<RelatedResponse> {
                override fun onResponseLoaded(response: RelatedResponse?) {
                    runOnUiThread {
                        val related = ArrayList<Issue>()
                        // prevItems are placed before nextItems in the strip; either list may be
                        // absent.
                        response?.data?.prevItems?.let { related.addAll(it) }
                        response?.data?.nextItems?.let { related.addAll(it) }
                        binding.rvCollane.adapter = CopertinaNoPaddingAdapter(related)
                    }
                }

                override fun onResponseFailed(message: String?) {
                    // On failure rvCollane gets no adapter and the message goes only to standard
                    // output.
                    print(message)
                }
            })
    }

    /**
     * Asks the server whether this issue may be read, and what is on sale for it.
     */
    fun checkAuth() {
        binding.progress.visibility = View.VISIBLE
        CallAPI.instance.getAuthIssue(this, issue.newspaper?.code ?: "", issue.edition?.code ?: "",
            issue.issue ?: "", object : ResponseInterface<ApiResponse<Any>> {
                override fun onResponseLoaded(response: ApiResponse<Any>?) {
                    runOnUiThread {
                        binding.progress.visibility = View.GONE
                        // The generic data object is serialized and parsed again into the models.
                        val json = Gson().toJson(response?.result?.data)
                        paywall = Gson().fromJson(json, Paywall::class.java)
                        // A new list replaces the old one, so repeated answers do not pile up
                        // plans.
                        paywallPlans = ArrayList()
                        val container = Gson().fromJson(json, PaywallContainer::class.java)
                        paywallString = container?.paywallString
                        // The plans of every paywallObject entry are added in order; entries
                        // without a paywall list add nothing.
                        container?.paywallObject?.forEach {
                            it.paywall?.let { plans -> paywallPlans.addAll(plans) }
                        }
                        loadButtons()
                    }
                }

                override fun onResponseFailed(message: String?) {
                    runOnUiThread {
                        binding.progress.visibility = View.GONE
                        // On failure the buttons are redrawn from whatever paywall state an
                        // earlier answer left.
                        loadButtons()
                    }
                }
            })
    }

    /**
     * Opens the reader, after the disclaimer the first time in this run of the app.
     */
    private fun leggi() {
        if (Params.instance.displayDisclaimer) {
            val dialogBinding = FragmentDialogDisclamerBinding.inflate(LayoutInflater.from(this))
            // Closing the dialog any way other than the confirm button leaves the flag set and
            // does not open the reader.
            val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(dialogBinding.root)
                .create()
            dialogBinding.btnConfirm.setOnClickListener {
                Params.instance.displayDisclaimer = false
                dialog.dismiss()
                apriFlipper(issue.edition?.code, 1)
            }
            dialog.show()
        } else {
            apriFlipper(issue.edition?.code, 1)
        }
    }

    private fun apriFlipper(edition: String?, pagina: Int) {
        val description = issue.issueDescription ?: ""
        analyticsManager.issueOpen(description)
        // isAllowed is evaluated at each opening, so a purchase confirmed since the last opening
        // is reflected. The callback logs each mode change, with empty strings in place of nulls.
        Flipper.startActivity(this, issue.newspaper?.code, edition, issue.issue, description,
            pagina, !isAllowed(), REQUEST_FLIPPER) { issueDescription, mode ->
            analyticsManager.changeMode(issueDescription ?: "", mode ?: "")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reader's colour / black-and-white switch closes it with the other edition and the
        // current page: it is opened again on those.
        if (requestCode == REQUEST_FLIPPER && resultCode == RESULT_OK && data?.getStringExtra("edition") != null) {
            // A missing "page" extra reopens at page 1.
            apriFlipper(data.getStringExtra("edition"), data.getIntExtra("page", 1))
        }
    }

    private fun condividi() {
        // For example, newspaper "A", issue "12" and edition "C" give urlShare followed by
        // "newspaper=A&issue=12&edition=C".
        val url = (Params.instance.urlShare + "newspaper=" + issue.newspaper?.code
                + "&issue=" + issue.issue
                + "&edition=" + issue.edition?.code)
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(sendIntent, "Condividi"))
    }

    /**
     * Buys packageId: a single copy (BUY_TYPE_SINGLE_COPY) or a subscription plan of the paywall
     * sheet. A new BillingManager is made on each call; the flow starts once billing is set up.
     */
    fun initInAppBillingManager(packageId: String, buyTypeId: Int) {
        // For example, buyTypeId 1 gives INAPP, while 2 or any other id gives SUBS.
        val productType = if (buyTypeId == BUY_TYPE_SINGLE_COPY) BillingClient.ProductType.INAPP
            else BillingClient.ProductType.SUBS
        analyticsManager.buyStart()

        inAppBillingManager = BillingManager(this)
        inAppBillingManager.initialize(object : PaymentsHandlerListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                runOnUiThread {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(packageId)
                            .setProductType(productType)
                            .build()
                        // The product type chooses between the subscription flow and the one-shot
                        // flow.
                        if (productType == BillingClient.ProductType.SUBS)
                            inAppBillingManager.launchSubscriptionPurchaseFlow(product)
                        else
                            inAppBillingManager.launchOneShotPurchaseFlow(product)
                    } else {
                        showMessage("Acquisto non disponibile: ${billingResult.debugMessage}")
                    }
                }
            }

            override fun onPurchasePurchased(purchase: Purchase) {
                // Only the first product of the purchase is confirmed. Its details may be null,
                // and the messages then fall back to the product id.
                confirmDeviceBuy(purchase, purchase.products[0],
                    inAppBillingManager.getSkuDetails(purchase.products[0]))
            }

            // A disconnection and empty details show no message.
            override fun onBillingServiceDisconnected() {}

            override fun onSkuDetailsError(errorMessage: String) {
                runOnUiThread { showMessage("Acquisto fallito: $errorMessage") }
            }

            override fun onSkuDetailsEmpty(skuType: String?) {}

            override fun onBillingServiceNotConnected() {
                runOnUiThread { showMessage("Acquisto fallito: Billing not connected!") }
            }

            override fun onPurchaseError(billingResult: BillingResult) {
                runOnUiThread { showMessage("Acquisto fallito: ${billingResult.debugMessage}") }
            }

            override fun onLaunchPurchaseFlowError(billingResult: BillingResult) {
                runOnUiThread { showMessage("Acquisto fallito: ${billingResult.debugMessage}") }
            }
        })
    }

    /**
     * Sends the purchase to the server with the same map and hash as HomeActivity, then asks
     * again what this issue allows.
     */
    fun confirmDeviceBuy(purchase: Purchase, packageId: String, skuDetails: ProductDetails?) {
        // The control code is the current time to the second, in the default time zone, followed
        // by a random number from 1000 to 9999. Two buys in the same second therefore usually
        // still differ.
        val cntrlCd: String = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "-" + (1000..9999).random()

        val deviceId = UUIDHandler.getDeviceId(this)
        // A normal-size screen is reported as "MOBILE"; anything else is reported as "TABLET".
        val dType = if (Utility.isNormalScreen(this)) "MOBILE" else "TABLET"
        // The hash covers deviceId, packageId and cntrlCd, which are sent in the same request.
        val hash = UUIDHandler.getHash(deviceId, packageId, cntrlCd, Params.instance.storeKey)

        val obj = HashMap<String, String>()
        try {
            obj["appid"] = "it.sbe.bonelliclassic.and"
            obj["appversion"] = Params.instance.appVersion
            obj["deviceid"] = deviceId
            obj["devicemodel"] = Params.instance.deviceName
            obj["deviceplatform"] = "android"
            obj["devicetype"] = dType
            obj["environment"] = "1"
            obj["hash"] = hash
            obj["cntrlcd"] = cntrlCd
            obj["marketplace"] = "Google"
            obj["marketplace_code"] = packageId
            // Play's signature and the purchase's original JSON are sent unchanged.
            obj["signature"] = purchase.signature
            obj["signed_data"] = purchase.originalJson
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        CallAPI.instance.deviceBuy(obj, this, object : ResponseInterface<ApiResponse<Any>> {
            override fun onResponseLoaded(response: ApiResponse<Any>?) {
                runOnUiThread {
                    // buyEnd is logged only when the server accepts the purchase.
                    analyticsManager.buyEnd(packageId)
                    Toast.makeText(this@DettaglioAlboActivity,
                        (skuDetails?.title ?: packageId) + " acquistato", Toast.LENGTH_SHORT).show()
                    // The new auth answer hides the buy buttons once the issue is allowed.
                    checkAuth()
                }
            }

            override fun onResponseFailed(message: String?) {
                runOnUiThread {
                    // The server's failure text follows the product title, or the product id when
                    // details are missing.
                    showMessage("${skuDetails?.title ?: packageId} $message")
                }
            }
        })
    }

    /**
     * A message in the message dialog, closed by its confirm button.
     */
    fun showMessage(message: String) {
        // Each call builds its own dialog, so several messages can be open at once.
        val dialogBinding = FragmentMessageDialogBinding.inflate(LayoutInflater.from(this))
        dialogBinding.txtMessage.text = message
        val dialog = AlertDialog.Builder(this, R.style.CustomDialog)
            .setView(dialogBinding.root)
            .create()
        dialogBinding.btnConfirm.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * "2009-03-01..." becomes "01/03/2009"; other text is shown as it is.
     */
    private fun formatDate(date: String?): String? {
        // Text shorter than ten characters is returned unchanged, for example "2009". Ten
        // characters that do not parse as a date, such as "abcdefghij", reach the catch and are
        // also returned as they are.
        if (date == null || date.length < 10) return date
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10))
            SimpleDateFormat("dd/MM/yyyy").format(parsed!!)
        } catch (e: Exception) {
            date
        }
    }

    companion object {
        /**
         * The same request code is passed to Flipper and checked in onActivityResult; it only has
         * to be unique among this activity's requests.
         */
        const val REQUEST_FLIPPER = 200

        /**
         * buytype_id of a paywall entry sold as a single copy (INAPP); any other id is a
         * subscription (SUBS).
         */
        const val BUY_TYPE_SINGLE_COPY = 1
    }
}
