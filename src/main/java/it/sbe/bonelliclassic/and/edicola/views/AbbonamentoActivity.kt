/*
 * Shows the subscription status screen and lets the user restore earlier Google Play purchases.
 * onCreate must run checkPurchase first, because it creates the shared BillingManager that
 * restorePurchases later reuses; each of the two methods calls initialize with its own listener.
 * checkPurchase queries only subscription purchases and falls back to the inactive state when
 * billing cannot be set up. restorePurchases queries both subscriptions and one-time products, and
 * confirmDeviceBuy sends each reported purchase to the backend deviceBuy call, whose outcome
 * appears as a toast.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import it.taldalor.utility.UUIDHandler
import it.taldalor.utility.Utility
import it.libero.rest.CallAPI
import it.libero.rest.Params
import it.libero.rest.ResponseInterface
import it.libero.rest.response.ApiResponse
import it.sbe.bonelliclassic.and.databinding.ActivityAbbonamentoBinding
import it.sbe.bonelliclassic.and.edicola.BillingManager
import it.sbe.bonelliclassic.and.edicola.PaymentsHandlerListener
import org.json.JSONException
import java.text.SimpleDateFormat
import java.util.Date

class AbbonamentoActivity : AppCompatActivity() {

    /**
     * View binding, assigned in onCreate before any view is touched; the billing callbacks write
     * into its views.
     */
    lateinit var binding: ActivityAbbonamentoBinding
    /**
     * Assigned only in checkPurchase; restorePurchases reads it, so calling restorePurchases
     * before checkPurchase would hit an uninitialized lateinit property.
     */
    lateinit var inAppBillingManager: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAbbonamentoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigation.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.navigation.txtTitle.text = "Abbonamento"

        // Only the restore path sends purchases to the backend; the check made at start only reads
        // the status.
        binding.btnRipristinaAcquisti.setOnClickListener {
            restorePurchases()
        }

        // Must stay after the binding setup, because its callbacks update binding views.
        checkPurchase()
    }

    /**
     * Re-initializes the existing manager with a listener that acts only on the setup outcome and
     * on delivered purchases; all error callbacks are empty, so a failure after setup shows
     * nothing to the user.
     */
    fun restorePurchases() {
        inAppBillingManager.initialize(object : PaymentsHandlerListener {
            override fun onPurchaseError(billingResult: BillingResult) {}

            override fun onLaunchPurchaseFlowError(billingResult: BillingResult) {}

            override fun onPurchasePurchased(purchase: Purchase) {
                // The first product id of the purchase becomes the marketplace code; the manager's
                // details for its first sku serve only for the toast title, and null details make
                // the title print as null.
                confirmDeviceBuy(purchase, purchase.products[0], inAppBillingManager.getSkuDetails(purchase.skus[0]))
            }

            override fun onSkuDetailsError(errorMessage: String) {}

            override fun onSkuDetailsEmpty(skuType: String?) {}

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any purchase the manager reports for either query comes back through
                // onPurchasePurchased above.
                if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                    inAppBillingManager.checkPurchases(productType = BillingClient.ProductType.SUBS)
                    inAppBillingManager.checkPurchases(productType = BillingClient.ProductType.INAPP)
                }else{
                    Toast.makeText(
                        this@AbbonamentoActivity,
                        "Impossibile effettuare il ripristino",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onBillingServiceDisconnected() {}

            override fun onBillingServiceNotConnected() {}
        })
    }

    fun checkPurchase() {
        // Builds a fresh manager on each call, replacing whatever the field held before.
        inAppBillingManager = BillingManager(this)
        inAppBillingManager.initialize(object : PaymentsHandlerListener {
            override fun onPurchaseError(billingResult: BillingResult) {
                Toast.makeText(this@AbbonamentoActivity, "Acquisto fallito: ${(billingResult.debugMessage)}", Toast.LENGTH_LONG).show()
            }

            override fun onLaunchPurchaseFlowError(billingResult: BillingResult) {
                Toast.makeText(this@AbbonamentoActivity, "Acquisto fallito: ${(billingResult.debugMessage)}", Toast.LENGTH_LONG).show()
            }

            override fun onPurchasePurchased(purchase: Purchase) {
                // Here a purchase is only logged; it is not confirmed with the backend as in
                // restorePurchases.
                Log.e("Purchase", purchase.toString())
            }

            override fun onSkuDetailsError(errorMessage: String) {
                Toast.makeText(this@AbbonamentoActivity, "Acquisto fallito: $errorMessage", Toast.LENGTH_LONG).show()
            }

            override fun onSkuDetailsEmpty(skuType: String?) {
                // Posts the view changes to the UI thread, whichever thread invokes this callback;
                // it sets the inactive text and hides the status container.
                runOnUiThread {
                    binding.txtStatoAbbonamento.text = "DISATTIVO"
                    binding.cnStatoAbbonamento.visibility = View.GONE
                }
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Both the OK response and the manager's own setup flag are required before
                // subscriptions are queried.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && inAppBillingManager.ismSetupDone()) {
                    inAppBillingManager.checkPurchases(productType = BillingClient.ProductType.SUBS)
                } else {
                    // no store to ask (billing unavailable): no subscription to show
                    onSkuDetailsEmpty(BillingClient.ProductType.SUBS)
                }
            }

            override fun onBillingServiceDisconnected() {}

            override fun onBillingServiceNotConnected() {
                Toast.makeText(this@AbbonamentoActivity, "Acquisto fallito: Billing not connected!", Toast.LENGTH_LONG).show()
            }

        })
    }

    fun confirmDeviceBuy(purchase: Purchase, packageId:String, skuDetails: ProductDetails?) {
        // Control code made of the current local time as yyyyMMddHHmmss, a hyphen and a random
        // number from 1000 to 9999, e.g. a fourteen-digit stamp followed by -4821. It is sent as
        // cntrlcd and also hashed, so both uses must come from this one value.
        val transactionID = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "-" + (1000..9999).random()
        val deviceID = UUIDHandler.getDeviceId(this)
        // Hash over the device id, the product id, the control code and the store key from Params;
        // the same device id, product id and control code go into params below.
        val hash = UUIDHandler.getHash(deviceID,packageId,transactionID,Params.getInstance().storeKey)
        var params = HashMap<String, String>()
        try {
            // devicetype is MOBILE on a normal-size screen and TABLET otherwise; signature and
            // signed_data carry the purchase's Play signature and original JSON unchanged.
            params = hashMapOf(
                "appid" to "it.sbe.bonelliclassic.and",
                "appversion" to Params.getInstance().appVersion,
                "deviceid" to deviceID,
                "devicemodel" to Params.getInstance().deviceName,
                "deviceplatform" to "android",
                "devicetype" to if (Utility.isNormalScreen(this)) "MOBILE" else "TABLET",
                "environment" to "1",
                "hash" to hash,
                "cntrlcd" to transactionID,
                "marketplace" to "Google",
                "marketplace_code" to packageId,
                "signature" to purchase.signature,
                "signed_data" to purchase.originalJson
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Assumes CallAPI already has an instance, because the !! throws if getInstance returns
        // null.
        CallAPI.getInstance()!!.deviceBuy(
            params,
            this,
            object : ResponseInterface<ApiResponse<Any>> {
                override fun onResponseLoaded(response: ApiResponse<Any>) {
                    // On success the product title from the details is shown as restored; on
                    // failure the backend message follows the title.
                    Toast.makeText(this@AbbonamentoActivity, "${skuDetails?.title} ripristinato", Toast.LENGTH_SHORT).show()
                }

                override fun onResponseFailed(message: String) {
                    Toast.makeText(this@AbbonamentoActivity, "${skuDetails?.title} $message", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }


}
